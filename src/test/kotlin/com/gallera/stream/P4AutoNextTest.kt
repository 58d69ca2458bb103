package com.gallera.stream

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From the start: Series → Breaking Bad → Play. In an episode's last 30 s the "Next episode" pill shows and OK plays
 * the next one; at the end the player goes on with the next one ("Next episode automatically", on by default); the
 * EPISODES panel plays the episode picked; the last episode has no pill.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4AutoNextTest {
    private lateinit var a: Activity

    @Test
    fun theNextEpisodePlaysWhenOneEnds() {
        a = ScreenUi.shellWithPanel(RuntimeEnvironment.getApplication())
        ScreenUi.click(a, "Series"); see("Breaking Bad")
        P4Shell.card(a, "Breaking Bad"); see("S2")   // the show's episodes are loaded
        val eps = LazySeries.full(PlaylistStore.channels.first { it.title == "Breaking Bad" }).episodes.map { it.url }
        ScreenUi.click(a, "Play")
        repeat(20) { if (P4Shell.player(a) == null) idle() }
        val p = P4Shell.player(a)!!
        fun uri() = p.currentMediaItem?.localConfiguration?.uri.toString()
        fun until(ok: () -> Boolean) { val end = System.currentTimeMillis() + 20_000; while (!ok() && System.currentTimeMillis() < end) { idle(20); Thread.sleep(10) } }
        until { p.playbackState == Player.STATE_READY }
        assertEquals(eps[0], uri())
        assertTrue("Next episode" in see("Next episode"))   // a 2 s clip is all "last 30 s"
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        until { uri() == eps[1] && p.playbackState == Player.STATE_READY }
        assertEquals(eps[1], uri())
        p.seekTo(p.duration - 200)
        until { uri() == eps[2] && p.playbackState == Player.STATE_READY }
        assertEquals(eps[2], uri())
        // OK pauses and opens the controls; → → OK opens EPISODES (both seasons); the last "Episode 2" is S2E2, the show's last.
        press(KeyEvent.KEYCODE_DPAD_CENTER); repeat(2) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(texts().toString(), texts().containsAll(listOf("Season 1", "Season 2", "playing")))
        ScreenUi.click(a, "Episode 2"); idle()
        until { uri() == eps[4] && p.playbackState == Player.STATE_READY }
        assertEquals(eps[4], uri())
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(texts().toString(), "Next episode" in texts())
    }

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun texts() = ScreenUi.shown(a)
    private fun draw() { ScreenUi.draw(a); idle(100) }
    /** A remote key; drawing the window then lays out what it opened (focus moves between laid-out nodes). */
    private fun press(code: Int) { for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, code)); idle(); draw() }

    /** Idles and draws the window (drawing lays out what recomposed) until [text] shows; the texts and poster names. */
    private fun see(text: String): List<String> {
        fun descs(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap { descs(it) }
        var t = emptyList<String>()
        repeat(60) {
            idle(200); draw()
            t = ScreenUi.roots(a).flatMap { ScreenUi.texts(it) + descs(it) }
            if (text in t) return t
            Thread.sleep(100)
        }
        return t
    }
}
