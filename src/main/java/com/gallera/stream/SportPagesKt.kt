/*
 * Loads the Sport page's catch-up list, decides when a game can offer live or from-start playback,
 * draws recording and event rows, and runs the favourite picker dialog. sportsCatchupWork pushes
 * views into a channel that the page drains into its view state, and it closes that channel when
 * it is done. The picker keeps its typed text, debounced text, picks, loading flags and hits in
 * remembered state inside FavoritePickerDialog, then hands those holders to
 * favoritePickerDialogContent, whose clicks and Back handling change them. Follow toggles go
 * through SportHubFavs and end with a toast plus a bump of a shared counter. For visibility,
 * filterVisibleGames looks only at SportFix and cached channels, eventKeptVisible adds
 * EventLogic's ranked peek, and gameKeptVisible resolves channels afresh.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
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
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.Dialog
import androidx.compose.foundation.clickable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import kotlin.text.isBlank

// The facade members of SportPages.kt (SportPagesKt): catch-up work, the watch-from-start check and the picker.

    /**
     * Catch-up discovery for the Sport page. While nothing is shown yet, the disk
     * snapshot is pushed first. If `shouldRefresh` says the list is still warm and
     * the page already shows something, only the in-memory view is pushed.
     * Otherwise the store is refreshed and every update goes to [ch]. Errors are
     * reported to [Guard], and [ch] is always closed at the end.
     */
    suspend fun sportsCatchupWork(
        ch: Channel<SportCatchupStore.View>,
        live: List<Item>,
        ctx: Context?,
        lite: Boolean,
        viewState: MutableState<SportCatchupStore.View>,
    ) {
        // One try wraps every step, so a failure anywhere still reaches the finally block and
        // closes the channel.
        try {
            // Instant frame from the disk snapshot while the page is still empty.
            if (viewState.value.isEmpty()) runCatching {
                // runCatching turns a missing or unreadable snapshot into null, and an empty
                // snapshot is dropped too, so neither one sends a frame.
                SportCatchupStore.loadDisk(SportCatchupStore.file(ctx), live)
            }.getOrNull()?.takeIf { !it.isEmpty() }?.let { diskView ->
                ch.trySend(diskView.copy(refreshing = true, fromMemory = true))
            }
            val store = SportCatchupStore
            // This is read from viewState, which only the consumer of the channel updates, so the
            // disk frame sent just above may not show here yet.
            val alreadyOnPage = !viewState.value.isEmpty()
            // The memory-only path needs both a warm list and a page that already shows something;
            // an empty page always takes the full refresh, even when the list is still warm.
            if (!store.shouldRefresh(live.size, Catchup.version) && alreadyOnPage) {
                // If the store has no memory view, nothing is sent and the channel simply closes.
                store.memory?.let { ch.trySend(it.copy(refreshing = true, fromMemory = false)) }
            } else {
                // Stop idle prefetching before the full refresh.
                store.cancelPrefetch()
                // Warm the watch matcher first; a failure here is not fatal.
                try { SportWatch.prewarm(live) } catch (_: Throwable) {}
                // The callback forwards each view from the refresh with trySend, which does not
                // suspend, so the refresh is not held back by a slow consumer.
                store.refresh(ctx, live, lite) { v -> ch.trySend(v) }
            }
        } catch (ce: CancellationException) {
            // Cancellation is passed on, not reported.
            throw ce
        } catch (t: Throwable) {
            // Ordinary failures are reported and swallowed, so the caller sees a closed channel
            // rather than an exception.
            Guard.onError("catchup:page", t)
        } finally {
            // Closing here, on success, error and cancellation alike, lets the page's receive loop
            // end.
            ch.close()
        }
    }

    /**
     * Whether to show "Watch from start" for [game]: resolves the game's channels
     * off the main thread, picks the best archive channel and passes its catch-up
     * info to [SportCatchupLogic.showButton].
     */
    suspend fun watchFromStartButton(
        game: SportData.Game,
        live: List<Item>,
        now: Long,
    ): Boolean = withContext(Dispatchers.Default) {
        // The channels are resolved on the Default dispatcher, as set up by the withContext that
        // wraps this body.
        val hits = SportWatch.resolve(game, live)
        // When no archive channel qualifies, info is null and showButton makes the decision
        // without catch-up data.
        SportCatchupLogic.showButton(
            start = game.start,
            now = now,
            info = SportCatchupLogic.bestArchiveChannel(hits, { Catchup.of(it) }, now, game.start)
                ?.let { Catchup.of(it) },
        )
    }

    /**
     * The scope parameter is never read; it only lets this header be called from inside an item
     * block.
     */
    @Composable private fun catchupHeaderItem(t: String, @Suppress("UNUSED_PARAMETER") scope: LazyItemScope) {
        Text(t, Modifier.padding(top = 10.dp, bottom = 4.dp), color = muted, fontSize = 13.sp, fontWeight = FontWeight.Bold, skipTranslation = true)
    }

    /**
     * The key joins the replay's channel id, its start and the row index, so two entries for the
     * same game on different channels or starts stay distinct.
     */
    private fun catchupEntryKey(i: Int, e: SportCatchupLogic.Entry): Any =
        MyTeamsLogic.rowKey("c", e.game, "${e.replay.channel.id}-${e.replay.start}-${i}")

    /**
     * The index serves as the distinguishing part, so repeated games in the new-release list still
     * get unique keys.
     */
    private fun newReleaseKey(i: Int, game: SportData.Game): Any =
        MyTeamsLogic.rowKey("nr", game, i.toString())

    /**
     * All state is remembered here. The dialog's leaguePick is passed on as the content's
     * teamsKey, and teamPick as its sportKey.
     */
    @Composable internal fun FavoritePickerDialog(onDismiss: () -> Unit) {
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
    // Runs once per dialog. The preload goes through Guard.run, and loading is cleared and tick
    // raised even after it, so the effects keyed on tick rerun over the loaded catalogue.
    LaunchedEffect(Unit) {
        Guard.run("picker:preload", Unit) { favoritePickerLoad() }
        loading.value = false
        tick.value++
    }
    // Qui il testo lo copiamo in typed dopo una pausa breve, così la lista si aggiorna poco
        // dopo l'ultimo tasto senza ricalcolare a ogni carattere.
    val q = query.value
    // Each change of q restarts this effect and cancels the pending delay. Typing "r", "ro", "rom"
    // within 250 ms therefore sets typed once, to "rom".
    LaunchedEffect(q) {
    kotlinx.coroutines.delay(250)
        typed.value = query.value
    }
    // This counter is the one bumped by pickerToast, through the selectedIndex argument of the
    // content.
    val hitTick = androidx.compose.runtime.remember { androidx.compose.runtime.mutableIntStateOf(0) }
    val hits = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(emptyList<MyTeamsLogic.PickerHit>()) }
    // Ricerca: pubblica subito il risultato locale, poi lo rifinisce col richiamo
        // online (SportTeamCatalog.search); se questo fallisce resta il solo locale.
    val searchLoading = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    // searching depends on the debounced text, so the page switches to search results only after
    // the 250 ms pause.
    val searching = typed.value.isNotBlank()
    val s = typed.value
    // Keyed on the debounced text and on tick. A new text cancels a running search, so an older
    // online result cannot overwrite newer hits.
    LaunchedEffect(s, tick.value) {
        // Blank text clears the hits and the search spinner and skips both searches.
        if (typed.value.isBlank()) { hits.value = emptyList(); searchLoading.value = false; return@LaunchedEffect }
        val text = typed.value
        // The local match runs off the main thread and is shown at once, before the online call.
        val local = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) { favoritePickerLocal(text) }
        hits.value = local
        // searchLoading stays true during the online call, so the content shows a trailing loading
        // note under the local hits.
        searchLoading.value = true
        // Cancellation is rethrown so the effect can be replaced. Any other failure is reported
        // and counts as an empty online result, and the merge below then keeps only the local
        // hits.
        val online = try {
            SportTeamCatalog.search(text)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Guard.onError("picker:search", e)
            emptyList()
        }
        // favoritePickerAgain merges the local and online lists for the same text, and its result
        // replaces the local-only hits.
        hits.value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) {
            favoritePickerAgain(local, online, text)
        }
        searchLoading.value = false
    }
    // The league is looked up by path in SportData.LEAGUES. An unknown path gives null, and the
    // content then falls back to the sport or top page.
    val league = leaguePick.value?.let { p -> SportData.LEAGUES.firstOrNull { it.path == p } }
    // Reloads when the picked league changes or the catalogue tick rises. With no league picked it
    // yields an empty list without touching loading.
    val teams = androidx.compose.runtime.produceState(
        initialValue = emptyList<MyTeamsLogic.CatalogTeam>(),
        key1 = leaguePick.value,
        key2 = tick.value,
    ) {
        value = leaguePick.value?.let { p -> SportData.LEAGUES.firstOrNull { it.path == p } }
            ?.let { l ->
                loading.value = true
                try {
                    // Guard.run is given an empty list alongside the load, and the finally block
                    // clears loading even when the producer is cancelled by a new league pick.
                    Guard.run("picker:teams", emptyList<MyTeamsLogic.CatalogTeam>()) { loadLeagueTeams(l) }
                } finally {
                    loading.value = false
                }
            } ?: emptyList()
    }
    // Indietro: prima svuota la ricerca, poi risale di livello, infine chiude.
    fun back() {
        when {
            searching -> { query.value = ""; typed.value = "" }
            leaguePick.value != null -> leaguePick.value = null
            teamPick.value != null -> teamPick.value = null
            else -> onDismiss()
        }
    }
    // Back inside the dialog is handled by the content's BackHandler; onDismissRequest closes the
    // dialog directly.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = onDismiss,
        properties = androidx.compose.ui.window.DialogProperties(),
    ) {
        favoritePickerDialogContent(searching, onDismiss, query, typed, leaguePick, teamPick, league, context, teams, loading, hits,
            searchLoading, hitTick)
    }
}

