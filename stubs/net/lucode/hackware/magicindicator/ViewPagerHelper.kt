// Stands in for MagicIndicator (net.lucode.hackware.magicindicator, not served): called members only.
package net.lucode.hackware.magicindicator

import androidx.viewpager.widget.ViewPager

object ViewPagerHelper {
    fun bind(indicator: MagicIndicator, pager: ViewPager) {
        indicator.navigator?.onPageSelected(pager.currentItem)
        // Only selection is forwarded here; the library also forwards scroll events.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicator.navigator?.onPageSelected(position)
            }
        })
    }
}
