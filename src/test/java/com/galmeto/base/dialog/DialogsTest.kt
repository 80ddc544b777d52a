/*
 * Tests three dialogs on MainActivity with AppServer running. The first-charge offer loads its
 * images, closes, and on buy opens a pay web dialog whose URL carries the user id as agentId. The
 * tourist binding dialog shows validation toasts, a code countdown and a wrong-code error, then
 * binds with the server's SMS code. BigScaleDialog must show. The server and activity are property
 * initialisers, so each test method gets fresh ones.
 */
package com.galmeto.base.dialog

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calrovel.live.MainActivity
import com.calrovel.live.R
import com.calrovel.live.fragment.FacpTabOneFragment
import com.calrovel.live.room.dialog.BigScaleDialog
import com.calrovel.live.room.dialog.FirstChargePayWebDialog
import com.calrovel.live.testing.TestEnv
import com.galmeto.base.ConsConfig
import com.galmeto.base.helper.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * Initialised before act because of declaration order, so the activity's first requests reach
     * this server.
     */
    private val server = TestEnv.startServer()
    private val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Fails at once with a null-pointer exception when the id is absent.
     */
    private fun <T : View> View.at(id: Int) = findViewById<T>(id)!!

    @Test fun offerShowsClosesAndBuys() {
        val tab = act.supportFragmentManager.fragments.filterIsInstance<FacpTabOneFragment>()[0]
        // Null when the tab has no offer dialog or its view is gone.
        fun offer() = tab.childFragmentManager.fragments.filterIsInstance<FirstChargeDialog>().firstOrNull()?.view
        fun open(): View {
            tab.showFirstChargeDialog()
            // Waits until the background image has been decoded into a bitmap, so opening includes
            // the image load.
            TestEnv.waitFor { offer()?.at<ImageView>(R.id.ivFirstBg)?.drawable is BitmapDrawable }
            return offer()!!
        }
        assertTrue(open().at<ImageView>(R.id.btnBuy).drawable is BitmapDrawable)
        offer()!!.at<View>(R.id.closeDialog).performClick()
        // Dismissal goes through a fragment transaction, so the test waits for it.
        TestEnv.waitFor { offer() == null }
        open().at<View>(R.id.btnBuy).performClick()
        TestEnv.waitFor { offer() == null }
        // The pay dialog is added to the activity's manager, not the tab's.
        val pay = act.supportFragmentManager.fragments.filterIsInstance<FirstChargePayWebDialog>()[0]
        val url = Uri.parse(shadowOf(pay.requireView() as WebView).lastLoadedUrl)
        assertEquals(UserInfoManager.getUserIdtoString(), url.getQueryParameter("agentId"))
    }

    @Test fun bindingChecksSendsAndBinds() {
        val d = TouristBindingDialog.newInstance().apply { show(act.supportFragmentManager) }
        TestEnv.waitFor { d.view != null }
        val v = d.requireView()
        val phone = v.at<EditText>(R.id.etInputPhone)
        val code = v.at<EditText>(R.id.etInputCode)
        val send = v.at<TextView>(R.id.tvSendCode)
        val bind = v.at<View>(R.id.btnBindPhone)
        // A three-digit number is rejected before any code is sent.
        phone.setText("123"); send.performClick()
        assertEquals("请输入正确手机号码", toast())
        // A valid number with an empty code is rejected for binding.
        phone.setText("13800138000"); bind.performClick()
        assertEquals("请输入手机号和验证码", toast())
        send.performClick()
        // A digits-plus-suffix label means the countdown has started, so the send request went
        // through.
        TestEnv.waitFor { send.text.matches(Regex("\\d+s后重发")) }
        code.setText("x"); bind.performClick()
        TestEnv.waitFor { toast() == "验证码错误" }
        // smsCode returns the code AppServer generated for that number.
        code.setText(server.smsCode("13800138000")); bind.performClick()
        TestEnv.waitFor { !d.isAdded }
        // Both the global tourist flag and the stored user info must now mark a non-tourist.
        assertEquals(0, ConsConfig.tourist)
        assertEquals(0, UserInfoManager.getUserInfo().is_tourist)
    }

    @Test fun bigScaleOpens() {
        val d = BigScaleDialog().apply { show(act.supportFragmentManager) }
        // Waits both for the view and for the dialog window to be showing.
        TestEnv.waitFor { d.view != null && d.dialog!!.isShowing }
    }
}
