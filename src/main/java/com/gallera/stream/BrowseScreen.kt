/*
 * Builds the browse screen, which shows one request's items as a filterable, sortable grid or as a
 * cinema row with a sliding detail panel. The filter and sort choices live in the shared
 * BrowseState; together with the metadata version they form a BrowseKey. filterAndSort turns that
 * key into the visible list on a background dispatcher, and facetsOf supplies the genre, country
 * and year options on the same dispatcher. Results are written back into BrowseState (lastFacets,
 * lastLangs, lastKey, lastList), so a screen that is composed again with unchanged settings shows
 * its list at once. Focus moves between the sidebar, the filter row and the cards, and the focused
 * card index is kept in state.focused.
 */
package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

// ===== Browse (sidebar → category grid w/ filters) =====

/**
 * RATING_LABELS and RATING_VALUES are parallel lists, and state.minRi indexes both. For example,
 * minRi 3 shows "≥ 7" and filters on a score of at least 7.0.
 */
private val RATING_LABELS = listOf("All", "≥ 5", "≥ 6", "≥ 7", "≥ 8", "≥ 9")
private val RATING_VALUES = listOf(0.0, 5.0, 6.0, 7.0, 8.0, 9.0)
/**
 * These labels must match the branches of yearMatches exactly, because the chosen label string is
 * stored in state.year and compared there.
 */
private val DECADES = listOf("2020s", "2010s", "2000s", "1990s", "before 1990")

