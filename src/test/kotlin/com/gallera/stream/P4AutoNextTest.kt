package com.gallera.stream

import android.os.Looper
import android.view.KeyEvent
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.nio.file.Path
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** J56: in an episode's last 30 s the "Next episode" pill shows and OK plays the next one; at the end the player goes on with the next one ("Next episode automatically", on by default); the last episode has no pill; the EPISODES panel plays the episode picked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P4AutoNextTest {
    @Test
    fun theNextEpisodePlaysWhenOneEnds() {
        val base = Stubs.start(Path.of("stubs/data")).panelUrl() + "/movie/demo/demo123/"
        val show = Item("s1", Kind.SERIES, "Show", episodes = listOf(Episode(1, 1, "One", base + "1001.mp4"), Episode(1, 2, "Two", base + "1002.mp4"), Episode(1, 3, "Three", base + "1003.mp4")))
        var closed = false
        val a = ScreenUi.show { PlayerScreen(PlayReq("Show S1E1", base + "1001.mp4", "s1", false, 0L, season = 1, episode = 1), seriesItem = show) { closed = true } }
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        fun view(v: android.view.View): PlayerView? = v as? PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
        idle()
        val p = view(a.window.decorView)!!.player as ExoPlayer
        fun until(ok: () -> Boolean) { val end = System.currentTimeMillis() + 20_000; while (!ok() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) } }
        fun uri() = p.currentMediaItem?.localConfiguration?.uri.toString()
        fun press(code: Int) { for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, code)); repeat(25) { idle() } }
        fun texts() = ScreenUi.texts(ScreenUi.root(a))
        until { p.playbackState == Player.STATE_READY }
        assertTrue("Next episode" in ScreenUi.waitFor(a, "Next episode", 20))   // a 2 s clip is all "last 30 s"
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        until { uri() == base + "1002.mp4" && p.playbackState == Player.STATE_READY }
        assertEquals(base + "1002.mp4", uri())
        p.seekTo(p.duration - 200)
        until { uri() == base + "1003.mp4" && p.playbackState == Player.STATE_READY }
        assertEquals(base + "1003.mp4", uri())
        // The last episode: OK pauses and opens the controls, no pill; → → OK opens EPISODES (EpisodesPanelItem rows); "Episode 2" plays episode 2.
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(texts().toString(), "Next episode" in texts())
        repeat(2) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(texts().toString(), "Season 1" in texts() && "Episode 3" in texts() && "playing" in texts())
        ScreenUi.click(a, "Episode 2")
        until { uri() == base + "1002.mp4" }
        assertEquals(base + "1002.mp4", uri())
        assertFalse(closed)
    }
}