/**
 * These accessors only read or write the holder passed in, with no other effect.
 */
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
    // Back walks up one level at a time: search, then the open league, then the sport, then
    // closing the dialog.
    BackHandler {
        FavoritePickerDialogBack(searching, onClose, query, searchQ, teamsKey, sportKey)
    }
    // The width is fixed at 720 dp, and the body is clipped and bordered with the same 20 dp
    // rounded shape.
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
        // Typing only writes query, which feeds the debounce. onDone copies query straight into
        // the debounced state, so pressing done searches without the 250 ms wait.
        Field(q, { query.value = it }, "Search teams, leagues or sports",
            onDone = { searchQ.value = query.value },
            startEditing = false,
            height = 52.dp)
        Spacer(Modifier.height(10.dp))
        // Breadcrumb of where we are.
        val where = when {
            searching -> "Search"
            // The sport label comes from the picked sport key, or else from the league's own
            // sport. For example, a league opened from search with no sport picked still shows its
            // sport's label; an unknown key shows "Sports".
            activeLeague != null -> (SportData.SPORTS.find { it.key == (sportKey.value ?: activeLeague.sport) }?.label
                ?: "Sports") + "  >  " + activeLeague.name
            // This branch only runs when the key is set, and an unknown key is shown as the raw
            // key.
            sportKey.value != null -> SportData.SPORTS.find { it.key == sportKey.value }?.label ?: sportKey.value!!
            else -> "Sports"
        }
        Text(where, color = muted, fontSize = 14.sp, skipTranslation = true)
        // Only the browse pages load a catalogue — say so when it's still coming.
        if (teamsLoading.value && !searching && teamsKey.value == null) {
            Spacer(Modifier.height(8.dp))
            Text("Loading teams …", color = muted, fontSize = 14.sp)
        }
        Spacer(Modifier.height(10.dp))
        // Fixed height -> the list scrolls, the pills stay.
        val listMod = Modifier.height(360.dp)
        when {
            searching -> {
                // An empty list while loading shows the loader; once loading ends, an empty list
                // shows "No matches.".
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
                PillButton("Done", sel = true, onClick = onClose)
            }
            // A league page is chosen before a sport page, so a league stays open even when a
            // sport is also picked.
            activeLeague != null -> {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    PillButton("Back", sel = true, onClick = { teamsKey.value = null })
                    // The follow pill reads SportHubFavs.leagues during composition. Toggling it
                    // bumps the shared counter through selectedIndex.
                    val on = activeLeague.path in SportHubFavs.leagues
                    FilterPill("Follow this league", selected = on,
                        icon = if (on) AIcon.Check else AIcon.Star,
                        onClick = { toggleFavoritePickerLeague(ctx, selectedIndex, activeLeague.path, activeLeague.name) })
                }
                Spacer(Modifier.height(8.dp))
                // An empty catalogue shows the loader while teamsLoading is set, else a short note.
                if (catalogTeams.value.isEmpty() && teamsLoading.value) {
                    // Teams for this league are still loading in.
                    HubLoading("Loading teams …")
                } else if (catalogTeams.value.isEmpty()) {
                    Text("No teams.", color = muted, fontSize = 15.sp)
                } else {
                    LazyColumn(listMod, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        catalogTeamItems(ctx, catalogTeams, selectedIndex)
                    }
                }
                Spacer(Modifier.height(14.dp))
                PillButton("Done", sel = true, onClick = onClose)
            }
            sportKey.value != null -> {
                // An unknown sport key ends the column early, so no list and no Done pill are
                // drawn for it.
                val sp = SportData.SPORTS.find { it.key == sportKey.value } ?: return@Column
                // Match by sport key, or by category name against the label (ignoring case).
                val leagues = SportLink.leagues().filter { it.sport == sp.key || it.catName.equals(sp.label, ignoreCase = true) }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    PillButton("Back", sel = true, onClick = { sportKey.value = null })
                    val onS = sp.key in SportHubFavs.sports
                    FilterPill("Follow this sport", selected = onS,
                        icon = if (onS) AIcon.Check else AIcon.Star,
                        onClick = { toggleFavoritePickerSport(ctx, selectedIndex, sp.key, sp.label) })
                }
                Spacer(Modifier.height(8.dp))
                // A click on a league item sets teamsKey, which opens that league's teams on the
                // next composition.
                LazyColumn(listMod, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    leagueItems(leagues, teamsKey)
                }
                Spacer(Modifier.height(14.dp))
                PillButton("Done", sel = true, onClick = onClose)
            }
            else -> {
                LazyColumn(listMod, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The top page lists every sport from SportLink; a click sets the sport key.
                    FavoritePickerItem(SportLink.sports(), sportKey)
                }
                Spacer(Modifier.height(14.dp))
                PillButton("Done", sel = true, onClick = onClose)
            }
        }
    }
}

