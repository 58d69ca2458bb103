package com.gallera.stream

import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J71 from the start: the backend's dashboard guide fills Home's events row, which opens the events page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P5EventsTest {
    companion object {
        @AfterClass @JvmStatic fun down() { AppDns.set(RuntimeEnvironment.getApplication(), "") }
    }

    @Test
    fun j71HomeEventsRowOpensEventsPage() {
        val app = RuntimeEnvironment.getApplication()
        // The stub data with the site's home feed off: discovery then reads the dashboard, whose guide carries the events.
        val src = Path.of("stubs/data")
        val data = Files.createTempDirectory("stubs-events")
        Files.walk(src).forEach { p ->
            val d = data.resolve(src.relativize(p).toString())
            if (Files.isDirectory(p)) Files.createDirectories(d) else Files.copy(p, d)
        }
        val cfg = data.resolve("backend/config.json")
        Files.writeString(cfg, Files.readString(cfg).replace("\"home_feed\": true", "\"home_feed\": false"))
        val s = stubs.Stubs.start(data).also { it.trustStubCa() }
        AppDns.set(app, s.dnsServer()); AppDns.init(app)
        SiteConfig.initInstall(app)
        runBlocking { SiteConfig.fetch() }.getOrThrow()
        // Daily Picks and This Day in Film would each hold four of the panel's six movies, leaving "New movies" (which the shell helper waits for) too short.
        Profiles.init(app); HomeLayout.init(app)
        listOf("daily_picks", "filmday").forEach { HomeLayout.setShown(app, it, false) }
        val a = ScreenUi.shellWithPanel(app)
        // The guide's featured games are the row's cards (the ended Liverpool game is no showcase).
        val home = P5Hub.see(a, "Arsenal vs Chelsea")
        assertTrue(home.toString(), "All events" in home && "Lakers at Celtics" in home)
        ScreenUi.click(a, "All events")
        val page = P5Hub.see(a, "Upcoming")
        assertTrue(page.toString(), "Live now" in page && "Lakers at Celtics" in page)
        // The upcoming game takes a reminder.
        ScreenUi.click(a, "Remind me", innermost = true)
        assertTrue("Reminder on" in P5Hub.see(a, "Reminder on"))
    }

    /** Home's rows: a row dropped as too short claims none of its titles, so a later row still shows them. */
    @Test
    fun droppedHomeRowLeavesItsTitlesToLaterRows() {
        val m = (1..5).map { Item("m$it", Kind.MOVIE, "Movie $it") }
        val kept = HomeDedupeLogic.dedupe(listOf("daily_picks" to m.take(3), "newm" to m, "topm" to m.drop(1)))
        assertEquals(listOf("newm"), kept.keys.toList())
        assertEquals(m, kept["newm"])
    }
}
