// Stands in for MagicIndicator (net.lucode.hackware.magicindicator, not served): called members only.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommonNavigator(context: Context?) : LinearLayout(context) {
    var scrollPivotX = 0.5f
    var adapter: CommonNavigatorAdapter? = null
        set(v) {
            field = v
            removeAllViews()
            // Unlike the library, builds titles on set and never calls getIndicator.
            for (i in 0 until v!!.getCount()) addView(v.getTitleView(context, i) as View, LayoutParams(-2, -1))
        }

    fun onPageSelected(position: Int) {
        for (i in 0 until childCount) (getChildAt(i) as IPagerTitleView).run {
            if (i == position) onSelected(i, childCount) else onDeselected(i, childCount)
        }
    }
}
