package com.gallera.stream

import android.view.KeyEvent
import androidx.media3.common.Player
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.Stubs

/** Home from the start: rows and billboard, Settings > Home screen, "Top 10 today", continue watching and start-up resume. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P3HomeJobsTest {
    @Test fun homeRowsCustomisedTopTenAndContinueWatching() {
        val app = RuntimeEnvironment.getApplication()
        val s = Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() }
        val a = ScreenUi.shellWithPanel(app)
        val heat = PlaylistStore.channels.first { it.title == "Heat" }
        // The billboard features a catalogue title with its plot and Play; tiles and rows follow.
        val home = P3Ui.see(a, "A thief steals secrets from dreams.")
        assertTrue(home.toString(), home.containsAll(listOf("Inception", "A thief steals secrets from dreams.", "Play", "Movies", "Series")) && "Continue watching" !in home)
        // TMDB and the backend reach the stubs through the DNS setting; the TMDB key goes in under Settings > API keys.
        AppDns.set(app, s.dnsServer()); AppDns.init(app)
        P3Ui.apiKeys(a, "stubtmdbkey")
        // Settings > General, "Resume the last movie or episode at start".
        P3Ui.click(a, "General"); P3Ui.see(a, "Resume the last movie or episode at start")
        P3Ui.click(a, "Resume the last movie or episode at start")
        assertTrue(General.resumeVod)
        // Settings > Home screen moves "Top 10 today" up to the billboard (it stops there) and hides "New movies".
        P3Ui.click(a, "Home screen"); P3Ui.see(a, "Edit directly on the home screen")
        repeat(HomeLayout.order.indexOf("trend")) { P3Ui.clickIn(a, "Top 10 today", "Up") }
        P3Ui.clickIn(a, "New movies", "Shown")
        assertEquals(listOf("hero", "trend", "tiles"), HomeLayout.order.take(3))
        // "Edit directly on the home screen" opens Home with a bar over each row and "Done".
        P3Ui.click(a, "Edit directly on the home screen")
        val edit = P3Ui.see(a, "Done")
        assertTrue(edit.toString(), edit.containsAll(listOf("Editing: above each row you can move or hide it.", "Big slideshow", "Always on top")))
        P3Ui.click(a, "Done")
        // Home, entered again, holds TMDB's trending titles of the catalogue in "Top 10 today", and no "New movies".
        val top = P3Ui.see(a, "Top 10 today")
        assertTrue(top.toString(), "Top 10 today" in top && "The Matrix" in top && "Done" !in top && "New movies" !in top)
        // Movies → Categories → Action → Heat, its page's Play (a 180 s HLS stream); four → steps and OK seek to 40 s;
        // the player's 5 s watchdog saves the place.
        P3Ui.click(a, "Movies"); P3Ui.click(a, "Categories"); P3Ui.see(a, "Movies · Categories")
        P3Ui.click(a, "Action"); P3Ui.click(a, "Heat")
        P3Ui.see(a, "Add to favorites"); P3Ui.click(a, "Play")
        val p = P3Ui.player(a)!!
        fun ready(p: Player) { val until = System.currentTimeMillis() + 20_000; while (p.playbackState != Player.STATE_READY && System.currentTimeMillis() < until) P3Ui.idle(20) }
        ready(p)
        assertEquals(heat.url, P3Ui.uri(p))
        repeat(4) { P3Ui.press(a, KeyEvent.KEYCODE_DPAD_RIGHT) }; P3Ui.press(a, KeyEvent.KEYCODE_DPAD_CENTER)
        fun saved() = WatchStore.entries.firstOrNull { it.itemId == heat.id }
        repeat(30) { if (saved() == null) P3Ui.idle() }
        assertTrue(saved().toString(), saved()!!.pos > 30_000 && P3Ui.player(a) != null)
        // Back to Home: "Continue watching" holds Heat; OK on it resumes where it stopped.
        repeat(3) { if (P3Ui.player(a, 0) != null) P3Ui.press(a, KeyEvent.KEYCODE_BACK) }
        P3Ui.see(a, "Add to favorites"); P3Ui.press(a, KeyEvent.KEYCODE_BACK)
        P3Ui.click(a, "Home")
        P3Ui.clickIn(a, "Continue watching", "Heat")
        val q = P3Ui.player(a)!!
        ready(q)
        assertEquals(heat.url, P3Ui.uri(q))
        assertTrue(q.currentPosition.toString(), q.currentPosition > 30_000)
        repeat(3) { if (P3Ui.player(a, 0) != null) P3Ui.press(a, KeyEvent.KEYCODE_BACK) }
        // A new start (a new process: no window of the first, the watch list read from storage) reopens Heat and plays on from the saved place.
        a.windowManager.removeViewImmediate(a.window.decorView)
        WatchStore.entries.clear()
        val b = Robolectric.buildActivity(TestHost::class.java).setup().get()
        val r = P3Ui.player(b)!!
        ready(r)
        assertEquals(heat.url, P3Ui.uri(r))
        assertTrue(r.currentPosition.toString(), r.currentPosition > 30_000)
        // Under the player stands Heat's page.
        repeat(3) { if (P3Ui.player(b, 0) != null) P3Ui.press(b, KeyEvent.KEYCODE_BACK) }
        assertTrue("Add to favorites" in P3Ui.see(b, "Add to favorites"))
    }
}
