package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

private const val KEY_CHANNELS = "sporttab:channels"

private const val KEY_SLOTS = "sporttab:slots"

private const val KEY_GAMES = "sporttab:games|"

private const val LIVE_POLL_MS = 45_000L

private const val IDLE_POLL_MS = 180_000L

private const val CLOCK_TICK_MS = 60_000L

private const val CAL_DAYS = 7

/**
 * The Sport top-level tab: live scores, sports channels and the sports shows on now or soon.
 */
@Composable
fun SportTab(live: List<Item>, onPlay: (Item, List<Item>) -> Unit) {
    // Runs after every successful recomposition, not only on first entry.
    SideEffect { ContentFocus.reset() }
    val ctx = LocalContext.current
    SportFavs.init(ctx)
    SportLeagues.init(ctx)
    // Instant repaint from the last result, then revalidate per key (never blocks UI).
    val channels by produceState(
        initialValue = (HubMemo.get(KEY_CHANNELS) as List<Item>?) ?: emptyList(),
        live,
    ) {
        // Guard.run falls back to an empty list, and that result is memoised and shown like any
        // other.
        val r = Guard.run(KEY_CHANNELS, emptyList<Item>()) { buildChannels(live) }
        HubMemo.put(KEY_CHANNELS, r)
        value = r
    }
    // Bumped once a minute. It re-keys the slot build and nowSec so "now" and "soon" move on
    // without new input.
    var tick by remember { mutableLongStateOf(0L) }
    LaunchedEffect(Unit) {
        while (true) {
            delay(CLOCK_TICK_MS)
            tick++
        }
    }
    // Keyed on the XMLTV channel count too, so the slots are rebuilt once the TV guide has loaded.
    val slots by produceState(
        initialValue = HubMemo.get(KEY_SLOTS) as Pair<List<SportLogic.Slot>, List<SportLogic.Slot>>?,
        live, tick, Xmltv.getChannelCount(),
    ) {
        // A null build keeps the previous slots on screen and leaves the memo untouched. Null
        // therefore only means "not built yet" on a cold start.
        val r = Guard.run<Pair<List<SportLogic.Slot>, List<SportLogic.Slot>>?>(KEY_SLOTS, null) { buildSlots(live) }
        if (r != null) HubMemo.put(KEY_SLOTS, r)
        value = r ?: value
    }
    val allNow = slots?.first ?: emptyList()
    val allSoon = slots?.second ?: emptyList()
    // Selected calendar day as an offset from today (0 = Today).
    var day by remember { mutableIntStateOf(0) }
    // Selected category: -1 = all, -2 = favourites, -3 = the 7-day calendar.
    var sport by remember { mutableIntStateOf(-1) }
    val zone = General.zone()
    // Frozen between ticks so soonIdx is not recomputed on every recomposition.
    val nowSec = remember(tick, slots) { System.currentTimeMillis() / 1000L }

    val gamesKey = "$KEY_GAMES$day"
    // These remember calls have no key, so after a day change they hold the old day's values until
    // the effect below swaps in that day's cache.
    var games by remember { mutableStateOf((HubMemo.get(gamesKey) as List<SportData.Game>?) ?: emptyList()) }
    var gamesLoaded by remember { mutableStateOf(HubMemo.get(gamesKey) != null) }
    var gamesOk by remember { mutableStateOf(true) }
    val live2 = General.sportLive
    // Live scores poll while the setting is on: every 45 s while a game is in play, else every 3 min.
    LaunchedEffect(live2, day, SportLeagues.off.size) {
        if (!General.sportLive) {
            games = emptyList(); gamesLoaded = false
            return@LaunchedEffect
        }
        // Shows the cached day at once, and the loading state only when that day was never
        // fetched.
        val cached = HubMemo.get("$KEY_GAMES$day") as List<SportData.Game>?
        if (cached != null) {
            games = cached; gamesLoaded = true
        } else {
            gamesLoaded = false
        }
        while (true) {
            val date = SportData.ymd(day, zone)
            val res = coroutineScope { SportData.fetchDay(date) }
            // Results are sorted by start time before being settled against the cached list for
            // the same day.
            games = HubMemo.settle(HubMemo.get("$KEY_GAMES$day") as List<SportData.Game>?,
                res.flatten().sortedBy { it.startTime })
            // An empty result never overwrites the memo, so a failed or empty fetch keeps the last
            // non-empty list for the next visit.
            if (games.isNotEmpty()) HubMemo.put("$KEY_GAMES$day", games)
            // "No data" indicator: false when the last fetch failed.
            gamesOk = SportData.lastOk
            gamesLoaded = true
            // Only games with state 1 select the short interval.
            delay(if (games.any { it.state == 1 }) LIVE_POLL_MS else IDLE_POLL_MS)
        }
    }

    // The 7-day calendar: favourite games over the next seven days, loaded only while that view is selected.
    var calendar by remember { mutableStateOf<List<SportData.Game>>(emptyList()) }
    var calLoaded by remember { mutableStateOf(false) }
    // Keyed on the boolean, so moving between other categories neither restarts nor cancels
    // anything. Disabled leagues and favourite changes refetch the week.
    LaunchedEffect(sport == -3, General.sportLive, SportLeagues.off.size, SportFavs.keys.size) {
        if (sport != -3 || !General.sportLive) return@LaunchedEffect
        calLoaded = false
        val list = ArrayList<SportData.Game>()
        for (off in 0 until CAL_DAYS) {
            val date = SportData.ymd(off, zone)
            val res = coroutineScope { SportData.fetchDay(date) }
            list += res.flatten().filter { SportFavs.isFavGame(it) }
            // Published after each day so the list fills in progressively. A game reported on more
            // than one day appears once, keyed by id and league.
            calendar = list.distinctBy { "${it.id}|${it.league}" }.sortedBy { it.startTime }
        }
        calLoaded = true
    }

    // Category index of every live game and every broadcast slot.
    val catsLive = remember(games) { games.map { SportLogic.catIndex(it.catName) } }
    val catsToday = remember(allNow) { allNow.map { SportLogic.categoryOf(it.prog.title, it.ch.title + " " + it.ch.group) } }
    val catsSoon = remember(allSoon) { allSoon.map { SportLogic.categoryOf(it.prog.title, it.ch.title + " " + it.ch.group) } }
    // Day 0 maps to 1 and day 1 to 2. Other days never reach startsIn because soonIdx is empty for
    // them.
    val target = if (day == 0) 1 else 2
    // Indices of the upcoming slots that start on the selected day (today or tomorrow only).
    val soonIdx = remember(allSoon, day, nowSec) {
        if (day in 0..1) allSoon.indices.filter { SportLogic.startsIn(target, allSoon[it].prog.start, nowSec, zone) }
        else emptyList()
    }
    // One slot past CATS, which the rail labels "Other".
    val counts = IntArray(SportLogic.CATS.size + 1)
    // Broadcasts on now count only for today, matching showToday below.
    if (day == 0) catsToday.forEach { counts[it]++ }
    soonIdx.forEach { counts[catsSoon[it]]++ }
    // Live games with a negative category index are not counted.
    catsLive.forEach { if (it >= 0) counts[it]++ }
    // Keep every category with a match, and always the selected one; most-matched first.
    val catOrder = counts.indices.filter { counts[it] > 0 || it == sport }.sortedByDescending { counts[it] }
    val showToday = if (day == 0) allNow.filterIndexed { i, _ -> sport == -1 || catsToday[i] == sport } else emptyList()
    val showSoon = soonIdx.filter { sport == -1 || catsSoon[it] == sport }.map { allSoon[it] }

    val showGames = when {
        // For -3 the else branch matches nothing. The calendar is rendered from its own list
        // instead.
        sport == -2 -> games.filter { SportFavs.isFavGame(it) }
        else -> games.filterIndexed { i, _ -> sport == -1 || catsLive[i] == sport }
    }
    // Sports channels of the selected category.
    val catsCh = remember(channels) { channels.map { SportLogic.categoryOf("", it.title + " " + it.group) } }
    val matchedLive = if (sport == -1) channels else channels.filterIndexed { i, _ -> catsCh[i] == sport }

    SportFix.init(ctx)
    var detailGame by remember { mutableStateOf<SportData.Game?>(null) }
    var detailLeague by remember { mutableStateOf<SportData.League?>(null) }
    detailLeague?.let { lg -> SportTableDialog(lg) { detailLeague = null } }
    // A fresh copy taken on each recomposition. The match below reruns when the map's contents
    // differ, not just its identity.
    val fixes = SportFix.map.toMap()
    // Games paired with the channels that carry them.
    val matched by produceState(
        initialValue = emptyMap<String, List<Item>>(),
        games, allNow, allSoon, channels, live, fixes,
    ) {
        // Keys are "id|league", the same form the game cards look up.
        value = Guard.run("sporttab:matched", emptyMap<String, List<Item>>()) {
            SportFix.match(allNow, allSoon, live, games, fixes)
        }
    }
    detailGame?.let { game ->
        Dialog(onDismissRequest = { detailGame = null }) {
            SportGameDetail(game, live, channels, ctx, onClose = { detailGame = null })
        }
    }

    // Nothing to show under the current filter, even though data may exist.
    val emptyAll = showToday.isEmpty() && showSoon.isEmpty() && matchedLive.isEmpty() && showGames.isEmpty()
    // False only when every source is empty, regardless of the filter.
    val hasAny = !(channels.isEmpty() && allNow.isEmpty() && allSoon.isEmpty() && games.isEmpty())

    // Empty guidance: only once the slots are built and the scores have loaded (or are off).
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when {
            !hasAny && slots != null && (gamesLoaded || !General.sportLive) -> Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                EmptyState(
                    AIcon.Live,
                    "No sports channels found",
                    "Sports channels are detected by category and name (e.g. “Sport”, “DAZN”, “Eurosport”). Sports shows appear once the TV guide has loaded.",
                )
                Spacer(Modifier.height(dpx(16)))
                val gsOn = General.sportLive
                FilterPill(
                    if (gsOn) "Live scores: On" else "Live scores: Off",
                    false,
                    Modifier.focusRequester(ContentFocus.req),
                    onClick = { openContext(ctx) },
                )
            }

            else -> Row(Modifier.fillMaxSize()) {
                // Left rail: the category pills.
                LazyColumn(
                    Modifier.width(dpx(270)).fillMaxHeight(),
                    contentPadding = PaddingValues(start = dpx(30), end = dpx(10), top = dpx(30), bottom = dpx(40)),
                    verticalArrangement = Arrangement.spacedBy(dpx(8)),
                ) {
                    item(key = "#fav") {
                        FilterPill(
                            "Favourites (${games.count { SportFavs.isFavGame(it) }})",
                            sport == -2,
                            onClick = { sport = if (sport == -2) -1 else -2 },
                        )
                    }
                    item(key = "#cal") {
                        FilterPill(
                            "Next 7 days (${calendar.size})",
                            sport == -3,
                            onClick = { sport = if (sport == -3) -1 else -3 },
                        )
                    }
                    items(catOrder, key = { it }) { idx ->
                        FilterPill(
                            "${SportLogic.CATS.getOrElse(idx) { "Other" }} (${counts[idx]})",
                            sport == idx,
                            onClick = { sport = if (sport == idx) -1 else idx },
                        )
                    }
                }
                // Main column: day strip, scores, broadcasts and channels.
                LazyColumn(
                    Modifier.weight(1f).fillMaxHeight().padding(end = dpx(40)),
                    contentPadding = PaddingValues(top = dpx(30), bottom = dpx(60)),
                    verticalArrangement = Arrangement.spacedBy(dpx(24)),
                ) {
                    item(key = "#days") {
                        SportDayStrip(day, gamesOk, onPick = { day = it })
                    }
                    if (sport == -3) {
                        // The spinner shows only until the first day arrives. After that, partial
                        // results stay visible while later days load.
                        if (!calLoaded && calendar.isEmpty()) item(key = "#calwait") { SportLoading() }
                        items(calendar) { g ->
                            SportGameCard(g, zone, matched["${g.id}|${g.league}"].orEmpty(),
                                onOpen = { detailGame = g }, onLeague = { detailLeague = it })
                        }
                    } else if (emptyAll) {
                        item(key = "#empty") {
                            // Loading while slots are unbuilt or scores are pending. Otherwise the
                            // filter simply matched nothing.
                            if (slots == null || (General.sportLive && !gamesLoaded)) SportLoading()
                            else SportNoMatches(ctx)
                        }
                    } else {
                        items(showGames) { g ->
                            SportGameCard(g, zone, matched["${g.id}|${g.league}"].orEmpty(),
                                onOpen = { detailGame = g }, onLeague = { detailLeague = it })
                        }
                        items(showToday) { slot ->
                            SportSlotCard(slot, zone, onClick = { onPlay(slot.ch, channels) })
                        }
                        items(showSoon) { slot ->
                            SportSlotCard(slot, zone, onClick = { onPlay(slot.ch, channels) })
                        }
                        items(matchedLive) { ch ->
                            SportChannelCard(ch, onClick = { onPlay(ch, channels) })
                        }
                    }
                }
            }
        }
    }
}

// Channels that fall into a sport category.
private fun buildChannels(live: List<Item>): List<Item> =
    live.filter { SportLogic.categoryOf("", it.title + " " + it.group) >= 0 }

// Sports broadcasts from the TV guide: (on now, starting soon).
private fun buildSlots(live: List<Item>): Pair<List<SportLogic.Slot>, List<SportLogic.Slot>> =
    slotsFor(Xmltv.programmesByChannel(), live, 2)
