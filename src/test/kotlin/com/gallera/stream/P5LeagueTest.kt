package com.gallera.stream

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The league centre, opened by a league tile of the Sports hub, against the stub ESPN API. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P5LeagueTest {
    /**
     * Hub LEAGUES → "Premier League": the league centre shows the table the stub computes from the finished games,
     * offers the season leaders and the league's news; "Statistics" lists the categories past the top scorers.
     */
    @Test fun j65LeagueTileOpensTheLeagueCentre() {
        val a = P5Hub.open("LEAGUES", "Premier League")
        val t = P5Hub.see(a, "Pts")
        assertTrue(t.toString(), t.containsAll(listOf("Arsenal", "Chelsea", "Pts", "Liverpool", "Man City")))
        assertTrue("Top scorers" in P5Hub.see(a, "Top scorers"))
        // The league's news further down; OK on an article opens it.
        P5Hub.scrollTo(a, "Top scorers", "Arsenal lead Chelsea at the break")
        ScreenUi.click(a, "Arsenal lead Chelsea at the break")
        assertTrue("Saka scores as Arsenal control the London derby." in P5Hub.see(a, "Saka scores as Arsenal control the London derby."))
        ScreenUi.click(a, "Close")
        ScreenUi.click(a, "Statistics")
        val s = P5Hub.see(a, "Assists")
        assertTrue(s.toString(), s.containsAll(listOf("Assists", "Bukayo Saka", "6")))
    }
}
