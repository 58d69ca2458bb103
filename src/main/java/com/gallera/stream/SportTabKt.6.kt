package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
private fun sportSection(
    title: String,
    games: List<SportData.Game>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(dpx(12))) {
        Text(title, color = Color.White, fontSize = spx(22),
            fontWeight = FontWeight.Bold, verbatim = true)
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
            contentPadding = PaddingValues(horizontal = dpx(4), vertical = dpx(8)),
        ) {
            // Keyed by game, league and position in the row
            itemsIndexed(games, key = { i: Int, g: SportData.Game -> "${g.id}#${g.league}#$i" }) { _, g: SportData.Game ->
                SportResultCard(g)
            }
        }
    }
}

@Composable
private fun favoriteTeamsContent(
    games: MutableState<List<SportData.Game>>,
    appCtx: Context,
) {
    // Home and away teams of the shown games, one entry per favourite key
    val liveGames = games.value
    val candidates = liveGames.flatMap { listOf(it.home, it.away) }
    val seen = HashSet<String>()
    // HashSet.add returns true only the first time a key is seen, so each favourite key keeps only
    // its first team. Order follows the games, home before away: 4 games give 8 candidates, and a
    // team playing twice appears once.
    val snapshot = candidates.filter { seen.add(SportFavs.key(it)) }
    Column(verticalArrangement = Arrangement.spacedBy(dpx(10))) {
        Text("Save teams", color = Color.White, fontSize = spx(22),
            fontWeight = FontWeight.Bold)
        Text("OK on a team saves or removes it. Teams from the games of the selected day are shown.",
            color = Muted, fontSize = spx(15))
        // Three teams per row. The last row may be shorter: 7 teams give rows of 3, 3 and 1.
        snapshot.chunked(3).forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(dpx(8)),
            ) {
                row.forEach { t ->
                    FilterPill(
                        label = t.short,
                        active = SportFavs.has(t),
                        glyph = if (SportFavs.has(t)) AIcon.Star else AIcon.StarOutline,
                        requestFocus = true,
                        onClick = { toggleFavorite(appCtx, t) },
                    )
                }
            }
        }
    }
}

private fun toggleFavorite(c: Context, t: SportData.Team) {
    SportFavs.toggle(c, t)
}

private fun isGameVisible(liveMatches: State<Map<String, List<Item>>>, g: SportData.Game): Boolean {
    // Streams are keyed as "id|league". A missing key counts as no stream, so the match is not
    // treated as live.
    val byId = liveMatches.value["${g.id}|${g.league}"] ?: emptyList()
    val isMatchLive = byId.isNotEmpty()
    val manuallyFixed = SportFix.map.containsKey(SportFix.key(g))
    return SportVisibilityLogic.keep(isMatchLive, manuallyFixed)
}

@Composable
private fun leagueSectionRow(
    games: List<SportData.Game>,
    liveMatches: State<Map<String, List<Item>>>,
    appCtx: Context,
    onPlay: (SportData.Game, List<Item>) -> Unit,
    now: State<Long>,
    leagueName: String,
    tableFor: MutableState<SportData.League?>,
    pickFor: MutableState<SportData.Game?>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(dpx(12))) {
        // first() throws NoSuchElementException when no entry in SportData.LEAGUES has this name,
        // so leagueName must come from that list.
        val league = SportData.LEAGUES.first { it.name == leagueName }
        // Header row: league name and, when the league has one, the table pill
        Row(
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(leagueName, color = Color.White, fontSize = spx(22),
                fontWeight = FontWeight.Bold, verbatim = true)
            if (SportTable.hasTable(league)) {
                FilterPill(
                    label = "Table",
                    active = false,
                    onClick = { tableFor.value = league },
                )
            }
        }
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
            contentPadding = PaddingValues(horizontal = dpx(4), vertical = dpx(8)),
        ) {
            // These items have no key, so cards are tracked by position. Streams use the same
            // "id|league" lookup as isGameVisible, with an empty list when none exist.
            items(games) { g: SportData.Game ->
                SportGameCard(
                    context = appCtx,
                    game = g,
                    streams = liveMatches.value["${g.id}|${g.league}"] ?: emptyList(),
                    now = now.value,
                    onPlay = onPlay,
                    onPick = { pickFor.value = g },
                )
            }
        }
    }
}