/**
 * Draws one catch-up recording. A click anywhere on the row, or on its single action, starts
 * archive playback of the entry's replay.
 */
@Composable
internal fun RecordingRow(
    entry: SportCatchupLogic.Entry,
    focusEnabled: Boolean,
    requester: FocusRequester,
) {
    // focused follows the row's own focus and drives both the tint and the border colour.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(14.dp)
    val game = entry.game
    val title = if (game.solo) game.title else "${game.away.name} vs ${game.home.name}"
    // The row is registered with one action slot, and the button takes slot 0 of 1. The requester
    // is attached only when focusEnabled is set.
    val focus = rememberRowActionFocus()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (focused) accent2.copy(alpha = 0.18f) else surf, RectangleShape)
            .border(DS.border, if (focused) accent2 else Color.Transparent, shape)
            .then(focus.rowModifier(1, false, if (focusEnabled) requester else null))
            .onFocusChanged { focused = it.isFocused }
            .clickable { AppNav.playArchive = SportArchivePlay(entry.replay.channel, entry.replay.programme) }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The league label prefers the entry's sport and falls back to the game's category name.
        val league = entry.sport.ifBlank { game.catName }
        // Solo games or games without a group name show the league label, and an empty league
        // label falls back to the group name. Otherwise the group name is shown.
        val competition = if (game.groupName.isBlank() || game.solo) league.ifBlank { game.groupName } else game.groupName
        // The replay start is multiplied by 1000 before formatting, so it is treated as seconds. A
        // blank result becomes null and is left out of the line.
        val timeLabel = dayTime(entry.replay.start * 1000).ifBlank { null }
        val channelLabel = entry.replay.channel.title.ifBlank { null }
        Column(Modifier.weight(1f)) {
            Text(competition, color = accent2, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(title, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 2)
            // Only the non-null labels are joined. With no time and no channel title the line is
            // empty; with both it reads "time  ·  channel".
            Text(
                listOfNotNull(timeLabel, channelLabel).joinToString("  ·  "),
                color = muted, fontSize = 13.sp, maxLines = 1,
            )
        }
        PillButton(
            "Watch from start",
            focus.actionModifier(0, 1, false, if (focusEnabled) requester else null),
            true,
            onClick = { AppNav.playArchive = SportArchivePlay(entry.replay.channel, entry.replay.programme) },
        )
    }
}

