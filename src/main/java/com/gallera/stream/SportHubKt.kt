package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun HubLive(state: SportFeed.State, ctx: HubCtx, sportId: String, firstTabFr: FocusRequester, onSelectSport: (String) -> Unit) {
    val competitionFr = remember { FocusRequester() }
    var search by remember { mutableStateOf<String?>(null) }
    var favOnly by remember { mutableStateOf(false) }
    val states = current(state.games)
    val liveGames = states.filter { it.state == 1 }
    // Counts cover every sport's games with state 1, not just the selected sport, so the dropdown
    // can show a count per sport.
    val live = liveGames.groupingBy { SportData.sportOf(it) }.eachCount()
    val inSport = liveGames.filter { sportMatch(it, sportId) }
    // Competitions ordered by the popularity of their first game in this sport
    val tabs = inSport.map { it.groupName }.distinct().sortedBy { n -> inSport.firstOrNull { it.groupName == n }?.let { popularity(it) } ?: 99 }
    // A stored competition that is no longer among this sport's tabs is ignored, so the view falls
    // back to all competitions without clearing the stored value.
    val tab = search?.takeIf { it in tabs }
    // Favourites sort first, then by popularity, competition name and start time; the
    // favourites-only filter applies before sorting.
    val feed = filterVisibleGames(inSport.filter { (tab == null || it.groupName == tab) && (!favOnly || SportHubFavs.isFavGame(it)) }.sortedWith(compareBy({ if (SportHubFavs.isFavGame(it)) 0 else 1 }, { popularity(it) }, { it.groupName }, { it.start })), ctx.live)
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = DS.pageX, vertical = dpx(4)), horizontalArrangement = Arrangement.spacedBy(dpx(10)), verticalAlignment = Alignment.CenterVertically) {
            // Switching sport clears the competition choice.
            SportDropdown(sportId, live, Modifier.focusRequester(firstTabFr)) { onSelectSport(it); search = null }
            // Index 0 is the "All competitions" entry, so the tabs are shifted by one; with tabs
            // [A, B], choosing B gives index 2.
            DropdownPill(label = "Competition", value = tab ?: Lang.tr("All competitions"), options = listOf(Lang.tr("All competitions")) + tabs, selectedIndex = if (tab == null) 0 else tabs.indexOf(tab) + 1, focused = tab != null, modifier = Modifier.focusRequester(competitionFr), icon = FIcon.Grid, onSelect = { search = if (it == 0) null else tabs[it - 1] })
            FilterPill(label = "", selected = favOnly, modifier = Modifier.trackFocus(), icon = if (favOnly) AIcon.Star else AIcon.StarOutline, onClick = { favOnly = !favOnly })
        }
        LazyColumn(
            contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = DS.pageX, vertical = dpx(8)),
            verticalArrangement = Arrangement.spacedBy(dpx(4)),
            content = {
                when {
                    // The loading text shows only before any games arrive; during a refresh the
                    // existing list stays visible.
                    state.loading && state.games.isEmpty() -> item { CenteredText("${Lang.tr("Loading live scores")}…", Modifier.padding(48.dp)) }
                    state.error != null -> item { Column { Text("⚠ ${state.error}", color = ColorTokens.Error, fontSize = LegacyDesign.fs(12.sp)); LsButton(Lang.tr("Retry"), LsButtonSize.Small, autoFocus = true, onClick = { ctx.onRefresh() }) } }
                    feed.shown.isEmpty() -> item { OnboardingCard(icon = "👟", title = "·", body = SportData.sportName(sportId).uppercase(), accent = SportData.sportAccent(sportId)) }
                    else -> items(feed.shown, key = { it.id }) { g -> GameCard(g, ctx.onOpenMulti) }
                }
            }
        )
    }
}
