/*
 * Loads two recharge offers through repositories and passes each result to observers through its
 * own LiveData.
 */
package com.galmeto.base.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ChargeDialogModel
import com.galmeto.base.bean.FirstChangeModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.TabMenuReposity
import com.galmeto.base.service.TabReposity

class FirstViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created on first access, and later reads return the same instance.
     */
    val rechargeLiveData by lazy {
        MutableLiveData<FirstChangeModel>()
    }
    val firstRechargeLiveData by lazy {
        MutableLiveData<ChargeDialogModel>()
    }

    @SuppressLint("CheckResult")
    fun getFirstRechargeConfig(type: Int) {
        getRepo(TabReposity::class.java)
            .getFirstRechargeConfig(type)
            .subscribe({
                // Only the success path writes here, and setting value must happen on the main
                // thread.
                firstRechargeLiveData.value = it.data
            }, {
                // Failures are only logged, so observers keep the last value.
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getRecharge() {
        // Sends the current user id and token as they are read at call time.
        getRepo(TabMenuReposity::class.java)
            .getRecharge(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken())
            .subscribe({
                rechargeLiveData.value = it.data
            }, {
                it.printStackTrace()
            })
    }
}
