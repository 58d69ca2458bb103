package com.gallera.stream

import com.gallera.stream.ScreenUi.click
import com.gallera.stream.ScreenUi.waitFor
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import android.os.Looper
import android.view.KeyEvent
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J33 recent channels (one test: Compose's main dispatcher can stick after an earlier test in the same JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h1080dp")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class P2RecentTest {
    /**
     * The last watched live channel shows in the live tab's Home ("Recently watched · Live TV"); OK plays
     * it with that row as the zap list. The guide over the player offers it by its number; OK plays it.
     * Zapping in the player adds the new channel to History, and the channel list then opens on its group.
     */
    @Test fun recentChannelsInLiveHomeAndGuide() = runBlocking {
        val panel = stubs.Stubs.start(Path.of("stubs/data")); val ctx = RuntimeEnvironment.getApplication()
        assertTrue(PlaylistStore.load(ctx, panel.playlistUrl(), true))
        val channels = PlaylistStore.channels.filter { it.kind == Kind.LIVE }
        val news = channels.first { it.title == "World Report" }
        History.init(ctx); History.add(ctx, news.id)
        var played: Item? = null
        val a = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        a.setContent { LiveTab(channels, { played = it }, { }, { }) }
        waitFor(a, "Home"); click(a, "Home", innermost = true)
        assertTrue("World Report" in waitFor(a, "Recently watched · Live TV"))
        click(a, "World Report", innermost = true)
        assertEquals(news, played); assertEquals(listOf(news), ZapContext.INSTANCE.list)
        played = null
        a.setContent { Guide(channels, channels.first().id, { played = it }, { _, _ -> }, { }) }
        val label = "${channels.indexOf(news) + 1} World Report"
        waitFor(a, label); click(a, label, innermost = true)
        assertEquals(news, played)
        AppNav.liveChannels = channels
        val p = ScreenUi.show { PlayerScreen(PlayReq(news.title, news.url, news.id, true, 0L), channels) { } }
        fun press(code: Int) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) p.dispatchKeyEvent(KeyEvent(act, code)) }
        press(KeyEvent.KEYCODE_DPAD_LEFT); assertTrue("Stub News HD" in waitFor(p, "Channels")); press(KeyEvent.KEYCODE_BACK)
        press(KeyEvent.KEYCODE_MEDIA_NEXT)
        assertEquals("Sport One", channels.first { it.id == History.ids.first() }.title)
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue("NBA Courtside" in waitFor(p, "Premier Football"))
    }
}
