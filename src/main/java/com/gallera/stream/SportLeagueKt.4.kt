package com.gallera.stream

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext

// Fills the league center list for the selected tab; the overview shows current games,
// a short table and the top leaders.
private fun leagueCenterPageContent(isSoccer: Boolean, opened: String, ctx: HubCtx, leaguePath: String, league: SportData.League, tables: State<List<SportStandings.Group>?>, gamesState: State<List<SportData.Game>?>, leadersState: State<List<SportLeaders.Category>?>, visibleSection: MutableState<String?>, scope: LazyListScope) {
    // Only soccer standings rows open a team page; other sports pass null.
    val onTeamClick: ((SportData.Team) -> Unit)? = if (isSoccer) {
        { team -> openTeam(ctx, league, team) }
    } else null
    when (opened) {
        "Table" -> {
            (leagueCenterPageLambda115(tables) ?: emptyList()).forEach { group ->
                standingsItems(scope, group, null, onTeamClick)
            }
        }
        "Schedule" -> {
            gameList(scope, leagueCenterPageLambda123(gamesState), ctx, true)
        }
        "Results" -> {
            gameList(scope, leagueCenterPageLambda123(gamesState), ctx, false)
        }
        // The leaders title passes leaguePath as its key, so its "Show all" lands on this branch
        // and shows the first category at 25 rows. A tab named "Table", "Schedule" or "Results" is
        // matched by the earlier branches first.
        leaguePath -> {
            val leagueLeaders = leagueCenterPageLambda117(leadersState) ?: emptyList()
            leagueLeaders.firstOrNull()?.let { category ->
                leaderItems(scope, category, league, ctx, 0x19)
            }
        }
        "Statistics" -> {
            val moreLeaders = leagueCenterPageLambda117(leadersState) ?: emptyList()
            // The first category is skipped because the leaguePath tab already shows it.
            moreLeaders.drop(1).forEach { category ->
                leaderItems(scope, category, league, ctx, 0x0A)
            }
        }
        else -> {
            val leagueGames = (leagueCenterPageLambda123(gamesState) ?: emptyList())
                .sortedBy { it.start }
            scope.item(key = "tt") { gamesSectionTitle(isSoccer) }
            // A null list means games are still loading. An empty list means they loaded with
            // none, so it is checked apart from the emptyList() fallback above.
            if (leagueCenterPageLambda123(gamesState) == null) {
                scope.item(key = "tl") { loadingGamesText() }
            } else if (leagueGames.isEmpty()) {
                scope.item(key = "te") { emptyGamesText(isSoccer) }
            } else {
                // Only the 20 earliest games by start time go to the filter, so later games never
                // show on the overview.
                val filter = filterVisibleGames(leagueGames.take(20), ctx.live)
                if (filter.allHidden) {
                    scope.item(key = "th") { allHiddenText() }
                } else {
                    val rows = filter.shown
                    scope.items(
                        count = rows.size,
                        key = { i -> gameItemKey(rows[i]) },
                        contentType = { null },
                    ) { i -> gameRow(rows[i], ctx) }
                }
            }
            leagueCenterPageLambda115(tables)?.firstOrNull()?.let { group ->
                scope.item(key = "st") { tableSectionTitle(visibleSection) }
                // This is a five-row preview that keeps the group's name and columns.
                standingsItems(scope, SportStandings.Group(group.name, group.cols, group.rows.take(5)), null, onTeamClick)
            }
            val sections = leagueCenterPageLambda117(leadersState) ?: emptyList()
            sections.firstOrNull()?.let { category ->
                scope.item(key = "lt") { sectionTitle(leaguePath, visibleSection) }
                leaderItems(scope, category, league, ctx, 0x03)
            }
        }
    }
}

private fun openTeam(ctx: HubCtx, league: SportData.League, team: SportData.Team) { ctx.nav.open(HubPage.Team(league, team)) }

@Composable
private fun LazyItemScope.gamesSectionTitle(isSoccer: Boolean) {
    HubSectionTitle(if (isSoccer) "Today" else "Current")
}

@Composable
private fun LazyItemScope.emptyGamesText(isSoccer: Boolean) {
    Text(
        if (isSoccer) "No games today." else "No events right now.",
        color = muted,
        fontSize = spx(0x0F),
        modifier = Modifier.padding(start = dpx(0x0C)),
    )
}

/**
 * The "g" prefix keeps game keys apart from the fixed two-letter item keys in the same list.
 */
private fun gameItemKey(game: SportData.Game): Any = "g${game.key}"

@Composable
private fun LazyItemScope.tableSectionTitle(sel: MutableState<String?>) {
    HubSectionTitle("Table", actionLabel = "Show all", onAction = { showTable(sel) })
}

private fun showTable(sel: MutableState<String?>) { leagueCenterPageLambda120(sel, "Table") }

@Composable
private fun LazyItemScope.sectionTitle(key: String, sel: MutableState<String?>) {
    HubSectionTitle(key, actionLabel = "Show all", onAction = { showSection(key, sel) })
}

private fun showSection(key: String, sel: MutableState<String?>) { leagueCenterPageLambda120(sel, key) }

@Composable
fun SportPlayerPage(league: SportData.League, id: String, name: String, ctx: HubCtx) {
    val context = LocalContext.current
    SportHubFavs.init(context)
    // This is reset when id changes. It is set only after the fetch returns, so content can tell a
    // null detail after loading from one still loading.
    var done by remember(id) { mutableStateOf(false) }
    val detail by produceState<SportPlayer.Detail?>(null, id) {
        value = SportPlayer.fetch(league, id)
        done = true
    }
    val contentFocus = remember { FocusRequester() }
    val d = detail
    val headerTitle = d?.name ?: name
    // A blank team is dropped, giving "Y" rather than " · Y".
    val headerSub = listOf(d?.team ?: "", league.name).filter { it.isNotBlank() }.joinToString(" · ")
    val goBack = remember(ctx) { { ctx.nav.pop() } }
    HubPageFrame(headerTitle, headerSub, goBack, contentFocus) {
        sportPlayerContent(d, done, id, context, league)
    }
}