@Composable
fun BrowseScreen(
    state: BrowseState,
    gridState: LazyGridState,
    sidebarIndex: Int,
    onOpen: (Item) -> Unit,
    onBack: () -> Unit,
    onSidebar: (Int) -> Unit,
    related: List<Item> = emptyList(),
    onPlay: (Item, String, String, Long) -> Unit = { _, _, _, _ -> },
    onPerson: (PersonRef) -> Unit = {},
) {
    val context = LocalContext.current
    BrowsePrefs.init(context)
    val req = state.req
    val ver = state.ver
    // newer metadata exists than the one this list was built from
    val stale = Classifier.version != ver
    val gridCols = AppSettings.gridCols
    val gridRows = AppSettings.gridRows
    val sidebarFocus = remember { FocusRequester() }
    val filterFocus = remember { FocusRequester() }
    val gridFocus = remember { FocusRequester() }
    // This is a local mirror of state.focused. It decides which card carries gridFocus, so focus
    // returns to the same card after recomposition.
    var focusIndex by remember { mutableIntStateOf(state.focused) }
    var refreshRequested by remember { mutableStateOf(false) }
    // Each refresh bumps this counter. CinemaView receives it as resetKey and re-reads its focused
    // index from state.focused, which the refresh has set to 0.
    var refreshCount by remember { mutableIntStateOf(0) }
    val cinemaState = rememberLazyListState()
    var sidebarOpen by remember { mutableStateOf(false) }
    var filtersFocused by remember { mutableStateOf(false) }

    // Back leaves from the sidebar or the filter row; anywhere else it moves to the filter row.
    BackHandler(sidebarOpen || filtersFocused) { onBack() }
    // The two handlers have complementary enabled conditions, so exactly one is active at a time.
    // runCatching absorbs the exception requestFocus throws when the requester is not attached to
    // a node.
    BackHandler(!filtersFocused && !sidebarOpen) { runCatching { filterFocus.requestFocus() } }

    // Cached facets are reused only if they were built for the current metadata version. Otherwise
    // the first frame starts with null facets, and every optional filter pill stays hidden until
    // facetsOf finishes.
    val cachedFacets = state.lastFacets?.takeIf { it.first == ver }?.second
    // produceState keeps its current value while the producer restarts for a new req or ver. Old
    // facets therefore stay on screen until the new ones arrive.
    val facets by produceState<Facets?>(cachedFacets, req, ver) {
        val result = withContext(Dispatchers.Default) { req.items.facetsOf() }
        state.lastFacets = ver to result
        value = result
    }
    val genres = facets?.genres ?: emptyList()
    // the request's genre preselects the filter once, when the genres are first known
    LaunchedEffect(genres) {
        // genreInit makes this run once per BrowseState, on the first non-empty genre list. The
        // request's genre is applied only if the user hasn't chosen one and the facets actually
        // contain it.
        if (!state.genreInit && genres.isNotEmpty()) {
            state.genreInit = true
            val genre = req.genre
            if (genre != null && state.genre == null && genres.contains(genre)) {
                state.genre = genre
            }
        }
    }
    val countries = facets?.countries ?: emptyList()
    val yearOptions = listOf("All") + DECADES + (facets?.years ?: emptyList())
    val kind = remember(req) { req.items.firstOrNull()?.kind }
    // Keyed on state, so this runs once per BrowseState object. It restores the language saved for
    // this item kind, and langInit stops it from overwriting a later choice. The returned 0 is not
    // used.
    remember(state) {
        if (!state.langInit) {
            state.langInit = true
            state.lang = BrowseLangPrefs.get(context, kind)
        }
        0
    }
    // This cache is matched by reference identity (===), not by equal contents. A new list
    // instance for the same items therefore recomputes the languages.
    val cachedLangs = state.lastLangs?.takeIf { it.first === req.items }?.second ?: emptyList()
    val langOptions by produceState(cachedLangs, req) {
        val items = req.items
        val cached = state.lastLangs?.takeIf { it.first === items }
        if (cached != null) {
            value = cached.second
            return@produceState
        }
        // Items without a language are dropped, and the distinct tags keep their first-seen order.
        val langs = withContext(Dispatchers.Default) { items.mapNotNull { it.lang }.distinct() }
        state.lastLangs = items to langs
        value = langs
    }
    val key = BrowseKey(state.sort, state.minRi, state.year, state.genre, state.country, ver, state.source, state.lang)
    // The cached list is used only if it was built for an equal BrowseKey. Otherwise listOrNull
    // starts as null, and the skeleton placeholders show until filterAndSort returns.
    val cachedList = state.lastList?.takeIf { state.lastKey == key }
    // When the key changes, the previous list stays visible until the new one is assigned. ready
    // only goes false on the very first load.
    val listOrNull by produceState(cachedList, req, key) {
        val result = withContext(Dispatchers.Default) { req.items.filterAndSort(key) }
        state.lastKey = key
        state.lastList = result
        value = result
    }
    val list = listOrNull ?: emptyList()
    val ready = listOrNull != null
    // When the list first becomes ready, the cinema row scrolls to the remembered index and focus
    // goes to the card holding gridFocus. That card is the one at focusIndex.
    LaunchedEffect(ready) {
        if (ready) {
            runCatching { cinemaState.scrollToItem(focusIndex) }
            runCatching { gridFocus.requestFocus() }
        }
    }
    // load more from the provider when focus nears the end of the list
    LaunchedEffect(state.focused, list.size) {
        // This fires once the focused index is within the last 30 items. For example, with 200
        // items, focusing index 170 calls wantMore. Keying on list.size re-checks the condition
        // after more items arrive.
        if (ready && list.isNotEmpty() && state.focused >= list.size - 30) {
            StalkerMore.wantMore(state)
        }
    }
    // Refresh runs as an effect so the scrolls happen after the recomposition that applied the new
    // version. The flag is cleared before focus is requested, so a later refresh can trigger the
    // effect again.
    LaunchedEffect(refreshRequested) {
        if (refreshRequested) {
            runCatching { gridState.scrollToItem(0) }
            runCatching { cinemaState.scrollToItem(0) }
            refreshRequested = false
            runCatching { gridFocus.requestFocus() }
        }
    }

    // onPreviewKeyEvent sees Menu before any focused child does. Returning true consumes the key.
    Box(
        Modifier.fillMaxSize().background(bg).onPreviewKeyEvent { e ->
            // Menu jumps to the filter row
            if (e.type == KeyEventType.KeyDown && e.key == Key.Menu) { runCatching { filterFocus.requestFocus() }; true } else false
        }
    ) {
        Column(Modifier.fillMaxSize().sidebarPad().padding(horizontal = 32.dp, vertical = DS.pageY)) {
            // header
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(req.title, color = Color.White, fontSize = spx(34), fontWeight = FontWeight.ExtraBold, maxLines = 1)
                Text(if (ready) "${list.size} titles" else "Loading …", color = muted, fontSize = 16.sp)
                // The pill only appears once a list is ready and the metadata version has moved on
                // since that list was built.
                if (stale && ready) SmallPill("New info · refresh") {
                    state.ver = Classifier.version
                    state.focused = 0
                    focusIndex = 0
                    refreshCount = refreshCount + 1
                    refreshRequested = true
                }
                Spacer(Modifier.weight(1f))
                if (list.isNotEmpty()) {
                    Text("Back = Filters", color = muted, fontSize = 13.sp)
                    // FocusCounter clamps the shown position to the count, so it stays valid after
                    // a filter shrinks the list.
                    FocusCounter(state, list.size)
                }
                // While Classifier.running is true, this leaves a gap of MetaBadgeWidth minus 10
                // dp at the end of the header.
                if (Classifier.running) Spacer(Modifier.width((MetaBadgeWidth - 10).dp))
            }
            Spacer(Modifier.height(10.dp))

            // filter row
            Box(Modifier.onFocusChanged { filtersFocused = it.hasFocus }) {
                // The row is shifted left by 14 dp and given 14 dp of horizontal content padding.
                // The first pill therefore lines up with the page edge, while focus effects still
                // have room.
                LazyRow(
                    Modifier.offset(x = (-14).dp),
                    contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    item {
                        // The Sort pill counts as active when it differs from the request's own
                        // sort. It also carries filterFocus, so Back and Menu land on it.
                        DropdownPill("Sort", SORTS[state.sort], SORTS, state.sort, state.sort != req.sort,
                            Modifier.focusRequester(filterFocus), FIcon.Sort) { state.sort = it }
                    }
                    item {
                        DropdownPill("Rating", RATING_LABELS[state.minRi], RATING_LABELS, state.minRi, state.minRi != 0,
                            Modifier, FIcon.Rating) { state.minRi = it }
                    }
                    item {
                        // If state.year is missing from the current options, the index falls back
                        // to 0 ("All") while the label still shows the stored year.
                        DropdownPill("Year", state.year, yearOptions, yearOptions.indexOf(state.year).coerceAtLeast(0),
                            state.year != "All", Modifier, FIcon.Year) { state.year = yearOptions[it] }
                    }
                    if (genres.isNotEmpty()) item {
                        val options = listOf("All") + genres
                        // indexOf(null) returns -1, and coerceAtLeast(0) turns that into 0, which
                        // is "All" when no genre is chosen.
                        DropdownPill("Genre", state.genre ?: "All", options, options.indexOf(state.genre).coerceAtLeast(0),
                            state.genre != null, Modifier, FIcon.Genre) { state.genre = if (it == 0) null else options[it] }
                    }
                    if (countries.isNotEmpty()) item {
                        val options = listOf("All") + countries.map { it.second }
                        // The options have "All" prepended, so every country index is shifted by
                        // one. A missing country gives indexOfFirst −1, plus one makes 0, which is
                        // "All". For example, the third country has index 3.
                        val index = countries.indexOfFirst { it.first == state.country } + 1
                        val label = countries.firstOrNull { it.first == state.country }?.second ?: "All"
                        DropdownPill("Country", label, options, index, state.country != null, Modifier, FIcon.Country) {
                            state.country = if (it == 0) null else countries[it - 1].first
                        }
                    }
                    if (langOptions.size > 1) item {
                        // The tag "?" is shown as a translated "Untagged". Every other tag goes
                        // through LangTagLogic.name.
                        val options = listOf("All") + langOptions.map { if (it == "?") Lang.tr("Untagged") else LangTagLogic.name(it) }
                        // The same +1 offset applies here. A null or unknown state.lang gives
                        // index 0 and the label "All".
                        val label = options.getOrElse(langOptions.indexOf(state.lang) + 1) { "All" }
                        DropdownPill("Language", label, options, langOptions.indexOf(state.lang) + 1, state.lang != null,
                            Modifier, FIcon.Language) { i ->
                            state.lang = if (i == 0) null else langOptions[i - 1]
                            // The choice is saved per item kind, which is what the remember(state)
                            // block reads back for the next BrowseState.
                            BrowseLangPrefs.set(context, kind, state.lang)
                        }
                    }
                    val sourceNames = PlaylistStore.sourceNames
                    if (sourceNames.size > 1) item {
                        val options = listOf("All") + sourceNames
                        // state.source uses −1 for all sources. The option index is source + 1,
                        // and picking option i stores i − 1. An out-of-range source still shows
                        // "All".
                        val label = if (state.source >= 0) sourceNames.getOrElse(state.source) { "All" } else "All"
                        DropdownPill("Source", label, options, state.source + 1, state.source >= 0, Modifier, FIcon.Grid) {
                            state.source = it - 1
                        }
                    }
                    item {
                        // This resets the filter state the same way the empty-state action does.
                        // It also clears the saved language for this kind and restores the sort
                        // from defaultSort rather than from 0.
                        FilterPill("Reset", false, filterIcon = FIcon.Reset) {
                            state.minRi = 0
                            state.year = "All"
                            state.genre = null
                            state.country = null
                            state.lang = null
                            BrowseLangPrefs.set(context, kind, null)
                            state.source = -1
                            state.sort = defaultSort(req.sort)
                        }
                    }
                    item {
                        val views = listOf("Grid", "Cinema")
                        DropdownPill("View", views[if (BrowsePrefs.cinema) 1 else 0], views, if (BrowsePrefs.cinema) 1 else 0,
                            false, Modifier, FIcon.View) { BrowsePrefs.set(context, it == 1) }
                    }
                    item {
                        val cinema = BrowsePrefs.cinema
                        // 0 = automatic
                        val counts = if (cinema) listOf(0, 5, 6, 7, 8, 10, 12) else listOf(0, 4, 5, 6, 8, 10, 12)
                        val labels = counts.map { if (it == 0) "Auto" else it.toString() }
                        // If the stored per-row value isn't in counts, indexOf returns −1, which
                        // is clamped to 0. The pill then shows "Auto".
                        val index = counts.indexOf(if (cinema) General.kinoPerRow else General.perRow).coerceAtLeast(0)
                        DropdownPill(if (cinema) "Titles per row (cinema)" else "Titles per row", labels[index], labels, index,
                            false, Modifier, FIcon.View) { i ->
                            if (cinema) General.setKinoPerRow(context, counts[i]) else General.setPerRow(context, counts[i])
                        }
                    }
                }
            }
            Spacer(Modifier.height(2.dp))

            BoxWithConstraints(Modifier.fillMaxSize()) {
                // An empty ready list shows the empty state. Its action refocuses the filter row
                // first, then clears every filter as Reset does.
                if (ready && list.isEmpty()) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        EmptyState(AIcon.Sliders, "No results", "There are no titles here with these filters.",
                            actionLabel = "Reset filters") {
                            runCatching { filterFocus.requestFocus() }
                            state.minRi = 0
                            state.year = "All"
                            state.genre = null
                            state.country = null
                            state.lang = null
                            BrowseLangPrefs.set(context, kind, null)
                            state.source = -1
                            state.sort = defaultSort(req.sort)
                        }
                    }
                }
                if (!ready) {
                    // loading placeholders
                    val cellWidth = (maxWidth - 14.dp * (gridCols - 1)) / gridCols
                    // With a height of 600 dp and 3 rows, the cell height is (600 − 12 − 28) / 3 −
                    // 42 ≈ 144.7 dp. It never drops below 60 dp.
                    val cellHeight = ((maxHeight - 12.dp - 14.dp * (gridRows - 1)) / gridRows - 42.dp).coerceAtLeast(60.dp)
                    val shimmer = shimmerColor()
                    Column(Modifier.padding(vertical = 6.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                        repeat(gridRows) {
                            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                                repeat(gridCols) {
                                    SkeletonBox(Modifier.width(cellWidth).height(cellHeight), shimmer, RoundedCornerShape(DS.radiusM))
                                }
                            }
                        }
                    }
                } else if (BrowsePrefs.cinema) {
                    CinemaView(list, state, cinemaState, focusIndex, gridFocus, related, onPlay, onPerson, onOpen, refreshCount)
                } else {
                    val grid = cardGrid(maxWidth, perRow = General.perRow)
                    val landscape = General.cardArt == 1
                    // Landscape art picks 8, 6 or 5 columns by cardSize, clamped to 0..2. Poster
                    // art uses General.perRow when it is set, otherwise 10, 8 or 6. For example,
                    // poster art with cardSize 1 and perRow 0 gives 8 columns.
                    val columns = if (landscape) intArrayOf(8, 6, 5)[General.cardSize.coerceIn(0, 2)]
                        else if (General.perRow > 0) General.perRow
                        else intArrayOf(10, 8, 6)[General.cardSize.coerceIn(0, 2)]
                    val gap = if (landscape) grid.gap else grid.posterGap
                    // Each cell gets an equal share of the width after the gaps. For example, 1000
                    // dp, 8 columns and a 10 dp gap give (1000 − 70) / 8 = 116.25 dp.
                    val cellWidth = (maxWidth - gap * (columns - 1)) / columns
                    Box(Modifier.fillMaxSize()) {
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(columns),
                            modifier = Modifier.fillMaxSize(),
                            state = gridState,
                            contentPadding = PaddingValues(top = dpx(14), bottom = dpx(60)),
                            verticalArrangement = Arrangement.spacedBy(dpx(18)),
                            horizontalArrangement = Arrangement.spacedBy(gap),
                        ) {
                            // The card at focusIndex holds gridFocus, so requestFocus targets it.
                            // Focusing any card writes its index to both focusIndex and
                            // state.focused.
                            itemsIndexed(list, contentType = { _, _ -> landscape }) { index, item ->
                                val cell = Modifier.width(cellWidth)
                                    .then(if (index == focusIndex) Modifier.focusRequester(gridFocus) else Modifier)
                                    .onFocusChanged { if (it.isFocused) { focusIndex = index; state.focused = index } }
                                if (landscape) LandscapeCard(item, cell, onClick = { onOpen(item) })
                                else PosterCard(item, modifier = cell, onClick = { onOpen(item) })
                            }
                        }
                    }
                }
            }
        }
        // Sidebar overlays the content on the side chosen in SidebarPrefs.
        Sidebar(sidebarIndex, onSidebar, Modifier.align(SidebarPrefs.align()), sidebarFocus) { sidebarOpen = it }
    }
}

