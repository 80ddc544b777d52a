/*
 * Drives the swipe-card list on the second page of the first tab. It waits for ten cards from
 * AppServer, closes an ad card, drags cards through the ItemTouchHelper callback to check the like
 * and unlike marks, and swipes cards away. Without recharge a swipe limit brings the first-charge
 * dialog; with isReCharge set, all ten cards can be swiped and the last one shows a toast. The
 * activity is built in property initialisers, so JUnit's new instance per test gives each test a
 * fresh server and activity.
 */
package com.calrovel.live.outroom.find

import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.MainActivity
import com.calrovel.live.R
import com.calrovel.live.fragment.FacpTabOneFragment
import com.calrovel.live.testing.TestEnv
import com.galmeto.base.env.ConstantCacha
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FindAnchorFragmentTest {
    /**
     * Kotlin runs init blocks and property initialisers in declaration order, so the server is up
     * before the activity below is built.
     */
    init { TestEnv.startServer() }
    private val f = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager.fragments
        .filterIsInstance<FacpTabOneFragment>()[0].pageList[1] as FindAnchorFragment
    /**
     * The getter re-reads the adapter's list on every access, so it reflects removals.
     */
    private val cards get() = f.anchorAdapter.data

    @After fun reset() = TestEnv.reset()

    private fun top(pos: Int = 0): RecyclerView.ViewHolder {
        val rv = f.requireView().findViewById<RecyclerView>(R.id.rvFindAnchor)!!
        var vh: RecyclerView.ViewHolder? = null
        // The holder exists only after layout, so the test waits for it and captures it in the
        // same call.
        TestEnv.waitFor { rv.findViewHolderForAdapterPosition(pos).also { vh = it } != null }
        return vh!!
    }

    /**
     * Calls onChildDraw directly instead of simulating touch: a positive dx is a drag to the right
     * and a negative dx a drag to the left, with the drag still active.
     */
    private fun drag(vh: RecyclerView.ViewHolder, dx: Float) =
        f.helperCallback.onChildDraw(Canvas(), vh.itemView.parent as RecyclerView, vh, dx, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true)

    /**
     * Each round looks up position 0 again, because a removed card shifts the next one to the top;
     * the card is dragged 50 px right, then reported as swiped right.
     */
    private fun swipe(n: Int) = repeat(n) { top().let { drag(it, 50f); f.helperCallback.onSwiped(it, ItemTouchHelper.RIGHT) } }

    /**
     * Returns whether the like mark and the unlike mark are visible, in that order.
     */
    private fun marks(vh: RecyclerView.ViewHolder) =
        listOf(R.id.ivLike, R.id.ivUnLike).map { vh.itemView.findViewById<View>(it)!!.visibility == View.VISIBLE }

    @Test fun stackAdsSwipesAndLimit() {
        TestEnv.waitFor { cards.size == 10 }
        // Of the ten cards, the ones at positions 1 and 7 have type 1.
        assertEquals(listOf(1, 7), cards.indices.filter { cards[it].type == 1 })
        top(1).itemView.findViewById<View>(R.id.ivClose)!!.performClick()
        // Closing the card at position 1 removes it, which leaves nine cards and moves the other
        // type-1 card from 7 to 6.
        assertEquals(listOf(6), cards.indices.filter { cards[it].type == 1 })
        val vh = top()
        val name = vh.itemView.findViewById<TextView>(R.id.tvName)!!.text
        // The displayed name must come from the seed data that AppServer serves.
        assertTrue(File("stubs/server/seed.json").readText().contains("\"nickname\":\"$name\""))
        drag(vh, 80f)
        assertEquals(listOf(true, false), marks(vh))
        drag(vh, -80f)
        assertEquals(listOf(false, true), marks(vh))
        f.helperCallback.onSwiped(vh, ItemTouchHelper.LEFT)
        // One left swipe takes the list from nine cards to eight.
        assertEquals(8, cards.size)
        swipe(5)
        // Five more swipes leave 4 cards rather than 3, so one of them removed no card; the dialog
        // is awaited next.
        assertEquals(4, cards.size)
        TestEnv.waitFor { f.childFragmentManager.findFragmentByTag("firstChargeDialog")?.isAdded == true }
    }

    @Test fun noLimitAfterRechargeAndLastCardToasts() {
        ConstantCacha.isReCharge = true
        TestEnv.waitFor { cards.size == 10 }
        // With recharge, all ten cards, including the type-1 ones, can be swiped away, which
        // leaves 0.
        swipe(10)
        assertEquals(0, cards.size)
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast())
    }
}
