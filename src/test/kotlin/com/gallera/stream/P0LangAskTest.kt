package com.gallera.stream

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The shell answers a load that asks which languages to keep (PlaylistStore.langAsk) on the loading overlay; Settings > Playlists changes them (a language left out of the load too) and ignores groups. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P0LangAskTest {
    @Test fun aLoadThatAsksForLanguagesFinishesWithThePickedOnes() {
        val ctx: Context = RuntimeEnvironment.getApplication()
        val f = File(File(ctx.filesDir, "imports").apply { mkdirs() }, "langs.m3u")
        f.writeText("#EXTM3U\n" + listOf("EN | News" to "One", "DE | News" to "Eins", "FR | Infos" to "Un", "EN | Action" to "Alpha", "EN | Drama" to "Bravo")
            .joinToString("") { (g, t) -> "#EXTINF:-1 group-title=\"$g\",$t\nhttp://127.0.0.1:9/${if (t in "Alpha Bravo") "movie" else "live"}/a/b/$t.ts\n" })
        Profiles.init(ctx); SidebarPrefs.set(ctx, newLabels = true)
        val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
        // As after a load too large for the device: the next load asks first.
        PlaylistStore.askNext = true
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val done = GlobalScope.async(Dispatchers.IO) { PlaylistStore.load(ctx, "file://" + f.path, true) }
        ScreenUi.waitFor(a, "Which languages should be loaded?")
        // Drawing the window lays out the grid's tiles.
        val v = a.window.decorView
        repeat(50) { if ("German" !in AppStart.texts(v)) {
            v.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888)))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) } }
        assertTrue(AppStart.texts(v).toString(), AppStart.texts(v).containsAll(listOf("English", "German", LangTagLogic.name("fr"), "1 titles")))
        ScreenUi.click(a, LangTagLogic.name("de"))
        ScreenUi.click(a, "Load")
        while (!done.isCompleted) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Thread.sleep(100) }
        assertTrue(runBlocking { done.await() })
        assertEquals(listOf("One", "Eins", "Alpha", "Bravo"), PlaylistStore.channels.map { it.title })
        assertEquals(setOf("fr"), LangFilter.hidden)
        // Past the add screen, Settings > Playlists hides German and ignores the movie group "EN | Drama".
        ScreenUi.settle(a)
        a.onBackPressedDispatcher.onBackPressed()
        ScreenUi.see(a, "Settings")
        P1Ui.click(a, "Settings")
        P1Ui.click(a, "Playlists")
        P1Ui.click(a, LangTagLogic.name("de"))
        repeat(100) { if (PlaylistStore.channels.any { it.title == "Eins" }) { ScreenUi.settle(a, 300); Thread.sleep(100) } }
        assertEquals(listOf("One", "Alpha", "Bravo"), PlaylistStore.channels.map { it.title })
        P1Ui.click(a, "EN | Drama")
        ScreenUi.click(a, "Movies")
        val movies = ScreenUi.see(a, "Alpha")
        assertTrue(movies.toString(), "Bravo" !in movies && PlaylistStore.channels.none { it.title == "Bravo" })
        // French, left out when the list loaded (so out of its cache), shown again there: parsed anew from the list's stored copy.
        P1Ui.click(a, "Settings")
        P1Ui.click(a, "Playlists")
        P1Ui.click(a, LangTagLogic.name("fr"))
        ScreenUi.click(a, "Live TV")
        ScreenUi.see(a, "Un")
    }
}
