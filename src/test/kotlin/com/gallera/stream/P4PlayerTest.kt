package com.gallera.stream

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.gallera.stream.ScreenUi.draw
import com.gallera.stream.ScreenUi.shown
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The player as the shell opens it, for the P4 job tests: keys, its view, waits. */
object P4Shell {
    fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /** A key down and up, then the window drawn (which lays out what the key opened) and the focus settled. */
    fun press(a: Activity, code: Int) {
        for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, code))
        idle(); draw(a); idle()
    }
    fun focused(a: Activity): List<String> {
        fun f(n: SemanticsNode): List<String> = (if (n.config.getOrNull(SemanticsProperties.Focused) == true) listOf(n.id.toString() + ScreenUi.texts(n).take(3)) else emptyList()) + n.children.flatMap { f(it) }
        return ScreenUi.roots(a).flatMap { f(it) }
    }
    fun view(v: View): PlayerView? = v as? PlayerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
    fun player(a: Activity): ExoPlayer? = view(a.window.decorView)?.player as? ExoPlayer
    fun until(secs: Int = 20, ok: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + secs * 1000L
        while (!ok() && System.currentTimeMillis() < end) { idle(20); Thread.sleep(10) }
        return ok()
    }
    /** Idles and draws the window (drawing lays out a recomposed tab) until a text starting with [text] shows. */
    fun drawUntil(a: Activity, text: String): List<String> {
        repeat(60) {
            idle(200); draw(a)
            if (shown(a).any { it.startsWith(text) }) return shown(a)
            Thread.sleep(100)
        }
        return shown(a)
    }
    /** Clicks the last clickable holding a text that starts with [prefix], as OK on the focused row does. */
    fun tap(a: Activity, prefix: String) {
        fun hits(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { hits(it) } +
            listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && ScreenUi.texts(it).any { t -> t.startsWith(prefix) } })
        drawUntil(a, prefix)
        val h = ScreenUi.roots(a).flatMap { hits(it) }
        assertTrue("no \"$prefix\" in " + shown(a) + ", focused: " + focused(a), h.isNotEmpty())
        h.last().config[SemanticsActions.OnClick].action!!.invoke(); idle()
    }
    /** Sidebar item [tab], then OK on [title] there: the shell opens the player on it, which gets ready. */
    fun open(a: Activity, tab: String, title: String): ExoPlayer {
        ScreenUi.click(a, tab); drawUntil(a, title)
        AppStart.screen(a, java.io.File("target/p4-$tab.png"))
        // OK on the card or row that shows the title (the clickable around its text).
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == title } == true }) + n.children.flatMap { nodes(it) }
        for (t in nodes(ScreenUi.root(a))) {
            var n: SemanticsNode? = t
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n?.config?.get(SemanticsActions.OnClick)?.action?.invoke(); idle()
            if (player(a) != null) break
        }
        assertTrue(shown(a).toString(), until { player(a) != null })
        val p = player(a)!!
        until { p.playbackState == Player.STATE_READY || p.playerError != null }
        return p
    }
    /** OK on the card of [title] (its poster is described by the title). */
    fun card(a: Activity, title: String) {
        fun named(n: SemanticsNode): Boolean = title in ScreenUi.texts(n) || n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(title) == true || n.children.any { named(it) }
        fun hits(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { hits(it) } + listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && named(it) })
        hits(ScreenUi.root(a)).first().config[SemanticsActions.OnClick].action!!.invoke()
    }
}

/** On a live channel: from the start through Live TV into the player, its control row, menu and panels, then back out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4PlayerTest {
    @Test
    fun liveChannelPlaysAndItsPanelsApply() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        val news = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == "Stub News HD" }
        fun press(code: Int) = P4Shell.press(a, code)
        fun tap(text: String) = P4Shell.tap(a, text)
        fun texts() = ScreenUi.shown(a)
        // Live TV, OK on the channel: its TS stream reaches READY with the clip's video and audio tracks.
        val p = P4Shell.open(a, "Live TV", news.title)
        assertEquals(Player.STATE_READY, p.playbackState)
        assertEquals(news.url, p.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(p.currentTracks.groups.map { it.type }.toString(), p.currentTracks.groups.map { it.type }.containsAll(listOf(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO)))
        // OK shows the control row, OK on its first button opens audio & subtitles with the stream's track
        // (no decoder exists under Robolectric, hence the hint); picking it overrides the selection and is remembered for the channel.
        press(KeyEvent.KEYCODE_DPAD_CENTER); press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(texts().toString(), "Audio & subtitles" in texts())
        tap("Spur 1")
        assertEquals(p.currentTracks.groups.first { it.type == C.TRACK_TYPE_AUDIO }.mediaTrackGroup, p.trackSelectionParameters.overrides.keys.single())
        assertNotNull(TrackMemory.get(app, news.id))
        assertFalse(texts().toString(), "Audio & subtitles" in texts())
        // ← opens the channel list; Back closes it and the player stays.
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(texts().toString(), "Channels" in texts())
        press(KeyEvent.KEYCODE_BACK)
        assertFalse(texts().toString(), "Channels" in texts())
        // OK, → →, OK: the player menu.
        press(KeyEvent.KEYCODE_DPAD_CENTER); repeat(2) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(texts().toString() + P4Shell.focused(a), "Technical info" in P4Shell.drawUntil(a, "Technical info"))
        // Subtitle size steps on; the subtitle and audio delays move by one step later.
        val size = AppSettings.subSize
        tap("Subtitle appearance"); tap("Size")
        assertEquals((size + 1) % SubStyle.SIZES.size, AppSettings.subSize)
        press(KeyEvent.KEYCODE_BACK)
        tap("Subtitle delay"); tap("Later (+" + PlayerSync.label(250).drop(1))
        assertEquals(250, PlayerSync.subMs)
        press(KeyEvent.KEYCODE_BACK)
        tap("Audio delay"); tap("Later (+" + PlayerSync.label(50).drop(1))
        assertEquals(50, PlayerSync.avMs)
        press(KeyEvent.KEYCODE_BACK)
        // Speed 1.5×, a sleep timer (the menu shows when it ends) and the clock on screen.
        tap("Speed"); tap(speedLabel(1.5f))
        assertEquals(1.5f, p.playbackParameters.speed)
        tap("Sleep timer"); tap("15 min")
        val menu = P4Shell.drawUntil(a, "Sleep timer")
        assertTrue(menu.toString(), menu.any { it.matches(Regex("\\d{1,2}:\\d{2}( [AP]M)?")) })
        tap("Clock on screen"); tap("Top right")
        assertTrue(AppSettings.clockOn && AppSettings.clockPos == 0)
        // "4:3" gives the picture a 4:3 box in the 16:9 screen.
        tap("Aspect ratio"); tap("4:3"); ScreenUi.draw(a); P4Shell.idle()
        val v = P4Shell.view(a.window.decorView)!!
        assertEquals(4f / 3f, v.width.toFloat() / v.height, 0.01f)
        // Back closes the menu, the next Back leaves the player for the Live TV tab.
        press(KeyEvent.KEYCODE_BACK)
        assertFalse(texts().toString(), "Technical info" in texts())
        assertNotNull(P4Shell.player(a))
        press(KeyEvent.KEYCODE_BACK)
        assertTrue(P4Shell.until { P4Shell.player(a) == null })
        assertTrue(texts().toString(), news.title in P4Shell.drawUntil(a, news.title))
    }
}
