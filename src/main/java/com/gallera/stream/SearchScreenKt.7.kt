package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Positions in this list are the filter values stored in SearchState.filter.
 */
private val SEARCH_FILTERS = listOf("All", "Movies", "Series", "Live TV", "Sports", "People")

// Lets result cards report the item they focus so the hero can preview it.
private val LocalSearchFocus = compositionLocalOf<(Item) -> Unit> { {} }

@Composable
fun SearchScreen(
    tab: Int,
    lazyListState: LazyListState,
    onOpenItem: (Item) -> Unit,
    onOpenGroupedEpisode: (GroupedEpisodeRef) -> Unit,
    onSelectTab: (Int) -> Unit,
    onOpenPerson: (PersonRef) -> Unit = {}
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val all = PrivateCats.visible(PlaylistStore.channels)
    // Starts from the cached index, when there is one, so results can show at once. The index is
    // rebuilt off the main thread whenever the channel list changes.
    val index by produceState<SearchIndex?>(SearchCache.get(all), all) {
        value = withContext(Dispatchers.Default) { SearchCache.build(context, all) }
    }
    // Keyed on whether the index exists, so this runs again once the index arrives. Until then
    // suggestions stay null and no words are offered.
    val suggestIdx by produceState<WordSuggest?>(null, all, index != null) {
        if (index == null) return@produceState
        value = withContext(Dispatchers.Default) { WordSuggest.build(all) }
    }
    val suggestFirst = remember { FocusRequester() }
    // Runs again only when the channel list or the number of history ids changes. Keeps history
    // order and drops ids with no matching channel.
    val hist by produceState<List<Item>>(emptyList(), all, History.ids.size) {
        val ids = History.ids.toList()
        value = withContext(Dispatchers.Default) {
            val byId = all.associateBy { it.id }
            ids.mapNotNull { byId[it] }
        }
    }
    val firstRes = remember { FocusRequester() }
    val historyFirst = remember { FocusRequester() }
    val sidebarReq = remember { FocusRequester() }
    val categoryFirst = remember { FocusRequester() }
    val heroFirst = remember { FocusRequester() }
    val noHitsBtn = remember { FocusRequester() }
    var sidebarFocused by remember { mutableStateOf(false) }
    // Runs after every successful composition, so the current tab always matches the shown screen.
    SideEffect { AppNav.currentTab = tab }
    var voiceAvailable by remember { mutableStateOf(VoiceSearch.available(context)) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        VoiceSearch.onResult(context, result)
    }
    var fieldFocused by remember { mutableStateOf(false) }
    var focusedItem by remember { mutableStateOf<Item?>(null) }
    LaunchedEffect(Unit) {
        // A pending focus restore takes priority, so the field does not steal focus.
        if (LastFocus.pending != null) return@LaunchedEffect
        AppNav.setFocusTab(-1)
        // Keep pulling focus into the field until it reports focus: 20 tries, 100 ms apart.
        repeat(20) {
            delay(100)
            if (fieldFocused) return@LaunchedEffect
            runCatching { ContentFocus.req.requestFocus() }
        }
    }
    // Enabled only while the sidebar has focus, so it never competes with the handler below. Back
    // from the sidebar on any other tab returns to tab 0.
    BackHandler(sidebarFocused && tab != 0) { onSelectTab(0) }

    val q = SearchState.query.trim()
    val none = Triple<List<Item>, List<Item>, List<Item>>(emptyList(), emptyList(), emptyList())
    // Each result is paired with the query it answers, so results from an older query can be
    // spotted. A key change cancels the running block, so typing again within 250 ms restarts the
    // wait. Queries under 2 characters never search. While the index is null the value stays at
    // the empty initial pair.
    val found by produceState("" to none, q, index) {
        val current = index ?: return@produceState
        if (q.length < 2) {
            value = q to none
            return@produceState
        }
        delay(250)
        value = q to withContext(Dispatchers.Default) { current.search(q) }
    }
    // The last finished search is for an older query.
    val pending = q.length >= 2 && found.first != q
    var result = none
    // Stays empty until the finished search matches the current trimmed query.
    if (q.length >= 2 && !pending) result = found.second
    val movies = result.first
    val series = result.second
    val channels = result.third
    val filter = SearchState.filter
    // Keyed on the untrimmed query, because the last word depends on trailing spaces.
    val words = remember(SearchState.query, suggestIdx) {
        suggestIdx?.suggest(WordSuggest.lastWord(SearchState.query)) ?: emptyList()
    }
    val progFor by produceState(q to ProgState(emptyList(), emptyList()), q, all) {
        if (q.length < 2) {
            value = q to ProgState(emptyList(), emptyList())
            return@produceState
        }
        delay(250)
        value = q to progHits(all, q)
    }
    // Programme hits are hidden while they belong to another query or while the main search is
    // still pending.
    val prog = if (progFor.first == q && !pending) progFor.second else ProgState(emptyList(), emptyList())
    val sportItems = remember(channels) { channels.filter { SearchSport.isSport(it) } }
    val liveCards = remember(channels, prog.live, prog.items) { liveCardsOf(channels, prog.live, prog.items) }
    val sportCards = remember(prog.sport, prog.items) {
        prog.sport.mapNotNull { hit -> prog.items[hit.channelId]?.let { HitCard(it, hit) } }
    }
    // Waits longer, 350 ms, before the people lookup. Short queries clear the list at once.
    val people by produceState<List<PersonRef>>(emptyList(), q) {
        if (q.length < 2) {
            value = emptyList()
            return@produceState
        }
        delay(350)
        value = CreditsRepo.searchPeople(q)
    }

    // Filter values are positions in SEARCH_FILTERS: 0 All, 1 Movies, 2 Series, 3 Live TV, 4
    // Sports, 5 People.
    val peopleShown = if (filter == 0 || filter == 5) people else emptyList()
    val moviesShown = if (filter == 0 || filter == 1) movies else emptyList()
    val seriesShown = if (filter == 0 || filter == 2) series else emptyList()
    val liveShown = when (filter) {
        0, 3 -> liveCards
        // The Sports filter shows every sport channel hit as a card with no programme hit, instead
        // of the live cards.
        4 -> sportItems.map { HitCard(it, null) }
        else -> emptyList()
    }
    val sportsShown = if (filter == 0 || filter == 4) sportCards else emptyList()
    // Key of the first non-empty row in fixed order. It is empty when nothing is shown.
    val firstRow = when {
        moviesShown.isNotEmpty() -> "rm"
        seriesShown.isNotEmpty() -> "rs"
        liveShown.isNotEmpty() -> "rl"
        sportsShown.isNotEmpty() -> "sp"
        peopleShown.isNotEmpty() -> "pe"
        else -> ""
    }
    // Back from anywhere in the content moves focus to the sidebar first.
    BackHandler(!sidebarFocused) {
        fieldFocused = false
        runCatching { sidebarReq.requestFocus() }
    }

    // Prefers the card last focused, then the first shown result, then the most recent history
    // item.
    val hero = focusedItem
        ?: moviesShown.firstOrNull()
        ?: seriesShown.firstOrNull()
        ?: liveShown.firstOrNull()?.item
        ?: sportsShown.firstOrNull()?.item
        ?: hist.firstOrNull()

    // Counts unfiltered hits. Sport channels are not added again because they are already among
    // the channels.
    val total = movies.size + series.size + liveCards.size + sportCards.size + people.size
    // (filter index, icon, hit count) per category tile.
    val categories = listOf(
        Triple(0, AIcon.Grid, total),
        Triple(2, AIcon.Layers, series.size),
        Triple(3, AIcon.Live, liveCards.size),
        Triple(4, AIcon.Pulse, sportItems.size + sportCards.size),
        Triple(1, AIcon.Categories, movies.size),
        Triple(5, AIcon.Person, people.size)
    )
    // The row holding the hero item goes first.
    val heroRow = when {
        // Sport cards are checked before kind, so a hero found there goes to the sport row
        // whatever its kind.
        hero != null && sportCards.any { it.item.id == hero.id } -> "sp"
        hero?.kind == Kind.SERIES -> "rs"
        hero?.kind == Kind.LIVE -> "rl"
        else -> "rm"
    }
    // The hero's row leads and the rest keep their fixed order. For example, "rs" gives rs, rm,
    // rl, sp, pe. "pe" is never the hero row.
    val rowOrder = listOf(heroRow) + listOf("rm", "rs", "rl", "sp", "pe").filter { it != heroRow }
    // Up to 3 hits with distinct titles, taken from movies, series and channels. The list is empty
    // while a search is pending or the query is too short.
    val topTitles = remember(movies, series, channels, q, pending) {
        if (q.length >= 2 && !pending) {
            (movies + series + channels).distinctBy { it.title }.take(3)
        } else {
            emptyList()
        }
    }
    // For All, people hits alone still count as empty.
    val selectedEmpty = when (filter) {
        1 -> moviesShown.isEmpty()
        2 -> seriesShown.isEmpty()
        3 -> liveShown.isEmpty()
        4 -> liveShown.isEmpty() && sportsShown.isEmpty()
        5 -> people.isEmpty()
        else -> moviesShown.isEmpty() && seriesShown.isEmpty() && liveShown.isEmpty() && sportsShown.isEmpty()
    }

    Box(Modifier.fillMaxSize()) {
        BillboardBackdrop(hero, Modifier.fillMaxSize(), 0.5f)
        Row(Modifier.fillMaxSize().sidebarPad()) {
            Column(
                Modifier.width(sk(601)).fillMaxHeight().background(Bg.copy(alpha = 0.94f))
                    .drawBehind {
                        drawLine(Color.White.copy(alpha = 0.06f), Offset(size.width, 0f), Offset(size.width, size.height))
                    }
                    .padding(start = sk(37), top = sk(44), end = sk(37), bottom = sk(40))
            ) {
                Text(
                    Lang.tr("Search"),
                    color = Color.White,
                    fontSize = skf(36),
                    fontWeight = FontWeight.ExtraBold,
                    translated = true
                )
                Spacer(Modifier.height(sk(22)))
                Box(Modifier.fillMaxWidth()) {
                    // With the system keyboard the field owns ContentFocus.req and reports focus.
                    // Otherwise the on-screen keyboard below takes both.
                    if (AppSettings.systemKeyboard) {
                        Field(
                            SearchState.query,
                            { SearchState.query = it },
                            "Search...",
                            Modifier.fillMaxWidth(),
                            Modifier.focusRequester(ContentFocus.req).onFocusChanged { fieldFocused = it.isFocused },
                            onSubmit = { SearchState.submit(context) },
                            height = sk(79)
                        )
                    } else {
                        Field(
                            SearchState.query,
                            { SearchState.query = it },
                            "Search...",
                            Modifier.fillMaxWidth(),
                            onSubmit = { SearchState.submit(context) },
                            height = sk(79)
                        )
                    }
                    if (SearchState.query.isNotEmpty()) {
                        Box(
                            Modifier.align(Alignment.CenterEnd).padding(end = sk(14)).size(sk(48))
                                .clip(RoundedCornerShape(sk(10))).background(Surf2)
                                .clickable { SearchState.query = "" },
                            contentAlignment = Alignment.Center
                        ) {
                            AppIcon(AIcon.Close, Color.White, size = sk(20))
                        }
                    }
                }
                Spacer(Modifier.height(sk(12)))
                // Placeholders are filled after translation, so every translated string must keep
                // {0} and {1}.
                val hitsLine = Lang.tr("{0} hits in {1} categories").replace("{0}", total.toString())
                // Only the four media groups are counted here, while the total above includes
                // people.
                val categoryCount = listOf(movies.size, series.size, liveCards.size, sportCards.size).count { it > 0 }
                Text(
                    hitsLine.replace("{1}", categoryCount.toString()),
                    Modifier.padding(start = sk(4)),
                    Muted,
                    skf(19),
                    translated = true
                )
                Spacer(Modifier.height(sk(24)))
                Column(
                    Modifier.fillMaxWidth().height(sk(290)).clipToBounds(),
                    verticalArrangement = Arrangement.spacedBy(sk(9))
                ) {
                    if (!SearchState.query.isBlank()) {
                        Text(
                            Lang.tr("Suggestions"),
                            color = Muted,
                            fontSize = skf(20),
                            fontWeight = FontWeight.Bold,
                            translated = true
                        )
                        // At most 3 titles come in, and word suggestions fill the rest up to 4
                        // rows. For example, 3 titles leave room for 1 word. A word equal to a
                        // shown title, ignoring case, is dropped.
                        val titleHits = topTitles.take(4)
                        val wordHits = words.map { WordSuggest.apply(SearchState.query, it) }
                            .filter { word -> titleHits.none { it.title.equals(word.trim(), ignoreCase = true) } }
                            .distinct()
                            .take(4 - titleHits.size)
                        titleHits.forEachIndexed { idx, item ->
                            SuggestionRow(
                                item.title,
                                suggestLabel(item),
                                q,
                                if (idx == 0) Modifier.focusRequester(suggestFirst) else Modifier,
                                { SearchState.query = item.title }
                            )
                        }
                        wordHits.forEachIndexed { idx, word ->
                            SuggestionRow(
                                word.trim(),
                                "All",
                                q,
                                if (idx == 0 && titleHits.isEmpty()) Modifier.focusRequester(suggestFirst) else Modifier,
                                { SearchState.query = word }
                            )
                        }
                    } else {
                        // Shows 3 recent entries as chips. A "Show all" chip opens the full list
                        // when there are more.
                        val history = AppSettings.searchHistory.toList()
                        val recent = history.take(3)
                        var showAllHistory by remember { mutableStateOf(false) }
                        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                Lang.tr("Last searches"),
                                Modifier.weight(1f),
                                Muted,
                                skf(20),
                                fontWeight = FontWeight.Bold,
                                translated = true
                            )
                            if (history.isNotEmpty()) {
                                SearchLink("Clear history", onClick = { AppSettings.clearSearchHistory(context) })
                            }
                        }
                        if (history.isNotEmpty()) {
                            Row(
                                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                                horizontalArrangement = Arrangement.spacedBy(sk(10)),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                recent.forEachIndexed { idx, entry ->
                                    val base = if (idx == 0) Modifier.focusRequester(historyFirst) else Modifier
                                    MiniChip(
                                        entry,
                                        false,
                                        base.menuKeys(
                                            { AppSettings.removeSearchHistory(context, entry) },
                                            { AppSettings.removeSearchHistory(context, entry) }
                                        ),
                                        true,
                                        AIcon.History,
                                        { SearchState.query = entry }
                                    )
                                }
                                if (history.size > 3) {
                                    MiniChip("Show all", false, onClick = { showAllHistory = true })
                                }
                            }
                        }
                        if (showAllHistory) {
                            Dialog(
                                onDismissRequest = { showAllHistory = false },
                                properties = DialogProperties(usePlatformDefaultWidth = false)
                            ) {
                                Column(
                                    Modifier.background(Surf2, RoundedCornerShape(sk(16))).padding(sk(24)),
                                    verticalArrangement = Arrangement.spacedBy(sk(10))
                                ) {
                                    history.forEach { entry ->
                                        MiniChip(entry, false, onClick = {
                                            SearchState.query = entry
                                            showAllHistory = false
                                        })
                                    }
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.weight(1f))
                if (!AppSettings.systemKeyboard) {
                    SketchKeyboard(
                        Modifier.fillMaxWidth(),
                        { SearchState.query += it },
                        { SearchState.query += " " },
                        { SearchState.query = SearchState.query.dropLast(1) },
                        { SearchState.query = "" },
                        { SearchState.query = SearchState.query.trimEnd().dropLastWhile { it != ' ' } },
                        if (voiceAvailable) {
                            {
                                // If launching voice input throws, the voice key is withdrawn for
                                // the rest of this screen's life.
                                runCatching { launcher.launch(VoiceSearch.intent()) }
                                    .onFailure { voiceAvailable = false }
                            }
                        } else {
                            null
                        },
                        ContentFocus.req,
                        { fieldFocused = it },
                        { runCatching { categoryFirst.requestFocus() } },
                        {
                            runCatching {
                                // Down from the keyboard goes to the suggestions when a query
                                // exists, else to the history chips. It throws when no chip holds
                                // the requester.
                                if (SearchState.query.isNotBlank()) suggestFirst.requestFocus() else historyFirst.requestFocus()
                            }
                        }
                    )
                }
            }
            Column(Modifier.weight(1f).fillMaxHeight()) {
                SearchHeroInfo(
                    hero,
                    Modifier.fillMaxWidth().height(sk(337)).padding(start = sk(64), top = sk(56), end = sk(64))
                )
                Spacer(Modifier.height(sk(20)))
                if (hero != null) {
                    Row(
                        Modifier.padding(start = sk(64)),
                        horizontalArrangement = Arrangement.spacedBy(sk(14)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val watch = Library.isWatch(hero.id)
                        HeroButton("Details", AIcon.Info, Modifier.focusRequester(heroFirst), { onOpenItem(hero) })
                        HeroButton(
                            if (watch) "On your watchlist" else "Watchlist",
                            if (watch) AIcon.Check else AIcon.Plus,
                            onClick = { Library.toggleWatch(context, hero) }
                        )
                    }
                } else {
                    Spacer(Modifier.height(sk(64)))
                }
                Row(
                    Modifier.fillMaxWidth().padding(start = sk(64), top = sk(36), end = sk(64))
                        .onPreviewKeyEvent { event ->
                            var handled = false
                            if (event.type == KeyEventType.KeyDown) {
                                if (event.key == Key.DirectionUp) {
                                    // With no hero there is no Details button, so this fails and
                                    // Up falls through.
                                    handled = runCatching { heroFirst.requestFocus() }.isSuccess
                                } else if (event.key == Key.DirectionDown) {
                                    // Down goes to the first result unless the chosen filter has
                                    // nothing. All always targets the first result. If the target
                                    // requester is not attached, requestFocus throws, so the key
                                    // stays unhandled and default navigation runs.
                                    val target = if (!selectedEmpty || filter == 0) firstRes else noHitsBtn
                                    handled = runCatching { target.requestFocus() }.isSuccess
                                }
                            }
                            handled
                        },
                    horizontalArrangement = Arrangement.spacedBy(sk(15))
                ) {
                    categories.forEachIndexed { idx, (cat, icon, count) ->
                        CategoryTile(
                            icon,
                            count,
                            SEARCH_FILTERS[cat],
                            filter == cat,
                            Modifier.weight(1f).then(if (idx == 0) Modifier.focusRequester(categoryFirst) else Modifier),
                            { SearchState.filter = cat }
                        )
                    }
                }
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    // Result cards report their focused item here, which drives the hero and
                    // backdrop.
                    CompositionLocalProvider(LocalSearchFocus provides { focusedItem = it }) {
                        SearchResults(
                            lazyListState, filter, onSelectTab, q, hist, onOpenItem, onOpenGroupedEpisode,
                            context, pending, selectedEmpty, movies, series, liveCards, sportCards, people,
                            categories, rowOrder, moviesShown, firstRow, seriesShown, liveShown, peopleShown,
                            onOpenPerson, sportsShown, noHitsBtn, firstRes
                        )
                    }
                }
            }
        }
        Sidebar(
            tab,
            { selected ->
                if (selected == tab) {
                    // Selecting the current tab again scrolls the results back to the top.
                    scope.launch { lazyListState.animateScrollToItem(0) }
                } else {
                    onSelectTab(selected)
                }
            },
            Modifier.align(SidebarPrefs.align()),
            sidebarReq,
            { sidebarFocused = it }
        )
    }
}
