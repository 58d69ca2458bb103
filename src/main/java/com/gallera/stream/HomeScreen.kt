package com.gallera.stream

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The rows a Home block id stands for, titled; personal rows first take their titles. */
private class HomeRow(val id: String, val title: String, val items: List<Item>)

/**
 * Home (tab 0): the blocks of [HomeLayout] in their order, filled from the playlist's [HomeData]
 * (built once per catalogue by [HomeBuild]), the viewer's continue-watching, list and history,
 * the film of the day and the backend's discovery rows. A title shows in the first row that has
 * it ([HomeDedupeLogic]). While [HomeEdit] is on, hidden rows stay listed and every row carries
 * its [HomeEditBar]. [current] is the sidebar tab: the shell shows Home for Movies, Series and
 * the library tabs too, which get their own rows ([tabRows]); [rails] belongs to the shell.
 */
@Composable
fun HomeScreen(
    current: Int, onTab: (Int) -> Unit, rails: List<Any>, onFocusItem: (Item) -> Unit, onPick: (Item) -> Unit,
    onResume: (Entry, Item) -> Unit, onBrowse: (BrowseReq) -> Unit, onCat: (CatReq) -> Unit,
    onExitDemo: () -> Unit, demo: Boolean,
) {
    val ctx = LocalContext.current
    val all = PlaylistStore.channels
    val noAdult = Parental.adultOffHome
    var trend by remember { mutableStateOf(emptySet<String>()) }
    LaunchedEffect(Unit) { trend = Trending.titles() }
    // The backend's discovery rows, scores and the events row follow the catalogue.
    LaunchedEffect(all) { refreshCatalogAndEvents(all, System.currentTimeMillis() / 1000L) }
    val data by produceState(HomeCache.INSTANCE.loose(all), all, trend, noAdult, Classifier.version) {
        value = HomeBuild.run(all, PlaylistStore.catOrder, true, PlaylistStore.baseVer() + Classifier.version, trend, noAdult)
    }
    val home = data
    // Nothing to show: a saved playlist that shows nothing while no load runs can be loaded again.
    if (home == null || all.isEmpty()) {
        val scope = rememberCoroutineScope()
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            EmptyHint(if (PlaylistStore.loading) "Loading…" else "No playlist loaded yet.")
            PlaylistStore.savedUrl(ctx)?.takeIf { !PlaylistStore.loading }?.let { u -> PillButton("Reload playlist") { scope.launch { reloadPlaylist(ctx, u) } } }
        }
        return
    }
    // Movies/Series (1/2) and the library tabs (7/8/9) show their own rows; see [tabRows].
    val tabRows = tabRows(current, home)
    if (tabRows != null) {
        VodTabSignals(current, home, ctx, onBrowse, onCat)
        TabRows(current, tabRows, home, ctx, onBrowse, onCat, onPick, onFocusItem)
        return
    }
    val filmDay by produceState(emptyList<Item>(), home) { value = FilmDay.get(home.rowMovies).items }
    // "Live Sports": the channels the backend's sports feed picks for the games on now (off without that feed).
    val sportPicks by produceState(emptyList<Item>(), all) { while (true) { value = withContext(Dispatchers.IO) { liveSportsPicks(all.filter { it.kind == Kind.LIVE }) }.map { it.channel }; delay(60_000) } }
    val editing = HomeEdit.active
    val ids = HomeLayout.order.filter { editing || HomeLayout.shown(it) }
    val rows = homeRows(ids, home, filmDay)
    val kept = HomeDedupeLogic.dedupe(rows.map { it.id to it.items })
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 48.dp)) {
        if (demo) item(key = "demo") {
            Row(Modifier.padding(start = DS.pageX, top = 12.dp)) { SmallPill("Exit demo", onClick = onExitDemo) }
        }
        // While editing, the "Done" bar leads the rows.
        if (editing) item(key = "edit", content = ComposableSingletonsHomeScreen.editBar)
        for (id in ids) {
            when (id) {
                "hero" -> home.trendItems.ifEmpty { kept.values.firstOrNull().orEmpty() }.filter { it.kind != Kind.LIVE }
                    .takeIf { it.isNotEmpty() }?.let { picks ->
                    item(key = id) {
                        Column {
                            if (editing) HomeEditBar(ctx, id)
                            HomeBillboard(picks.take(10), onFocusItem, onPick)
                        }
                    }
                }
                "tiles" -> item(key = id) {
                    Column {
                        if (editing) HomeEditBar(ctx, id)
                        Row(Modifier.padding(horizontal = DS.pageX, vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Sidebar tab numbers: 3 Live TV, 1 Movies, 2 Series, 7 Favorites, 8 My list.
                            listOf("Live TV" to 3, "Movies" to 1, "Series" to 2, "Favorites" to 7, "My list" to 8)
                                .forEach { (label, tab) -> SmallPill(label) { onTab(tab) } }
                        }
                    }
                }
                "chnow" -> if (sportPicks.isNotEmpty()) item(key = id) {
                    Column(Modifier.padding(horizontal = DS.pageX)) {
                        if (editing) HomeEditBar(ctx, id)
                        RowTitle("Live Sports", null, null, false, null, null, null, null)
                        val first = remember { FocusRequester() }
                        val row = remember(sportPicks) { LiveSportChannelsItem(sportPicks, onPick, first) }
                        sportPicks.indices.forEach { row(this@item, it) }
                    }
                }
                "events" -> item(key = id) { Column { if (editing) HomeEditBar(ctx, id); EventsRowUi(all.filter { it.kind == Kind.LIVE }, onPick) } }
                "resume" -> {
                    val entries = WatchStore.entries.mapNotNull { e -> home.byId[e.itemId]?.let { e to it } }
                    if (entries.isNotEmpty()) item(key = id) {
                        Column {
                            if (editing) HomeEditBar(ctx, id)
                            RowTitle("Continue watching", null, null, false, null, null, null, null)
                            BoxWithConstraints {
                                val g = cardGrid(maxWidth)
                                LazyRow(contentPadding = PaddingValues(horizontal = DS.pageX), horizontalArrangement = Arrangement.spacedBy(g.gap)) {
                                    items(entries.size, resumeRowIndexedKey({ _, p -> (p as Pair<*, *>).let { (it.first as Entry).itemId } }, entries),
                                        resumeRowIndexedContentType(entries), resumeRowIndexedItem(entries, g, ctx, onResume))
                                }
                            }
                        }
                    }
                }
                else -> rows.filter { (it.id == id || it.id.startsWith("$id:")) && kept[it.id] != null }.forEachIndexed { i, row ->
                    val items = kept[row.id] ?: return@forEachIndexed
                    item(key = row.id) {
                        Column {
                            if (editing && i == 0) HomeEditBar(ctx, id)
                            // Genre rows open the app's genre categories; the others list their titles.
                            val onAll: () -> Unit = when {
                                row.id.startsWith("mg:") -> { { onCat(CatReq("Movies · Categories", home.movieG, home.movieP, 0, area = "movie")) } }
                                row.id.startsWith("sg:") -> { { onCat(CatReq("Series · Categories", home.seriesG, home.seriesP, 0, area = "series")) } }
                                else -> { { onBrowse(BrowseReq(row.title, items)) } }
                            }
                            RowTitle(row.title, null, null, false, null, null, null, onAll)
                            LazyRow(contentPadding = PaddingValues(horizontal = DS.pageX), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                itemsIndexed(items.take(30), key = { i, it -> "${it.id}#$i" }) { _, item ->
                                    RowPosterCard(item, 160f, Modifier.billboardFocus(item) { if (it) onFocusItem(item) }) { onPick(item) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Home's billboard (the hero block): the backdrop and info of the last card marked in the rows
 * ([Billboard.focused], switched after a short wait), else of the featured [picks]. While its
 * button holds focus the picks change every [General.heroSec] seconds (0 = never). The billboard
 * is on while the hero block is shown ([Billboard.active]); it stays dimmed until an item is marked.
 * OK on the button opens the item shown.
 */
@Composable
private fun HomeBillboard(picks: List<Item>, onFocusItem: (Item) -> Unit, onPick: (Item) -> Unit) {
    var idx by remember(picks) { mutableIntStateOf(0) }
    var focused by remember { mutableStateOf(false) }
    val featured = picks[idx % picks.size]
    val bbItem = remember { mutableStateOf<Item?>(null) }
    val bbOn = remember { derivedStateOf { HomeLayout.shown("hero") } }
    val bbAnim = remember { Animatable(0f) }
    LaunchedEffect(Unit) { watchBillboardItem(bbItem) }
    LaunchedEffect(Unit) { watchBillboardOn(bbOn) }
    LaunchedEffect(Unit) { animateBillboard(bbOn, bbItem, bbAnim) }
    LaunchedEffect(picks, focused, General.heroSec) {
        while (focused && General.heroSec > 0) {
            delay(General.heroSec * 1000L)
            idx++
            Billboard.mark(picks[idx % picks.size])
        }
    }
    val shown = bbItem.value ?: featured
    Box(Modifier.fillMaxWidth().height(dpx(560))) {
        BillboardBackdrop(shown, Modifier.matchParentSize(), 0.45f * (1f - bbAnim.value), General.trailerHome)
        Column(Modifier.align(Alignment.BottomStart).padding(horizontal = DS.pageX, vertical = 24.dp)) {
            BillboardInfo(shown)
            PillButton(if (shown.kind == Kind.SERIES) "Details" else "Play",
                Modifier.padding(top = 16.dp).billboardFocus(featured) { focused = it; if (it) onFocusItem(featured) },
                sel = true, icon = AIcon.Play) { onPick(shown) }
        }
    }
}

/** The item rows of the block [ids]: genre blocks give one row per genre ("mg:Drama"). */
private fun homeRows(ids: List<String>, home: HomeData, filmDay: List<Item>): List<HomeRow> {
    fun byIds(list: List<String>) = list.mapNotNull { home.byId[it] }
    fun newest(list: List<Item>) = RecentSortLogic.newestN(list.filter { it.added > 0 }, 40) { it.added }
    val out = ArrayList<HomeRow>()
    for (id in ids) when (id) {
        "wl" -> out += HomeRow(id, "My list", byIds(Library.watch))
        "hist" -> out += HomeRow(id, "Recently watched", byIds(History.ids))
        "favch" -> out += HomeRow(id, "My channels", byIds(Library.favs).filter { it.kind == Kind.LIVE })
        "newm" -> out += HomeRow(id, "New movies", newest(home.rowMovies))
        "news" -> out += HomeRow(id, "New series", newest(home.rowSeries))
        "topm" -> out += HomeRow(id, "Best movies", home.topM)
        "tops" -> out += HomeRow(id, "Best series", home.topS)
        "trend" -> out += HomeRow(id, "Top 10 today", home.trendItems.take(10))
        "filmday" -> out += HomeRow(id, "This Day in Film", filmDay)
        "mg" -> home.movieG.entries.take(3).forEach { (g, l) -> out += HomeRow("mg:$g", "Movies · $g", l) }
        "sg" -> home.seriesG.entries.take(3).forEach { (g, l) -> out += HomeRow("sg:$g", "Series · $g", l) }
        else -> SiteDiscovery.row(id)?.let { r -> out += HomeRow(id, r.title, r.cards.map { it.item }) }
    }
    return out
}

/** The tab's noun and its whole pool: Movies on tab 1, Series on tab 2. */
private fun vodPool(tab: Int, home: HomeData) = if (tab == 1) "Movies" to home.movies else "Series" to home.series

/**
 * The rows of a sidebar tab other than Home: the provider categories of Movies (1) and Series (2),
 * or Favorites (7), My list (8) and History (9) split by kind. Null on Home.
 */
private fun tabRows(current: Int, home: HomeData): List<HomeRow>? {
    val (label, ids) = when (current) {
        1 -> return home.movieP.map { (g, l) -> HomeRow(g, g, l) }
        2 -> return home.seriesP.map { (g, l) -> HomeRow(g, g, l) }
        7 -> "Favorites" to Library.favs
        8 -> "My list" to Library.watch
        9 -> "Recently watched" to History.ids
        else -> return null
    }
    val items = ids.mapNotNull { home.byId[it] }
    return Kind.entries.map { k -> HomeRow(k.name, "$label · ${k.displayName}", items.filter { it.kind == k }) }
        .filter { it.items.isNotEmpty() }
}

/**
 * The shell's requests for the Movies/Series tabs: a tab picked with "categories first"
 * ([AppNav.pendingVodCats]) or [AppNav.openCatsSignal] opens the category list, and
 * [AppNav.openBrowseSignal] the whole pool as a browse grid. Signals older than the tab are ignored.
 */
@Composable
private fun VodTabSignals(current: Int, home: HomeData, ctx: android.content.Context, onBrowse: (BrowseReq) -> Unit, onCat: (CatReq) -> Unit) {
    if (current != 1 && current != 2) return
    val seen = remember(current) { intArrayOf(AppNav.openCatsSignal, AppNav.openBrowseSignal) }
    LaunchedEffect(current, home, AppNav.pendingVodCats, AppNav.openCatsSignal, AppNav.openBrowseSignal) {
        val (noun, pool) = vodPool(current, home)
        if (AppNav.pendingVodCats == current || AppNav.openCatsSignal != seen[0]) {
            AppNav.pendingVodCats = -1
            seen[0] = AppNav.openCatsSignal
            openCatsCategories(home, ctx, current, home.byId, home.movieP, home.seriesP, onCat, noun, pool)
        } else if (AppNav.openBrowseSignal != seen[1]) {
            seen[1] = AppNav.openBrowseSignal
            onBrowse(BrowseReq(noun, pool))
        }
    }
}

/** A non-Home tab: on Movies/Series a "Categories" pill first, then one titled row per entry of [rows]. */
@Composable
private fun TabRows(
    current: Int, rows: List<HomeRow>, home: HomeData, ctx: android.content.Context, onBrowse: (BrowseReq) -> Unit,
    onCat: (CatReq) -> Unit, onPick: (Item) -> Unit, onFocusItem: (Item) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val vod = current == 1 || current == 2
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 12.dp, bottom = 48.dp)) {
        if (vod) item(key = "cats") {
            val (noun, pool) = vodPool(current, home)
            Row(Modifier.padding(horizontal = DS.pageX, vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                SmallPill("Categories") {
                    scope.launch { openCatsCategories(home, ctx, current, home.byId, home.movieP, home.seriesP, onCat, noun, pool) }
                }
                SmallPill("All $noun") { onBrowse(BrowseReq(noun, pool)) }
            }
        }
        if (rows.isEmpty()) item(key = "empty") { EmptyHint("Nothing here yet.") }
        // The library lists keep their own order (sort 8); categories open newest first.
        items(rows, key = { it.id }) { row ->
            Column {
                RowTitle(row.title, null, null, false, null, null, null) { onBrowse(BrowseReq(row.title, row.items, if (vod) 0 else 8)) }
                LazyRow(contentPadding = PaddingValues(horizontal = DS.pageX), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    itemsIndexed(row.items.take(30), key = { i, it -> "${it.id}#$i" }) { _, item ->
                        RowPosterCard(item, 160f, Modifier.onFocusChanged { if (it.isFocused) onFocusItem(item) }) { onPick(item) }
                    }
                }
            }
        }
    }
}
