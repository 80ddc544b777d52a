/*
 * Exercises the dynamic feed in MainActivity against AppServer: row counts under the charge and ad
 * flags, likes, detail screens for text and video rows, the more menu, refresh, and load-more
 * paging to the end. It also covers closing an ad row. Helpers scroll rows into view, pull the
 * SmartRefreshLayout and wait for a given row count, and walk nested fragment managers to find the
 * dialogs that are shown.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.MainActivity
import com.calrovel.live.R
import com.calrovel.live.outroom.dialog.DialogDynamicReport
import com.calrovel.live.testing.TestEnv
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DynamicFragmentTest {
    lateinit var act: MainActivity
    /**
     * These getters look views up on each access because act is only assigned in open.
     */
    val rv get() = act.findViewById<RecyclerView>(R.id.recyclerview)
    val srl get() = act.findViewById<SmartRefreshLayout>(R.id.srTabLayout)
    val rows get() = (rv.adapter as MultipleDynamicAdapter).data

    /**
     * The flags are set after startServer because startServer resets them to their defaults.
     */
    fun open(reCharge: Boolean = false, ads: Boolean = false) {
        TestEnv.startServer()
        ConstantCacha.isReCharge = reCharge
        ConstantCacha.isAdShowTotal = ads
        act = buildActivity(MainActivity::class.java).setup().get()
        // Returns only once the first page of rows has arrived.
        TestEnv.waitFor { rows.size > 0 }
    }

    /**
     * Advances the main looper's clock, running every task that falls due within that time; the
     * default is 4 s.
     */
    fun idle(ms: Long = 4000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Scrolls the row into view, then idles briefly so its holder is bound; the !! fails if the
     * row is still not laid out.
     */
    fun row(i: Int): View = rv.run { scrollToPosition(i); idle(99); findViewHolderForAdapterPosition(i)!!.itemView }
    fun pull(more: Boolean, n: Int) {
        // Idles before the pull so an earlier one has settled, and after it so the triggered load
        // runs, then waits for the expected total.
        idle(); if (more) srl.autoLoadMore() else srl.autoRefresh(); idle()
        TestEnv.waitFor { rows.size == n }
    }
    /**
     * Lists fragments depth-first, including those in child managers, because dialogs can be added
     * to a fragment's own manager.
     */
    fun frags(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + frags(it.childFragmentManager) }
    fun opens(i: Int, cls: Class<out Activity>) {
        row(i).performClick()
        // Consumes the started intent and builds the target activity from it, so the detail screen
        // gets the same extras.
        val it = shadowOf(act).nextStartedActivity
        assertEquals(cls.name, it.component!!.className)
        val a = buildActivity(cls, it).setup().get()
        // The detail screen must show the same content as the tapped row.
        assertEquals(rows[i].dynamicBean!!.content, a.findViewById<TextView>(R.id.tvContent).text)
    }

    @After fun tearDown() = TestEnv.reset()

    @Test fun unpaidSeesFourRows() {
        open()
        assertEquals(listOf("d1", "d2", "d3", "d4"), rows.map { it.dynamicBean!!.id })
        row(1).findViewById<View>(R.id.tvLike).performClick()
        opens(0, DynamicActivity::class.java)
        opens(2, DynamicVideoActivity::class.java)
        row(0).findViewById<View>(R.id.ivMore).performClick()
        // A refresh keeps the four rows, and row 1's like count then reads 4 from the server.
        pull(false, 4)
        TestEnv.waitFor { rows[1].dynamicBean!!.likes == 4 }
        // For an unpaid user, load-more adds no row, and the first-charge dialog is expected
        // below.
        pull(true, 4)
        val shown = frags(act.supportFragmentManager)
        // The report dialog comes from the more-menu tap and the first-charge dialog from the
        // blocked load-more.
        assertTrue(shown.any { it is DialogDynamicReport } && shown.any { it is FirstChargeDialog })
    }

    @Test fun pagesUntilTheEnd() {
        open(reCharge = true)
        // With recharge, pages take the list to 10 rows and then 12, and the third load adds
        // nothing and shows a toast.
        pull(true, 10)
        pull(true, 12)
        pull(true, 12)
        assertEquals("沒有更多了", ShadowToast.getTextOfLatestToast())
        idle()
        // autoLoadMore returns false because no further load starts once the end is reached.
        assertFalse(srl.autoLoadMore())
        // A refresh goes back to the 5-row first page.
        pull(false, 5)
    }

    @Test fun adRowCloses() {
        open(ads = true)
        // Collects the views in row 1 whose text contains the ad label.
        val ad = ArrayList<View>().also { row(1).findViewsWithText(it, "广告", View.FIND_VIEWS_WITH_TEXT) }
        // With ads on there are 5 rows, and the ad is at position 1.
        assertEquals(listOf(5, 1), listOf(rows.size, ad.size))
        row(1).findViewById<View>(R.id.ivClose).performClick()
        // Closing the ad removes its row, taking the count from 5 to 4.
        TestEnv.waitFor { rows.size == 4 }
    }
}
