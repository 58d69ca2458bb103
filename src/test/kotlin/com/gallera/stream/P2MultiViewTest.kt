package com.gallera.stream

import android.os.Looper
import com.gallera.stream.ScreenUi.click
import com.gallera.stream.ScreenUi.roots
import com.gallera.stream.ScreenUi.texts
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The multi view wall (J26's tile change through the guide search) from the app's start, alone in its JVM (four tile players). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P2MultiViewTest {
    /**
     * Live TV's Multi view row opens the wall on All channels, the first channel on the first tile with the sound;
     * OK on that tile opens the guide search, typing "court" finds NBA Courtside, and picking it puts it there.
     */
    @Test fun multiViewTileChangedThroughGuideSearch() {
        val a = ScreenUi.shellWithPanel(RuntimeEnvironment.getApplication())
        fun shown() = roots(a).flatMap { texts(it) }
        fun settle(ms: Long = 800) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
            val v = a.window.decorView
            v.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888)))
            shadowOf(Looper.getMainLooper()).idle()
        }
        click(a, "Live TV"); settle(2000)
        click(a, "Multi view", innermost = true); settle()
        assertTrue(shown().toString(), "♪ Stub News HD" in shown())
        click(a, "♪ Stub News HD", innermost = true); settle()
        assertTrue("Search the TV guide" in shown())
        "court".forEach { click(a, "$it", innermost = true); settle(100) }
        repeat(30) { if ("NBA Courtside" !in texts(roots(a).last())) settle(300) }
        click(a, "NBA Courtside", innermost = true); settle()
        assertTrue(shown().toString(), "♪ NBA Courtside" in shown() && "♪ Stub News HD" !in shown() && "Search the TV guide" !in shown())
    }
}
