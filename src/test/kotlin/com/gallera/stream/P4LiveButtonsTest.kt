package com.gallera.stream

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the app's start: the live buttons' order set under Settings > Live TV is the order of the live player's row. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P4LiveButtonsTest {
    @Test
    fun favoritesMovedAheadOfRecordLeadsTheLiveButtonsAndStarsTheChannel() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        fun press(code: Int) = P4Shell.press(a, code)
        // Settings > Live TV > "Player buttons (Live TV)": Favorites from place 5 to 2, ahead of REC.
        ScreenUi.click(a, "Settings"); ScreenUi.waitFor(a, "Licenses and source")
        ScreenUi.ok(a, "Live TV"); ScreenUi.waitFor(a, "Player buttons (Live TV)")
        ScreenUi.ok(a, "Favorites", "5"); P4Shell.idle()
        ScreenUi.click(a, "2"); P4Shell.idle()
        assertEquals(listOf("backlive", "fav", "rec", "fromstart", "archive", "tracks", "quality", "score"), PlayerButtonPrefs.live)
        // Sidebar Live TV, OK on the channel: the player.
        val news = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == "Stub News HD" }
        P4Shell.open(a, "Live TV", news.title)
        assertFalse(Library.isFav(news.id))
        // OK shows the row: audio & subtitles, speed, menu, then the live buttons in the saved order; the fourth is now
        // Favorites (by default REC), and OK on it stars the channel without recording.
        press(KeyEvent.KEYCODE_DPAD_CENTER); repeat(3) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(Library.isFav(news.id))
        assertTrue(Recorder.active.isEmpty())
        // The next one is REC: it records the channel; OK again stops it.
        press(KeyEvent.KEYCODE_DPAD_RIGHT); press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(Recorder.isRecording(news.id))
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(P4Shell.until { Recorder.active.isEmpty() })
    }
}
