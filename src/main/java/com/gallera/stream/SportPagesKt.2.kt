package com.gallera.stream

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.concurrent.CancellationException

internal object SportPagesKt {

    @Composable private fun catchupHeaderItem(t: String, @Suppress("UNUSED_PARAMETER") scope: LazyItemScope) {
        Text(t, Modifier.padding(top = 10.dp, bottom = 4.dp), color = muted, fontSize = 13.sp, fontWeight = FontWeight.Bold, raw = true)
    }

    /**
     * Lazy list keys must be unique, so the index is appended. Channel id 7, start 1200, index 3
     * gives "7-1200-3", and two entries with the same channel and start still differ.
     */
    private fun catchupEntryKey(i: Int, e: SportCatchupLogic.Entry): Any =
        MyTeamsLogic.rowKey("c", e.game, "${e.replay.channel.id}-${e.replay.start}-${i}")

    private fun newReleaseKey(i: Int, game: SportData.Game): Any =
        MyTeamsLogic.rowKey("nr", game, i.toString())

    @Composable private fun FavoritePickerDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    SportHubFavs.init(context)
    SportFavs.init(context)
    // Testo digitato e sua copia aggiornata dopo il debounce.
    val query = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf("") }
    val typed = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf("") }
    val teamPick = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<String?>(null) }
    val leaguePick = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<String?>(null) }
    val loading = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(true) }
    // Cresce di 1 a ogni rinfresco del catalogo: chi lo usa come chiave si riesegue.
    val tick = androidx.compose.runtime.remember { androidx.compose.runtime.mutableIntStateOf(0) }
    LaunchedEffect(Unit) {
        Guard.run("picker:preload", Unit) { preloadCatalog() }
        // Loading ends and tick is bumped whether or not the preload succeeded, so the dialog
        // never stays stuck in its loading state.
        loading.value = false
        // Bumping tick reruns the search and team effects, so text typed during loading is
        // searched again against the loaded catalog.
        tick.value++
    }
    // Qui il testo lo copiamo in typed dopo una pausa breve, così la lista si aggiorna poco
        // dopo l'ultimo tasto senza ricalcolare a ogni carattere.
    val q = query.value
    LaunchedEffect(q) {
    kotlinx.coroutines.delay(250)
        typed.value = query.value
    }
    val hitTick = androidx.compose.runtime.remember { androidx.compose.runtime.mutableIntStateOf(0) }
    val hits = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(emptyList<MyTeamsLogic.PickerHit>()) }
    // Ricerca: pubblica subito il risultato locale, poi lo rifinisce col richiamo
        // online (SportTeamCatalog.search); se questo fallisce resta il solo locale.
    val searchLoading = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val searching = typed.value.isNotBlank()
    val s = typed.value
    LaunchedEffect(s, tick.value) {
        // Blank text clears both the hits and the spinner. Otherwise the previous results would
        // stay on screen.
        if (typed.value.isBlank()) { hits.value = emptyList(); searchLoading.value = false; return@LaunchedEffect }
        val text = typed.value
        val local = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) { localSearch(text) }
        // Local matches are shown at once, before the online call returns.
        hits.value = local
        searchLoading.value = true
        val online = try {
            SportTeamCatalog.search(text)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Guard.onError("picker:search", e)
            emptyList()
        }
        hits.value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) {
            refineHits(local, online, text)
        }
        searchLoading.value = false
    }
    val league = leaguePick.value?.let { p -> SportData.LEAGUES.firstOrNull { it.path == p } }
    val teams by androidx.compose.runtime.produceState(
        initialValue = emptyList<MyTeamsLogic.PickerHit>(),
        key1 = leaguePick.value,
        key2 = tick.value,
    ) {
        // With no league picked, or an unknown path, the list is empty.
        value = leaguePick.value?.let { p -> SportData.LEAGUES.firstOrNull { it.path == p } }
            ?.let { l -> Guard.run("picker:teams", emptyList<MyTeamsLogic.PickerHit>()) { leagueTeamsFor(l) } } ?: emptyList()
    }
    // Indietro: prima svuota la ricerca, poi risale di livello, infine chiude.
    fun back() {
        when {
            // Typed is cleared at once as well, so searching turns false now rather than after the
            // 250 ms delay.
            searching -> { query.value = ""; typed.value = "" }
            leaguePick.value != null -> leaguePick.value = null
            teamPick.value != null -> teamPick.value = null
            else -> onDismiss()
        }
    }
    androidx.compose.ui.window.Dialog(
        onDismissRequest = onDismiss,
        properties = androidx.compose.ui.window.DialogProperties(),
    ) {
        favoritePickerContent(searching, loading, leaguePick, teamPick, hitTick, query, typed, hits, league, teams, onBack = ::back,
            searchLoading = searchLoading, onClose = onDismiss, context = context)
    }
}
}
