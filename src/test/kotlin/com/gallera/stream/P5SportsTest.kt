package com.gallera.stream

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the sidebar: the Sports hub's WATCH NOW tab against the stub ESPN API and panel. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P5SportsTest {
    /**
     * Sports → WATCH NOW: today's scoreboards (the live game with its clock and score) beside the sport pills named by
     * their category; a game's dialog offers sports channels only and keeps the one picked; then the playlist's sports
     * channels further down, where OK on "Sport One" plays it.
     */
    @Test fun j63WatchNowShowsScoresAndPlaysASportsChannel() {
        stubs.Stubs.start(P5Hub.today())
        val a = P5Hub.open("WATCH NOW")
        val shown = P5Hub.see(a, "34'")
        assertTrue(shown.toString(), shown.containsAll(listOf("LIVE", "34'", "Arsenal", "1", "Chelsea")) && shown.any { it.startsWith("Soccer (") })
        // Villa–Brighton, which no channel carries: its dialog offers the sports channels only, Sport One too (its name names
        // no sport), and the one picked there becomes the game's channel.
        P5Hub.see(a, "Aston Villa")
        ScreenUi.click(a, "Aston Villa")
        val d = P5Hub.top(a, "Not on your channels")
        assertTrue(d.toString(), d.containsAll(listOf("Sport One", "Premier Football")) && d.none { it in listOf("Stub News HD", "World Report", "Classic Cinema") })
        ScreenUi.click(a, "Premier Football")
        P5Hub.see(a, "Watch on: Premier Football")
        ScreenUi.click(a, "Aston Villa")
        val w = P5Hub.top(a, "Watch on")
        assertTrue(w.toString(), w.containsAll(listOf("Watch on", "Premier Football")))
        ScreenUi.click(a, "Premier Football")
        // The sports channels follow the games further down the list.
        val t = P5Hub.scrollTo(a, "Arsenal", "NBA Courtside")
        assertTrue(t.toString(), t.containsAll(listOf("Sport One", "Premier Football", "NBA Courtside")))
        ScreenUi.click(a, "Sport One")
        val url = P5Hub.played(a)
        assertTrue(url.toString(), url!!.endsWith("/201.ts"))
    }
}
