package com.gallera.stream

import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.nio.file.Path
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** J57 the live buttons in the player's row, in the order set under Settings > Live TV, with J49's archive panel: favourite, a past programme, back to live. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4LiveButtonsTest {
    @Test
    fun liveButtonsStarTheChannelPlayTheArchiveAndGoBackToLive() {
        val base = Stubs.start(Path.of("stubs/data")).panelUrl()
        val news = Item("101", Kind.LIVE, "Stub News HD", url = "$base/live/demo/demo123/101.ts")
        fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // From the start: Settings > Live TV > "Player buttons (Live TV)" moves Favorites from place 5 to 4, ahead of the archive.
        val shell = ScreenUi.shellWithPanel(RuntimeEnvironment.getApplication())
        ScreenUi.click(shell, "Settings"); ScreenUi.waitFor(shell, "Licenses and source")
        ScreenUi.ok(shell, "Live TV"); ScreenUi.waitFor(shell, "Player buttons (Live TV)")
        ScreenUi.ok(shell, "Favorites", "5"); idle()
        ScreenUi.click(shell, "4"); idle()
        assertEquals(listOf("backlive", "rec", "fromstart", "fav", "archive", "tracks", "quality", "score"), PlayerButtonPrefs.live)
        // The archive guide after the shell's playlist load, which starts its own.
        Catchup.start(RuntimeEnvironment.getApplication(), "$base/get.php", listOf(news))
        val until = System.currentTimeMillis() + 15_000
        while (!Catchup.has(news) && System.currentTimeMillis() < until) Thread.sleep(200)
        val a = ScreenUi.show { PlayerScreen(PlayReq(news.title, news.url, news.id, true, 0L), listOf(news)) { } }
        fun press(code: Int) { for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, code)); idle() }
        fun view(v: android.view.View): PlayerView? = v as? PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
        idle()
        val p = view(a.window.decorView)!!.player as ExoPlayer
        fun uri() = p.currentMediaItem?.localConfiguration?.uri.toString()
        // The row: audio & subtitles, speed, menu, then of the live buttons those that apply here, in the new order: record, favourite, archive.
        press(KeyEvent.KEYCODE_DPAD_CENTER); repeat(4) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(Library.isFav("101"))
        press(KeyEvent.KEYCODE_DPAD_RIGHT); press(KeyEvent.KEYCODE_DPAD_CENTER)
        // The archive panel lists the channel's past programmes; one plays from the archive.
        val t = ScreenUi.waitFor(a, "Morning Briefing", 20)
        assertTrue(t.toString(), "Morning Briefing" in t)
        ScreenUi.click(a, "Morning Briefing"); idle()
        assertTrue(uri(), "/timeshift/" in uri())
        // Now "Back to live" leads the live buttons: audio & subtitles, speed, menu, back to live.
        press(KeyEvent.KEYCODE_DPAD_CENTER); repeat(3) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(news.url, uri())
    }
}