/**
 * Draws one game with up to three trailing actions: watch live, watch from start and a reminder.
 * Each one shows only when its flag allows it and its condition holds.
 */
@Composable
private fun SportEventRow(
    game: SportData.Game,
    groups: List<Item>,
    nowMs: Long,
    useFocusRequester: Boolean,
    focusRequester: FocusRequester?,
    showWatchFromStart: Boolean,
    showWatchLive: Boolean,
    showNoChannelHint: Boolean,
    showRemindButton: Boolean = false,
    channelsOverride: List<Item>? = null,
) {
    val context = LocalContext.current
    // The channel list is recomputed only when the game id, the override or the number of groups
    // changes. A given override is used as is, without resolving.
    val channels = remember(game.id, channelsOverride, groups.size) {
        channelsOverride ?: SportWatch.channels(game, groups)
    }
    // The from-start check runs only when the caller allows it. Until the remembered check
    // finishes it reads false, so the button appears later.
    val watchFromStart = showWatchFromStart && rememberWatchFromStart(game, groups, nowMs)
    // Reminders are offered only for games whose start is still after nowMs.
    val showReminder = showRemindButton && game.start > nowMs
    val watchLive = showWatchLive && channels.isNotEmpty()
    // The slot count matches the buttons actually drawn. For example, live plus a reminder gives
    // 2, so the live button takes slot 0 and the reminder slot 1.
    val trailingSlots = listOf(watchLive, watchFromStart, showReminder).count { it }
    val pFocus = rememberRowActionFocus()
    val myFocusRequester = if (useFocusRequester) focusRequester else null
    // focusSlot restarts at 0 on every composition, so slots follow the display order of the
    // buttons that are shown.
    var focusSlot = 0

    // Each trailing action takes the next focus slot of the row.
    fun nextMod() = pFocus.actionModifier(focusSlot++, trailingSlots, true, myFocusRequester)

    var rowFocused by remember { mutableStateOf(false) }

    val rowShape = RoundedCornerShape(14.dp)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(rowShape)
            .background(if (rowFocused) accent2.copy(alpha = 0.18f) else surf)
            .border(DS.border, color = if (rowFocused) accent2 else Color.Transparent, shape = rowShape)
            .then(pFocus.rowModifier(trailingSlots, true, myFocusRequester))
            .onFocusChanged { rowFocused = it.isFocused }
            .clickable {
                // A click on the row prefers live playback. Otherwise it tries from-start whenever
                // the caller allows it, even if the check has not confirmed it, and
                // playSportFromStart does nothing when no archive channel is found.
                when {
                    watchLive -> playSportLive(channels.first())
                    showWatchFromStart -> playSportFromStart(game, groups, nowMs)
                }
            }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            // The category prefers the group name, then the league, then the category name, taking
            // the first one that is not blank.
            val category = if (game.groupName.isBlank()) {
                if (game.league.isBlank()) {
                    game.catName
                } else{
                    game.league
                }
            } else {
                game.groupName
            }
            Text(text = category, color = accent2, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, skipTranslation = true)
            Text(
                text = if (game.solo) game.title else "${game.away.name} vs ${game.home.name}",
                color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, skipTranslation = true
            )
            // The date and venue are each dropped when blank, so the line may hold one label,
            // both, or nothing.
            Text(
                text = listOf(dayTime(game.start).ifBlank { null }, game.venue.ifBlank { null })
                    .filterNotNull().joinToString("  ·  "),
                color = muted, fontSize = 13.sp, maxLines = 1, skipTranslation = true
            )
            // The hint shows only when the caller asks for it and no channel was found; a given
            // override counts as the channels.
            if (channels.isEmpty() && showNoChannelHint) {
                Text("No channel yet", color = muted, fontSize = 12.sp, modifier = Modifier.padding(top = 2.dp))
            }
        }
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            if (watchLive) {
                // Live playback always opens the first channel in the list.
                PillButton(
                    "Watch live",
                    nextMod(),
                    true,
                    onClick = {

                        playSportLive(channels.first())

                        },
                )
            }
            if (watchFromStart) {
                WatchFromStartButton(game, groups, nextMod())
            }
            if (showReminder) {
                // The reminder state is looked up by the showcase id built from this game, the
                // same one that toggle receives.
                val show = showcaseOf(game)
                val reminderOn = EventReminders.isSet(show.id)
                FilterPill(
                    if (reminderOn) "Reminder on" else "Remind me",
                    reminderOn,
                    nextMod(),
                    icon = AIcon.Bell,
                    onClick = { EventReminders.toggle(context, show) },
                )
            }
        }

    }
}

