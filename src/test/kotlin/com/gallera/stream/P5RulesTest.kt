package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rules the sports jobs rest on: team → VOD matching of My Teams (J69). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P5RulesTest {

    @Test
    fun teamVodMatchesWholeWordAliasesOnceAndSplitsDocs() {
        val items = listOf(
            Item("1", Kind.MOVIE, "Bayern München: The Final"),
            Item("2", Kind.MOVIE, "FC Bayern – Behind the Legend", group = "Dokumentation"),
            Item("3", Kind.MOVIE, "Bayern Münchenberg"),          // alias only as a whole word
            Item("4", Kind.LIVE, "FC Bayern TV"),                 // live channels are skipped
            Item("5", Kind.MOVIE, "bayern munchen - the final"),  // same folded title counts once
        )
        val m = TeamVodLogic.match(items, listOf(TeamVodLogic.Team("Bayern Munich", "Bayern")))
        assertEquals(listOf("1"), m.movies.map { it.id })
        assertEquals(listOf("2"), m.docs.map { it.id })
    }
}
