package com.gallera.stream

import com.gallera.stream.ScreenUi.click
import com.gallera.stream.ScreenUi.root
import com.gallera.stream.ScreenUi.texts
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.nio.file.Path

/** Live/guide jobs run through the app's own code against the stub panel (user demo/demo123). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P2JobsTest {
    private val panel = stubs.Stubs.start(Path.of("stubs/data"))
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * J23 + J25: the stub panel's M3U loads through PlaylistStore, which starts its XMLTV in Xmltv; the live
     * tab lists the groups, shows the channels with the programme on now, and OK on a channel plays
     * it with its category as the zap list.
     */
    @Test
    fun j23LiveTabCategoriesNowAndPlay() = runBlocking {
        assertTrue(PlaylistStore.load(ctx, panel.playlistUrl(), true))
        val channels = PlaylistStore.channels.filter { it.kind == Kind.LIVE }   // the load starts the EPG (url-tvg)
        val until = System.currentTimeMillis() + 15_000
        while (Xmltv.forItem(channels.first()).isEmpty() && System.currentTimeMillis() < until) Thread.sleep(200)
        var played: Item? = null
        var guide: List<Item>? = null
        Epg.now(channels.first { it.title == "Sport One" })              // J25: the guide's answer, kept for the tab
        LiveMemory.INSTANCE.setSel(ctx, "Sports")                      // the tab opens on the last category
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { LiveTab(channels, { played = it }, { played = it }, { guide = it }) }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(2))
        val shown = texts(root(activity))
        assertTrue(shown.toString(), shown.containsAll(listOf("TV guide", "All channels", "News", "Sports", "Premier Football")))
        assertFalse(shown.contains("Stub News HD"))                     // only the chosen category's channels
        val now = Epg.current(Xmltv.forItem(channels.first { it.title == "Sport One" }))!!
        assertTrue(shown.any { it.endsWith(now.title) })              // what runs now on Sport One
        click(activity, "Sport One", innermost = true); looper.idleFor(Duration.ofSeconds(1))
        assertEquals("Sport One", played?.title)
        assertEquals(listOf("Sport One", "Premier Football", "NBA Courtside"), ZapContext.INSTANCE.list.map { it.title })
        click(activity, "TV guide", innermost = true); looper.idleFor(Duration.ofSeconds(1))
        assertEquals(3, guide?.size)                                   // the guide opens on the shown category
    }

    /**
     * J26: the guide search runs over the EPG the playlist load brought in: a channel by its name
     * (with what runs now), programmes by the words of their title, soonest first.
     */
    @Test
    fun j26GuideSearchOverLoadedEpg() = runBlocking {
        assertTrue(PlaylistStore.load(ctx, panel.playlistUrl(), true))
        val channels = PlaylistStore.channels.filter { it.kind == Kind.LIVE }
        val until = System.currentTimeMillis() + 15_000
        while (channels.any { Xmltv.forItem(it).isEmpty() } && System.currentTimeMillis() < until) Thread.sleep(200)
        val now = System.currentTimeMillis() / 1000
        val progs = GuideSearchLogic.search(channels, "quarter  FINALS", now)
        assertTrue(progs.isNotEmpty() && progs.all { it.channel.title == "Sport One" && it.entry!!.title == "Tennis: Quarter Finals" })
        assertEquals(progs.map { it.entry!!.start }.sorted(), progs.map { it.entry!!.start })
        val byName = GuideSearchLogic.search(channels, "courtside", now).first()
        assertEquals("NBA Courtside", byName.channel.title)
        assertEquals(Epg.current(Xmltv.forItem(byName.channel)), byName.now)
    }
}
