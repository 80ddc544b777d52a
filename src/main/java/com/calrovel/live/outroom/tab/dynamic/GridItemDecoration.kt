/*
 * Gives every cell 4 dp on each side, so two neighbouring cells sit 8 dp apart and the outer edges
 * keep 4 dp.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

class GridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val s = ViewUtil.dp2px(4f)
        outRect.set(s, s, s, s)
    }
}
