/*
 * Sends SMS and phone binding requests through TabMenuReposity and turns each reply into LiveData:
 * the success payload, or a message to show as a toast.
 */
package com.galmeto.base.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.TabMenuReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.Observable

class BindingViewModel(application: Application) : BaseViewModel(application) {
    val bindLiveData = MutableLiveData<CommonParseModel<Any>>()
    val showToastLiveData = MutableLiveData<String>()
    val sendSmsLiveData = MutableLiveData<SmsOverseas>()
    private val repo get() = getRepo(TabMenuReposity::class.java)

    /**
     * Only code 0 counts as success. Any other code posts msg, and a network error posts the
     * exception's message, both to showToastLiveData.
     */
    private fun <T> Observable<CommonParseModel<T>>.then(f: (CommonParseModel<T>) -> Unit) {
        subscribe({ if (it.code == 0) f(it) else showToastLiveData.value = it.msg }, { showToastLiveData.value = it.message })
    }

    fun sendSms(phone: String, areaCode: String) = repo.sendSms(phone, areaCode).then { sendSmsLiveData.value = it.data }

    /**
     * Reorders its arguments for the service, which takes uid, phone, code and smsid in that
     * order.
     */
    fun bindMobilePhone(code: String, phone: String, smsid: String) =
        repo.bindPhone(UserInfoManager.getUserIdtoString(), phone, code, smsid).then { bindLiveData.value = it }
}
