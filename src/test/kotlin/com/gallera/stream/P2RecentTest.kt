package com.gallera.stream

import com.gallera.stream.ScreenUi.click
import com.gallera.stream.ScreenUi.waitFor
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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
    }
}
