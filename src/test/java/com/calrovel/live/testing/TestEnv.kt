package com.calrovel.live.testing

import android.os.Looper
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import org.robolectric.Shadows.shadowOf
import stubserver.AppServer
import java.io.File
import java.net.URI

object TestEnv {
    private var server: AppServer? = null

    /** A fresh server stand-in on the port of the app's base URL setting, and the charge flags at their defaults. */
    fun startServer(): AppServer {
        server?.stop()
        reset()
        return AppServer(File("stubs/server/seed.json")).also {
            it.start(URI(EnvironmentConfig.BASE_URL).port)
            server = it
        }
    }

    /** Runs the main looper until the condition holds, giving background requests up to 5 s. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met within 5 s" }
            Thread.sleep(10)
        }
    }

    fun reset() {
        ConstantCacha.isXBOtherCharge = true
        ConstantCacha.isReCharge = false
        ConstantCacha.isAdShowTotal = true
    }
}
