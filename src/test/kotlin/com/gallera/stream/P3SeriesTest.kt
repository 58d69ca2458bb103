package com.gallera.stream

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Series from the start: a category row lists all its series, each show's page its own metadata, seasons
 *  and episodes, an episode marked watched with hold OK, its cast and a person's page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P3SeriesTest {
    @Test fun seriesSeasonsWatchedMarkCastAndPerson() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithDns(app)
        P3Ui.apiKeys(a, "stubtmdbkey")
        // Tab 2 lists the panel's series categories; Breaking Bad's card opens its page, whose seasons come from get_series_info.
        P3Ui.click(a, "Series"); P3Ui.see(a, "Drama Series")
        // Each series has its own title key, so the Drama Series row lists both of its series.
        P3Ui.see(a, "The Wire"); val tab = P3Ui.see(a, "Breaking Bad")   // a card shows its title once its lookup is done
        assertTrue(tab.toString(), tab.subList(tab.indexOf("Drama Series"), tab.indexOf("Comedy")).containsAll(listOf("Breaking Bad", "The Wire")))
        // The Office's page shows its TMDB episode names; Back, and Breaking Bad's page shows its own, not The Office's.
        P3Ui.clickIn(a, "Comedy", "The Office"); P3Ui.see(a, "2. Diversity Day")
        P3Ui.press(a, KeyEvent.KEYCODE_BACK)
        P3Ui.clickIn(a, "Drama Series", "Breaking Bad")
        // The episode names arrive after the seasons (slower on a loaded machine).
        val page = P3Ui.see(a, "2. Cat's in the Bag...")
        assertTrue(page.toString(), page.containsAll(listOf("Breaking Bad", "Season 1", "3 episodes", "Season 2", "1. Pilot", "2. Cat's in the Bag...")))
        P3Ui.click(a, "Season 2")
        assertTrue(P3Ui.see(a, "2. Grilled").none { it.endsWith("Cat's in the Bag...") })
        // Hold OK (the Menu key) on episode 1 of season 2 marks it watched.
        P3Ui.focus(a, "Seven Thirty-Seven")
        val marks = P3Ui.see(a, "Hold OK = mark as watched").count { it == "Watched" }
        P3Ui.press(a, KeyEvent.KEYCODE_MENU)
        val show = PlaylistStore.channels.first { it.title == "Breaking Bad" }
        assertEquals(true, EpProgress.of(app, show.id)[ResumeLogic.key(2, 1)]?.done)
        // The episode now carries the "Watched" badge beside the page's own "Watched" button, and its hint offers the way back.
        val t = P3Ui.see(a, "Hold OK = mark as unwatched", 10)
        assertEquals(t.toString(), marks + 1, t.count { it == "Watched" })
        // The cast row (below the episodes) opens Bryan Cranston's page: TMDB's facts and biography, and his titles found in the playlist.
        P3Ui.scrollTo(a, 2); P3Ui.see(a, "Bryan Cranston")
        P3Ui.click(a, "Bryan Cranston")
        val person = P3Ui.see(a, "In your playlist: 1 of 1")
        assertTrue(person.toString(), person.containsAll(listOf("Bryan Cranston", "07.03.1956", "Bryan Cranston is an American actor.", "In your playlist: 1 of 1")))
    }
}
