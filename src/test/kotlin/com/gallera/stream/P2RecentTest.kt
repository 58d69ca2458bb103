package com.gallera.stream

import android.os.Looper
import android.view.KeyEvent
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Recent channels and resuming the last channel (one test: it drives the whole shell). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P2RecentTest {
    /**
     * Live TV → Sports → OK on NBA Courtside, channel up to Sport One: RIGHT opens the guide over the
     * picture, whose recent chips list both (newest first); OK on NBA Courtside's chip plays it. With
     * Settings > General "Resume the last channel at start" on, a cold start (no catalogue, no window of
     * the first start) restores the playlist from its cache and plays that last channel.
     */
    @Test fun guideRecentChipsPlayAndANewStartResumesTheLastChannel() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        LiveMemory.INSTANCE.setSel(app, "Sports")
        ScreenUi.click(a, "Settings"); ScreenUi.see(a, "Resume the last channel at start")
        ScreenUi.click(a, "Resume the last channel at start")
        assertTrue(General.resumeLive)
        fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        fun uri(host: android.app.Activity) = P3Ui.uri(P4Shell.player(host)).toString()
        fun url(title: String) = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == title }.url
        fun press(code: Int) { for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, code)); idle() }
        ScreenUi.click(a, "Live TV"); idle(2000)
        AppStart.screen(a, java.io.File("target/p2-recent.png")); ScreenUi.waitFor(a, "NBA Courtside")
        ScreenUi.click(a, "NBA Courtside", innermost = true)
        repeat(20) { if (P4Shell.player(a) == null) idle() }
        assertEquals(url("NBA Courtside"), uri(a))
        press(KeyEvent.KEYCODE_CHANNEL_UP)
        assertEquals(url("Sport One"), uri(a))
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        val chip = Regex("\\d+ (Sport One|NBA Courtside)")
        fun chips() = ScreenUi.roots(a).flatMap { ScreenUi.texts(it) }.filter { chip.matches(it) }
        repeat(20) { if (chips().size < 2) { AppStart.screen(a, java.io.File("target/p2-recent.png")); idle() } }
        val chips = chips().distinct()
        assertEquals(chips.toString(), listOf("Sport One", "NBA Courtside"), chips.map { it.substringAfter(' ') })
        ScreenUi.click(a, chips[1], innermost = true); idle()
        assertEquals(url("NBA Courtside"), uri(a))
        a.windowManager.removeViewImmediate(a.window.decorView)
        PlaylistStore.showDemo(emptyList())
        val b = Robolectric.buildActivity(TestHost::class.java).setup().get()
        val p = P3Ui.player(b, 10)
        // The catalogue comes back from the cache while the new start restores it.
        repeat(50) { if (PlaylistStore.channels.none { it.title == "NBA Courtside" }) { idle(200); Thread.sleep(100) } }
        assertEquals(url("NBA Courtside"), P3Ui.uri(p))
    }
}
