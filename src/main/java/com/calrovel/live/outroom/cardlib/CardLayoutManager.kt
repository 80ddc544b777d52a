/*
 * Stacks up to three cards on top of one another, with position 0 on top and each lower card
 * shifted down and shrunk.
 */
package com.calrovel.live.outroom.cardlib

import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.outroom.cardlib.utils.ReItemTouchHelper

class CardLayoutManager(private val touchHelper: ReItemTouchHelper, setting: CardSetting) : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(-1, -1)

    /**
     * Attaches the swipe helper to the RecyclerView as soon as this manager joins it.
     */
    override fun onAttachedToWindow(view: RecyclerView) = touchHelper.attachToRecyclerView(view)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        // The loop counts down so position 0 is added last and draws above the rest; with
        // itemCount 5 it adds 2, then 1, then 0.
        for (i in minOf(itemCount, 3) - 1 downTo 0) {
            val v = recycler.getViewForPosition(i)
            addView(v)
            measureChildWithMargins(v, 0, 0)
            // For a height of 900 px, card 1 moves down 30 px and card 2 moves down 60 px, scaled
            // to 0.95 and 0.90.
            val offset = i * height / 30
            layoutDecoratedWithMargins(v, 0, offset, width, height + offset)
            v.scaleX = 1 - i * .05f
            v.scaleY = v.scaleX
        }
    }
}