@Composable
private fun CinemaView(
    items: List<Item>,
    state: BrowseState,
    rowState: LazyListState,
    focusIndex: Int,
    gridFocus: FocusRequester,
    related: List<Item>,
    onPlay: (Item, String, String, Long) -> Unit,
    onPerson: (PersonRef) -> Unit,
    onOpen: (Item) -> Unit,
    resetKey: Int = 0,
) {
    BoxWithConstraints(Modifier.fillMaxSize().clipToBounds()) {
        // A kinoPerRow of 0 means automatic, which uses 8 posters per row.
        val perRow = if (General.kinoPerRow > 0) General.kinoPerRow else 8
        // Card height is the smaller of a 2:3 poster fitting perRow across and 40 % of the height,
        // and at least dpx(160). For example, with 1140 dp left after padding, gaps taken as 20
        // and 8 per row: (1140 − 140) / 8 × 1.5 = 187.5, which is below 0.4 × 600 = 240.
        val cardHeight = minOf((maxWidth - rowPadX * 2 - dpx(20) * (perRow - 1)) / perRow * 1.5f, maxHeight * 0.4f)
            .coerceAtLeast(dpx(160))
        val cardWidth = cardHeight / 1.5f
        val rowHeight = cardHeight + dpx(56)
        // how far the detail view sits below its open position while collapsed
        val detailOffset = rowHeight - dpx(24)
        // Re-created whenever resetKey changes, starting from state.focused. The coerceIn clamps
        // it to a valid index; an empty list still yields 0 because of maxOf.
        var focused by remember(resetKey) { mutableIntStateOf(state.focused.coerceIn(0, maxOf(items.lastIndex, 0))) }
        var expanded by remember { mutableStateOf(false) }
        val spec: DurationBasedAnimationSpec<Float> =
            if (Look.motion == 0) snap() else tween(if (Look.motion == 1) 300 else 480, easing = FastOutSlowInEasing)
        val progress by animateFloatAsState(if (expanded) 1f else 0f, spec, label = "cin")
        val scope = rememberCoroutineScope()
        var selected by remember { mutableStateOf<Item?>(null) }
        // selected follows focus only while collapsed, so the open detail keeps its item while
        // focus moves.
        LaunchedEffect(focused, items) {
            if (!expanded) selected = items.getOrNull(focused)
        }
        BackHandler(expanded) {
            expanded = false
            scope.launch { runCatching { gridFocus.requestFocus() } }
        }
        val item = selected
        if (item != null) {
            // Keying on the item id discards the detail's composition state when a different title
            // is selected.
            key(item.id) {
                Box(
                    Modifier.fillMaxSize()
                        .offset { IntOffset(0, ((1f - progress) * detailOffset.toPx()).toInt()) }
                        .onFocusChanged { if (it.hasFocus && !expanded) expanded = true }
                ) {
                    DetailScreen(
                        item, related, { first, second, pos -> onPlay(item, second, first, pos) }, onPerson, onOpen, {},
                        true, expanded,
                        {
                            // Collapsing returns focus to the poster that holds gridFocus. Without
                            // that, focus would stay inside the panel that is sliding down.
                            expanded = false
                            scope.launch { runCatching { gridFocus.requestFocus() } }
                        },
                        expanded
                    )
                }
            }
        }
        // The hint fades out as progress rises and is removed once progress reaches 0.99.
        if (progress < 0.99f) {
            Row(
                Modifier.align(Alignment.BottomEnd)
                    .padding(end = dpx(28), bottom = dpx(18))
                    .graphicsLayer { alpha = 1f - progress }
                    .clip(RoundedCornerShape(dpx(20)))
                    .background(Tok.glass)
                    .padding(horizontal = dpx(16), vertical = dpx(6)),
                horizontalArrangement = Arrangement.spacedBy(dpx(8)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconLabel(AIcon.Down, "Down for details and playback", muted, 14.sp, iconSize = 16.dp, maxLines = 1)
            }
        }
        // the poster row slides up out of view while the details open
        Box(
            Modifier.fillMaxWidth().height(rowHeight)
                .offset { IntOffset(0, -(rowHeight.toPx() * progress).toInt()) }
                .background(bg)
        ) {
            CenterFollow(rowState, focused)
            Box(Modifier.fillMaxSize()) {
                LazyRow(
                    Modifier.fillMaxSize(),
                    state = rowState,
                    contentPadding = PaddingValues(horizontal = rowPadX, vertical = dpx(20)),
                    horizontalArrangement = Arrangement.spacedBy(dpx(20)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    itemsIndexed(items) { index, entry ->
                        PosterCard(
                            entry,
                            modifier = Modifier.width(cardWidth).height(cardWidth * 1.5f)
                                .then(if (index == focused) Modifier.focusRequester(gridFocus) else Modifier)
                                .onFocusChanged { if (it.isFocused) { focused = index; state.focused = index } },
                            onClick = { selected = entry; expanded = true },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun FocusCounter(state: BrowseState, count: Int) {
    // For example, focused 50 with count 20 shows "20 / 20" instead of a position past the end.
    Text("${minOf(state.focused + 1, count)} / $count", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold,
        modifier = Modifier.clip(RoundedCornerShape(50)).background(surf2).padding(horizontal = 14.dp, vertical = 5.dp))
}

// ISO country code -> localized display name; the code itself when there is none.
private fun countryName(code: String): String {
    // The name is localized into the app's locale from Lang.locale(). facetsOf removes "--" before
    // building names.
    val name = Locale.Builder().setRegion(code).build().getDisplayCountry(Lang.locale())
    return if (name.isBlank()) code else name
}

// Items of one playlist source (twins substituted), without duplicates; a negative source keeps all.
private fun List<Item>.ofSource(source: Int): List<Item> {
    // This covers the −1 "all sources" value from the Source pill.
    if (source < 0) return this
    val seen = HashSet<String>()
    // An item outside the source is replaced by its twin from that source, and mapNotNull drops
    // any null result. seen.add returns false for an id already kept, so only the first item with
    // each id survives.
    return mapNotNull { it.let { x -> PlaylistStore.let { s -> if (s.inSource(x, source)) x else s.twin(x, source) } } }
        .filter { seen.add(it.id) }
}

/** Facets from already-cached metadata (never blocks). */
internal fun List<Item>.facetsOf(): Facets {
    // Only cached metadata is read, so items without it add nothing to the genre and country
    // facets. They can still add a year from the item itself.
    val genres = HashSet<String>(); val countries = HashSet<String>(); val years = HashSet<Int>()
    forEach { it ->
        MetaRepo.cached(it)?.let { m ->
            genres += Genres.categoriesOf(m)
            countries += m.countries
        }
        it.yearOf().takeIf { it > 0 }?.let { y -> years += y }
    }
    // "--" is dropped from the country facet, so it never reaches countryName or the Country pill.
    countries.remove("--")
    // Genres are sorted case-insensitively and countries by lowercase display name. Years are
    // sorted ascending and turned into strings to match yearOptions and yearMatches.
    return Facets(genres.sortedWith(String.CASE_INSENSITIVE_ORDER),
        countries.map { it to countryName(it) }.sortedBy { (_, n) -> n.lowercase() },
        years.sorted().map { it.toString() })
}

internal fun List<Item>.filterAndSort(state: BrowseKey): List<Item> {
    // An item without metadata scores 0.0, so any rating filter above "All" hides it.
    val minRating = RATING_VALUES[state.minRi]
    // Genre and country filters need cached metadata, so an item without it is excluded whenever
    // either filter is set.
    val filtered = ofSource(state.source).filter {
        val meta = MetaRepo.cached(it)
        (meta?.score() ?: 0.0) >= minRating &&
            (state.year == "All" || yearMatches(state.year, it.yearOf())) &&
            (state.genre == null || (meta != null && Genres.categoriesOf(meta).contains(state.genre))) &&
            (state.country == null || (meta != null && meta.countries.contains(state.country))) &&
            (state.lang == null || it.lang == state.lang)
    }
    // The sort indices follow SORTS. Index 8 ("Playlist") and any other value keep the source
    // order.
    return when (state.sort) {
        0 -> RecentSortLogic.newestFirst(filtered) { it.added }
        // Items without metadata get a key of −1, which places them after every counted item in
        // descending order.
        1 -> filtered.sortedByCached(descending = true) { MetaRepo.cached(it)?.votes ?: -1 }
        2 -> filtered.sortedByCached(descending = true) { MetaRepo.cached(it)?.score() ?: -1.0 }
        // unrated titles last
        3 -> filtered.sortedByCached(descending = false) { MetaRepo.cached(it)?.score() ?: 99.0 }
        4 -> filtered.sortedByCached(descending = true) { it.yearOf() }
        // titles without a year last
        5 -> filtered.sortedByCached(descending = false) { if (it.yearOf() == 0) 9999 else it.yearOf() }
        6 -> filtered.sortedByCached(descending = false) { it.title.lowercase() }
        7 -> filtered.sortedByCached(descending = true) { it.title.lowercase() }
        else -> filtered
    }
}

// Sorts by a key computed once per item.
private fun <K : Comparable<K>> List<Item>.sortedByCached(descending: Boolean, key: (Item) -> K): List<Item> {
    val keyed = map { it to key(it) }
    // Descending order swaps the compared keys instead of reversing the result. Since sortedWith
    // is stable, items with equal keys keep their filtered order in both directions.
    val sorted = if (descending) keyed.sortedWith { a, b -> compareValues(b.second, a.second) }
        else keyed.sortedWith { a, b -> compareValues(a.second, b.second) }
    return sorted.map { it.first }
}

/**
 * The decade labels cover closed ranges, and "before 1990" starts at 1, so an unknown year 0
 * matches only "All". Any other selection must parse to the exact year, so "1995" matches only
 * 1995.
 */
private fun yearMatches(selection: String, year: Int): Boolean = when (selection) {
    "All" -> true
    "before 1990" -> year in 1..1989
    "1990s" -> year in 1990..1999
    "2000s" -> year in 2000..2009
    "2010s" -> year in 2010..2019
    "2020s" -> year in 2020..2029
    else -> selection.toIntOrNull() == year
}

/**
 * A numeric metadata year wins, then the item's own year, then 0. A non-numeric metadata year
 * falls back to the item's year.
 */
private fun Item.yearOf(): Int = (MetaRepo.cached(this)?.year?.toIntOrNull() ?: year) ?: 0

/** Keeps card [index] of the row [state] scrolls in the middle of the row as focus moves along it. */
@Composable
private fun CenterFollow(state: LazyListState, index: Int) {
    LaunchedEffect(state, index) {
        val info = state.layoutInfo
        val card = info.visibleItemsInfo.firstOrNull { it.index == index }
        if (card == null) state.animateScrollToItem(index.coerceAtLeast(0))
        else state.animateScrollBy((card.offset + card.size / 2 - (info.viewportStartOffset + info.viewportEndOffset) / 2).toFloat())
    }
}
