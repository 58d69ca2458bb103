package com.gallera.stream

import androidx.media3.common.Player
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.Stubs

/** Home from the start: rows and billboard (J34), Settings > Home screen (J35), "Top 10 today" (J42), continue watching (J44). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P3HomeJobsTest {
    @Test fun homeRowsCustomisedTopTenAndContinueWatching() {
        val app = RuntimeEnvironment.getApplication()
        val s = Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() }
        // Heat stopped at 0.8 s of its 2 s stream in an earlier session.
        WatchStore.init(app)
        val a = ScreenUi.shellWithPanel(app)
        val heat = PlaylistStore.channels.first { it.title == "Heat" }
        WatchStore.entries.add(Entry(heat.id, heat.title, heat.url, 800, 2000, System.currentTimeMillis()))
        // J34: the billboard features a catalogue title with its plot and Play; tiles and rows follow.
        val home = P3Ui.see(a, "Continue watching")
        assertTrue(home.toString(), home.containsAll(listOf("Inception", "A thief steals secrets from dreams.", "Play", "Movies", "Series", "Continue watching", "Heat")))
        // TMDB and the backend reach the stubs through the DNS setting; the TMDB key goes in under Settings > API keys.
        AppDns.set(app, s.dnsServer()); AppDns.init(app)
        P3Ui.apiKeys(a, "stubtmdbkey")
        // J35: Settings > Home screen moves "Top 10 today" up to the billboard (it stops there) and hides "New movies".
        P3Ui.click(a, "Home screen"); P3Ui.see(a, "Edit directly on the home screen")
        repeat(HomeLayout.order.indexOf("trend")) { P3Ui.clickIn(a, "Top 10 today", "Up") }
        P3Ui.clickIn(a, "New movies", "Shown")
        assertEquals(listOf("hero", "trend", "tiles"), HomeLayout.order.take(3))
        // "Edit directly on the home screen" opens Home with a bar over each row and "Done".
        P3Ui.click(a, "Edit directly on the home screen")
        val edit = P3Ui.see(a, "Done")
        assertTrue(edit.toString(), edit.containsAll(listOf("Editing: above each row you can move or hide it.", "Big slideshow", "Always on top")))
        P3Ui.click(a, "Done")
        // J42: Home, entered again, holds TMDB's trending titles of the catalogue in "Top 10 today", and no "New movies".
        val top = P3Ui.see(a, "Top 10 today")
        assertTrue(top.toString(), "Top 10 today" in top && "The Matrix" in top && "Done" !in top && "New movies" !in top)
        // J44: OK on Heat in "Continue watching" resumes it where it stopped.
        P3Ui.clickIn(a, "Continue watching", "Heat")
        val p = P3Ui.player(a)!!
        val until = System.currentTimeMillis() + 20_000
        while (p.playbackState != Player.STATE_READY && System.currentTimeMillis() < until) P3Ui.idle(20)
        p.pause()
        assertEquals(heat.url, P3Ui.uri(p))
        assertTrue(p.currentPosition.toString(), p.currentPosition in 800L until 2000L)
    }
}
