/*
 * Builds the Sports Hub screen in Compose. SportHub sets up the sport stores and owns the selected
 * tab, the selected sport and an in-hub page stack. It also runs the feed polling, slot refresh
 * and warm-up effects, then draws a chip row above the chosen tab and the stacked detail pages on
 * top. The overview tab shows a memoized HubOverviewModel that buildOverview splits into live,
 * upcoming, finished, featured, top-event and per-sport lists, and hubOverviewContent turns it
 * into lazy-list sections. The schedule tab loads one day league by league under a concurrency
 * cap, shows memoized or peeked games first and memoizes the merged result. Initial tab, sport and
 * day come from HubMemory, and the tab chips write the chosen tab back.
 */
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.RectangleShape
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.border
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color

/**
 * Live tab. It keeps running games (state 1) from the feed and narrows them by the selected sport,
 * an optional competition and a favorites-only toggle. It then sorts them and shows a card per
 * game, or a loading, error or empty item. The selected competition and the favorites flag are
 * local to this composable, so they reset when the tab leaves composition.
 */
@Composable
private fun HubLive(state: SportFeed.State, ctx: HubCtx, sportId: String?, firstTabFr: FocusRequester, onSelectSport: (String?) -> Unit) {
    val competitionFr = remember { FocusRequester() }
    var search by remember { mutableStateOf<String?>(null) }
    var favOnly by remember { mutableStateOf(false) }
    // current() swaps in the newest feed snapshot per game, so the state check below sees games
    // that started or ended since the list was built.
    val states = current(state.games)
    val liveGames = states.filter { it.state == 1 }
    // Counted across every sport before the sport filter, so the dropdown can show a live count
    // for each sport and not only the selected one.
    val live = liveGames.groupingBy { SportData.sportOf(it) }.eachCount()
    val inSport = liveGames.filter { sportMatch(it, sportId) }
    // Competitions ordered by the popularity of their first game in this sport
    val tabs = inSport.map { it.groupName }.distinct().sortedBy { n -> inSport.firstOrNull { it.groupName == n }?.let { popularity(it) } ?: 99 }
    // If the chosen competition has no live game any more, the filter falls back to all
    // competitions. search keeps its value, so the competition is reselected once it appears in
    // tabs again.
    val tab = search?.takeIf { it in tabs }
    // Sort order: favorites first, then league popularity (index in SportData.POPULAR, 99 when
    // absent), then competition name, then start. For example, a favorite game in an unlisted
    // league still comes before a non-favorite game in the first popular league.
    val feed = filterVisibleGames(inSport.filter { (tab == null || it.groupName == tab) && (!favOnly || SportHubFavs.isFavGame(it)) }.sortedWith(compareBy({ if (SportHubFavs.isFavGame(it)) 0 else 1 }, { popularity(it) }, { it.groupName }, { it.start })), ctx.live)
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = DS.pageX, vertical = dpx(4)), horizontalArrangement = Arrangement.spacedBy(dpx(10)), verticalAlignment = Alignment.CenterVertically) {
            // Changing sport clears the competition, because competition names from the old sport
            // would not be in the new tabs list.
            SportDropdown(sportId, live, Modifier.focusRequester(firstTabFr)) { onSelectSport(it); search = null }
            // Option 0 is "All competitions", so list positions are shifted by one. With tabs [A,
            // B], picking option 2 selects B, and selecting B shows index indexOf(B) + 1 = 2.
            DropdownPill(label = "Competition", value = tab ?: Lang.tr("All competitions"), options = listOf(Lang.tr("All competitions")) + tabs, selectedIndex = if (tab == null) 0 else tabs.indexOf(tab) + 1, active = tab != null, modifier = Modifier.focusRequester(competitionFr), icon = FIcon.Grid, onChange = { search = if (it == 0) null else tabs[it - 1] })
            FilterPill(label = "", selected = favOnly, modifier = Modifier.trackFocus(), icon = if (favOnly) AIcon.Star else AIcon.StarOutline, onClick = { favOnly = !favOnly })
        }
        LazyColumn(
            contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = DS.pageX, vertical = dpx(8)),
            verticalArrangement = Arrangement.spacedBy(dpx(4)),
            content = {
                when {
                    // Loading and failure only take over the list while no games are held at all.
                    // Once games exist, a later failure still shows them.
                    state.loading && state.games.isEmpty() -> item { HubLoading("Loading live scores …") }
                    state.failed && state.games.isEmpty() -> item { hubErrorItem { SportFeed.retry() } }
                    // Reached when games exist but filters, the selected sport or channel
                    // visibility leave nothing to show.
                    feed.shown.isEmpty() -> item { hubEmptyBody(feed, liveGames, ctx, sportId) }
                    else -> items(feed.shown, key = { it.key }) { g -> GameCard(g, ctx.chans(g), Modifier) { ctx.select(g) } }
                }
            }
        )
    }
}

/**
 * Empty message for the live list. If every game was hidden for lack of a channel, the channel
 * notice wins. Otherwise an empty list means nothing is live in any sport, and a non-empty one
 * means the filters removed everything. The action opens tab 2 (schedule in SportHub's tab
 * mapping) and passes the current sport along.
 */
@Composable
private fun hubEmptyBody(
    view: SportVisibilityLogic.View<SportData.Game>,
    list: List<SportData.Game>,
    ctx: HubCtx,
    myIds: String?
) {
    if (view.allHidden) {
        NoChannelGamesEmpty()
    } else {
        HubEmpty(
            AIcon.Live,
            if (list.isEmpty()) "Nothing live right now" else "No games for this selection.",
            if (list.isEmpty()) "As soon as a game of your leagues starts, it appears here."
            else "Change the filters or look at the schedule.",
            "Open schedule",
            Modifier, { ctx.goTab(2, myIds) }
        )
    }
}

private fun hubLiveKey(g: SportData.Game): Any = "n" + g.key

/**
 * Overview tab. It first takes a cached (games, model) pair from HubMemo, so returning to the tab
 * shows the previous overview at once. It then starts one long-running effect to keep that model
 * current and renders the model's lists as lazy-list sections.
 */
