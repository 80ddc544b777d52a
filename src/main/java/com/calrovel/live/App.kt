/*
 * Runs once per process, before any activity starts, so every screen and request finds these
 * values already in place.
 */
package com.calrovel.live

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.ConsConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.LoginInfo
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.AppCache

/**
 * Sets up what the screens need: the app context, ARouter, the server's base URL and, in place of the
 * sign-in service, a plain tourist login.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppCache.init(this)
        ARouter.init(this)
        // This must come before the first request, because the lazy Retrofit client reads BASE_URL
        // only once, when it is first used.
        EnvironmentConfig.BASE_URL = getString(R.string.server_url)
        // From here on, getUserIdtoString returns "10001" for every request that sends the user
        // id.
        UserInfoManager.login(LoginInfo("10001", "tourist-10001", 1))
        ConsConfig.tourist = 1
    }
}
