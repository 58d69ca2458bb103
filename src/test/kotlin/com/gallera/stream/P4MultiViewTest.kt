package com.gallera.stream

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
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

/** From the start: Live TV → "Multi view" plays the first channels on the wall; the layout pill, the sound on a tile, Close. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4MultiViewTest {
    private lateinit var a: Activity

    @Test
    fun liveTabsMultiViewPlaysTheChannelsOnTilesAndMovesTheSound() {
        a = ScreenUi.shellWithPanel(RuntimeEnvironment.getApplication())
        val live = PlaylistStore.channels.filter { it.kind == Kind.LIVE }
        ScreenUi.click(a, "Live TV"); see("Multi view")
        ScreenUi.click(a, "Multi view", innermost = true); see("Two equal tiles"); elapse(1000)   // the tiles start 400 ms apart
        // No favourites or history yet: the category's first channels, the sound on the first tile.
        assertTrue(texts().toString(), "♪ ${live[0].title}" in texts() && live[1].title in texts())
        fun uris() = tiles().map { it.player!!.currentMediaItem?.localConfiguration?.uri.toString() }
        assertEquals(live.take(2).map { it.url }, uris())
        // The layout pill steps to one large and one small, then to four in a grid.
        ScreenUi.click(a, "Two equal tiles"); see("One large, one small")
        ScreenUi.click(a, "One large, one small"); see("Four in a grid")
        elapse(2000)   // the tiles start 400 ms apart
        assertEquals(live.take(4).map { it.url }, uris())
        // OK on the third tile gives it the sound; the others are muted.
        ScreenUi.click(a, live[2].title, innermost = true); idle(); see("♪ ${live[2].title}")
        assertEquals(listOf(0f, 0f, 1f, 0f), tiles().map { it.player!!.volume })
        assertFalse(texts().toString(), "♪ ${live[0].title}" in texts())
        // Close ends the wall and its players.
        ScreenUi.click(a, "Close"); idle()
        assertTrue(tiles().isEmpty())
        assertFalse("Four in a grid" in texts())
    }

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /** [ms] of real time with the main looper running (the tiles' start delays run on the clock). */
    private fun elapse(ms: Long) = repeat((ms / 100).toInt()) { idle(100); Thread.sleep(100) }
    private fun texts() = ScreenUi.shown(a)

    /** The players on the wall (its dialog window), in tile order. */
    @Suppress("UNCHECKED_CAST")
    private fun tiles(): List<PlayerView> {
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val roots = wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg) as List<View>
        fun views(v: View): List<PlayerView> = (v as? PlayerView)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList()
        return roots.filter { it !== a.window.decorView }.flatMap { views(it) }
    }

    /** Idles and draws the window (drawing lays out what recomposed) until [text] shows in it or a popup. */
    private fun see(text: String): List<String> {
        repeat(60) {
            idle(200)
            ScreenUi.draw(a)
            if (text in texts()) return texts()
            Thread.sleep(100)
        }
        return texts()
    }
}
