package com.gallera.stream

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Team and player pages of the Sports hub against the stub ESPN API (standings, roster, athlete). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P5TeamTest {
    /** Hub TEAMS → "Premier League" → "Arsenal": the team page lists the squad; "Bukayo Saka" opens his page with the season stats. */
    @Test fun j67TeamOpensItsPageThenAPlayer() {
        val a = P5Hub.open("TEAMS", "Premier League")
        val teams = P5Hub.see(a, "Arsenal")
        assertTrue(teams.toString(), teams.containsAll(listOf("Arsenal", "Chelsea", "Liverpool")))
        ScreenUi.click(a, "Arsenal")
        val team = P5Hub.see(a, "Bukayo Saka")
        assertTrue(team.toString(), team.containsAll(listOf("Players", "Bukayo Saka")))
        ScreenUi.click(a, "Bukayo Saka")
        val t = P5Hub.see(a, "Season stats")
        assertTrue(t.toString(), t.containsAll(listOf("Season stats", "Goals", "9", "Assists", "6", "Forward")))
    }
}
