/*
 * Callbacks from CardTouchHelperCallback: progress while a card is dragged, each card removed, the
 * deck emptied, and a refused swipe.
 */
package com.calrovel.live.outroom.cardlib

import androidx.recyclerview.widget.RecyclerView

interface OnSwipeCardListener<T> {
    fun onSwiping(viewHolder: RecyclerView.ViewHolder?, xRatio: Float, yRatio: Float, direction: Int)
    fun onSwipedOut(direction: Int)
    fun onSwipedClear()
    fun onSwipeLimitReached()
}