@Composable
private fun HubOverview(
    g: SportFeed.State,
    ctx: HubCtx,
    onRetry: () -> Unit
) {
    val context = LocalContext.current
    // rememberUpdatedState lets the effect below see the newest games and context without
    // restarting on every recomposition; it rebuilds the model as the games arrive.
    val freshGames = rememberUpdatedState(g.games)
    val freshCtx = rememberUpdatedState(ctx)
    // The pair stores the exact games list the model was built from, which the identity check
    // below relies on.
    val model = remember { mutableStateOf(HubMemo.get<Pair<List<SportData.Game>, HubOverviewModel>>("hub:overview")) }
    // Keyed on Unit, the effect starts once per entry into composition. The newest games and ctx
    // reach it through the State holders, not through restarts.
    LaunchedEffect(Unit) { collectHubOverview(freshGames, freshCtx, model) }
    // Until a first model exists, only the loading indicator is drawn and the rest of the body is
    // skipped.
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

/**
 * Gets or builds the overview model through HubMemo under "hub:overview". The key is the current
 * games list, and the size of the live channel list goes in as an extra production key. On a
 * build, ctx is read inside the lambda, so the newest context at build time is used.
 */
private suspend fun hubOverviewLoad(
    freshGames: State<List<SportData.Game>>,
    freshCtx: State<HubCtx>
): Pair<List<SportData.Game>, HubOverviewModel>? {
    return HubMemo.getSuspend<List<SportData.Game>, HubOverviewModel>(
        "hub:overview",
        key = freshGames.value,
        productionKeys = arrayOf<Any?>(freshCtx.value.live.size),
        limit = 2
    ) {
        val ctx2 = freshCtx.value
        buildOverview(freshGames.value, ctx2)
    }
}

/**
 * Fills the overview list. An optional status banner comes first. Then comes one item picked by
 * the first-load phase: loading, failure, no channel, empty, or the featured panel. After that
 * come the section rows, each added only when it has data, and finally a stale-data note. The
 * section rows are appended whatever the phase is, so a loading item can sit above live or
 * upcoming rows.
 */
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
    // The phase comes from whether a featured game exists, the feed's progress (games held, done
    // and total counts, failure) and whether the model matches the current list. The last argument
    // says whether any of the live, upcoming or finished lists is non-empty.
    val phase = SportFirstLoadLogic.overview(top != null, g.games.size, g.done, g.total, g.failed, fresh, allGames.size, liveAll.isNotEmpty() || list.isNotEmpty() || list2.isNotEmpty())
    val banner = SportProcessing.note
    if (banner != null) { scope.messageItem(banner) }
    when (phase) {
        SportFirstLoadLogic.Phase.LOADING ->
            scope.item(key = "load") {
                HubLoading("Loading games …")
            }
        SportFirstLoadLogic.Phase.FAILED ->
            scope.item(key = "err") {
                HubEmpty(
                    AIcon.Warning, "Couldn't reach the live data", "Check your connection and try again.",
                    "Retry", Modifier, onRetry
                )
            }
        SportFirstLoadLogic.Phase.NO_CHANNEL ->
            scope.item(key = "hidden") { NoChannelGamesEmpty() }
        SportFirstLoadLogic.Phase.EMPTY ->
            scope.item(key = "empty") {
                HubEmpty(
                    AIcon.Info, "No games found for this selection.", "Check League selection in your profile.",
                    "Open Sports prioritization", Modifier, onRetry
                )
            }
        SportFirstLoadLogic.Phase.CONTENT -> {
            if (top != null) scope.featuredPanelItem(top, ctx)
        }
    }
    // Every section item gets a fixed key, so sections keep their identity when others appear or
    // vanish between rebuilds.
    if (liveAll.isNotEmpty()) scope.item(key = "live") { liveNowItem(ctx, liveAll) }
    if (om.topEvents.isNotEmpty()) scope.item(key = "topev") { topEventsItem(om, ctx) }
    if (list.isNotEmpty()) scope.item(key = "up") { comingUpItem(ctx, list, om) }
    // One item per sport in the model's order. The "sp_" prefix keeps these keys apart from the
    // fixed section keys.
    om.bySport.forEach { (sp, games) ->
        scope.item(key = "sp_" + sp) { sportSectionItem(sp, games, ctx) }
    }
    if (list2.isNotEmpty()) scope.todayResultsSection(list2, ctx)
    if (list3.isNotEmpty()) scope.popularLeaguesSection(ctx, list3)
    if (om.counts.any { it.value > 0 }) scope.sportsSection(om, ctx)
    if (list4.isNotEmpty()) scope.item(key = "news") { HubNewsRow(list4) }
    // Shown when the last fetch did not succeed but earlier games are still displayed.
    if (!SportData.lastOk && allGames.isNotEmpty()) {
        scope.item(key = "stale") {
            Text("Live data temporarily unreachable - showing the last loaded games.",
                color = muted, style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.fillMaxWidth().padding(horizontal = DS.pageX, vertical = 2.dp))
        }
    }
}

/* ---- HUB OVERVIEW (REND) ---- */
// Lazy-list item builders and their click handlers for the hub overview sections
// (error and empty states, live games, top events, upcoming games and sport rails).
@Composable
private fun hubErrorItem(onRetry: () -> Unit) {
    // Error body for the live list when the feed failed before any games arrived. Retry is passed
    // through unchanged.
    HubEmpty(
        AIcon.Warning, "Data could not be loaded",
        "ESPN is not responding right now. Check the internet connection and try again.",
        "Try again", onAction = { onRetry() }
    )
}
@Composable
private fun hubEmptyItem(onRetry: () -> Unit) {
    // Empty body offering a retry.
    HubEmpty(
        AIcon.Info, "No games found today.",
        "Nothing is scheduled in your leagues today. The Schedule tab shows the next days.",
        "Try again", onAction = { onRetry() }
    )
}
/**
 * Live-now row. Its "Show all" pill opens tab 1, the live list, with no sport preselected.
 */
@Composable
private fun liveNowItem(ctx: HubCtx, list: List<SportData.Game>) {
    // liveNowShowAll passes null as the sport.
    HubSectionTitle("Live now", pill = "Show all", onPillClick = { liveNowShowAll(ctx) })
    Spacer(Modifier.height(dpx(8)))
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(8)),
        horizontalArrangement = Arrangement.spacedBy(dpx(14), Alignment.Start)
    ) {
        liveNowItems(list, ctx)
    }
}
@Composable
private fun topEventsItem(model: HubOverviewModel, ctx: HubCtx) {
    HubSectionTitle("Top events")
    Spacer(Modifier.height(dpx(8)))
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(8)),
        horizontalArrangement = Arrangement.spacedBy(dpx(14), Alignment.Start)
    ) {
        topEventsItems(model, ctx)
    }
}
/**
 * Coming-up row. Its "Schedule" pill opens tab 2 with no sport preselected.
 */
