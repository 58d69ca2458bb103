package com.gallera.stream

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.nio.file.Path
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** The player menu (J55 step/sleep/clock, J58 external, J59 second picture, J62 tech overlay), driven by keys and clicks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4PlayerMenuTest {
    companion object {
        lateinit var stubs: Stubs
        @BeforeClass @JvmStatic fun up() { stubs = Stubs.start(Path.of("stubs/data")) }
    }

    private lateinit var a: ComponentActivity

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun texts() = AppStart.texts(a.window.decorView)
    private fun views(v: android.view.View): List<PlayerView> = (v as? PlayerView)?.let { listOf(it) }
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList()

    private fun press(code: Int) {
        for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, code))
        idle(500)
    }

    /** Clicks the clickable that holds [text], as OK on the focused row does. */
    private fun click(text: String) {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) n
            else n.children.firstNotNullOfOrNull { find(it) }
        var n = find(AppStart.composeRoot(a.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode) ?: error("no \"$text\" in ${texts()}")
        while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent ?: error("\"$text\" is not clickable")
        n.config[SemanticsActions.OnClick].action!!.invoke()
        idle(500)
    }

    /** Plays [req] in the player screen until ready, then opens the menu: OK shows the controls, → to the menu button, OK. */
    private fun openMenu(req: PlayReq, channels: List<Item> = emptyList(), buttons: Int = 2): ExoPlayer {
        a = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        a.setContent { PlayerScreen(req, channels) { } }
        idle()
        val p = views(a.window.decorView).first().player as ExoPlayer
        val end = System.currentTimeMillis() + 20_000
        while (p.playbackState != Player.STATE_READY && System.currentTimeMillis() < end) { idle(20); Thread.sleep(10) }
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        repeat(buttons) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(texts().toString(), "Technical info" in texts())
        return p
    }

    private fun channel(n: Int) = Item("c$n", Kind.LIVE, "Demo $n", url = stubs.panelUrl() + "/live/demo/demo123/10$n.ts")

    @Test
    fun menuRunsSleepClockTechSecondPictureAndExternal() {
        // One player per JVM class: the jobs of the menu run in turn on a live channel.
        val chans = listOf(channel(1), channel(2))
        val p = openMenu(PlayReq("Demo 1", chans[0].url, "c1", true, 0L), chans)
        // J55: sleep timer 15 min (the row then shows when it stops), clock top left.
        click("Sleep timer"); click("15 min")
        assertTrue(texts().toString(), texts().any { it.matches(Regex("\\d{1,2}:\\d{2}")) })
        click("Clock on screen"); click("Top left")
        assertTrue(AppSettings.clockOn)
        assertEquals(1, AppSettings.clockPos)
        // J62: the tech overlay reads the player each second (no video decoder here, so its buffer line shows the reading).
        click("Technical info")
        idle(1200)
        assertTrue(texts().toString(), "Video: –" in texts() && texts().any { it.matches(Regex("Puffer: \\d+\\.\\d s")) })
        // J59: "Second picture" opens the channel list; the pick plays beside the main stream.
        click("Second picture")
        click("Demo 2")
        assertEquals(2, views(a.window.decorView).size)
        assertEquals(chans[1].url, views(a.window.decorView)[1].player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // J58: the stream goes to an external app as ACTION_VIEW video/*, and this player pauses.
        press(KeyEvent.KEYCODE_DPAD_CENTER); repeat(2) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        click("Open externally")
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("video/*", view.type)
        assertEquals(chans[0].url, view.dataString)
        assertFalse(p.playWhenReady)
    }
}
