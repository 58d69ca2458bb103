package com.gallera.stream

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

/** The Sports hub's tabs, from the sidebar, against the stub ESPN API. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P5HubTest {
    /**
     * OVERVIEW, opened before the feed's games arrive, fills in with them (the live game); FAVORITES with nothing saved
     * offers "Discover sports", which switches the hub to its LEAGUES tab.
     */
    @Test fun j64OverviewFillsInThenFavoritesDiscoverOpensTheLeaguesTab() {
        // Frames wait for the clock: run at once (Robolectric's default), the spinner's endless animation would keep
        // idling from ending for as long as the overview shows "Loading games …".
        ShadowChoreographer.setPaused(true)
        stubs.Stubs.start(P5Hub.today())
        val a = P5Hub.open("OVERVIEW")
        val o = P5Hub.see(a, "Live now")
        assertTrue(o.toString(), "Live now" in o && "Loading games …" !in o)
        ScreenUi.click(a, "FAVORITES")
        val fav = P5Hub.see(a, "Discover sports")
        assertTrue(fav.toString(), "No favorites yet" in fav)
        ScreenUi.click(a, "Discover sports")
        val t = P5Hub.see(a, "Premier League")
        assertTrue(t.toString(), "Premier League" in t && "No favorites yet" !in t)
    }
}