@Composable
private fun comingUpItem(ctx: HubCtx, list: List<SportData.Game>, model: HubOverviewModel) {
    HubSectionTitle("Coming up", pill = "Schedule", onPillClick = { comingUpShowAll(ctx) })
    Spacer(Modifier.height(dpx(8)))
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(8)),
        horizontalArrangement = Arrangement.spacedBy(dpx(14), Alignment.Start)
    ) {
        comingUpItems(list, model, ctx)
    }
}
private fun liveNowShowAll(ctx: HubCtx) {
    ctx.goTab(1, null)
}
/**
 * Shows at most 30 live cards. LazyRow rejects duplicate keys, so keys come from
 * ListSafetyLogic.uniqueKeys and are looked up by position. This stays correct as long as that
 * list lines up with safeGames index for index.
 */
private fun LazyListScope.liveNowItems(list: List<SportData.Game>, ctx: HubCtx) {
    val safeGames = ListSafetyLogic.snapshot(list, 30)
    val keys = ListSafetyLogic.uniqueKeys(safeGames.map { it.key })
    itemsIndexed(
        safeGames,
        key = { index, _ -> keys[index] }
    ) { index, _ -> hubGameCard(safeGames[index], null, ctx, true) }
}
/**
 * Shows at most 20 top events, each with a rank label from hubRank(index).
 */
private fun LazyListScope.topEventsItems(model: HubOverviewModel, ctx: HubCtx) {
    val safeEvents = ListSafetyLogic.snapshot(model.topEvents, 20)
    val keys = ListSafetyLogic.uniqueKeys(safeEvents.map { it.key })
    // Keys in this rail carry a "t" prefix.
    itemsIndexed(
        safeEvents,
        key = { index, _ -> "t" + keys[index] }
    ) { index, _ -> hubGameCard(safeEvents[index], hubRank(index), ctx, true) }
}
private fun comingUpShowAll(ctx: HubCtx) {
    ctx.goTab(2, null)
}
/**
 * Same as the live row, capped at 30 upcoming games.
 */
private fun LazyListScope.comingUpItems(list: List<SportData.Game>, model: HubOverviewModel, ctx: HubCtx) {
    val safeGames = ListSafetyLogic.snapshot(list, 30)
    val keys = ListSafetyLogic.uniqueKeys(safeGames.map { it.key })
    itemsIndexed(
        safeGames,
        key = { index, _ -> keys[index] }
    ) { index, _ ->
        hubGameCard(safeGames[index], null, ctx, true)
    }
}
/**
 * Titled rail of one sport's games. The label comes from SportData.sportLabel.
 */
@Composable
private fun sportSectionItem(s1: String, list: List<SportData.Game>, ctx: HubCtx) {
    HubSectionTitle(SportData.sportLabel(s1))
    Spacer(Modifier.height(dpx(8)))
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(8)),
        horizontalArrangement = Arrangement.spacedBy(dpx(14), Alignment.Start)
    ) {
        sportSectionItems(list, ctx)
    }
}

// ---- Status message ----

private fun LazyListScope.messageItem(message: String) {
    // The item has no key, so the banner's position in the list decides its identity.
    item {
        Text(message, color = muted, fontSize = spx(13))
    }
}

// ---- Featured game ----

private fun LazyListScope.featuredPanelItem(game: SportData.Game, ctx: HubCtx) {
    item {
        FeaturedPanel(game, ctx)
    }
}

// ---- Today's results ----

