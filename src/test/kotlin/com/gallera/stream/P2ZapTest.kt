package com.gallera.stream

import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Zapping (one test: it drives the whole shell). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P2ZapTest {
    /**
     * Live TV on the Sports category, OK on its last channel: channel up wraps to the category's first
     * channel (not on to the rest of the catalogue); double taps on the right third then zap on, each from the channel playing.
     */
    @Test fun zapStaysInTheOpenedCategoryAndSideTapsZapFromTheChannelPlaying() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        LiveMemory.INSTANCE.setSel(app, "Sports")                       // the tab opens on the last category
        fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        fun url(title: String) = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == title }.url
        ScreenUi.click(a, "Live TV"); idle(2000)
        AppStart.screen(a, java.io.File("target/p2-zap.png")); ScreenUi.waitFor(a, "NBA Courtside")   // drawing lays out the tab
        ScreenUi.click(a, "NBA Courtside", innermost = true)
        repeat(20) { if (P4Shell.player(a) == null) idle() }
        val p = P4Shell.player(a)!!
        fun uri() = p.currentMediaItem?.localConfiguration?.uri.toString()
        assertEquals(url("NBA Courtside"), uri())
        for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, KeyEvent.KEYCODE_CHANNEL_UP))
        idle()
        assertEquals(url("Sport One"), uri())
        val v = a.window.decorView
        fun doubleTapRight() {
            for (act in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                val t = SystemClock.uptimeMillis()
                a.dispatchTouchEvent(MotionEvent.obtain(t, t, act, v.width * 5f / 6f, v.height / 2f, 0)); idle(60)
            }
            idle()
        }
        doubleTapRight(); assertEquals(url("Premier Football"), uri())
        doubleTapRight(); assertEquals(url("NBA Courtside"), uri())
    }
}
