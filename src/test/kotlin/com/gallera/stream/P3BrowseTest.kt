package com.gallera.stream

import android.content.Intent
import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Movies from the start: categories, grid and filters, the detail page with TMDB/OMDb metadata,
 *  its trailer, My list and favourites, then the library tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P3BrowseTest {
    @Test fun moviesCategoryGridDetailAndLibraryTabs() {
        val app = RuntimeEnvironment.getApplication()
        // TMDB and OMDb reach the stubs through the DNS setting; their keys go in under Settings > API keys.
        val a = ScreenUi.shellWithDns(app)
        P3Ui.apiKeys(a, "stubtmdbkey", "stubomdbkey")
        // Tab 1's "Categories" lists the panel's categories; Action opens as a grid, its Year filter keeps the 1990s.
        P3Ui.click(a, "Movies"); P3Ui.see(a, "Categories")
        P3Ui.click(a, "Categories")
        assertTrue("Movies · Categories" in P3Ui.see(a, "Movies · Categories"))
        P3Ui.click(a, "Action")
        P3Ui.see(a, "Inception")
        P3Ui.click(a, "Year: All"); P3Ui.click(a, "1990s")
        val grid = P3Ui.see(a, "Year: 1990s")
        assertTrue(grid.toString(), grid.containsAll(listOf("The Matrix", "Heat", "2 titles")))   // Inception (2010) filtered out; the cinema view's "similar" may name it
        // A card opens the detail page with TMDB's overview and cast.
        P3Ui.click(a, "The Matrix")
        val d = P3Ui.see(a, "Keanu Reeves")
        assertTrue(d.toString(), d.containsAll(listOf("The Matrix", "Play", "My list", "Add to favorites", "Trailer", "External", "Keanu Reeves")) &&
            d.any { it.startsWith("Set in the 22nd century") })
        // My list and favourites from the detail page.
        P3Ui.clickIn(a, "Play", "My list"); P3Ui.click(a, "Add to favorites")
        assertTrue(P3Ui.see(a, "In my list").containsAll(listOf("In my list", "Favorite")))
        // "Trailer" → "Open with YouTube" opens TMDB's trailer outside; "External" hands the stream to a video player.
        val matrix = PlaylistStore.channels.first { it.title == "The Matrix" }
        P3Ui.click(a, "Trailer"); P3Ui.click(a, "Open with YouTube")
        assertEquals("https://www.youtube.com/watch?v=vKQi3bBA1y8", shadowOf(app).nextStartedActivity.dataString)
        // In the in-app player, "Open in YouTube" hands the trailer to YouTube and closes the player.
        P3Ui.click(a, "Trailer"); P3Ui.click(a, "Play in app"); P3Ui.click(a, "Open in YouTube")
        assertEquals("https://www.youtube.com/watch?v=vKQi3bBA1y8", shadowOf(app).nextStartedActivity.dataString)
        assertTrue("Open in YouTube" !in P3Ui.see(a, "External", 0))
        P3Ui.click(a, "External")
        shadowOf(app).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals(matrix.url, it.dataString); assertEquals("video/*", it.type) }
        // Play starts the title; Back leaves the player, then the page.
        P3Ui.click(a, "Play")
        assertEquals(matrix.url, P3Ui.uri(P3Ui.player(a)))
        repeat(3) { if (P3Ui.player(a, 0) != null) P3Ui.press(a, KeyEvent.KEYCODE_BACK) }
        P3Ui.see(a, "In my list")
        // A similar title opens on its own page, whose Play plays it; Back returns to The Matrix's page.
        P3Ui.clickIn(a, "Similar titles in your playlist", "Inception")
        val inception = P3Ui.see(a, "Leonardo DiCaprio")
        assertTrue(inception.toString(), "Leonardo DiCaprio" in inception && "Keanu Reeves" !in inception)
        P3Ui.click(a, "Play")
        assertEquals(PlaylistStore.channels.first { it.title == "Inception" }.url, P3Ui.uri(P3Ui.player(a)))
        repeat(3) { if (P3Ui.player(a, 0) != null) P3Ui.press(a, KeyEvent.KEYCODE_BACK) }
        P3Ui.see(a, "Leonardo DiCaprio"); P3Ui.press(a, KeyEvent.KEYCODE_BACK)
        P3Ui.see(a, "In my list")
        P3Ui.press(a, KeyEvent.KEYCODE_BACK)
        // The sidebar's library tabs list the title by kind.
        for ((tab, row) in listOf("My list" to "My list · Movies", "Favorites" to "Favorites · Movies", "History" to "Recently watched · Movies")) {
            P3Ui.click(a, tab)
            val t = P3Ui.see(a, row)
            assertTrue(t.toString(), row in t && "The Matrix" in t)
        }
    }
}
