package com.gallera.stream

import android.net.Uri
import android.view.KeyEvent
import com.gallera.stream.ScreenUi.see
import com.gallera.stream.ScreenUi.settle
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** In the live player, from the app's start (one test: it drives the whole shell). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P2LivePlayTest {
    /**
     * Settings > Live TV turns "Rewind live TV" on; the live tab's Stub News HD then plays from its tap
     * on the device (tap://), pauses and rewinds there. REC in the player's row records the programme
     * from that same tap with RecordService in the foreground, REC again stops it; the archive button
     * plays a past programme from the panel's /timeshift/; Back returns to live and leaves the player,
     * and the live tab's Recordings category plays the recorded file.
     */
    @Test fun rewindRecordAndArchiveInTheLivePlayerThenTheRecordingPlays() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        fun press(code: Int) { for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, code)); settle(a, 500) }
        fun player() = RemoteHub.player                                   // the open player's, as the phone remote reaches it
        fun uri() = player()?.currentMediaItem?.localConfiguration?.uri?.toString().orEmpty()
        fun plays(want: (String) -> Boolean) {
            val until = System.currentTimeMillis() + 20_000
            while (!want(uri()) && System.currentTimeMillis() < until) { settle(a, 100); Thread.sleep(50) }
            assertTrue(uri(), want(uri()))
        }
        // Settings > Live TV, "Rewind live TV" on.
        ScreenUi.click(a, "Settings"); ScreenUi.waitFor(a, "Licenses and source")
        ScreenUi.ok(a, "Live TV"); see(a, "Rewind live TV")
        ScreenUi.click(a, "Rewind live TV"); settle(a, 500)
        assertTrue(LiveSettings.timeshift)
        val news = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == "Stub News HD" }
        ScreenUi.click(a, "Live TV"); settle(a, 2000)
        see(a, "Stub News HD"); ScreenUi.click(a, "Stub News HD", innermost = true)
        plays { it.startsWith("tap://") }
        assertTrue(LiveTimeshift.active && LiveTimeshift.tap!!.url == news.url)
        press(KeyEvent.KEYCODE_MEDIA_PAUSE)
        assertFalse(player()!!.playWhenReady)
        press(KeyEvent.KEYCODE_MEDIA_REWIND)
        assertTrue(uri(), player()!!.playWhenReady && uri().startsWith("tap://") && LiveTimeshift.active)
        // OK shows the row (audio & subtitles, speed, menu, then the live buttons); the fourth, REC, records.
        press(KeyEvent.KEYCODE_DPAD_CENTER); repeat(3) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        val rec = Recorder.active.single()
        assertEquals(RecordService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(1, LiveTaps.all().count { it.url == news.url })   // the timeshift's tap, shared
        val until = System.currentTimeMillis() + 15_000
        while (rec.bytes < 188 && System.currentTimeMillis() < until) Thread.sleep(100)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        while (Recorder.active.isNotEmpty() && System.currentTimeMillis() < until) { settle(a, 50); Thread.sleep(50) }
        assertTrue(Recorder.active.isEmpty())
        assertEquals(RecordService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The next button, the archive, lists the channel's past programmes; one plays from the panel's archive.
        val catchupBy = System.currentTimeMillis() + 15_000
        while (!Catchup.has(news) && System.currentTimeMillis() < catchupBy) Thread.sleep(200)
        press(KeyEvent.KEYCODE_DPAD_RIGHT); press(KeyEvent.KEYCODE_DPAD_CENTER)
        see(a, "Morning Briefing"); ScreenUi.click(a, "Morning Briefing")
        plays { "/timeshift/" in it }
        // Back: live again (on its tap), then out of the player.
        press(KeyEvent.KEYCODE_BACK)
        plays { it.startsWith("tap://") }
        repeat(4) { if (player() != null) press(KeyEvent.KEYCODE_BACK) }
        assertEquals(null, player())                                      // the player closed
        // The live tab's Recordings category plays the file.
        val recording = Recorder.list(app).single()
        see(a, "Recordings"); ScreenUi.click(a, "Recordings", innermost = true)
        see(a, recording.title); ScreenUi.click(a, recording.title, innermost = true)
        plays { it == Uri.fromFile(recording.file).toString() }
        assertTrue(File(Uri.parse(uri()).path!!).length() >= 188)
    }
}
