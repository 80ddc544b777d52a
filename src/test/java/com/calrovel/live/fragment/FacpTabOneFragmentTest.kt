/*
 * Checks the first tab of MainActivity against AppServer. It covers the two indicator titles, the
 * text colours of the selected and unselected titles as the pager moves, and the publish button
 * for an unpaid user. The first two publish taps open PushDynamicActivity and the third shows the
 * first-charge dialog instead. Once ConstantCacha.isReCharge is set, a tap opens the activity
 * again.
 */
package com.calrovel.live.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calrovel.live.MainActivity
import com.calrovel.live.R
import com.calrovel.live.activity.PushDynamicActivity
import com.calrovel.live.testing.TestEnv
import com.galmeto.base.env.ConstantCacha
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FacpTabOneFragmentTest {
    /**
     * Restores the charge flags, so the isReCharge set below does not carry into other tests.
     */
    @After fun tearDown() = TestEnv.reset()

    @Test fun tabsAndPublish() {
        TestEnv.startServer()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val f = a.supportFragmentManager.fragments.filterIsInstance<FacpTabOneFragment>()[0]
        val pager = a.findViewById<ViewPager>(R.id.viewpager)!!
        val nav = a.findViewById<MagicIndicator>(R.id.indicator)!!.navigator!!
        // The navigator's first two children are the title views for the two pages.
        val (square, discover) = (0..1).map { nav.getChildAt(it) as TextView }
        assertEquals(listOf("广场", "发现"), listOf(square.text, discover.text))
        discover.performClick()
        // The click moves the pager asynchronously, so the test waits until the second page's
        // fragment is resumed.
        TestEnv.waitFor { f.pageList[1].isResumed }
        val on = Color.parseColor("#1C232D")
        assertEquals(on, discover.currentTextColor)
        pager.currentItem = 0
        // The unselected colour is the selected one with alpha 0x80, which is half transparent.
        assertEquals(listOf(on, Color.parseColor("#801C232D")), listOf(square.currentTextColor, discover.currentTextColor))

        val sa = shadowOf(a)
        val post = PushDynamicActivity::class.java.name
        val publish = a.findViewById<View>(R.id.icPushlish)!!
        repeat(2) {
            publish.performClick()
            // peek leaves the intent queued, and nextStartedActivity then consumes it, so each
            // loop pass checks a fresh start.
            TestEnv.waitFor { sa.peekNextStartedActivity() != null }
            assertEquals(post, sa.nextStartedActivity.component!!.className)
        }
        publish.performClick()
        TestEnv.waitFor { f.childFragmentManager.findFragmentByTag("firstChargeDialog") != null }
        // Null because the third tap started no activity; the dialog was shown in its place.
        assertNull(sa.nextStartedActivity)
        ConstantCacha.isReCharge = true
        publish.performClick()
        // There is no wait here, so with isReCharge set the activity must be started within the
        // click itself.
        assertEquals(post, sa.nextStartedActivity.component!!.className)
    }
}
