package com.gallera.stream

import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.nio.file.Path
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** J56: at the end of an episode the player goes on with the next one ("Next episode automatically", on by default). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P4AutoNextTest {
    @Test
    fun theNextEpisodePlaysWhenOneEnds() {
        val base = Stubs.start(Path.of("stubs/data")).panelUrl() + "/movie/demo/demo123/"
        val show = Item("s1", Kind.SERIES, "Show", episodes = listOf(Episode(1, 1, "One", base + "1001.mp4"), Episode(1, 2, "Two", base + "1002.mp4")))
        var closed = false
        val a = ScreenUi.show { PlayerScreen(PlayReq("Show S1E1", base + "1001.mp4", "s1", false, 0L, season = 1, episode = 1), seriesItem = show) { closed = true } }
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        fun view(v: android.view.View): PlayerView? = v as? PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
        idle()
        val p = view(a.window.decorView)!!.player as ExoPlayer
        fun until(ok: () -> Boolean) { val end = System.currentTimeMillis() + 20_000; while (!ok() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) } }
        until { p.playbackState == Player.STATE_READY }
        p.seekTo(p.duration - 200)
        until { p.currentMediaItem?.localConfiguration?.uri.toString() == base + "1002.mp4" }
        assertEquals(base + "1002.mp4", p.currentMediaItem?.localConfiguration?.uri.toString())
        assertFalse(closed)
    }
}
