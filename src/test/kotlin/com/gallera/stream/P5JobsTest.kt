package com.gallera.stream

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the sidebar: a game of the Sports hub opens its match centre, which leads to watching it on a picked channel. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P5JobsTest {
    /**
     * Sports → LEAGUES → Premier League → Schedule → the live Arsenal game: the match centre shows the ESPN summary (venue, the
     * goal's key event); its channel pill opens the Watch page, which lists the game's own stream from the backend's
     * live-events (read while the hub holds the sports feed), and where the user assigns "Premier
     * Football" (kept per game) and OK on it plays that channel; Back from the player returns to the Watch page.
     */
    @Test fun j66j68MatchCentreThenWatchOnAnAssignedChannel() {
        // The backend's live-events file carries the game on NBA Courtside, which no guide or channel name ties to it.
        val d = P5Hub.today()
        P5Hub.edit(d, "backend/sports_feed.json", "\"stream_id\": \"201\", \"channel\": \"Sport One\"", "\"stream_id\": \"203\", \"channel\": \"NBA Courtside\"")
        stubs.Stubs.start(d)
        val a = ScreenUi.shellWithDns(RuntimeEnvironment.getApplication())
        // The site config (with the sports feed's path) as the app's start fetches it, which ran here before the stub host resolved.
        runBlocking { SiteConfig.fetch() }.getOrThrow()
        for (p in listOf("Sports", "LEAGUES", "Premier League", "Schedule")) { P5Hub.see(a, p); ScreenUi.click(a, p) }
        // The schedule replaces the overview's table (whose rows open team pages).
        var t = P5Hub.see(a, "Arsenal", 1); var n = 0
        while (("Arsenal" !in t || "Pts" in t) && n++ < 60) t = P5Hub.see(a, "Arsenal", 1)
        ScreenUi.click(a, "Arsenal")
        val m = P5Hub.see(a, "Bukayo Saka", part = true)
        assertTrue(m.toString(), m.any { "Bukayo Saka" in it } && m.any { "Emirates Stadium" in it })
        ScreenUi.click(a, m.last { it == "Assign channel" || it.startsWith(Lang.tr("Channels") + " (") })
        val w = P5Hub.see(a, "NBA Courtside")
        assertTrue(w.toString(), w.containsAll(listOf("Watch live", "NBA Courtside")))
        ScreenUi.click(a, w.last { it == "Assign channel" || it == "Choose another channel" })
        // The picker's own rows, once it is open: the Watch page under it lists Premier Football too (the feed's second stream).
        P5Hub.top(a, Lang.tr("Alle Kanäle"))
        if ("Premier Football" !in P5Hub.top(a, "Premier Football", 5)) ScreenUi.click(a, Lang.tr("Alle Kanäle"))
        P5Hub.top(a, "Premier Football")
        ScreenUi.click(a, "Premier Football")
        t = P5Hub.see(a, "Assigned by you")
        assertTrue(t.toString(), "Assigned by you" in t)
        val ch = PlaylistStore.channels.first { it.title == "Premier Football" }
        assertEquals(ch.id, SportFix.map.values.single())
        assertTrue(Profiles.sp(RuntimeEnvironment.getApplication(), "gallera_sportfix").getString("m", "")!!.endsWith("\t" + ch.id))
        ScreenUi.click(a, "Premier Football")
        val url = P5Hub.played(a)
        assertTrue(url.toString(), url!!.endsWith("/202.ts"))
        // Back from the player returns to the Watch page it was played from.
        repeat(3) { if (P3Ui.player(a, 0) != null) P3Ui.press(a, android.view.KeyEvent.KEYCODE_BACK) }
        val back = P5Hub.top(a, "Assigned by you")
        assertTrue(back.toString(), back.containsAll(listOf("Watch live", "Premier Football", "Assigned by you")))
    }

    /** The picker's "all channels" list offers the playlist's channels that name no sport too, after its sports channels. */
    @Test fun allChannelsInThePickerOffersChannelsThatNameNoSport() {
        val home = SportData.Team("Arsenal", "Arsenal", "ARS", null, null, false)
        val g = SportData.Game("1", "Premier League", "Soccer", 0L, 0, "", home, home.copy(name = "Chelsea", short = "Chelsea", abbr = "CHE"))
        val live = listOf(Item("1", Kind.LIVE, "Sport One", group = "Sports"), Item("2", Kind.LIVE, "Stub News HD", group = "News"))
        val a = ScreenUi.show { ChannelPicker(g, live, {}, {}) }
        P5Hub.top(a, Lang.tr("Alle Kanäle"))
        ScreenUi.click(a, Lang.tr("Alle Kanäle"))
        val t = P5Hub.top(a, "Stub News HD", 10)
        assertTrue(t.toString(), t.containsAll(listOf("Sport One", "Stub News HD")))
    }
}
