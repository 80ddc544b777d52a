/*
 * Shared test helpers. startServer replaces any running AppServer and restores the ConstantCacha
 * flags. waitFor polls the main looper, and reset sets the flags back to the values the tests
 * assume. A test that needs other flag values must set them after startServer.
 */
package com.calrovel.live.testing

import android.os.Looper
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import org.robolectric.Shadows.shadowOf
import stubserver.AppServer
import java.io.File
import java.net.URI

object TestEnv {
    /**
     * A fresh server stand-in on the port of the app's base URL setting, and the charge flags at their defaults.
     * The one it replaces may come from another Robolectric sandbox, so it is kept where every sandbox sees it.
     */
    fun startServer(): AppServer {
        stopServer()
        reset()
        return AppServer(File("stubs/server/seed.json")).also {
            // URI.getPort gives -1 when the base URL names no explicit port.
            it.start(URI(EnvironmentConfig.BASE_URL).port)
            // It is stored as a JDK AutoCloseable so that stopServer in another sandbox can close
            // it, even though that sandbox's class loader holds a different AppServer class.
            System.getProperties()["stubserver"] = AutoCloseable { it.stop() }
        }
    }

    /**
     * Does nothing when no server has been stored.
     */
    fun stopServer() = (System.getProperties().remove("stubserver") as AutoCloseable?)?.close()

    /** Runs the main looper until the condition holds, giving background requests up to 5 s. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // Runs the main-thread tasks that are queued, such as callbacks posted when background
            // requests finish.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // check throws IllegalStateException, so a timeout fails the test; between passes the
            // sleep gives background threads time to run.
            check(System.currentTimeMillis() < end) { "condition not met within 5 s" }
            Thread.sleep(10)
        }
    }

    fun reset() {
        // These defaults are also applied by startServer.
        ConstantCacha.isXBOtherCharge = true
        ConstantCacha.isReCharge = false
        ConstantCacha.isAdShowTotal = true
    }
}
