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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** J51: the player's subtitle search finds a film's subtitles online, downloads one and attaches it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4SubtitleTest {
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun searchDownloadsAndAttachesASubtitle() {
        val stubs = Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() }
        val app = RuntimeEnvironment.getApplication()
        AppDns.set(app, stubs.dnsServer()); AppDns.init(app)
        com.gallera.stream.Config.saveSubs(app, "stub-os-key", "")
        val a = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        a.setContent { PlayerScreen(PlayReq("The Matrix", stubs.panelUrl() + "/movie/demo/demo123/1001.mp4", "m603", false, 0L, tmdbId = 603)) { } }
        idle(300)
        fun view(v: android.view.View): PlayerView? = v as? PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
        val p = view(a.window.decorView)!!.player as ExoPlayer
        val end = System.currentTimeMillis() + 20_000
        while (p.playbackState != Player.STATE_READY && System.currentTimeMillis() < end) { idle(20); Thread.sleep(10) }
        fun texts() = AppStart.texts(a.window.decorView)
        fun click(text: String) {
            fun find(n: SemanticsNode): SemanticsNode? =
                if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) n
                else n.children.firstNotNullOfOrNull { find(it) }
            var n = find(AppStart.composeRoot(a.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode) ?: error("no \"$text\" in ${texts()}")
            while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent ?: error("\"$text\" is not clickable")
            n.config[SemanticsActions.OnClick].action!!.invoke()
        }
        fun waitFor(text: String) { repeat(100) { if (texts().any { text in it }) return; idle(100); Thread.sleep(50) } }
        // OK shows the controls, OK on the first button opens audio & subtitles, then the online search.
        for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, KeyEvent.KEYCODE_DPAD_CENTER))
        idle(500)
        for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, KeyEvent.KEYCODE_DPAD_CENTER))
        idle(500)
        click("Search subtitles online")
        val row = "English · The.Matrix.1999.1080p.BluRay"
        waitFor(row)
        click(row)
        val until = System.currentTimeMillis() + 10_000
        while (p.currentMediaItem!!.localConfiguration!!.subtitleConfigurations.isEmpty() && System.currentTimeMillis() < until) { idle(100); Thread.sleep(50) }
        val sub = p.currentMediaItem!!.localConfiguration!!.subtitleConfigurations.single()
        assertEquals("en", sub.language)
        assertTrue(java.io.File(sub.uri.path!!).readText().isNotBlank())
    }
}
