package com.gallera.stream

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyListState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Search rules on the panel's catalogue: a filter without hits, and a row's "Show all". */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp")
class P3SearchRulesTest {
    /** A filter with no hits names the categories that have some and "Show all hits" goes back to
     *  All; a row's "Show all" stores the query in the history and opens the hits as a browse list. */
    @Test fun emptyFilterPointsToTheHitsAndShowAllOpensThemAsAList() {
        val app = RuntimeEnvironment.getApplication()
        val s = stubs.Stubs.start(java.nio.file.Path.of("stubs/data"))
        val url = PlaylistStore.xtreamUrl(s.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(app, url)
        assertTrue(kotlinx.coroutines.runBlocking { PlaylistStore.load(app, url, true) })
        AppSettings.init(app)
        SearchState.query = "incep"; SearchState.filter = 2
        var opened: BrowseReq? = null
        val a = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        a.setContent { SearchScreen(4, LazyListState(), {}, { opened = it }, {}) }
        assertTrue(P3SearchTabTest.shows(a, "No Series for \u201cincep\u201d"))
        assertTrue(P3SearchTabTest.shows(a, "Hits are in Movies."))
        P1Ui.click(a, "Show all hits")
        assertEquals(0, SearchState.filter)
        assertTrue(P3SearchTabTest.shows(a, "Show all"))
        P1Ui.click(a, "Show all")
        assertEquals("Search \u201cincep\u201d \u00b7 Movies" to listOf("Inception"), opened!!.let { it.title to it.items.map { i -> i.title } })
        assertEquals("incep", AppSettings.searchHistory.first())
    }
}
