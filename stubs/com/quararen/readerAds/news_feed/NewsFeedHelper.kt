// Stand-in for the ad SDK's native news-feed helper: hands back a local view marked "广告" with a close control.
package com.quararen.readerAds.news_feed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle

class NewsFeedHelper(context: Context, lifecycle: Lifecycle, adId: String, isNative: Boolean) {
    fun loadNewsFeed(size: Array<Float>, activity: Activity, onLoad: (View?) -> Unit, onClose: (View) -> Unit) {
        val ad = LinearLayout(activity)
        ad.addView(TextView(activity).apply { text = "广告" })
        ad.addView(TextView(activity).apply { text = " ×"; setOnClickListener { onClose(ad) } })
        onLoad(ad)
    }
}
