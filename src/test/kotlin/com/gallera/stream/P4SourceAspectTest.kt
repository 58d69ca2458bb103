package com.gallera.stream

import android.os.Looper
import android.view.KeyEvent
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.nio.file.Path
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** J54 source switch and J53 aspect from the player menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4SourceAspectTest {
    @Test
    fun menuSwitchesTheSourceAtItsPositionAndSetsFourThree() {
        val base = Stubs.start(Path.of("stubs/data")).panelUrl() + "/movie/demo/demo123/"
        val alts = listOf(Variant(base + "1001.mp4", "FHD · Movies", "FHD", null), Variant(base + "1002.mp4", "HD · Movies (2)", "HD", null))
        val a = ScreenUi.show { PlayerScreen(PlayReq("Film", alts[0].url, "m1", false, 0L, alts = alts)) { } }
        fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        fun view(v: android.view.View): PlayerView? = v as? PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
        fun press(code: Int) { for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, code)); idle() }
        fun click(t: String) { ScreenUi.click(a, t); idle() }
        idle()
        val p = view(a.window.decorView)!!.player as ExoPlayer
        val end = System.currentTimeMillis() + 20_000
        while (p.playbackState != Player.STATE_READY && System.currentTimeMillis() < end) { idle(20); Thread.sleep(10) }
        p.pause(); p.seekTo(1000); idle()
        press(KeyEvent.KEYCODE_MENU); repeat(2) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        // J54: "Quality" lists the title's sources; the pick plays the other one from the same point.
        assertTrue(ScreenUi.texts(ScreenUi.root(a)).toString(), "FHD · Movies" in ScreenUi.texts(ScreenUi.root(a)))
        click("Quality"); click("HD · Movies (2)")
        assertEquals(alts[1].url, p.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(p.currentPosition >= 1000)
        // J53: "4:3" gives the picture a 4:3 box in the 16:9 screen.
        click("Aspect ratio"); click("4:3")
        val v = view(a.window.decorView)!!
        assertEquals(4f / 3f, v.width.toFloat() / v.height, 0.01f)
    }
}
