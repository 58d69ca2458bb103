package com.gallera.stream

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J64: the Sports hub's tabs, from the sidebar, against the stub ESPN API. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P5HubTest {
    /** FAVORITES with nothing saved offers "Discover sports", which switches the hub to its LEAGUES tab. */
    @Test fun j64FavoritesDiscoverOpensTheLeaguesTab() {
        val a = P5Hub.open("FAVORITES")
        val fav = P5Hub.see(a, "Discover sports")
        assertTrue(fav.toString(), "No favorites yet" in fav)
        ScreenUi.click(a, "Discover sports")
        val t = P5Hub.see(a, "Premier League")
        assertTrue(t.toString(), "Premier League" in t && "No favorites yet" !in t)
    }
}
