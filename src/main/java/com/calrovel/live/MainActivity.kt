/*
 * Puts FacpTabOneFragment straight into the window's content view, with no layout of its own.
 */
package com.calrovel.live

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calrovel.live.fragment.FacpTabOneFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, FacpTabOneFragment()).commit()
        }
    }
}