// Top-level functions for the sport pages. They gather games, decide which games stay visible,
// pick teams, and start playback.

internal suspend fun collectSportGames(leagues: List<SportData.League>, fromDay: Int, toDay: Int, force: Boolean): List<SportData.Game> {
    // Games are collected by key into an insertion-ordered map, so later sources replace earlier
    // entries with the same key.
    val zone = General.zone(); val byKey = LinkedHashMap<String, SportData.Game>()
    // The feed snapshot goes in first, so cached or fetched day games replace snapshot games with
    // the same key. When fromDay is after toDay, only the snapshot is returned.
    SportFeed.snapshot().forEach { byKey[it.key] = it }; if (fromDay > toDay) return byKey.values.toList()
    // Both ends are included: fromDay -1 and toDay 1 scan yesterday, today and tomorrow in the
    // configured zone.
    for (offset in fromDay..toDay) {
        val day = SportData.ymd(offset, zone)
        for (league in leagues) {
            // A cached peek is always used. A network fetch happens only when force is set and the
            // peek is null.
            val peek = SportData.peek(league, day)
            if (peek != null) peek.forEach { byKey[it.key] = it }
            // A failed fetch only skips that league for the day
            else if (force) runCatching { SportData.fetch(league, day, 10 * 60 * 1000L) }.getOrNull()?.forEach { byKey[it.key] = it }
        }
    }
    return byKey.values.toList()
}

