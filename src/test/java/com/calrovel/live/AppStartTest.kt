/*
 * A Robolectric test that starts AppServer, launches MainActivity and polls its visible view tree
 * until a given feed text appears. It then checks the three tab titles and renders the window into
 * a PNG file. Native graphics mode is needed so that drawing into the bitmap produces real pixels.
 */
package com.calrovel.live

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calrovel.live.testing.TestEnv
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: the launcher screen against the server stand-in; prints its visible text and writes target/screenshots/home.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun homeScreenShowsTabsAndFeed() {
        TestEnv.startServer()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        // The list is rebuilt on every pass because the feed arrives asynchronously; polling stops
        // once a specific feed item's text is visible.
        TestEnv.waitFor {
            texts.clear()
            collect(root, texts)
            "今天的晚霞" in texts
        }
        println("Visible text: $texts")
        assertTrue(texts.containsAll(listOf("广场", "发现", "动态")))
        // The bitmap uses the decor view's laid-out size, and createBitmap throws if layout left
        // either side at zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/home.png")
        out.parentFile!!.mkdirs()
        // compress returns false when the PNG could not be written, which fails the assertion.
        out.outputStream().use { assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) }
        println("Screenshot: ${out.absolutePath}")
    }

    private fun collect(view: View, out: MutableList<String>) {
        // A hidden view, or one that is clipped entirely off screen, is skipped together with its
        // whole subtree.
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        // The walk is depth-first in child order, so texts are listed in layout order.
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
