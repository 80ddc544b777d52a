/*
 * Decides which card may be swiped and what a finished swipe does to the shared list. It counts
 * swipes in CardSetting and reports each step to that setting's listener.
 */
package com.calrovel.live.outroom.cardlib

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class CardTouchHelperCallback<T>(private val rv: RecyclerView, private var list: MutableList<T>, private val setting: CardSetting) : ItemTouchHelper.Callback() {
    fun setDataList(l: MutableList<T>) { list = l }

    /**
     * Only the card at adapter position 0, which CardLayoutManager draws on top, may move, and
     * only sideways.
     */
    override fun getMovementFlags(r: RecyclerView, vh: RecyclerView.ViewHolder) =
        makeMovementFlags(0, if (vh.bindingAdapterPosition == 0) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0)

    override fun onMove(r: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(vh: RecyclerView.ViewHolder, direction: Int) {
        val l = setting.listener
        // Past the limit the list stays as it is; the adapter is told to redraw before the
        // listener hears of the refusal.
        if (setting.limited()) {
            rv.adapter!!.notifyDataSetChanged()
            l?.onSwipeLimitReached()
            return
        }
        // The row removed is the one at the swiped holder's position, so this list must be the
        // same list the adapter shows.
        list.removeAt(vh.bindingAdapterPosition)
        setting.swiped++
        rv.adapter!!.notifyDataSetChanged()
        l?.onSwipedOut(direction)
        // When the last card goes, onSwipedClear follows onSwipedOut.
        if (list.isEmpty()) l?.onSwipedClear()
    }

    override fun onChildDraw(c: Canvas, r: RecyclerView, vh: RecyclerView.ViewHolder, dX: Float, dY: Float, state: Int, active: Boolean) {
        super.onChildDraw(c, r, vh, dX, dY, state, active)
        if (state == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0f)
            // The ratios are relative to the RecyclerView's size: a dX of -270 on a view 1080 px
            // wide gives an xRatio of -0.25 and the direction LEFT.
            setting.listener?.onSwiping(vh, dX / r.width, dY / r.height, if (dX < 0) ItemTouchHelper.LEFT else ItemTouchHelper.RIGHT)
    }
}
