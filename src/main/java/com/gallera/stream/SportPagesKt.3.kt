package com.gallera.stream

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private fun getSearchQuery(s: MutableState<String>) = s.value
private fun setSearchQuery(s: MutableState<String>, v: String) { s.value = v }
private fun getFilterQuery(s: MutableState<String>) = s.value
private fun setFilterQuery(s: MutableState<String>, v: String) { s.value = v }
private fun getSelectedSportKey(s: MutableState<String?>): String? = s.value
private fun setSelectedSportKey(s: MutableState<String?>, v: String?) { s.value = v }
private fun getPendingTeamsKey(s: MutableState<String?>): String? = s.value
private fun setPendingTeamsKey(s: MutableState<String?>, v: String?) { s.value = v }
private fun getTeamsLoading(s: MutableState<Boolean>) = s.value
private fun setTeamsLoading(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun getSelectedIndex(s: MutableIntState) = s.intValue
private fun setSelectedIndex(s: MutableIntState, v: Int) { s.intValue = v }
private fun getListIndex(s: MutableIntState) = s.intValue
private fun setListIndex(s: MutableIntState, v: Int) { s.intValue = v }
private fun getPickerHits(s: MutableState<List<MyTeamsLogic.PickerHit>>) = s.value
private fun setPickerHits(s: MutableState<List<MyTeamsLogic.PickerHit>>, v: List<MyTeamsLogic.PickerHit>) { s.value = v }
private fun getHitsLoading(s: MutableState<Boolean>) = s.value
private fun setHitsLoading(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun getCatalogTeams(s: State<List<MyTeamsLogic.CatalogTeam>>) = s.value

// Content of the favorite picker dialog: search results, or browsing the
// sports, a sport's leagues and a league's teams.
@Composable
private fun favoritePickerDialogContent(
    searching: Boolean,
    onClose: () -> Unit,
    query: MutableState<String>,
    searchQ: MutableState<String>,
    teamsKey: MutableState<String?>,
    sportKey: MutableState<String?>,
    activeLeague: SportData.League?,
    ctx: Context,
    catalogTeams: State<List<MyTeamsLogic.CatalogTeam>>,
    teamsLoading: MutableState<Boolean>,
    pickerHits: MutableState<List<MyTeamsLogic.PickerHit>>,
    hitsLoading: MutableState<Boolean>,
    selectedIndex: MutableIntState
) {
    // While this content is composed, system back goes to FavoritePickerDialogBack with the
    // current searching flag and state holders, not to the default back handling.
    BackHandler {
        FavoritePickerDialogBack(searching, onClose, query, searchQ, teamsKey, sportKey)
    }
    Column(
        Modifier
            .width(720.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(surf)
            .border(DS.border, surf2, RoundedCornerShape(20.dp))
            .padding(22.dp)
    ) {
        Text("Choose teams, leagues or sports", color = Color.White, fontSize = 20.sp,
            fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        val q by query
        // Typing writes only query. searchQ is copied from it on submit, so anything reading
        // searchQ sees only submitted text, never each keystroke.
        Field(q, { query.value = it }, "Search teams, leagues or sports",
            onSubmit = { searchQ.value = query.value },
            autoFocus = false,
            height = 52.dp, showCursor = true)
        Spacer(Modifier.height(10.dp))
        // Breadcrumb of where we are.
        val where = when {
            searching -> "Search"
            // With no sport picked, the league's own sport supplies the label. An unknown key
            // falls back to "Sports", e.g. "Sports  >  <league name>".
            activeLeague != null -> (SportData.SPORTS.find { it.key == (sportKey.value ?: activeLeague.sport) }?.label
                ?: "Sports") + "  >  " + activeLeague.name
            // A key with no SPORTS entry is shown raw, not hidden.
            sportKey.value != null -> SportData.SPORTS.find { it.key == sportKey.value }?.label ?: sportKey.value!!
            else -> "Sports"
        }
        Text(where, color = muted, fontSize = 14.sp, raw = true)
        // Only the browse pages load a catalogue — say so when it's still coming.
        if (teamsLoading.value && !searching && teamsKey.value == null) {
            Spacer(Modifier.height(8.dp))
            Text("Loading teams …", color = muted, fontSize = 14.sp)
        }
        Spacer(Modifier.height(10.dp))
        // Fixed height -> the list scrolls, the pills stay.
        val listMod = Modifier.height(360.dp)
        // Branch order sets priority: search beats an open league, which beats a picked sport.
        // Setting sportKey alone never hides a league page.
        when {
            searching -> {
                // The loader shows only while there are no hits yet. Hits that arrive during
                // loading are listed at once rather than waiting for loading to end.
                if (pickerHits.value.isEmpty() && hitsLoading.value) {
                    // Still loading — say so instead of flashing "No matches."
                    HubLoading("Loading teams …")
                } else if (pickerHits.value.isEmpty()) {
                    Text("No matches.", color = muted, fontSize = 15.sp)
                } else {
                    LazyColumn(listMod, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        pickerHitItems(hitsLoading, pickerHits, ctx, selectedIndex)
                    }
                }
                Spacer(Modifier.height(14.dp))
                PillButton("Done", selected = true, onClick = onClose)
            }
            activeLeague != null -> {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Only teamsKey is cleared. sportKey is kept as is.
                    PillButton("Back", selected = true, onClick = { teamsKey.value = null })
                    val on = activeLeague.path in SportHubFavs.leagues
                    FilterPill("Follow this league", selected = on,
                        icon = if (on) AIcon.Check else AIcon.Star,
                        onClick = { toggleLeagueFollow(activeLeague, ctx, selectedIndex) })
                }
                Spacer(Modifier.height(8.dp))
                // An empty catalogue always shows the loader, whatever teamsLoading says.
                if (catalogTeams.value.isEmpty()) {
                    // Teams for this league are still loading in.
                    HubLoading("Loading teams …")
                } else {
                    LazyColumn(listMod, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        catalogTeamItems(ctx, catalogTeams, selectedIndex)
                    }
                }
                Spacer(Modifier.height(14.dp))
                PillButton("Done", selected = true, onClick = onClose)
            }
            sportKey.value != null -> {
                // An unknown sport key leaves the Column early. The title, field and breadcrumb
                // still show, but no list or Done pill appears for that composition.
                val sp = SportData.SPORTS.find { it.key == sportKey.value } ?: return@Column
                // Match by sport key, or by category name against the label (ignoring case).
                val leagues = SportLink.leagues().filter { it.sport == sp.key || it.catName.equals(sp.label, ignoreCase = true) }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Clearing sportKey falls through to the sport list, as long as no league is
                    // active and no search is running.
                    PillButton("Back", selected = true, onClick = { sportKey.value = null })
                    val onS = sp.key in SportHubFavs.sports
                    FilterPill("Follow this sport", selected = onS,
                        icon = if (onS) AIcon.Check else AIcon.Star,
                        onClick = { toggleSportFollow(sp, ctx, selectedIndex) })
                }
                Spacer(Modifier.height(8.dp))
                LazyColumn(listMod, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    leagueItems(leagues, teamsKey)
                }
                Spacer(Modifier.height(14.dp))
                PillButton("Done", selected = true, onClick = onClose)
            }
            else -> {
                LazyColumn(listMod, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    sportItems(sportKey)
                }
                Spacer(Modifier.height(14.dp))
                PillButton("Done", selected = true, onClick = onClose)
            }
        }
    }
}