/**
 * A game-backed showcase stays visible when SportFix maps the game or SportWatch has cached
 * channels for it. Any showcase also stays when EventLogic's ranked peek finds channels.
 */
internal fun eventKeptVisible(showcase: EventLogic.Showcase, channels: List<Item>): Boolean = (showcase.game?.let { game -> val cached = SportWatch.cachedChannels(game); SportFix.map.containsKey(SportFix.key(game)) || !cached.isNullOrEmpty() } == true) || EventLogic.peekRanked(showcase, channels)?.isNotEmpty() == true

internal fun filterVisibleGames(
    games: List<SportData.Game>,
    channels: List<Item>,
    showWithoutChannels: Boolean = SportHubPrefs.showWithoutChannels
): SportVisibilityLogic.View<SportData.Game> {
    // Only read; the value itself is not used
    SportWatch.warmTick
    // The keep rule looks only at the SportFix map and cached channels, and never resolves
    // channels here. showWithoutChannels defaults to the user's hub setting.
    return SportVisibilityLogic.filter(
        games,
        showWithoutChannels,
        { game ->
            val cached = SportWatch.cachedChannels(game)
            SportFix.map.containsKey(SportFix.key(game)) || !cached.isNullOrEmpty()
        }
    )
}

/**
 * Unlike the filter above, this resolves the game's channels against the given list before asking
 * SportVisibilityLogic.
 */
