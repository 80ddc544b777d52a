/*
 * Shows the activity_push_dynamic layout and nothing more: it binds no views and reads no extras.
 */
package com.calrovel.live.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calrovel.live.R

class PushDynamicActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_dynamic)
    }
}
