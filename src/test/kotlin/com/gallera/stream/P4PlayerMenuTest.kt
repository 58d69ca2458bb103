package com.gallera.stream

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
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

/**
 * From the start: Settings > Player > "Sound leveling" and "Default aspect ratio", then Live TV → Stub News HD → the player's menu:
 * sleep timer and clock, technical info, second picture and its sound, open externally.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4PlayerMenuTest {
    private lateinit var a: Activity

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun texts() = ScreenUi.shown(a)
    private fun views(v: android.view.View): List<PlayerView> = (v as? PlayerView)?.let { listOf(it) }
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList()
    /** A remote key; drawing the window then lays out what it opened (focus moves between laid-out nodes). */
    private fun press(code: Int) { for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, code)); idle(); draw() }
    private fun draw() { ScreenUi.draw(a); idle(100) }
    private fun click(text: String) { ScreenUi.click(a, text, innermost = true); idle(); draw() }

    /** Idles and draws the window (drawing lays out what recomposed) until [text] shows. */
    private fun see(text: String): List<String> {
        repeat(60) {
            idle(200)
            draw()
            if (text in texts()) return texts()
            Thread.sleep(100)
        }
        return texts()
    }

    /** OK on the controls' menu button: OK shows the controls (audio & subtitles, speed, menu …), → →, OK. */
    private fun openMenu() {
        press(KeyEvent.KEYCODE_DPAD_CENTER); repeat(2) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(texts().toString(), "Technical info" in texts())
    }

    @Test
    fun soundLevelingThenTheLivePlayersMenuRunsSleepClockTechSecondPictureAndExternal() {
        val app = RuntimeEnvironment.getApplication()
        a = ScreenUi.shellWithPanel(app)
        // Settings > Player > "Sound leveling" > Night mode: stored for the profile, and the levelling the players' audio chain reads.
        ScreenUi.click(a, "Settings"); see("Licenses and source")
        ok("Player"); see("Sound leveling")
        ok("Sound leveling"); see("Night mode")
        click("Night mode")
        assertEquals(3, AudioLevel.mode)
        assertEquals(AudioLevelLogic.Params(12f, AudioLevelLogic.LEVEL_STRONG, 4f), AudioLevel.current)
        assertEquals(3, Profiles.sp(app, "gallera_audio").getInt("mode", 0))
        // "Default aspect ratio" > 4:3, which the new playback below opens in.
        ok("Default aspect ratio"); see("Zoom 133 %")
        click("4:3")
        // Live TV → Stub News HD plays it in the player.
        ScreenUi.click(a, "Live TV"); see("Stub News HD")
        click("Stub News HD")
        repeat(20) { if (views(a.window.decorView).isEmpty()) idle() }
        val p = views(a.window.decorView).first().player!!
        val news = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == "Stub News HD" }
        val end = System.currentTimeMillis() + 20_000
        while (p.playbackState != Player.STATE_READY && System.currentTimeMillis() < end) { idle(20); Thread.sleep(10) }
        assertEquals(news.url, p.currentMediaItem!!.localConfiguration!!.uri.toString())
        views(a.window.decorView).first().let { assertEquals(4f / 3f, it.width.toFloat() / it.height, 0.01f) }
        openMenu()
        // Sleep timer 15 min (the row then shows when it stops), clock top left.
        click("Sleep timer"); click("15 min")
        assertTrue(texts().toString(), texts().any { it.matches(Regex("\\d{1,2}:\\d{2}( [AP]M)?")) })
        click("Clock on screen"); click("Top left")
        assertTrue(AppSettings.clockOn)
        assertEquals(1, AppSettings.clockPos)
        // The tech overlay reads the player each second (no video decoder here, so its buffer line shows the reading).
        click("Technical info")
        idle(1200)
        assertTrue(texts().toString(), "Video: –" in texts() && texts().any { it.matches(Regex("Puffer: \\d+\\.\\d s")) })
        // "Second picture" opens the channel's category; the pick plays beside the main stream.
        click("Second picture")
        click("World Report")
        val world = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == "World Report" }
        assertEquals(2, views(a.window.decorView).size)
        assertEquals(world.url, views(a.window.decorView)[1].player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // "Sound from second picture": the second picture plays the sound, the main one is muted.
        openMenu(); click("Sound from second picture")
        assertEquals(0f, p.volume)
        assertEquals(1f, views(a.window.decorView)[1].player!!.volume)
        // The stream goes to an external app as ACTION_VIEW video/*, and this player pauses.
        click("Open externally")
        val chooser = shadowOf(app).nextStartedActivity
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("video/*", view.type)
        assertEquals(news.url, view.dataString)
        assertFalse(p.playWhenReady)
    }

    /** OK on the first clickable that holds [text]: the settings page list stands before the sidebar. */
    private fun ok(text: String) {
        fun hit(n: SemanticsNode): SemanticsNode? = n.children.firstNotNullOfOrNull { hit(it) }
            ?: n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && text in ScreenUi.texts(it) }
        hit(ScreenUi.root(a))!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
