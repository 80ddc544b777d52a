/*
 * Builds the single Retrofit client, with Gson conversion and RxJava2 calls that run on the io
 * scheduler. Only methods marked RenovaceThread MAIN have their results switched to the main
 * thread. TabReposity and TabMenuReposity both create their proxies from this client.
 */
package com.galmeto.base.service

import com.galmeto.base.env.EnvironmentConfig
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

private object RenovaceAdapterFactory : CallAdapter.Factory() {
    /**
     * createWithScheduler makes every call subscribe on io, so requests run off the caller's
     * thread.
     */
    private val rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

    @Suppress("UNCHECKED_CAST")
    override fun get(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rxAdapter = rx.get(type, annotations, retrofit) as CallAdapter<Any, Any>
        // Unmarked methods keep the plain adapter and deliver their results on an io thread.
        if (annotations.none { it is RenovaceThread && it.observeThread == ThreadStrategy.MAIN }) return rxAdapter
        // Delegates everything except adapt, so responseType stays the same.
        return object : CallAdapter<Any, Any> by rxAdapter {
            /**
             * Marked methods must return Observable, because the adapted result is cast to it.
             */
            override fun adapt(call: Call<Any>) = (rxAdapter.adapt(call) as Observable<*>).observeOn(AndroidSchedulers.mainThread())
        }
    }
}

/**
 * Built on first use and reads BASE_URL at that moment, so later changes to BASE_URL do not reach
 * this client.
 */
internal val retrofit: Retrofit by lazy {
    Retrofit.Builder().baseUrl(EnvironmentConfig.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RenovaceAdapterFactory)
        .build()
}

class TabReposity : TabService by retrofit.create(TabService::class.java)