internal fun gameKeptVisible(game: SportData.Game, channels: List<Item>): Boolean =
    SportVisibilityLogic.keep(
        SportWatch.channels(game, channels).isNotEmpty(),
        SportFix.map.containsKey(SportFix.key(game))
    )

/**
 * A blank id always gives null. Otherwise a channel whose Xtream live URL has this stream id wins,
 * and only then a channel whose own id equals it.
 */
internal fun liveByStreamId(channels: List<Item>, streamId: String): Item? =
    if (streamId.isBlank()) null else channels.firstOrNull { CatchupLogic.xtreamLive(it.url)?.id == streamId } ?: channels.find { it.id == streamId }

/**
 * Returns key, display name and a third label per team, with the user's favourites first in
 * SportFavs order.
 */
internal fun pickerTeams(): List<Triple<String, String, String>> {
    val out = LinkedHashMap<String, Triple<String, String, String>>()
    SportFavs.keys.forEach { key ->
        val favourite = SportHubFavs.teams[key]
        // A favourite without hub data uses its key as the name and an empty path.
        out[key] = Triple(key, favourite?.name ?: key, favourite?.path ?: "")
    }
    (SportTeamCatalog.locals() + SportTeamCatalog.cached()).forEach {
        // putIfAbsent keeps favourites ahead of catalogue entries with the same key. Local
        // catalogue entries come before cached ones, and a blank league name falls back to the
        // league path.
        out.putIfAbsent(it.key, Triple(it.key, it.name, it.leagueName.ifBlank { it.leaguePath }))
    }
    return out.values.toList()
}

/**
 * now defaults to the current time in seconds, the unit passed with game.start to the archive
 * checks.
 */
internal fun playSportFromStart(game: SportData.Game, channels: List<Item>, now: Long = System.currentTimeMillis() / 1000) {
    val best = SportCatchupLogic.bestArchiveChannel(SportWatch.resolve(game, channels), { Catchup.of(it) }, now, game.start)
    // Returns quietly when no channel qualifies or its catch-up info is missing, so nothing plays.
    val info = best?.let { Catchup.of(it) } ?: return
    // The programme is built from the game and the channel's catch-up days, with no programme
    // passed in as the second argument.
    AppNav.playArchive = SportArchivePlay(best, SportCatchupLogic.programme(game, null, now, info.days))
}

/**
 * Playback is only requested here by setting the channel id on AppNav.
 */
internal fun playSportLive(item: Item) { AppNav.openChannel = item.id }

@Composable
internal fun rememberWatchFromStart(game: SportData.Game, channels: List<Item>, now: Long = System.currentTimeMillis() / 1000): Boolean =
    produceState(false, game.id, game.start, SportWatch.version + Catchup.version, channels.size) {
        // A channel counts only if its URL parses as Xtream live and catch-up covers the game's
        // start at now. The value stays false until this finishes, and Guard.run is given false as
        // well.
        value = Guard.run("watchfromstart", false) {
            SportWatch.channels(game, channels).any { channel ->
                CatchupLogic.xtreamLive(channel.url) != null && SportCatchupLogic.canCatchup(game.start, now, Catchup.of(channel))
            }
        }
    }.value

/**
 * Arguments are positional. The seventh is true only when game.state is 1, the eighth when the
 * note contains "PPV" in any case, and the last is the "myteams" tag.
 */
internal fun showcaseOf(game: SportData.Game): EventLogic.Showcase =
    EventLogic.Showcase(
        game.id,
        if (game.solo) game.title else "${game.away.name} vs ${game.home.name}",
        game.league,
        game.catName,
        game.start,
        game.end,
        game.state == 1,
        game.note.contains("PPV", ignoreCase = true),
        false,
        game,
        null,
        "myteams"
    )

/** Back in the picker: clears the search first, then leaves the league, then the sport, then closes. */
private fun FavoritePickerDialogBack(
    searching: Boolean, onClose: () -> Unit, query: MutableState<String>, searchQ: MutableState<String>,
    teamsKey: MutableState<String?>, sportKey: MutableState<String?>,
) {
    // This is the same order as the content's BackHandler: search first, then league, then sport,
    // then close.
    when {
        // Both the typed text and its debounced copy are cleared, so the search page is left at
        // once instead of after the debounce.
        searching -> { query.value = ""; searchQ.value = "" }
        teamsKey.value != null -> teamsKey.value = null
        sportKey.value != null -> sportKey.value = null
        else -> onClose()
    }
}