private fun LazyListScope.todayResultsSection(
    games: List<SportData.Game>, ctx: HubCtx,
) {
    // One constant serves as both key and content type, so the results section keeps its identity
    // and can reuse compositions of the same type.
    item(key = HubContentTypes.SECTION_EVENTS, contentType = HubContentTypes.SECTION_EVENTS) {
        HubSectionTitle("Today’s results")
        Spacer(modifier = Modifier.height(dpx(8)))
        LazyRow(
            contentPadding = PaddingValues(horizontal = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
        ) {
            // Results are capped at 30 cards, each at most 360 dp wide. Tapping one opens the game
            // through ctx.open.
            todayResultItems(games, ctx)
        }
    }
}

// ---- Popular leagues ----

private fun LazyListScope.popularLeaguesSection(
    ctx: HubCtx, leagues: List<SportData.League>,
) {
    // The "All leagues" pill opens tab 3, the leagues tab.
    item(key = HubContentTypes.SECTION_LEAGUES, contentType = HubContentTypes.SECTION_LEAGUES) {
        HubSectionTitle(
            "Popular leagues",
            pill = "All leagues",
            onPillClick = { ctx.goTab(3, null) },
        )
        Spacer(modifier = Modifier.height(dpx(8)))
        LazyRow(
            contentPadding = PaddingValues(horizontal = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
        ) {
            popularLeagueItems(leagues, ctx)
        }
    }
}

// ---- Sports ----

private fun LazyListScope.sportsSection(
    model: HubOverviewModel,
    ctx: HubCtx,
) {
    // The whole rail sits inside a single outer item keyed by its section constant, like the other
    // sections.
    item(key = HubContentTypes.SECTION_SPORTS, contentType = HubContentTypes.SECTION_SPORTS) {
        HubSectionTitle("Sports")
        Spacer(modifier = Modifier.height(dpx(8)))
        val counts = model.counts
        LazyRow(
            contentPadding = PaddingValues(horizontal = dpx(8)),
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
        ) {
            sportItems(counts, ctx)
        }
    }
}

/**
 * Uses the shorter display edge, so rotation doesn't change the choice. When that edge is at most
 * 720 dp worth of pixels (per DesignTokens.dpToPx), tiles are a fixed 142×170 dp. Otherwise they
 * use SQ_SECTION.
 */
private fun Modifier.hubPopularCardSize(context: Context): Modifier {
    val shortEdge = minOf(
        context.resources.displayMetrics.widthPixels,
        context.resources.displayMetrics.heightPixels,
    )
    val dense = shortEdge <= DesignTokens.dpToPx(720)
    return if (dense) size(width = 142.dp, height = 170.dp) else size(SQ_SECTION)
}

/**
 * Same density test as the league tiles, but dense sport cells are 142×158 dp and the others use
 * SQ_SPORT.
 */
private fun Modifier.hubSportCellSize(context: Context): Modifier {
    val shortEdge = minOf(
        context.resources.displayMetrics.widthPixels,
        context.resources.displayMetrics.heightPixels,
    )
    val dense = shortEdge <= DesignTokens.dpToPx(720)
    return if (dense) size(width = 142.dp, height = 158.dp) else size(SQ_SPORT)
}

/**
 * Shows at most 20 featured panels. The "s" prefix keeps these keys apart from plain game keys.
 */
private fun LazyListScope.featuredGameItems(
    games: List<SportData.Game>, ctx: HubCtx,
) {
    // Item keys are taken from a deduplicated key list, matched by index
    val shown = ListSafetyLogic.snapshot(games, 20)
    val keys = ListSafetyLogic.uniqueKeys(shown.map { it.key })
    itemsIndexed(
        shown,
        key = { i, _ -> "s" + keys[i] },
    ) { _, game ->
        FeaturedPanel(game, ctx)
    }
}

private fun LazyListScope.todayResultItems(
    games: List<SportData.Game>, ctx: HubCtx,
) {
    val shown = ListSafetyLogic.snapshot(games, 30)
    val keys = ListSafetyLogic.uniqueKeys(shown.map { it.key })
    itemsIndexed(
        shown,
        key = { i, _ -> keys[i] },
    ) { _, game ->
        MatchCard(game, true, Modifier.widthIn(max = 360.dp)) { ctx.open(game) }
    }
}

/**
 * Keyed by league path, so each path may occur only once in leagues. The logo comes from
 * SportData.leagueLogos, with an empty string when it is missing. A tap pushes a League page onto
 * the hub's own stack.
 */
private fun LazyListScope.popularLeagueItems(
    leagues: List<SportData.League>, ctx: HubCtx,
) {
    items(
        leagues,
        key = { league -> league.path },
    ) { league ->
        LogoTile(
            league.name, null,
            SportData.leagueLogos[league.path].orEmpty(),
            Modifier.hubPopularCardSize(LocalContext.current),
        ) { ctx.nav.open(HubPage.League(league)) }
    }
}

/**
 * Only sports that SportVisibilityLogic reports as having events in counts get a tile. A tap jumps
 * to tab 1 with that sport's key.
 */
private fun LazyListScope.sportItems(
    counts: Map<String, Int>, ctx: HubCtx,
) {
    val sports = SportVisibilityLogic.sportsWithEvents(
        SportLink.sports(), counts, { sport -> sport.key },
    )
    items(
        sports,
        key = { sport -> sport.key },
    ) { sport ->
        LogoTile(sport.label, sport.label, "", Modifier.hubSportCellSize(LocalContext.current)) {
            ctx.goTab.invoke(1, sport.key)
        }
    }
}

/**
 * Item keys and content types for the three section items. They differ from the plain keys such as
 * "live", "up" and "news" used in the same list.
 */
private object HubContentTypes {
    const val SECTION_EVENTS = "hub_section_events"
    const val SECTION_LEAGUES = "hub_section_leagues"
    const val SECTION_SPORTS = "hub_section_sports"
}

/*
 * Schedule hub: loads and merges the day's games, keeps them in a memo, and lays out
 * the date stepper, sport dropdown and the list of games.
 */
@Composable
private fun HubSchedule(ctx: HubCtx, sport: String?, onSport: (String?) -> Unit) {
    // Offset in days from today. It starts from HubMemory.day, but the stepper below writes only
    // this local state.
    var dayOffset by remember { mutableIntStateOf(HubMemory.day) }
    // Kept as the MutableIntState object so scheduleBody can bump it. The delegated refreshTick is
    // read as a produceState key, so every bump restarts the load.
    val retryTick = remember { mutableIntStateOf(0) }
    var refreshTick by retryTick
    // Turned-off leagues are part of the cache key, so each league selection has its own memo
    // entry.
    val offKey = SportLeagues.off.joinToString("|")
    // A key looks like "hub:schedule|<day>|<off leagues>". A different day or a different set of
    // off leagues gives a separate entry.
    val cacheKey = "hub:schedule|${SportData.ymd(dayOffset, General.zone())}|$offKey"
    // Restarts on a new day, league set, retry or link version. The memoized list is the initial
    // value, so a revisit shows games before any load finishes.
    val gamesState = produceState<List<SportData.Game>?>(
        initialValue = HubMemo.get(cacheKey) as List<SportData.Game>?,
        dayOffset, offKey, refreshTick, SportLink.version,
    ) {
        val dk = SportData.ymd(dayOffset, General.zone())
        // Show memoized or already peeked games first, then load the leagues in parallel.
        var settled = HubMemo.get(cacheKey) as List<SportData.Game>?
        if (settled == null) {
            // Peeks already-held league data for the day, without loading, and removes duplicate
            // game keys.
            settled = try {
                SportLeagues.fetchable().mapNotNull { SportData.peek(it, dk) }.flatten()
                    .distinctBy { it.key }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Guard.onError("hub:schedule-peek", e)
                emptyList()
            }
            // An empty peek becomes null, so the list keeps showing loading and not an empty
            // message.
            if (settled.isEmpty()) settled = null
        }
        value = settled
        // If something is already on screen, partial results aren't pushed, which avoids replacing
        // a full list with a shorter one.
        val hadCached = settled != null
        val loaded = LinkedHashMap<SportData.League, List<SportData.Game>>()
        // Allows at most 3 league loads at once on lite devices and 6 otherwise.
        val gate = Semaphore(if (PlayerTier.isLite()) 3 else 6)
        try {
            coroutineScope {
                for (league in SportLeagues.fetchable()) {
                    launch {
                        gate.withPermit {
                            // Today's games get a 40_000 ms value and other days 300_000 ms.
                            // Results go into a LinkedHashMap keyed by league.
                            loaded[league] = SportData.fetch(league, dk, if (dayOffset == 0) 40_000L else 300_000L)
                            // With nothing shown yet, each finished league republishes everything
                            // loaded so far. With three leagues, the first one's games appear
                            // before the other two finish.
                            if (!hadCached) value = loaded.values.flatten().distinctBy { it.key }
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation working. Any other failure ends the loads, and only
            // the leagues that had finished are kept.
            throw e
        } catch (e: Throwable) {
            Guard.onError("hub:schedule", e)
        }
        val fresh = loaded.values.flatten().distinctBy { it.key }
        // The freshly loaded games, which may be partial, are handed to SportFeed.
        SportFeed.put(fresh)
        // The peeked or memoized games are combined with the fresh ones through HubMemo.settle.
        val merged = HubMemo.settle(settled, fresh)
        // Empty results are not memoized, so the next visit to this day loads again.
        if (merged.isNotEmpty()) HubMemo.put(cacheKey, merged)
        value = merged
    }
    val games by gamesState
    val games2 = games.orEmpty()
    val scoped = current(games2)
    // Restarts when the game count, day, channel list or watch version changes. The 300 ms delay
    // means a quick series of changes only warms once.
    LaunchedEffect(scoped.size, dayOffset, ctx.live, SportWatch.version) {
        if (scoped.isEmpty()) return@LaunchedEffect
        delay(300)
        // runCatching also catches CancellationException, so it is rethrown by hand to let the
        // effect stop.
        runCatching { SportWatch.warm(scoped, ctx.live, warmCap()) }
            .exceptionOrNull()?.let { if (it is CancellationException) throw it }
    }
    // Counts span all of the day's games, not just the selected sport, so the dropdown can show
    // every sport's count.
    val counts = scoped.groupingBy { SportData.sportOf(it) }.eachCount()
    // Games are ordered by HubOrder bucket, then class, then fixture time. The result is then
    // filtered for channel visibility.
    val byKey = scoped.filter { sportMatch(it, sport) }.sortedWith(
        compareBy({ HubOrder.bucketRank(it) }, { HubOrder.classRank(it) },
                  { HubOrder.fixtureTime(it) }))
    val fb = filterVisibleGames(byKey, ctx.live)
    val list = fb.shown
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(start = DS.pageX),
            verticalAlignment = Alignment.CenterVertically) {
            // The stepper allows from 7 days back to 14 days ahead.
            DateStepper(dayOffset, -7..14) { dayOffset = it }
            Box(Modifier.padding(horizontal = dpx(14))
                    .width(1.dp).height(28.dp)
                    .background(DS.hairline, RectangleShape))
            SportDropdown(selected = sport, counts = counts, onSelect = { onSport(it) })
        }
        LazyColumn(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(8)),
            verticalArrangement = Arrangement.spacedBy(dpx(4)),
        ) {
            // Loading, error, empty and grouped states are all decided inside scheduleBody.
            scheduleBody(scoped, list, ctx, gamesState, retryTick, fb, this)
        }
    }
}

// Helpers behind the schedule list: day and retry state, sort keys, and the load,
// error and empty content shown inside the list.

private fun selectDay(dayState: MutableIntState, day: Int) { dayState.intValue = day; HubMemory.day = day }

// Forwards a picked value to the callback.
private fun pick(onPick: (String) -> Unit, value: String) = onPick(value)

// Fills the schedule list with the loading, error or empty item, or the grouped games.
private fun scheduleBody(
    allGames: List<SportData.Game>,
    shownGames: List<SportData.Game>,
    ctx: HubCtx,
    gamesState: State<*>,
    retryTick: MutableIntState,
    view: SportVisibilityLogic.View<SportData.Game>,
    scope: LazyListScope,
) {
    // Checks run in order. While the produced list is null (no memo, empty peek, loads pending)
    // the list shows loading. Error is shown only when no games exist and the last fetch failed.
    // Empty covers games that were filtered or hidden.
    when {
        gamesOf(gamesState) == null -> scope.item(key = "load") { HubLoading() }
        allGames.isEmpty() && !SportData.lastOk -> scope.item(key = "err") {
            loadErrorContent(
                retryTick
            )
        }
        shownGames.isEmpty() -> scope.item(key = "empty") {
            noGamesContent(
                view
            )
        }

        else -> scope.groupedGames(shownGames, ctx, true)
    }
}

// Bumps the retry counter.
private fun retryLoad(retryTick: MutableIntState) {
    // retryTick is a produceState key in HubSchedule, so bumping it restarts the day load.
    retryTick.intValue += 1
}

// Shown when game data fails to load.
@Composable
private fun LazyItemScope.loadErrorContent(retryTick: MutableIntState) {
    // The retry lambda is remembered, so recomposing the item doesn't create a new callback.
    HubEmpty(
        AIcon.Warning,
        "Data could not be loaded",
        "ESPN is not responding right now. Please try again.",
        actionLabel = "Try again",
        onAction = remember { { retryLoad(retryTick) } })
}

// Shown when no games exist.
@Composable
private fun LazyItemScope.noGamesContent(view: SportVisibilityLogic.View<SportData.Game>) {
    // When every game lacks a channel, the channel notice replaces the generic message.
    if (view.allHidden) {
        NoChannelGamesEmpty()
    } else {
        HubEmpty(
            AIcon.Info, "No games for this selection.",
            "Nothing is scheduled in your leagues on this day. ESPN shows tennis, Formula 1, UFC, golf and cricket only for the current tournaments and weekends."
        )
    }
}

/**
 * Key extractors for compareBy-style sorting: league popularity, start and competition name.
 */
private val popularityKey: (SportData.Game) -> Comparable<*> = { popularity(it) }
private val startKey: (SportData.Game) -> Comparable<*> = { it.start }
private val groupNameKey: (SportData.Game) -> Comparable<*> = { it.groupName }

/**
 * scheduleBody takes State<*>, so the value is cast back to the nullable game list it holds. Null
 * means still loading.
 */
@Suppress("UNCHECKED_CAST")
private fun gamesOf(gamesState: State<*>) = gamesState.value as List<SportData.Game>?
private fun readDayIndex(dayState: MutableIntState): Int = dayState.intValue
private fun readRetryCount(retryTick: MutableIntState): Int = retryTick.intValue
private fun writeDayIndex(dayState: MutableIntState, day: Int) {
    dayState.intValue = day
}

private fun writeRetryCount(retryTick: MutableIntState, count: Int) {
    retryTick.intValue = count
}

/**
 * Entry point of the hub. It prepares the sport stores, restores tab, sport and pages from
 * HubMemory, starts feed polling and background refreshes, draws the tab chips and the chosen tab,
 * and stacks any open detail pages above.
 */
@Composable
fun SportHub(list: List<Item>, onPlay: (Item, List<Item>) -> Unit) {
    // Runs after every successful composition. The dispose effect below sets the flag back to
    // false when the hub leaves.
    SideEffect { HubMemory.visible = true }
    val context = LocalContext.current
    SportFavs.init(context)
    SportLeagues.init(context)
    SportHubFavs.init(context)
    SportFix.init(context) // history before any match card paints
    // the hub owns the start-tab setting: open where the user
    // asked (resolved against what is enabled) — or where they
    // were, when navigation brought them back.
    SportHubPrefs.init(context)
    // A stored HubMemory.tab of 0 or more wins over the start-tab preference.
    // SportHubLogic.resolve then checks the choice against the hidden tabs.
    var tabIdx by remember {
        // Restored from HubMemory when navigation brings the user back.
        val restored = if (HubMemory.tab >= 0) HubMemory.tab
            else SportHubPrefs.startTab
        mutableIntStateOf(SportHubLogic.resolve(restored, SportHubPrefs.hidden()))
    }
    var sportName by remember { mutableStateOf(HubMemory.sport) }
    val subTab = remember { mutableIntStateOf(0) }
    // Live-score overlay dialog.
    var showScore by remember { mutableStateOf(false) }
    if (showScore) {
        ScoreOverlayDialog(onDismiss = { showScore = false })
    }
    // The hub's own back-stack, seeded with the pages kept in HubMemory.
    val nav = remember {
        // Pages kept from the last visit are reopened in order, and the list is cleared so they
        // are not opened a second time.
        HubNav().also { n -> HubMemory.keep.forEach { n.open(it) }; HubMemory.keep = emptyList() }
    }
    // The shell keeps the hub composed under the player: when playback ends, the pages it was
    // started from (kept by HubCtx.play) come back the same way.
    LaunchedEffect(Look.glassLockedForPlayback) {
        // When the playback lock lifts, the pages that HubCtx.play stored are reopened and the
        // list is cleared again.
        if (!Look.glassLockedForPlayback) { HubMemory.keep.forEach { nav.open(it) }; HubMemory.keep = emptyList() }
    }
    // Rebuilt only when the channel list or the nav changes. Its callback casts the tab to Int and
    // the sport to String?, and sets them directly.
    val ctx = remember(list, nav) {
        HubCtx(nav, list, onPlay) { tab, sport -> tabIdx = tab as Int; sportName = sport as String? }
    }

    val offLeagues = SportLeagues.off.joinToString("|")
    // Combines the off leagues and the link version. A change in either restarts polling with a
    // new key.
    val feedKey = "$offLeagues#${SportLink.version}"

    val hubLive = General.sportLive

    // refresh trigger
    val tick = SportRefresh.INSTANCE.tick
    // Example: 2 retries and tick 37 give round 200037. Rounds stay distinct as long as tick is
    // below 100000.
    val round = SportFeed.retries * 100000 + tick
    // acquireFeed registers with the feed on entry. Its result is what runs when the hub leaves
    // composition.
    DisposableEffect(Unit) { acquireFeed() }
    DisposableEffect(Unit) { onDispose { HubMemory.visible = false } }
    // Changing the league set, link version, live setting or retry
    // round restarts the polling loop.
    LaunchedEffect(feedKey, hubLive, round) {
        // Calls SportFeed.ensure every 5 seconds until a key changes or the hub leaves.
        while (true) {
            SportFeed.ensure(feedKey, hubLive, round)
            delay(5000)
        }
    }

    val feed = SportFeed.state
    // Team/league index, rebuilt whenever the channel list changes.
    LaunchedEffect(list) {
        // Guard.run returns its fallback, Unit here, when the index build fails.
        Guard.run("hub:index", Unit) { SportHubLive(list) }
    }

    // Broadcaster slots: recomputed when the playlist or guide
    // changes, then refreshed periodically — less often on Lite
    // devices.
    LaunchedEffect(list, Xmltv.channelCount) {
        val lite = PlayerTier.isLite()
        // If a rebuild fails, slots becomes null and SportWatch.slots keeps its previous value.
        // Lite devices rebuild every 5 minutes and others every 2.
        var slots = Guard.run("hub:slots", null) { SportHubSlots(lite, list) }
        while (true) {
            if (slots != null) SportWatch.slots = slots.first + slots.second
            kotlinx.coroutines.delay(if (lite) 5 * 60_000L else 2 * 60_000L)
            slots = Guard.run("hub:slots", null) { SportHubSlots(lite, list) }
        }
    }

    // A change in any of these values restarts the warm-up below.
    val warm = arrayOf<Any?>(feed.games.size, list, SportWatch.version, Catchup.version,
        SiteSports.version)
    LaunchedEffect(*warm) {
        // Short debounce, so bursts of changes trigger a single SportHubWarm.
        kotlinx.coroutines.delay(300)
        Guard.run("hub:warm", Unit) { SportHubWarm(feed, list) }
    }

    // Attached to the LIVE SCORES chip and passed to HubLive for its sport dropdown.
    val headerFocus = remember { FocusRequester() }

    Column(Modifier.fillMaxSize()) {
        // Top tab selector.
        LazyRow(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(10)),
            horizontalArrangement = Arrangement.spacedBy(dpx(10))
        ) {
            // Watch now leads the hub when enabled
            if (SportHubPrefs.watchTab) item {
                // Tab indices are fixed per content: 0 overview, 1 live, 2 schedule, 3 leagues, 4
                // teams, 5 favorites, 6 watch now, 7 catch-up. Chip order doesn't follow the
                // indices.
                HubChip("WATCH NOW", tabIdx == 6) {
                    tabIdx = 6; HubMemory.tab = 6
                }
            }
            if (SportHubPrefs.catchupTab) item {
                HubChip("CATCH-UP", tabIdx == 7) {
                    tabIdx = 7; HubMemory.tab = 7
                }
            }
            if (SportHubPrefs.overview) item {
                HubChip("OVERVIEW", tabIdx == 0) {
                    tabIdx = 0; HubMemory.tab = 0
                }
            }
            if (SportHubPrefs.scoresTab || SportHubPrefs.fixturesTab) item {
                HubChip("SCORES", tabIdx == 1) {
                    // When the scores tab is off but fixtures is on, the SCORES chip opens the
                    // schedule (tab 2). It is highlighted only while tab 1 is selected.
                    if (SportHubPrefs.scoresTab) { tabIdx = 1; HubMemory.tab = 1 }
                    else { tabIdx = 2; HubMemory.tab = 2 }
                }
            }
            if (SportHubPrefs.leaguesTab) item {
                HubChip("LEAGUES", tabIdx == 3) {
                    tabIdx = 3; HubMemory.tab = 3
                }
            }
            if (SportHubPrefs.teamsTab) item {
                HubChip("TEAMS", tabIdx == 4) {
                    tabIdx = 4; HubMemory.tab = 4
                }
            }
            if (SportHubPrefs.favorites) item {
                HubChip("FAVORITES", tabIdx == 5) {
                    tabIdx = 5; HubMemory.tab = 5
                }
            }
            // Score overlay toggle; also the header's focus target
            item {
                Box(Modifier.focusRequester(headerFocus)) {
                    // This chip opens the score overlay and does not change tabIdx.
                    HubChip("LIVE SCORES", showScore) { showScore = true }
                }
            }
        }

        // With live results off, every tab except watch now (6) is replaced by the prompt to turn
        // them on.
        if (!General.sportLive && tabIdx != 6) HubEmpty(AIcon.Live, "Live results are off",
            "Results, tables and schedules come from ESPN (unofficial source). Turn them on to use the Sports Hub.",
            "Turn on") { enableSportLive(context) }
        else when (tabIdx) {
            0 -> HubOverview(feed, ctx) { SportRefresh.INSTANCE.request() }
            1 -> HubLive(feed, ctx, sportName, headerFocus) { sportName = it }
            2 -> HubSchedule(ctx, sportName) { sportName = it }
            3 -> HubLeagues(ctx)
            4 -> HubTeams(ctx)
            5 -> HubFavorites(feed, ctx)
            7 -> SportsCatchupPage(list, true)
            else -> SportTab(list, onPlay)
        }
    }
    HubFocusRestore(nav)

    // Overlay stack (match / league / team / player / watch pages)
    // drawn above the hub, each keyed by its position and page.
    nav.stack.forEachIndexed { i, page ->
        key(i, page) { when (page) {
            is HubPage.Match -> MatchCenterPage(page.g, ctx)
            is HubPage.League -> LeagueCenterPage(page.l, ctx)
            is HubPage.Team -> TeamCenterPage(page.l, page.t, ctx)
            is HubPage.Player ->
                SportPlayerPage(page.l, page.id, page.name, ctx)
            is HubPage.Watch -> WatchPage(page.g, ctx)
        } }
    }
}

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
    // The tab is set before the sport. A non-null sport, or any switch to the live tab, also
    // replaces the sport, both locally and in HubMemory.
    setHubTab(tabState, tab)
    HubMemory.tab = tab
    if (sport != null || tab == 1) {
        setHubSport(sportState, sport)
        HubMemory.sport = sport
    }
}

// Holds the sport feed while the hub is shown.
private fun DisposableEffectScope.acquireFeed(): DisposableEffectResult {
    // DisposableEffect runs the dispose() result when the hub leaves composition.
    SportFeed.acquire()
    return dispose()
}

/**
 * Tab pills take their index from their position in HUB_TABS. Only the first pill gets the focus
 * requester. A score-alerts pill and a refresh pill with fixed keys follow.
 */
private fun LazyListScope.tabsContent(
    tabState: MutableIntState,
    requester: FocusRequester,
    alertsState: MutableState<Boolean>,
) {
    itemsIndexed(HUB_TABS) { index, label ->
        FilterPill(
            label = label,
            selected = hubTab(tabState) == index,
            modifier = if (index == 0) Modifier.focusRequester(requester) else Modifier,
            onClick = { setHubTab(tabState, index) },
        )
    }
    item(key = "scoreov") { filterPillItem(alertsState) }
    item(key = "refresh") {
        FilterPill(
            label = "Refresh",
            selected = false,
            onClick = { retrySync() },
        )
    }
}

// Score alerts pill; opens the alerts popup.
@Composable
private fun LazyItemScope.filterPillItem(alertsState: MutableState<Boolean>) {
    FilterPill(
        label = "",
        selected = SportAlerts.miniOn,
        icon = AIcon.Pulse,
        onClick = remember { { setAlertsOpen(alertsState, true) } },
    )
}

private fun enableSportLive(context: Context) {
    // Persists the live-results setting through General.
    General.setSportLive(context, true)
}

private fun retrySync() = SportFeed.retry()

private fun pickSport(sportState: MutableState<String?>, sport: String?) {
    // Stores the sport both in state and in HubMemory.
    setHubSport(sportState, sport)
    HubMemory.sport = sport
}

/**
 * Builds the overview model from the newest feed snapshots. Channel visibility is checked at most
 * once per game key and cached. With showAll, hidden games stay in the lists, but featured still
 * prefers visible ones. keptKeys holds only keys whose check ran and passed.
 */
internal fun buildOverview(
    games: List<SportData.Game>,
    ctx: HubCtx,
    showAll: Boolean = SportHubPrefs.showWithoutChannels,
): HubOverviewModel {
    val all = current(games)
    // Per game key: whether the game stays visible under the current channel filter.
    val keptCache = HashMap<String, Boolean>()

    // getOrPut runs gameKeptVisible only for keys not yet in the cache.
    fun kept(game: SportData.Game): Boolean =
        keptCache.getOrPut(game.key) { gameKeptVisible(game, ctx.live) }

    // Always fills the cache, even when everything is shown.
    fun ch(game: SportData.Game): Boolean = kept(game) || showAll

    // Favorites come first, then league popularity. The visibility filter runs after sorting.
    val live = all.filter { it.state == 1 }
        .sortedWith(
            compareBy(
                { if (SportHubFavs.isFavGame(it)) 0 else 1 },
                { popularity(it) },
            )
        )
        .filter { ch(it) }

    // Upcoming games are not started (state 0), with statusKind 0, earliest first.
    var upcoming = all.filter { it.state == 0 && statusKind(it) == 0 }.sortedBy { it.start }
    if (!showAll) upcoming = upcoming.filter { kept(it) }
    // Warm the visibility cache for the first upcoming games.
    upcoming.take(30).forEach { kept(it) }

    // Finished games (state 2) come newest first.
    var ended = all.filter { it.state == 2 }.sortedByDescending { it.start }
    if (!showAll) ended = ended.filter { kept(it) }

    val pool = if (showAll) all else all.filter { kept(it) }
    val featuredGame = featured(pool) { kept(it) }

    // Popular leagues are kept only when switched on and when their sport has a link.
    val popularLeagues = SportData.POPULAR.mapNotNull { SportData.league(it) }
        .filter { SportLeagues.on(it) && SportLink.hasSport(it.sport) }
    val withGames = popularLeagues.filter { league -> all.any { it.league == league.name } }
    // Leagues with current games are preferred. If games exist but none are in a popular league,
    // the row is empty. If there are no games at all, every enabled popular league is shown.
    val leagues = if (withGames.isEmpty()) {
        if (all.isNotEmpty()) emptyList() else popularLeagues
    } else {
        withGames
    }

    val leaguesWithGames = leagues.filter { league -> all.any { it.league == league.name } }
    val gameLeagues = all.mapNotNull { SportData.leagueOf(it) }
    // Popular leagues with games plus the league of every game, with duplicates by path removed.
    val allLeagues = (leaguesWithGames + gameLeagues).distinctBy { it.path }

    // Per-sport counts cover all games, including ones hidden for lack of a channel.
    val sportCounts = all.groupingBy { SportData.sportOf(it) }.eachCount()

    // Candidates are the live games plus the first 80 upcoming, with duplicate keys removed.
    // Per-sport rows take 4 games on lite devices and 8 otherwise.
    val candidates = (live + upcoming.take(80)).distinctBy { it.key }
    val topEvents = SportHubRowsLogic.topEvents(candidates, { SportHubFavs.isFavGame(it) })
    val bySport = SportHubRowsLogic.bySport(
        candidates,
        { SportData.sportOf(it) },
        if (PlayerTier.isLite()) 4 else 8,
    )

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

/** Single featured game: a favorite or the most popular live game, then upcoming ones,
 *  trying games that pass [visible] first; falls back to any live game, then the latest finished one. */
private fun featured(
    games: List<SportData.Game>,
    visible: (SportData.Game) -> Boolean
): SportData.Game? {
    // Picks, in order: a favorite live game, the most popular live game, a favorite upcoming game,
    // or the upcoming game with the lowest score. The score is popularity × 100_000 plus (start /
    // 60) mod 100_000. With popularity 2 and start / 60 = 28_333_333, the score is 200_000 +
    // 33_333 = 233_333, which beats any popularity-3 game.
    fun pick(
        live: List<SportData.Game>,
        upcoming: List<SportData.Game>
    ): SportData.Game? =
        live.firstOrNull { SportHubFavs.isFavGame(it) }
            ?: live.minByOrNull { popularity(it) }
            ?: upcoming.firstOrNull { SportHubFavs.isFavGame(it) }
            ?: upcoming.minByOrNull { popularity(it) * 100_000L + (it.start / 60L) % 100_000L }

    // Solo games are left out here. Only the later "any live game" fallback can return one.
    val live = games.filter { it.state == 1 && !it.solo }
    val upcoming = games.filter { it.state == 0 && statusKind(it) == 0 && !it.solo }.sortedBy { it.start }
    // The visible games are tried first, then all games, then any live game, then the most
    // recently started finished non-solo game. Null results only when none of these exist.
    return pick(live.filter(visible), upcoming.filter(visible))
        ?: pick(live, upcoming)
        ?: games.filter { it.state == 1 }.firstOrNull()
        ?: games.filter { it.state == 2 && !it.solo }.maxByOrNull { it.start }
}

/**
 * Schedule rows grouped by competition in first-seen order. Each group gets a header with its
 * league logo, a live count and a total, and then its games.
 */
private fun LazyListScope.groupedGames(
    games: List<SportData.Game>, hub: HubCtx, timeFirst: Boolean
) {
    // Everything hidden for lack of a channel gives a single notice item instead of the groups.
    val v = filterVisibleGames(games, hub.live)
    if (v.allHidden) {
        item(key = "hidden") { NoChannelGamesEmpty() }
        return
    }
    val visible = v.shown.distinctBy { it.key }
    val groups = visible.groupBy { it.groupName }
    groups.forEach { (group, list) ->
        val league = SportData.leagueOf(list.first())
        // Header and row keys use the "h" and "g" prefixes, so a group name can't clash with a
        // game key.
        item(key = "h$group") {
            val logo = league?.let { SportData.leagueLogos[it.path] }
            CompetitionHeader(
                group,
                logo,
                list.count { it.state == 1 },
                list.size
            )
        }
        items(list, key = { "g${it.key}" }) { g ->
            val hasServers = hub.chans(g).isNotEmpty()
            // Remembered per hub and game, so a row keeps the same click lambda across
            // recompositions.
            val onClick = remember(hub, g) { { hub.select(g) } }
            MatchRow(
                game = g,
                isSelected = false,
                onClick = onClick
            )
        }
    }
}

/**
 * Popularity is the league's index in SportData.POPULAR, so a lower value means more popular. The
 * third listed league gives 2, and unlisted leagues give 99.
 */
private fun popularity(g: SportData.Game): Int {
    val i = SportData.POPULAR.indexOf(g.league)
    return if (i < 0) 99 else i
}

/**
 * A null sport matches every game.
 */
private fun sportMatch(g: SportData.Game, sport: String?) =
    sport == null || SportData.sportOf(g) == sport

/**
 * Lite devices cap the configured warm count at 80.
 */
internal fun warmCap(): Int = Mem.sport().warmGames.let {
    if (PlayerTier.isLite()) minOf(80, it) else it
}

/** One tab of the hub's top selector: filled in the accent when [selected], outlined while focused. */
@Composable
private fun HubChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Focus is tracked locally and only restyles the border: DS.focusBorder width in white while
    // focused, 1 dp Tok.line otherwise.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusM)
    // Clip comes before background, so the fill follows the rounded shape. Padding comes after
    // clickable, so the whole chip area responds to clicks.
    Box(
        Modifier
            .clip(shape)
            .background(if (selected) accent2 else Tok.card)
            .border(if (focused) DS.focusBorder else 1.dp, if (focused) Color.White else Tok.line, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = dpx(18), vertical = dpx(8)),
    ) {
        Text(label, color = if (selected) Color.White else Tok.textHi, fontSize = spx(15), fontWeight = FontWeight.Bold)
    }
}
