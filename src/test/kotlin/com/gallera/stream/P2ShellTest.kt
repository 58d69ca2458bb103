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

/**
 * Live/guide jobs whose screens change after a key or click (the guide grid, the live tab's
 * categories): NATIVE graphics, so frames recompose as on a device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class P2ShellTest {
    private val panel = stubs.Stubs.start(Path.of("stubs/data"))
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * J24: the guide grid over the panel's channels shows each row's programmes on the time line; OK
     * on what runs now plays the channel, on a later programme sets its reminder (the bell).
     */
    @Test @Config(qualifiers = "w1280dp-h720dp")
    fun j24GuideGridPlaysAndSetsReminder() = runBlocking<Unit> {
        assertTrue(PlaylistStore.load(ctx, panel.playlistUrl(), true))
        val channels = PlaylistStore.channels.filter { it.kind == Kind.LIVE }
        val one = channels.first { it.title == "Sport One" }; val news = channels.first { it.title == "Stub News HD" }
        val until = System.currentTimeMillis() + 15_000
        while (Xmltv.forItem(news).isEmpty() && System.currentTimeMillis() < until) Thread.sleep(200)
        val cur = Epg.current(Xmltv.forItem(one))!!
        val next = Xmltv.forItem(news).first { it.start > System.currentTimeMillis() / 1000 }
        var played: Item? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Guide(channels, one.id, { played = it }, { _, _ -> }, { }) }
        settle(activity, 2000)
        val shown = texts(root(activity))
        assertTrue(shown.toString(), shown.containsAll(listOf("All channels", "Sports", "Sport One", cur.title, next.title)))
        click(activity, cur.title, innermost = true); settle(activity)
        assertEquals(one, played)
        click(activity, next.title, innermost = true); settle(activity)
        assertTrue(Reminders.isSet(news.id, next.start))
        Reminders.toggle(ctx, Reminder(news.id, news.title, next.title, next.start, next.end))
    }

    /**
     * J31: a favourite channel, an own list and a hidden group shape the live tab's categories; a long
     * press on a group opens its menu, "Add to favorites" stars it; the Favorites category holds only the
     * favourite channel; the Hidden row's menu shows the hidden group again.
     */
    @Test @Config(qualifiers = "w960dp-h1080dp")
    fun j31FavouritesOwnListsHiddenGroups() = runBlocking {
        assertTrue(PlaylistStore.load(ctx, panel.playlistUrl(), true))
        val channels = PlaylistStore.channels.filter { it.kind == Kind.LIVE }
        val one = channels.first { it.title == "Sport One" }
        Library.init(ctx); ChannelLists.init(ctx); CatFavs.init(ctx)
        Library.toggleFav(ctx, one.id)
        val list = ChannelLists.create(ctx, "Evening", channels.first { it.title == "World Report" }.id)
        HiddenCats.hide(ctx, "Movies 24/7")
        LiveMemory.INSTANCE.setSel(ctx, "ALL")
        try {
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            activity.setContent { LiveTab(channels, { }, { }, { }) }
            val until = System.currentTimeMillis() + 10_000        // the genre rows (off the main thread) land before the groups are read
            do { settle(activity, 500); Thread.sleep(100) } while ("Movies" !in texts(root(activity)) && System.currentTimeMillis() < until)
            val shown = texts(root(activity))
            assertTrue(shown.toString(), shown.containsAll(listOf("★ Favorites", "Evening", "Sports", "News")))
            assertFalse(shown.contains("Movies 24/7"))
            fun hits(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { hits(it) } +
                listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsActions.OnLongClick) != null && "Sports" in texts(it) })
            hits(root(activity)).last().config[SemanticsActions.OnLongClick].action!!.invoke()
            settle(activity)
            click(activity, "Add to favorites", innermost = true); settle(activity)
            assertEquals(listOf("Sports"), CatFavs.list.toList())
            assertTrue("★ Sports" in texts(root(activity)))
            click(activity, "★ Favorites", innermost = true); settle(activity)
            val favShown = texts(root(activity))
            assertTrue(favShown.contains("Sport One") && !favShown.contains("Premier Football"))
            click(activity, "Hidden (1)", innermost = true); settle(activity)
            click(activity, "Movies 24/7", innermost = true); settle(activity)
            assertTrue(HiddenCats.list.isEmpty() && "Movies 24/7" in texts(root(activity)))
        } finally {
            Library.toggleFav(ctx, one.id); ChannelLists.delete(ctx, list); HiddenCats.showAll(ctx)
            if ("Sports" in CatFavs.list) CatFavs.toggle(ctx, "Sports")
        }
    }

    /** J32: the live tab offers genre categories across the provider's groups; the Movies genre lists the cinema channel. */
    @Test @Config(qualifiers = "w960dp-h1080dp")
    fun j32LiveGenreCategory() = runBlocking {
        assertTrue(PlaylistStore.load(ctx, panel.playlistUrl(), true))
        val channels = PlaylistStore.channels.filter { it.kind == Kind.LIVE }
        LiveMemory.INSTANCE.setSel(ctx, "ALL")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { LiveTab(channels, { }, { }, { }) }
        val until = System.currentTimeMillis() + 10_000            // the genre split runs off the main thread
        do { settle(activity, 500); Thread.sleep(100) } while ("Movies" !in texts(root(activity)) && System.currentTimeMillis() < until)
        click(activity, "Movies", innermost = true); settle(activity)
        val shown = texts(root(activity))
        assertTrue(shown.toString(), shown.contains("Classic Cinema") && !shown.contains("Sport One"))
    }

    /** Idles the main looper, then draws the window: drawing measures and lays out what the last frames recomposed. */
    private fun settle(a: android.app.Activity, ms: Long = 1000) {
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        val v = a.window.decorView
        v.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idle()
    }


}
