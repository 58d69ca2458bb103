package com.gallera.stream

import android.view.KeyEvent
import com.gallera.stream.ScreenUi.click
import com.gallera.stream.ScreenUi.roots
import com.gallera.stream.ScreenUi.settle
import com.gallera.stream.ScreenUi.shown
import com.gallera.stream.ScreenUi.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the app's start: the live tab's TV guide over the player, its bell, its search. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P2GuideTest {
    /**
     * The Xtream panel's load brings in its XMLTV (xmltv.php); Live TV's "TV guide" opens the guide over the first channel with
     * each row's programmes: OK on a later one sets its bell, on what runs now plays that channel. RIGHT in the
     * player opens the guide again; its search finds a programme by a word of its title and plays its channel.
     */
    @Test fun epgGridBellPlayAndSearch() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        val live = PlaylistStore.channels.filter { it.kind == Kind.LIVE }
        fun ch(t: String) = live.first { it.title == t }
        fun playing() = P3Ui.uri(P4Shell.player(a)).toString()
        val news = ch("Stub News HD"); val court = ch("NBA Courtside")
        val until = System.currentTimeMillis() + 20_000                      // The guide data the load started
        while (Xmltv.forItem(news).isEmpty() && System.currentTimeMillis() < until) Thread.sleep(200)
        val nowSec = System.currentTimeMillis() / 1000
        val next = Xmltv.forItem(news).first { it.start > nowSec }
        val courtNow = Epg.current(Xmltv.forItem(court))!!
        click(a, "Live TV"); settle(a, 2000); click(a, "TV guide", innermost = true)   // the sidebar's EPG item is hidden by default
        repeat(30) { if (courtNow.title !in shown(a)) settle(a, 300) }
        assertTrue(shown(a).toString(), shown(a).containsAll(listOf("All channels", "Sports", "Stub News HD", "NBA Courtside", courtNow.title, next.title)))
        assertEquals(news.url, playing())
        // The bell on a later programme, then what runs now plays its channel
        click(a, next.title, innermost = true); settle(a)
        assertTrue(Reminders.isSet(news.id, next.start) && "🔔 " + next.title in shown(a))
        click(a, courtNow.title, innermost = true); settle(a)
        assertEquals(court.url, playing())
        assertTrue(courtNow.title !in shown(a))                               // the guide closed
        // RIGHT in the player, the guide's search by a word of a programme
        for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, KeyEvent.KEYCODE_DPAD_RIGHT))
        repeat(20) { if (courtNow.title !in shown(a)) settle(a, 300) }
        click(a, "Search", innermost = true); settle(a)
        assertTrue(shown(a).toString(), "Search the TV guide" in shown(a))
        "quarter".forEach { click(a, "$it", innermost = true); settle(a, 100) }
        repeat(30) { if ("Tennis: Quarter Finals" !in texts(roots(a).last())) settle(a, 300) }
        val hits = texts(roots(a).last())
        assertTrue(hits.toString(), hits.count { it == "Tennis: Quarter Finals" } >= 2 && hits.none { it == "Sports Centre" })
        click(a, "Tennis: Quarter Finals", innermost = true); settle(a)
        assertEquals(ch("Sport One").url, playing())
        assertTrue("Search the TV guide" !in shown(a))
        Reminders.toggle(app, Reminder(news.id, news.title, next.title, next.start, next.end))
    }
}
