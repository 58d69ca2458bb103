package com.gallera.stream

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J36: behind the check, the Movies tab lists the panel's categories and opens the category list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P3BrowseTest {
    @Test fun moviesTabOpensCategories() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        // Tab 1: the "Categories" pill over one row per provider category.
        click(a, "Movies")
        assertTrue(AppStart.texts(a.window.decorView).toString(), waitFor(a, "Categories") && waitFor(a, "Drama"))
        click(a, "Categories")
        assertTrue(AppStart.texts(a.window.decorView).toString(), waitFor(a, "Movies · Categories"))
        assertTrue(waitFor(a, "Action") && waitFor(a, "2 categories"))
    }

    /** Idles and draws the window (which lays out the recomposed tab) until [text] shows. */
    private fun waitFor(a: Activity, text: String): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            val v = a.window.decorView
            v.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888)))
            if (text in AppStart.texts(a.window.decorView)) return true
            Thread.sleep(200)
        }
        return false
    }

    private fun click(a: Activity, text: String) = P1Ui.click(a, text)
}
