package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

// The hub's tab strip, one label per tab.
private val HUB_TABS = listOf(
    "Overview", "Live", "Schedule",
    "Leagues", "Teams", "Favorites",
    "Channels", "Catch-up",
)

private fun focusSportsContent() {
    ContentFocus.tab = 10
}

internal fun hubTab(state: MutableIntState): Int = state.intValue

internal fun setHubTab(state: MutableIntState, tab: Int) {
    state.intValue = tab
}

private fun hubSport(state: MutableState<String?>): String? = state.value

private fun setHubSport(state: MutableState<String?>, sport: String?) {
    state.value = sport
}

private fun hubIndex(state: MutableIntState): Int = state.intValue

private fun setHubIndex(state: MutableIntState, index: Int) {
    state.intValue = index
}

private fun alertsOpen(state: MutableState<Boolean>): Boolean = state.value

private fun setAlertsOpen(state: MutableState<Boolean>, open: Boolean) {
    state.value = open
}

private fun closeAlerts(state: MutableState<Boolean>) {
    setAlertsOpen(state, false)
}

// Switching to a tab keeps the current sport unless one is given; the Live tab always takes the given one.
private fun selectTab(tabState: MutableIntState, sportState: MutableState<String?>, tab: Int, sport: String?) {
    setHubTab(tabState, tab)
    HubMemory.tab = tab
    if (sport != null || tab == 1) {
        setHubSport(sportState, sport)
        HubMemory.sport = sport
    }
}

// Holds the sport feed while the hub is shown.
private fun DisposableEffectScope.acquireFeed(): DisposableEffectResult {
    SportFeed.acquire()
    return onDispose { SportFeed.release() }
}

private fun LazyListScope.tabsContent(
    tabState: MutableIntState,
    requester: FocusRequester,
    alertsState: MutableState<Boolean>,
) {
    // A pill tap sets only the shown tab; HubMemory is left unchanged.
    itemsIndexed(HUB_TABS) { index, label ->
        FilterPill(
            text = label,
            on = hubTab(tabState) == index,
            modifier = if (index == 0) Modifier.focusRequester(requester) else Modifier,
            onClick = { setHubTab(tabState, index) },
        )
    }
    item(key = "scoreov") { filterPillItem(alertsState) }
    item(key = "refresh") {
        FilterPill(
            text = "Refresh",
            on = false,
            onClick = { retrySync() },
        )
    }
}

// Score alerts pill; opens the alerts popup.
@Composable
private fun LazyItemScope.filterPillItem(alertsState: MutableState<Boolean>) {
    // The remembered click lambda keeps the alertsState it first captured, across recompositions.
    FilterPill(
        text = "",
        on = SportAlerts.miniOn,
        icon = AIcon.Pulse,
        onClick = remember { { setAlertsOpen(alertsState, true) } },
    )
}

private fun enableSportLive(context: Context) {
    General.setSportLive(context, true)
}

private fun retrySync() = SportFeed.retry()

private fun pickSport(sportState: MutableState<String?>, sport: String?) {
    setHubSport(sportState, sport)
    HubMemory.sport = sport
}

internal fun buildOverview(
    games: List<SportData.Game>,
    ctx: HubCtx,
    showAll: Boolean = SportHubPrefs.showWithoutChannels,
): HubOverviewModel {
    val all = current(games)
    // Per game key: whether the game stays visible under the current channel filter.
    val keptCache = HashMap<String, Boolean>()

    // The verdict is cached per key, so games sharing a key all get the first one computed.
    fun kept(game: SportData.Game): Boolean =
        keptCache.getOrPut(game.key) { gameKeptVisible(game, ctx.live) }

    // Always fills the cache, even when everything is shown.
    fun ch(game: SportData.Game): Boolean = kept(game) || showAll

    // Favourites come first, then lower popularity values. The filter runs after sorting, so every
    // live game's visibility gets cached.
    val live = all.filter { it.state == 1 }
        .sortedWith(
            compareBy(
                { if (SportHubFavs.isFavGame(it)) 0 else 1 },
                { popularity(it) },
            )
        )
        .filter { ch(it) }

    var upcoming = all.filter { it.state == 0 && statusKind(it) == 0 }.sortedBy { it.start }
    if (!showAll) upcoming = upcoming.filter { kept(it) }
    // Warm the visibility cache for the first upcoming games.
    upcoming.take(30).forEach { kept(it) }

    // Ended games are listed newest first.
    var ended = all.filter { it.state == 2 }.sortedByDescending { it.start }
    if (!showAll) ended = ended.filter { kept(it) }

    val pool = if (showAll) all else all.filter { kept(it) }
    val featuredGame = featured(pool) { kept(it) }

    val popularLeagues = SportData.POPULAR.mapNotNull { SportData.league(it) }
        .filter { SportLeagues.on(it) && SportLink.hasSport(it.sport) }
    val withGames = popularLeagues.filter { league -> all.any { it.league == league.name } }
    // When games exist but none is in a popular league, the row is empty. With no games at all,
    // every popular league is listed.
    val leagues = if (withGames.isEmpty()) {
        if (all.isNotEmpty()) emptyList() else popularLeagues
    } else {
        withGames
    }

    // When leagues fell back to the popular list, all is empty and so is this, so only leagues
    // that have games reach allLeagues.
    val leaguesWithGames = leagues.filter { league -> all.any { it.league == league.name } }
    val gameLeagues = all.mapNotNull { SportData.leagueOf(it) }
    // Popular leagues come first; for a repeated path the first entry is kept.
    val allLeagues = (leaguesWithGames + gameLeagues).distinctBy { it.path }

    val sportCounts = all.groupingBy { SportData.sportOf(it) }.eachCount()

    // Live games come first, so on a duplicate key the live entry wins. At most 80 upcoming games
    // are considered.
    val candidates = (live + upcoming.take(80)).distinctBy { it.key }
    val topEvents = SportHubRowsLogic.topEvents(candidates, { SportHubFavs.isFavGame(it) })
    val bySport = SportHubRowsLogic.bySport(
        candidates,
        { SportData.sportOf(it) },
        if (PlayerTier.isLite) 4 else 8,
    )

    // Only games whose visibility was checked above and passed appear here. Ended games are
    // checked only when showAll is off, and upcoming games past the first 30 only then too, unless
    // the featured pick checks them.
    val keptKeys = keptCache.filterValues { it }.keys
    return HubOverviewModel(
        all, live, upcoming, ended, featuredGame, keptKeys,
        leagues, allLeagues, sportCounts, topEvents, bySport,
    )
}

// Replaces each game with its latest feed snapshot, when there is one.
private fun current(games: List<SportData.Game>): List<SportData.Game> =
    games.map { SportFeed.latest[it.key] ?: it }

internal fun emptyOverview(): HubOverviewModel = HubOverviewModel(
    emptyList(), emptyList(), emptyList(), emptyList(), null, emptySet(),
    emptyList(), emptyList(), emptyMap(),
)
