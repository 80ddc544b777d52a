/*
 * Declares the recharge, SMS and phone binding requests as form posts whose results arrive on the
 * main thread. TabMenuReposity implements them by delegating to a Retrofit proxy built from the
 * shared client.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.FirstChangeModel
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TabMenuService {
    /**
     * MAIN makes RenovaceAdapterFactory add observeOn on the main thread, which the view models
     * need because they set LiveData values directly in their subscribers.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/App/getRechargeStatus")
    fun getRecharge(@Field("uid") uid: String, @Field("token") token: String): Observable<CommonParseModel<FirstChangeModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/App/sendSms")
    fun sendSms(@Field("phone") phone: String, @Field("area_code") areaCode: String): Observable<CommonParseModel<SmsOverseas>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/App/bindPhone")
    fun bindPhone(@Field("uid") uid: String, @Field("phone") phone: String, @Field("code") code: String, @Field("smsid") smsid: String): Observable<CommonParseModel<Any>>
}

/**
 * Each instance creates its proxy from the shared retrofit, so whichever one is created first
 * fixes BASE_URL for every later one.
 */
class TabMenuReposity : TabMenuService by retrofit.create(TabMenuService::class.java)
