package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * League center: header row with logo, tabs and favorite toggle, followed by
 * a lazy body for the selected tab.
 */
@Composable
fun LeagueCenterPage(league: SportData.League, ctx: HubCtx) {
    val context = LocalContext.current
    SportHubFavs.init(context)
    val team = league.kind == 0
    val isSoccer = league.path.startsWith("soccer/")
    // Standings and leaders stay null until loaded, so their tabs appear only after the data
    // arrives.
    val standings by produceState<List<SportStandings.Group>?>(null, league.path) { value = SportStandings.fetch(league) }
    val statLeaders by produceState<List<SportLeaders.Category>?>(null, league.path) { value = SportLeaders.fetch(league) }
    var tab by remember { mutableStateOf("Overview") }
    val topLabel = if (isSoccer) "Top scorers" else "Top players"
    // Tabs are only offered when their data is present.
    val stTabs = linkedSetOf("Overview").apply {
        // Only Table depends on standings; Schedule and Results are always added, so the list
        // always holds at least four tabs.
        if (!standings.isNullOrEmpty()) add("Table"); add("Schedule"); add("Results")
        if (!statLeaders.isNullOrEmpty()) add(topLabel)
        // Statistics needs at least two categories.
        if ((statLeaders?.size ?: 0) > 1) add("Statistics")
    }.toList()
    // A selected tab that is no longer offered falls back to "Overview".
    val current = if (tab in stTabs) tab else "Overview"
    // Scoreboard day window: Overview -> today; Schedule -> next 7 days;
    // Results -> last 7 days.
    val window = when (current) { "Overview" -> 0..0; "Schedule" -> 0..7; "Results" -> -7..0; else -> null }
    val games by produceState<List<SportData.Game>?>(null, league.path, window) {
        // Clear the games first, so a new window never shows games from the previous tab while its
        // fetch runs.
        value = null
        // Table and leader tabs have no window, so they skip the fetch and leave games null.
        val w = window ?: return@produceState
        // Kind 0 fetches each day of the window in parallel, e.g. Schedule makes eight calls for
        // days 0 through 7. Games returned for more than one day are merged by key. Other kinds
        // ignore the window and take fetchCurrent.
        value = if (!team) SportData.fetchCurrent(league) else
            coroutineScope { w.map { day -> async { SportData.fetchWindow(day, league) } }.awaitAll() }
                .flatten().distinctBy { it.key }
    }
    val stFocus = remember { FocusRequester() }
    val fav = SportHubFavs.leagues.contains(league.path)
    HubPageFrame(league.name, Lang.tr(SportData.sportLabel(league.sport)), { ctx.nav.pop() }, stFocus) {
        Row(horizontalArrangement = Arrangement.spacedBy(dpx(20)), verticalAlignment = Alignment.CenterVertically) {
            TeamLogo(SportData.leagueLogos[league.path], league.name, dpx(70))
            HubTabs(stTabs, current, stFocus, Modifier.weight(1f), onFocus = { tab = it })
            FavoriteButton(fav) { SportHubFavs.toggleLeague(context, league.path) }
        }
        // weight(1f): the body takes the remaining column height.
        LazyColumn(Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(bottom = dpx(30)), verticalArrangement = Arrangement.spacedBy(dpx(4))) {
            when (current) {
                "Overview" -> item { Overview(games, standings, league, ctx, team) }
                "Table" -> standings?.let { gr -> item { StandingsTable(gr) } }
                "Schedule" -> item { GameList(games.orEmpty(), ctx, initialDay = 1) }
                "Results" -> item { GameList(games.orEmpty(), ctx, initialDay = 0) }
                // Scorers/players only (categories with more than one row);
                // the full category list is the Statistics tab.
                topLabel -> statLeaders?.let { cats -> item { LeadersPanel(cats.filter { it.rows.size > 1 }, league.name) } }
                "Statistics" -> statLeaders?.let { cats -> item { LeadersPanel(cats, league.name) } }
            }
        }
    }
}
