package com.gallera.stream

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
private fun FavoritePickerDialog(onDismiss: () -> Unit) {
    val ctx = LocalContext.current

    var q by remember { mutableStateOf("") }
    // The search runs only when the Search button copies q into this, so typing alone never starts
    // a lookup. A blank value clears the results and shows the browse lists again.
    var debouncedQuery by remember { mutableStateOf("") }

    var selectedSport by remember { mutableStateOf<String?>(null) }
    var selectedLeague by remember { mutableStateOf<String?>(null) }

    // Bumped after every toggle so the star states are read again.
    var revision by remember { mutableIntStateOf(0) }

    var searchHits by remember { mutableStateOf(emptyList<MyTeamsLogic.PickerHit>()) }
    var searching by remember { mutableStateOf(false) }
    // Keyed on the query, so a new search cancels the one still running and an older result is
    // never written over a newer one.
    LaunchedEffect(debouncedQuery) {
        if (debouncedQuery.isBlank()) {
            searchHits = emptyList()
            return@LaunchedEffect
        }
        searching = true
        searchHits = MyTeamsLogic.search(debouncedQuery)
        searching = false
    }

    // Reloads whenever the league changes. No league gives an empty list.
    val catalogTeams by produceState(emptyList<MyTeamsLogic.CatalogTeam>(), selectedLeague) {
        value = selectedLeague?.let { MyTeamsLogic.catalogTeams(it) } ?: emptyList()
    }

    fun toast(added: Boolean, name: String) {
        val text = (if (added) "Added to My Teams" else "Removed from My Teams") + ": " + name
        Toast.makeText(ctx, Lang.tr(text), Toast.LENGTH_SHORT).show()
        revision++
    }

    fun toggleLeague(path: String, name: String) {
        // Membership is read before toggling, so the toast says "Added" only when the item was
        // absent before.
        val had = SportHubFavs.leagues.contains(path)
        SportHubFavs.toggleLeague(ctx, path)
        toast(!had, name)
    }

    fun toggleSport(key: String, label: String) {
        val had = SportHubFavs.sports.contains(key)
        SportHubFavs.toggleSport(ctx, key)
        toast(!had, label)
    }

    fun toggleTeam(key: String, name: String, leaguePath: String, logo: String = "") {
        // A team counts as already starred by exact key or by an overlapping key match on its
        // name. This keeps the toast wording right when the stored key differs from this row's
        // key.
        val had = SportFavs.keys.contains(key) ||
            MyTeamsLogic.keysOverlap(SportFavs.keys.toSet(), name, name, key)
        SportHubFavs.toggleTeamName(ctx, key, name, leaguePath, logo)
        toast(!had, name)
    }

    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.medium, modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("My Teams", style = MaterialTheme.typography.titleMedium)

                OutlinedTextField(
                    value = q,
                    onValueChange = { q = it },
                    singleLine = true,
                    placeholder = { Text("Search a team…") },
                    modifier = Modifier.fillMaxWidth(),
                )

                TextButton(onClick = { debouncedQuery = q }) { Text("Search") }

                val listModifier = Modifier.fillMaxWidth().height(420.dp)
                // Local copies let the branches below smart-cast to non-null. Delegated state vars
                // can't be smart-cast.
                val sportKey = selectedSport
                val leaguePath = selectedLeague

                // Search results take the place of browsing while a query is active. The picked
                // sport and league are kept for when the query is cleared.
                if (debouncedQuery.isNotBlank()) {
                    LazyColumn(modifier = listModifier) {
                        if (searching) {
                            item("search-loading") {
                                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                    CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
                                }
                            }
                        }
                        // The index is part of the key because two hits may share a picker key,
                        // and LazyColumn rejects duplicate keys at runtime.
                        itemsIndexed(searchHits, key = { i, hit -> MyTeamsLogic.pickerKey(hit) + "-" + i }) { _, hit ->
                            DialogListRow(
                                text = hit.displayName,
                                starred = SportFavs.keys.contains(hit.favKey),
                                onToggle = { toggleTeam(hit.favKey, hit.displayName, hit.favLeaguePath, hit.favLogo) },
                            )
                        }
                    }
                } else if (sportKey != null && leaguePath != null) {
                    // If the path is no longer listed for this sport, the league's own star row is
                    // skipped but its teams still show.
                    val league = SportLink.leagues(sportKey).firstOrNull { it.path == leaguePath }
                    // Clears only the league, so the back button returns to this sport's league
                    // list.
                    TextButton(onClick = { selectedLeague = null }) { Text("← All competitions") }
                    if (league != null) {
                        DialogListRow(
                            text = league.name,
                            starred = SportHubFavs.leagues.contains(league.path),
                            onToggle = { toggleLeague(league.path, league.name) },
                        )
                    }
                    LazyColumn(modifier = listModifier) {
                        // The index is part of the key because the same team and league pair may
                        // repeat in the catalog.
                        itemsIndexed(catalogTeams, key = { i, team -> team.key + ":" + team.leaguePath + ":" + i }) { _, team ->
                            DialogListRow(
                                text = team.name,
                                starred = SportFavs.keys.contains(team.key),
                                onToggle = { toggleTeam(team.key, team.name, team.leaguePath) },
                            )
                        }
                    }
                } else if (sportKey != null) {
                    val sport = SportLink.sports().firstOrNull { it.key == sportKey }
                    TextButton(onClick = { selectedSport = null }) { Text("← All leagues") }
                    if (sport != null) {
                        DialogListRow(
                            text = sport.label,
                            starred = SportHubFavs.sports.contains(sport.key),
                            onToggle = { toggleSport(sport.key, sport.label) },
                        )
                    }
                    val leagues = SportLink.leagues(sportKey)
                    LazyColumn(modifier = listModifier) {
                        // League paths must be unique within a sport, since they are the row keys.
                        itemsIndexed(leagues, key = { _, league -> league.path }) { _, league ->
                            TextButton(onClick = { selectedLeague = league.path }) { Text(league.name) }
                        }
                    }
                } else {
                    LazyColumn(modifier = listModifier) {
                        itemsIndexed(SportLink.sports(), key = { _, sport -> sport.key }) { _, sport ->
                            TextButton(onClick = { selectedSport = sport.key }) { Text(sport.label) }
                        }
                    }
                }

                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text("Done") }
            }
        }
    }
}
