package com.gallera.stream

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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** J49: Back in the player (BackKeyHandler → handleBack) steps back through what is open before it leaves */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4BackTest {
    companion object {
        lateinit var stubs: Stubs
        @BeforeClass @JvmStatic fun up() { stubs = Stubs.start(Path.of("stubs/data")) }
    }

    private lateinit var a: ComponentActivity

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun texts() = AppStart.texts(a.window.decorView)
    private fun press(code: Int) {
        for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, code))
        idle()
    }
    /** Clicks the clickable that holds [text], as OK on the focused row does. */
    private fun click(text: String) {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) n
            else n.children.firstNotNullOfOrNull { find(it) }
        var n = find(AppStart.composeRoot(a.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)!!
        while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
        n.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
    private fun view(v: android.view.View): PlayerView? = v as? PlayerView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }

    @Test
    fun backClosesTheChannelListThenASubPanelToTheMenuThenTheMenuThenLeaves() {
        val chans = (1..2).map { Item("c$it", Kind.LIVE, "Demo $it", url = stubs.panelUrl() + "/live/demo/demo123/10$it.ts") }
        var closed = false
        a = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        a.setContent { PlayerScreen(PlayReq("Demo 1", chans[0].url, "c1", true, 0L), chans) { closed = true } }
        idle()
        val p = view(a.window.decorView)!!.player as ExoPlayer
        val end = System.currentTimeMillis() + 20_000
        while (p.playbackState != Player.STATE_READY && System.currentTimeMillis() < end) { idle(20); Thread.sleep(10) }
        // ← on a live channel opens the channel list; Back closes the list, the player stays.
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(texts().toString(), "Channels" in texts())
        press(KeyEvent.KEYCODE_BACK)
        assertFalse(texts().toString(), "Channels" in texts() || closed)
        // OK, → →, OK opens the menu; its "Sleep timer" panel is opened over the menu.
        press(KeyEvent.KEYCODE_DPAD_CENTER); repeat(2) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        click("Sleep timer")
        assertTrue(texts().toString(), "15 min" in texts())
        // Back: sleep panel → menu → nothing open → the player closes.
        press(KeyEvent.KEYCODE_BACK)
        assertTrue(texts().toString(), "Technical info" in texts() && "15 min" !in texts())
        // J55: with a timer set no choice is current (PChoiceListItem): "Off", the first row, takes the focus, so OK turns it off.
        val time = Regex("\\d{1,2}:\\d{2}")
        click("Sleep timer"); click("15 min")
        assertTrue(texts().toString(), texts().any { it.matches(time) })
        click("Sleep timer"); Thread.sleep(300); idle()   // the panel takes focus after a real 100 ms delay
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(texts().toString(), "Technical info" in texts() && texts().none { it.matches(time) })
        press(KeyEvent.KEYCODE_BACK)
        assertFalse(texts().toString(), "Technical info" in texts() || closed)
        press(KeyEvent.KEYCODE_BACK)
        assertTrue(closed)
    }
}
