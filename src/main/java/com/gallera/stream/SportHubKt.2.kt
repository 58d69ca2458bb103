package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

private fun hubLiveBody(
    g: SportFeed.State,
    liveAll: List<SportData.Game>,
    list: List<SportData.Game>,
    ctx: HubCtx,
    view: SportVisibilityLogic.View,
    visLive: List<SportData.Game>,
    myIds: String,
    scope: LazyListScope
) {
    if (g.loading) {
        scope.item(key = "load") { HubLoading("Loading live games …") }
    } else if (liveAll.isEmpty()) {
        scope.item(key = "empty") { hubEmptyBody(view, visLive, ctx, myIds) }
        // Only the ten earliest matching games are taken before visibility filtering, so fewer
        // than ten may end up shown.
        val nextGames = list.filter {
            it.state == 0 && statusKind(it) == 0 && sportMatch(it, myIds)
        }.sortedBy { it.startTime }
            .take(10)
        val liveIncluded = filterVisibleGames(
            nextGames,
            ctx.live
        ).shown
        // Duplicate game keys would crash LazyColumn, so only the first game with each key is
        // kept; HashSet.add returns false for repeats.
        val seen0 = HashSet<String>()
        val liveShown = liveIncluded.filter { seen0.add(it.key) }
        if (liveShown.isNotEmpty()) {
            scope.item(key = "nt") {
                HubSectionHeader("Next on TV")
            }
            scope.items(
                liveShown,
                key = { hubLiveKey(it) }
            ) { game -> hubLiveRow(game, ctx) }
        }
    } else {
        groupedGames(scope, liveAll, ctx, false)
    }
}

@Composable
private fun hubEmptyBody(
    view: SportVisibilityLogic.View,
    list: List<SportData.Game>,
    ctx: HubCtx,
    myIds: String
) {
    if (view.allHidden) {
        NoChannelGamesEmpty()
    } else {
        // An empty visible-live list means nothing is live at all; otherwise the current filters
        // hide the live games.
        HubEmpty(
            AIcon.Live,
            if (list.isEmpty()) "Nothing live right now" else "No games for this selection.",
            if (list.isEmpty()) "As soon as a game of your leagues starts, it appears here."
            else "Change the filters or look at the schedule.",
            "Open schedule",
            null, { ctx.goTab(2, myIds) }
        )
    }
}

/**
 * Row keys come from the game key, so after the dedupe above each live row keeps a stable, unique
 * identity.
 */
private fun hubLiveKey(g: SportData.Game): Any = "n" + g.key

@Composable
private fun HubOverview(
    g: SportFeed.State,
    ctx: HubCtx,
    onRetry: () -> Unit
) {
    val context = LocalContext.current
    // rememberUpdatedState lets the one-shot effect below read the newest games and context when
    // it runs, without restarting on every recomposition.
    val freshGames = rememberUpdatedState(g.games)
    val freshCtx = rememberUpdatedState(ctx)
    // Seeded from the memo so a cached model shows at once instead of flashing the loader.
    val model = remember { mutableStateOf(HubMemo.get<List<SportData.Game>, HubOverviewModel>("hub:overview")) }
    LaunchedEffect(Unit) { model.value = hubOverviewLoad(freshGames, freshCtx) }
    // Nothing but the loader is emitted until a model exists.
    val om = model.value?.second ?: run { HubLoading("Loading games …"); return }
    // True when the model was built from the current games list.
    val fresh = model.value?.first === g.games
    val allGames = om.games
    val liveAll = om.liveMine
    val list = om.upcoming
    val list2 = om.finals
    val top = om.top
    val list3 = om.popular
    val list4 = om.newsLeagues
    val scroll = rememberLazyListState()
    val fTrap = Modifier.verticalFocusTrap(scroll)
    LazyColumn(
        state = scroll,
        modifier = fTrap,
        contentPadding = PaddingValues(DS.pageX, dpx(8), DS.pageX, dpx(8)),
        verticalArrangement = Arrangement.spacedBy(dpx(18))
    ) {
        hubOverviewContent(
            top,
            g,
            fresh,
            allGames,
            liveAll,
            list,
            list2,
            om,
            list3,
            list4,
            ctx,
            onRetry,
            this
        )
    }
}

