package com.gallera.stream

import android.os.Looper
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the start: the backend's dashboard guide fills Home's events row, which opens the events page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P5EventsTest {
    companion object {
        @AfterClass @JvmStatic fun down() { AppDns.set(RuntimeEnvironment.getApplication(), "") }
    }

    @Test
    fun j71HomeEventsRowOpensEventsPage() {
        val a = P5Hub.dashboardHome(P5Hub.data())
        // The guide's featured games are the row's cards (the ended Liverpool game is no showcase).
        val home = P5Hub.see(a, "Arsenal vs Chelsea")
        assertTrue(home.toString(), "All events" in home && "Lakers at Celtics" in home)
        ScreenUi.click(a, "All events")
        val page = P5Hub.see(a, "Upcoming")
        assertTrue(page.toString(), "Live now" in page && "Lakers at Celtics" in page)
        // The upcoming game takes a reminder.
        ScreenUi.click(a, "Remind me", innermost = true)
        assertTrue("Reminder on" in P5Hub.see(a, "Reminder on"))
        // A play request that comes before the showcases list its event waits for them, then plays.
        val guide = SiteSports.events
        val id = SiteEvents.showcases.first { it.title == "Lakers at Celtics" }.id
        SiteSports.replaceEvents(emptyList()); SiteEvents.rebuild(emptyList(), System.currentTimeMillis() / 1000)
        AppNav.playEventId = id
        repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
        assertEquals(id, AppNav.playEventId)
        SiteSports.replaceEvents(guide); SiteEvents.rebuild(emptyList(), System.currentTimeMillis() / 1000)
        val url = P5Hub.played(a)
        assertTrue(url.toString(), url!!.endsWith("/203.ts"))
    }

    /** Home's rows: a row dropped as too short claims none of its titles, so a later row still shows them. */
    @Test
    fun droppedHomeRowLeavesItsTitlesToLaterRows() {
        val m = (1..5).map { Item("m$it", Kind.MOVIE, "Movie $it") }
        val kept = HomeDedupeLogic.dedupe(listOf("daily_picks" to m.take(3), "newm" to m, "topm" to m.drop(1)))
        assertEquals(listOf("newm"), kept.keys.toList())
        assertEquals(m, kept["newm"])
    }

    /** A guide game that has not started, with null scores, is neither live nor shows a score. */
    @Test
    fun notStartedGuideGameIsNotLiveAndHasNoScore() {
        val sc = SiteSportsLogic.parseEvent(org.json.JSONObject(
            """{"id": "ev-1", "home": "Arsenal", "away": "Chelsea", "score": {"home_score": null, "away_score": null, "status": "Not started"}}"""))!!.score!!
        assertTrue("score \"${sc.home}\"-\"${sc.away}\"", sc.home == null && sc.away == null)
        assertEquals(false, SiteSportsLogic.isLiveStatus(sc.status, sc.progress))
    }
}
