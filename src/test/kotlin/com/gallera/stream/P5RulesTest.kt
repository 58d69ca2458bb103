package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rules the sports jobs rest on: team → VOD matching of My Teams. */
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

    /** My Teams: live, today, the next 7 days, the last week; "next" only when the week ahead is empty. */
    @Test
    fun myTeamsSectionsSplitByStateAndDay() {
        val now = 1_700_000_000L
        fun g(id: String, start: Long, state: Int) = SportData.Game(id, "EPL", "Soccer", start, state, "",
            SportData.Team("Arsenal", "Arsenal", "ARS", null, null, false), SportData.Team("Chelsea", "Chelsea", "CHE", null, null, false))
        val day = MyTeamsLogic.dayBounds(now, 0, 0)
        val games = listOf(g("l", now - 600, 1), g("t", day.last - 60, 0), g("u", day.last + 86400, 0),
            g("r", now - 3 * 86400, 2), g("old", now - 9 * 86400, 2), g("l", now - 600, 1))
        val s = MyTeamsLogic.sections(games, now, 0, { null }, { null })
        assertEquals(listOf("l"), s.live.map { it.game.id })
        assertEquals(listOf("t"), s.today.map { it.game.id })
        assertEquals(listOf("u"), s.upcoming.map { it.game.id })
        assertEquals(listOf("r"), s.recent.map { it.game.id })
        assertEquals(emptyList<String>(), s.next.map { it.game.id })
        val far = MyTeamsLogic.sections(listOf(g("f", day.last + 20 * 86400, 0)), now, 0, { null }, { null })
        assertEquals(listOf("f"), far.next.map { it.game.id })
    }

    /** Event reminders: the same tap again clears; another auto-tune choice replaces. */
    @Test
    fun eventReminderToggleClearsOrReplaces() {
        val e = EventReminderLogic.Entry("ev", "Final", 1_000L)
        val set = EventReminderLogic.toggle(emptyList(), e)
        assertEquals(emptyList<EventReminderLogic.Entry>(), EventReminderLogic.toggle(set, e))
        assertEquals(listOf(true), EventReminderLogic.toggle(set, e.copy(autoTune = true)).map { it.autoTune })
    }
}