private suspend fun hubOverviewLoad(
    freshGames: State<List<SportData.Game>>,
    freshCtx: State<HubCtx>
): Pair<List<SportData.Game>, HubOverviewModel>? {
    // The memo is reused only while the games list and these context values match; at most two
    // entries are kept.
    return HubMemo.getSuspend<List<SportData.Game>, HubOverviewModel>(
        "hub:overview",
        key = freshGames.value,
        productionKeys = arrayOf<Any?>(freshCtx.value.live?.size, freshCtx.value.pol, freshCtx.value.primeResults.size),
        limit = 2
    ) {
        // The context is read once, so every field passed to the builder comes from the same
        // snapshot.
        val ctx2 = freshCtx.value
        val live = com.gallera.stream.live.LiveStore.aware(freshGames.value, ctx2.primeResults)
        buildHubOverviewModel(freshGames.value, ctx2.live, ctx2.pol, ctx2.primeResults, ctx2.prefs, live)
    }
}

private fun hubOverviewContent(
    top: SportData.Game?,
    g: SportFeed.State,
    fresh: Boolean,
    allGames: List<SportData.Game>,
    liveAll: List<SportData.Game>,
    list: List<SportData.Game>,
    list2: List<SportData.Game>,
    om: HubOverviewModel,
    list3: List<SportData.League>,
    list4: List<SportData.League>,
    ctx: HubCtx,
    onRetry: () -> Unit,
    scope: LazyListScope
) {
    // The phase decides only the status item; the sections added after the when block still appear
    // in every phase when they have data.
    val phase = SportFirstLoadLogic.overview(top != null, g.games.size, g.done, g.total, g.failed, fresh, allGames.size, liveAll.isNotEmpty() || list.isNotEmpty() || list2.isNotEmpty())
    val banner = SportProcessing.note
    // The processing note is emitted before the status item, so it sits at the top of the list.
    if (banner != null) { scope.item(key = "pnote") { hubNoteRow(banner) } }
    when (phase) {
        SportFirstLoadLogic.Phase.LOADING ->
            scope.item(key = "load") {
                HubLoading("Loading games …")
            }
        SportFirstLoadLogic.Phase.FAILED ->
            scope.item(key = "err") {
                HubEmpty(
                    AIcon.Sport, "Couldn't reach the live data", "Check your connection and try again.",
                    "Retry", null, onRetry
                )
            }
        SportFirstLoadLogic.Phase.NO_CHANNEL ->
            scope.item(key = "hidden") { NoChannelGamesEmpty() }
        SportFirstLoadLogic.Phase.EMPTY ->
            scope.item(key = "empty") {
                HubEmpty(
                    AIcon.Sport, "No games found for this selection.", "Check League selection in your profile.",
                    "Open Sports prioritization", null, onRetry
                )
            }
        SportFirstLoadLogic.Phase.CONTENT -> {
            if (top != null) scope.item(key = "featured") { hubFeaturedRow(ctx, top) }
        }
    }
    if (liveAll.isNotEmpty()) scope.item(key = "live") { hubLiveRowList(ctx, liveAll) }
    if (om.topEvents.isNotEmpty()) scope.item(key = "topev") { hubTopEventsRow(om, ctx) }
    if (list.isNotEmpty()) scope.item(key = "up") { hubUpcomingRow(ctx, list, om) }
    om.bySport.forEach { (sp, games) ->
        scope.item(key = "sp_" + sp) { hubSportRow(sp, games, ctx) }
    }
    if (list2.isNotEmpty()) scope.item(key = "fin") { hubFinishedRow(list2, ctx) }
    if (list3.isNotEmpty()) scope.item(key = "leagues") { hubLeaguesRow(ctx, list3) }
    if (om.counts.any { it.value > 0 }) scope.item(key = "sports") { hubSportsRow(om, ctx) }
    if (list4.isNotEmpty()) scope.item(key = "news") { hubNewsRow(list4) }
    // The stale-data note appears only when older games are still on screen to explain.
    if (!SportData.lastOk && allGames.isNotEmpty()) {
        scope.item(key = "stale") {
            Text("Live data temporarily unreachable - showing the last loaded games.",
                color = C.Muted, style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.fillMaxWidth().padding(horizontal = DS.pageX, vertical = 2.dp))
        }
    }
}
