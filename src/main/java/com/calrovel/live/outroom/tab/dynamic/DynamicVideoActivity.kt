/*
 * Plays the post's video in place of its image, and starts playback as soon as the screen is
 * created.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.view.View
import android.widget.ImageView
import android.widget.VideoView

class DynamicVideoActivity : DynamicActivity() {
    override fun show(iv: ImageView, vv: VideoView) {
        iv.visibility = View.GONE
        vv.visibility = View.VISIBLE
        vv.setVideoPath(bean.video)
        vv.start()
    }
}
