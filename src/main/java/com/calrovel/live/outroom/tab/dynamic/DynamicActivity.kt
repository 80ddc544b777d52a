/*
 * Shows one post, passed in the "dynamicData" extra: its text first, then its media through show,
 * which subclasses replace.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.calrovel.live.R
import com.galmeto.base.bean.DynamicBean

open class DynamicActivity : AppCompatActivity() {
    /**
     * Reads and casts the extra on every access; an intent without a DynamicBean under that key
     * fails at the cast.
     */
    val bean get() = intent.getSerializableExtra("dynamicData") as DynamicBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic)
        findViewById<TextView>(R.id.tvContent).text = bean.content
        show(findViewById(R.id.ivPic), findViewById(R.id.vvVideo))
    }

    /**
     * By default it shows the image and leaves the video view as the layout sets it.
     */
    open fun show(iv: ImageView, vv: VideoView) {
        Glide.with(this).load(bean.img).into(iv)
    }
}
