/*
 * Sends the tab screens' server requests through TabReposity and publishes each result in
 * LiveData. The anchor and post lists are exposed only as read-only LiveData. The other requests
 * send the logged-in user's id, read at the moment of the call.
 */
package com.calrovel.live.outroom.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.CustomAnchorBean
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.bean.FirstChangeModel
import com.galmeto.base.bean.SmUserAttribute
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.TabReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.Observable

class TabViewModel(application: Application) : BaseViewModel(application) {
    val rechargeLiveData = MutableLiveData<FirstChangeModel>()
    val userAttribute = MutableLiveData<CommonParseModel<SmUserAttribute>>()
    private val anchors = MutableLiveData<List<CustomAnchorBean>>()
    private val dynamics = MutableLiveData<CommonListResult<DynamicBean>>()
    /**
     * Being a getter, this calls getRepo again on every access.
     */
    private val repo get() = getRepo(TabReposity::class.java)
    private val uid get() = UserInfoManager.getUserIdtoString()

    /**
     * Errors are only printed, so a failed request leaves the LiveData value unchanged and
     * observers are not told.
     */
    private fun <T> Observable<T>.then(f: (T) -> Unit) {
        subscribe(f, Throwable::printStackTrace)
    }

    fun queryUserAttribute(type: String) = repo.getSmUserAttribute(uid, type).then { userAttribute.value = it }

    fun anchorListLiveData(): LiveData<List<CustomAnchorBean>> = anchors

    /**
     * Sends the uid it is given rather than the logged-in one, and publishes only the response's
     * data list.
     */
    fun loadAnchorList(app: Int, uid: String, isRandom: Int) = repo.getCustomAnchorList(app, uid, isRandom).then { anchors.value = it.data }

    fun getDynamicListLiveData(): LiveData<CommonListResult<DynamicBean>> = dynamics

    /**
     * Keeps the whole CommonListResult, so observers also receive code, msg and npi.
     */
    fun loadDynamicList(page: Int, sortType: Int) = repo.getDynamicData(uid, page, sortType).then { dynamics.value = it }

    /**
     * The response is discarded, so nothing can observe whether the like succeeded.
     */
    fun likeDynamic(id: String, position: Int) = repo.clickLike(uid, id, 1).then {}
}