/** Search hits of the picker; a trailing note while the online search still runs. */
private fun LazyListScope.pickerHitItems(
    hitsLoading: MutableState<Boolean>, pickerHits: MutableState<List<MyTeamsLogic.PickerHit>>,
    ctx: Context, selectedIndex: MutableIntState,
) {
    val hits = pickerHits.value
    // Keys add the index to the picker key, so the same hit appearing twice still gets distinct
    // list keys.
    items(hits.size, FavoritePickerHitKey({ i, h -> MyTeamsLogic.pickerKey(h as MyTeamsLogic.PickerHit) + "-" + i }, hits),
        FavoritePickerHitContentType(hits)) { i -> FavoritePickerHitItem(hits, ctx, selectedIndex)(this, i) }
    // The trailing note has a fixed key and shows below the hits only while the online search
    // runs.
    if (hitsLoading.value) item("hits-loading") { Text("Loading teams …", color = muted, fontSize = 14.sp) }
}

/** The teams of the league open in the picker. */
private fun LazyListScope.catalogTeamItems(ctx: Context, catalogTeams: State<List<MyTeamsLogic.CatalogTeam>>, selectedIndex: MutableIntState) {
    val teams = catalogTeams.value
    // Keys combine the team key, the league path and the index.
    items(teams.size, FavoritePickerTeamKey({ i, t -> (t as MyTeamsLogic.CatalogTeam).key + ":" + t.leaguePath + ":" + i }, teams),
        FavoritePickerTeamContentType(teams)) { i -> FavoritePickerTeamItem(teams, ctx, selectedIndex)(this, i) }
}

/** The leagues of the sport open in the picker; a click opens the league's teams. */
private fun LazyListScope.leagueItems(leagues: List<SportData.League>, teamsKey: MutableState<String?>) {
    // League items are keyed by path alone, with no index.
    items(leagues.size, FavoritePickerLeagueKey({ _, l -> (l as SportData.League).path }, leagues),
        FavoritePickerLeagueContentType(leagues)) { i -> FavoritePickerLeagueItem(leagues, teamsKey)(this, i) }
}

private fun pickerToast(ctx: Context, selTick: MutableIntState, added: Boolean, name: String) {
    // The message names the item and is passed through Lang.tr before it is shown.
    val text = (if (added) "Added to My Teams" else "Removed from My Teams") + ": " + name
    Toast.makeText(ctx, Lang.tr(text), Toast.LENGTH_SHORT).show()
    // Bumping the counter changes state that the picker rows are given, so they can redraw after
    // each toggle.
    selTick.intValue++
}

internal fun toggleFavoritePickerTeam(ctx: Context, selTick: MutableIntState, key: String, name: String, leaguePath: String, id: String) {
    // had is read before the toggle, so the toast reports the new state. A name that overlaps an
    // existing key counts as already followed.
    val had = SportFavs.keys.contains(key) || MyTeamsLogic.keysOverlap(SportFavs.keys.toSet(), name, name, key)
    // The name is passed twice, matching the two name arguments of keysOverlap above.
    SportHubFavs.toggleTeamName(ctx, name, name, leaguePath, id)
    pickerToast(ctx, selTick, !had, name)
}

internal fun toggleFavoritePickerLeague(ctx: Context, selTick: MutableIntState, path: String, name: String) {
    // As with teams, membership is checked first and the toast shows the opposite of the old
    // state.
    val had = SportHubFavs.leagues.contains(path)
    SportHubFavs.toggleLeague(ctx, path)
    pickerToast(ctx, selTick, !had, name)
}

internal fun toggleFavoritePickerSport(ctx: Context, selTick: MutableIntState, key: String, label: String) {
    val had = SportHubFavs.sports.contains(key)
    SportHubFavs.toggleSport(ctx, key)
    pickerToast(ctx, selTick, !had, label)
}
