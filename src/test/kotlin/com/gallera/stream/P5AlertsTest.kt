package com.gallera.stream

import android.os.Looper
import android.view.KeyEvent
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the sidebar: a followed team fills My Teams, and its live game's goal raises the app's score alert. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P5AlertsTest {
    /**
     * Sports → TEAMS → Premier League → Arsenal → "Add to favorites"; the sidebar's My Teams lists
     * Arsenal's live game. The alerts the app starts 10 s after its start then follow that game:
     * when the stub's score goes to 2–0, the banner shows "Score!" with "OK: watch", and OK plays
     * the game's channel.
     */
    @Test fun j69j70FollowedTeamInMyTeamsThenItsScoreAlertPlays() {
        val data = P5Hub.today()
        stubs.Stubs.start(data)
        val a = P5Hub.open("TEAMS", "Premier League", "Arsenal", "Add to favorites")
        assertTrue("Favorite" in P5Hub.see(a, "Favorite"))
        ScreenUi.click(a, "My Teams")
        val my = P5Hub.see(a, "Live now", part = true)
        assertTrue(my.toString(), my.any { it.startsWith("Live now") } && my.containsAll(listOf("Arsenal", "Chelsea")))
        // Arsenal score again in the stub's scoreboard (ESPN and the backend's sports feed, which the app reads first once the site config is in); the banner comes over any screen (here the quiet Settings page).
        P5Hub.edit(data, "espn/leagues.json", "\"home_score\": 1,\n    \"away_score\": 0,", "\"home_score\": 2,\n    \"away_score\": 0,")
        P5Hub.edit(data, "backend/sports_feed.json", "\"score\": \"1\", \"color\": \"ef0107\"", "\"score\": \"2\", \"color\": \"ef0107\"")
        ScreenUi.click(a, "Settings")
        val t = P5Hub.see(a, "OK: watch", 300)
        assertTrue(t.toString() + " followed live: " + SportAlerts.live.map { it.home.name + " " + it.home.score } + " at " + android.os.SystemClock.uptimeMillis(),
            t.containsAll(listOf("Score!", "Arsenal 2 : 0 Chelsea", "OK: watch")))
        for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, KeyEvent.KEYCODE_DPAD_CENTER))
        shadowOf(Looper.getMainLooper()).idle()
        val url = P5Hub.played(a)
        assertTrue(url.toString(), url!!.endsWith("/201.ts"))
    }
}
