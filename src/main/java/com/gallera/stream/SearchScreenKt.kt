/*
 * Renders a TV search screen in Compose: a left panel with the query field, a hit summary,
 * suggestions or past searches and an on-screen keyboard, and a right side with a hero preview,
 * filter tiles and the result rows. The trimmed query drives debounced background searches, and
 * each result is paired with the query it was made for, so a result for an older query is never
 * shown as current. Cards report their focus through LocalSearchFocus, which sets the hero. D-pad
 * moves between panel, tiles, hero buttons and rows go through explicit FocusRequesters in
 * onPreviewKeyEvent handlers. Shared state lives in SearchState, NavState, PillMemory,
 * ContentFocus and AppSettings.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import kotlinx.coroutines.launch
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.focus.focusRequester
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.produceState
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.focus.FocusDirection
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.graphics.Brush
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// ── Category tile ───────────────────────────────────────────────────────────

@Composable
private fun CategoryTile(
    icon: AIcon,
    count: Int,
    title: String,
    isActive: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Mirrors the focus that onFocusChanged reports below. Focus sets the border width, and it
    // wins over isActive for the border colour: accent2 first, then DS.focusFill, then
    // DS.overlay3.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(sk(14))
    // An active tile takes the focus fill and ink even when unfocused, so the selected filter
    // looks lit while focus is elsewhere.
    val titleColor = if (isActive) DS.focusInk else Color.White
    val fill = if (isActive) DS.focusFill else Color.Transparent
    val border = if (focused) DS.focusBorder else DS.border

    // Order matters here. Alpha on the graphics layer dims the whole tile, and clip comes before
    // background so the fill follows the rounded shape. onFocusChanged sits before clickable, so
    // it sees the focus target that clickable adds, and padding comes last so it only insets the
    // content.
    Row(
        modifier = modifier
            .height(sk(91))
            // Empty categories are dimmed.
            .graphicsLayer { alpha = if (count == 0) 0.45f else 1f }
            .clip(shape)
            .background(fill)
            .border(border, if (focused) accent2 else if (isActive) DS.focusFill else DS.overlay3, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = sk(18)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon badge: on the active tile the badge takes the focus ink colour, while the icon
        // itself stays white.
        Box(
            modifier = Modifier
                .size(sk(48))
                .clip(RoundedCornerShape(sk(10)))
                .background(if (isActive) DS.focusInk else surf2),
            contentAlignment = Alignment.Center,
        ) {
            AppIcon(icon = icon, color = Color.White, size = sk(22))
        }
        Spacer(Modifier.width(sk(14)))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The hit count is printed as a plain number with skipTranslation = true; the title
            // below goes through Text without that flag.
            Text(
                "$count",
                color = titleColor,
                fontSize = skf(30),
                fontWeight = FontWeight.ExtraBold,
                maxLines = 1,
                skipTranslation = true,
            )
            // The title keeps to one line and ends in an ellipsis when the tile is too narrow for
            // it.
            Text(
                title,
                color = if (isActive) muted else Tok.textMid,
                fontSize = skf(18),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

// ── Buttons ─────────────────────────────────────────────────────────────────

@Composable
private fun HeroButton(
    label: String,
    icon: AIcon,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // Focus animates the scale to focusScale(1.05f). Scaling in graphicsLayer changes only the
    // drawing, so neighbouring buttons keep their places.
    val scale by animateFloatAsState(targetValue = if (focused) focusScale(1.05f) else 1f, label = "herobtn")
    val shape = RoundedCornerShape(sk(12))
    val fg = if (focused) DS.focusInk else Color.White
    // Focus swaps the background to the focus fill and the icon and label to focus ink; the
    // content is centred with a spacing of 12.
    Row(
        modifier = modifier
            .height(sk(64))
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(shape)
            .background(if (focused) DS.focusFill else surf2)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = sk(30)),
        horizontalArrangement = Arrangement.spacedBy(sk(12), Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon(icon = icon, color = fg, size = sk(22))
        Text(label, color = fg, fontSize = skf(22), fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}


/**
 * Builds a titled horizontal row of HitCard items: SearchRowHeader with the title, the full list
 * size and a Show all link, then a LazyRow of at most 60 cards. The header's link owns requester2,
 * and the first card takes requester or a local one. The tab and s key the shared scroll state. z
 * is passed unchanged to HitRowItem: true from sportsRowItem, false from liveTvRowItem. function
 * opens a card and function1 opens the whole section.
 */
@Composable
private fun HitRow(s: String, list: List<HitCard>, z: Boolean, function: (Item) -> Unit, requester: FocusRequester? = null, function1: () -> Unit) {
    // Row scroll state is shared per tab and row title
    val rowState: LazyListState = RowStates.INSTANCE.get("${NavState.tab}|$s")
    // Focus target of the header's Show all link. The key handler below gets it, so the cards can
    // hand focus back up to the header.
    val requester2 = remember { FocusRequester() }
    // Without a caller requester a local one is used, so Down on the header link still has a card
    // to aim at.
    val requester3: FocusRequester = requester ?: remember { FocusRequester() }
    // Reads the callback that SearchScreen provides to set its hero item; outside any provider,
    // the default lambda does nothing.
    val focusHandler = LocalSearchFocus.current
    val requester4: BringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // Remembered with scope and requester4 as keys, so each card receives the same lambda across
    // recompositions. Calling it scrolls the whole column into view, header included.
    val showRowAction: () -> Unit = remember(scope, requester4) {
        {
            scope.launch {
                requester4.bringIntoView()
            }
            // Makes the lambda end in Unit instead of the Job that launch returns.
            Unit
        }
    }
    Column(modifier = Modifier.bringIntoViewRequester(requester4), horizontalAlignment = Alignment.Start) {
        SearchRowHeader(s, list.size, requester2, requester3, rowState, function1)
        // Preview key events reach this handler before the cards. The handler is built from the
        // Column scope and the header requester, and its Boolean result says whether the event is
        // consumed.
        Box(modifier = Modifier.onPreviewKeyEvent { KeyEvent ->
            SearchScreenHitRowKeyHandler(this@Column, requester2)(KeyEvent)
        }, contentAlignment = Alignment.TopStart) {
            // A side padding of 64 matches the header's start padding, so the first card lines up
            // under the row title.
            LazyRow(state = rowState, contentPadding = PaddingValues(sk(64), sk(16), sk(64), sk(16)), horizontalArrangement = Arrangement.spacedBy(sk(22))) {
                // Only the first 60 cards are composed, while the header shows list.size. With 85
                // hits the header reads 85 and 60 cards are shown; the rest are reached through
                // Show all.
                itemsIndexed(list.take(60)) { i: Int, hitCard: HitCard ->
                    HitRowItem(list, requester3, focusHandler, showRowAction, z, function)(this, i)
                }
            }
        }
    }
}


/**
 * A pill-shaped chip used for history entries and the Show all entry. Focus beats selected for
 * both the fill and the border colour, and the label and icon share one colour.
 */
@Composable
internal fun MiniChip(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    marquee: Boolean = false,
    icon: AIcon? = null,
    onClick: () -> Unit,
) {
    // Set from onFocusChanged below; focus turns the chip to the focus fill and ink.
    var focused by remember { mutableStateOf(false) }
    val ch = RoundedCornerShape(DS.radiusL)
    val labelColor = if (focused) DS.focusInk else Color.White
    Row(
        modifier =
            modifier
                .height(sk(44))
                .clip(ch)
                .background(
                    when {
                        focused -> DS.focusFill
                        selected -> DS.overlay3
                        else -> surf
                    },
                ).border(
                    DS.border,
                    when {
                        focused -> DS.focusFill
                        // A selected chip without focus gets a translucent white border (0x99
                        // alpha) over a DS.overlay3 fill.
                        selected -> Color(0x99FFFFFF)
                        else -> DS.hairline
                    },
                    ch,
                ).onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onClick)
                .padding(horizontal = sk(16)),
        horizontalArrangement = Arrangement.spacedBy(sk(8)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is drawn only when given, before the text, with a spacing of 8 between them.
        if (icon != null) AppIcon(icon, color = labelColor, size = sk(18))
        Text(
            text,
            color = labelColor,
            fontSize = skf(19),
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
            // A long chip label scrolls (basicMarquee) instead of being cut.
            modifier = if (marquee) Modifier.basicMarquee() else Modifier,
        )
    }
}


// Focus callback handed down to the cards of every search row.
private val LocalSearchFocus = compositionLocalOf<(Item) -> Unit> { {} }

private fun keyboardUp(onUp: () -> Unit) { onUp() }

private fun keyboardLeft(onLeft: () -> Unit) { onLeft() }

/**
 * Flips one keyboard layer flag and clears the other, so at most one of the two layers is on at a
 * time.
 */
private fun toggleKeyboardLayout(layout: MutableState<Boolean>, other: MutableState<Boolean>) {
    layout.value = !layout.value
    other.value = false
}

private fun keyboardSwitch(onSwitch: () -> Unit) { onSwitch() }

/**
 * A text link with an optional trailing icon. It stays transparent and muted until focused, then
 * fills and inks like the other focusables here.
 */
@Composable
private fun SearchLink(
    text: String,
    modifier: Modifier = Modifier,
    icon: AIcon? = null,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val fg = if (focused) DS.focusInk else muted
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(sk(6)),
        modifier = modifier
            .clip(RoundedCornerShape(sk(8)))
            .background(if (focused) DS.focusFill else Color.Transparent)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = sk(10), vertical = sk(4)),
    ) {
        Text(text, color = fg, fontSize = skf(19), maxLines = 1)
        if (icon != null) AppIcon(icon, color = fg, size = sk(18))
    }
}

/**
 * Builds a titled row of Item cards with the same header, the same scroll key and the same 60-card
 * cap as HitRow; SearchRowItem draws each card. focusRequester, when given, goes to the first
 * card. onItemFocused is handed to the header as its open-section action.
 */
@Composable
internal fun SearchRow(
    title: String,
    list: List<Item>,
    onItemClick: (Item) -> Unit,
    focusRequester: FocusRequester? = null,
    onItemFocused: () -> Unit,
) {
    // Scroll position is kept per tab and row title.
    val rowState = RowStates.INSTANCE.get("${NavState.tab}|$title")
    // Focus target of the header's Show all link, used by the Up handler below.
    val headerRequester = remember { FocusRequester() }
    // First-card target: the caller's requester when given, otherwise a local one, so the header's
    // Down key still works.
    val firstCard = focusRequester ?: remember { FocusRequester() }
    val onSearchFocus = LocalSearchFocus.current
    val bringIntoView = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // Not remembered, so each recomposition hands the cards a new lambda; calling it launches
    // bringIntoView on the whole column.
    val showRow: () -> Unit = { scope.launch { bringIntoView.bringIntoView() } }

    Column(Modifier.bringIntoViewRequester(bringIntoView)) {
        SearchRowHeader(title, list.size, headerRequester, firstCard, rowState, onItemFocused)
        Box(
            Modifier.onPreviewKeyEvent { event ->
                // Up from the cards goes back to the row header.
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                    // Returning true consumes Up, so the default focus search does not also move
                    // focus.
                    headerRequester.requestFocus()
                    true
                } else {
                    false
                }
            },
        ) {
            LazyRow(
                state = rowState,
                contentPadding = PaddingValues(horizontal = sk(64), vertical = sk(16)),
                horizontalArrangement = Arrangement.spacedBy(sk(22)),
            ) {
                // Caps the composed cards at 60; the header count still shows the full list size.
                itemsIndexed(list.take(60)) { i, _ ->
                    // Live items get the wide live card, others a poster (SearchRowItem).
                    SearchRowItem(list, i, firstCard, onSearchFocus, showRow, onItemClick)
                }
            }
        }
    }
}

// Header row of a search result section: a title, a count badge and a "Show all" link.
// Pressing Down on the link moves focus to the first card of the row.
@Composable
private fun SearchRowHeader(
    title: String,
    count: Int,
    showAllFocus: FocusRequester,
    firstCardFocus: FocusRequester,
    rowState: LazyListState,
    onOpenSection: () -> Unit,
) {
    // When this row's key was stored on opening "Show all", re-focus its pill on return.
    val scope = rememberCoroutineScope()
    // Uses the same key format as the row scroll state, tab index then title, so rows with equal
    // titles on other tabs do not match.
    val pillKey = "${NavState.tab}|$title"
    // Keyed on Unit, so the check below runs once each time this header is newly composed.
    LaunchedEffect(Unit) {
        // The link's click handler sets PillMemory.key just before onOpenSection. A match
        // therefore means this header opened the section that focus is now returning from.
        if (PillMemory.key == pillKey) {
            // Short delay before re-focusing the pill.
            delay(250L)
            // runCatching keeps a failed focus request from ending the effect with an error.
            runCatching { showAllFocus.requestFocus() }
            // Cleared whether or not focus succeeded, so the restore happens at most once per
            // opening.
            PillMemory.key = null
        }
    }
    // Start and end padding of 64 match the LazyRow's content padding below.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = sk(64), top = sk(32), end = sk(64)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = Color.White, fontSize = skf(26), fontWeight = FontWeight.Bold, maxLines = 1)
        Spacer(Modifier.width(sk(12)))
        // Count badge: the full list size in a circle-clipped pill.
        Box(
            Modifier
                .clip(CircleShape)
                .background(DS.overlay2)
                .padding(horizontal = sk(10), vertical = sk(2)),
        ) {
            Text(
                count.toString(),
                color = Tok.textMid,
                fontSize = skf(16),
                fontWeight = FontWeight.SemiBold,
                skipTranslation = true,
            )
        }
        // Takes the free width, so the Show all link sits at the right end.
        Spacer(Modifier.weight(1f))
        SearchLink(
            "Show all",
            Modifier
                .focusRequester(showAllFocus)
                .onPreviewKeyEvent { ev ->
                    if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionDown) {
                        // If the first card is not attached, requestFocus throws. The fallback
                        // then scrolls the row to item 0 and tries once more.
                        runCatching { firstCardFocus.requestFocus() }.onFailure {
                            // The first card may not be composed yet: bring it into view, then focus it.
                            scope.launch {
                                rowState.scrollToItem(0)
                                runCatching { firstCardFocus.requestFocus() }
                            }
                        }
                        // Down is consumed in both paths, so the default focus search does not
                        // also move.
                        true
                    } else false
                },
            AIcon.Right,
        ) { PillMemory.key = pillKey; onOpenSection() }
    }
}

/**
 * Indexed by SearchState.filter: 0 All, 1 Movies, 2 Series, 3 Live TV, 4 Sports, 5 People. Tile
 * titles and the footer read their names from here, so the order must match the filter numbers
 * used in SearchScreen.
 */
private val SEARCH_FILTERS = listOf("All", "Movies", "Series", "Live TV", "Sports", "People")

// Lets result cards report the item they focus so the hero can preview it.

@Composable
fun SearchScreen(
    tab: Int,
    lazyListState: LazyListState,
    onOpenItem: (Item) -> Unit,
    onOpenGroupedEpisode: (BrowseReq) -> Unit,
    onSelectTab: (Int) -> Unit,
    onOpenPerson: (PersonRef) -> Unit = {}
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The visible channel list. A new list restarts the index, suggestion, history and programme
    // producers keyed on it.
    val all = PrivateCats.visible(PlaylistStore.channels)
    // Starts with whatever SearchCache returns for this list, then rebuilds the index on
    // Dispatchers.Default each time the list changes, even when the cache already had one.
    val index by produceState<SearchIndex?>(SearchCache.INSTANCE.get(all), all) {
        value = withContext(Dispatchers.Default) { buildSearchIndex(context, all) }
    }
    // Keyed on index != null, so it starts once the index exists. It builds from all, not from the
    // index, and stays null until it is done.
    val suggestIdx by produceState<WordSuggest?>(null, all, index != null) {
        if (index == null) return@produceState
        value = withContext(Dispatchers.Default) { suggestWords(all) }
    }
    val suggestFirst = remember { FocusRequester() }
    // Restarts when the list or the count of history ids changes. The ids are copied before the
    // work moves to Dispatchers.Default, unknown ids are dropped, and history order is kept.
    val hist by produceState<List<Item>>(emptyList(), all, History.ids.size) {
        val ids = History.ids.toList()
        value = withContext(Dispatchers.Default) {
            val byId = all.associateBy { it.id }
            ids.mapNotNull { byId[it] }
        }
    }
    // First result card of the first shown row; the tile row's Down key aims here.
    val firstRes = remember { FocusRequester() }
    val historyFirst = remember { FocusRequester() }
    val sidebarReq = remember { FocusRequester() }
    val categoryFirst = remember { FocusRequester() }
    // The hero's Details button; the tile row's Up key aims here.
    val heroFirst = remember { FocusRequester() }
    // Button in the no-hits footer, the Down target when the chosen filter shows nothing.
    val noHitsBtn = remember { FocusRequester() }
    // True while focus is in the sidebar; it picks which of the two BackHandlers is on.
    var sidebarFocused by remember { mutableStateOf(false) }
    // Runs after each successful composition, so NavState.tab is written only once this
    // composition commits.
    SideEffect { NavState.tab = tab }
    // Checked once on first composition. It turns false if launching the recognizer fails, which
    // drops the mic key.
    var voiceAvailable by remember { mutableStateOf(VoiceSearch.INSTANCE.available(context)) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onSpeechResult(context, result)
    }
    var fieldFocused by remember { mutableStateOf(false) }
    var focusedItem by remember { mutableStateOf<Item?>(null) }
    // Skipped when LastFocus.pending holds a target to restore. Otherwise AppNav.focusTab is set
    // to -1 and focus is pulled to the field, giving up after about 2 seconds.
    LaunchedEffect(Unit) {
        if (LastFocus.pending != null) return@LaunchedEffect
        AppNav.focusTab = -1
        // Keep pulling focus into the field until it reports focus: 20 tries, 100 ms apart.
        repeat(20) {
            delay(100)
            if (fieldFocused) return@LaunchedEffect
            runCatching { ContentFocus.req.requestFocus() }
        }
    }
    // The two BackHandlers have opposite conditions. Back from the sidebar switches to tab 0
    // unless that tab is already shown, and Back from anywhere else moves to the sidebar. With the
    // sidebar focused on tab 0 neither handler is on, and Back goes to the outer dispatcher.
    BackHandler(sidebarFocused && tab != 0) { onSelectTab(0) }

    // Trimmed copy used for searching; the field and the suggestion code keep the raw
    // SearchState.query.
    val q = SearchState.query.trim()
    // Empty movies, series and channel lists, used below a two-character query and while a search
    // is pending.
    val none = Triple<List<Item>, List<Item>, List<Item>>(emptyList(), emptyList(), emptyList())
    // Each new q restarts the producer and cancels a search still in its 250 ms delay, so typing
    // "ab" then "abc" quickly searches only "abc". With no index yet, the previous value stays.
    // Below two characters, the pair is set at once with empty lists.
    val found by produceState("" to none, q, index) {
        val current = index ?: return@produceState
        if (q.length < 2) {
            value = q to none
            return@produceState
        }
        delay(250)
        value = q to withContext(Dispatchers.Default) { findResults(current, q) }
    }
    // The last finished search is for an older query.
    val pending = q.length >= 2 && found.first != q
    var result = none
    // Results show only for a query of two or more characters whose search has finished.
    if (q.length >= 2 && !pending) result = found.second
    val movies = result.first
    val series = result.second
    val channels = result.third
    val filter = SearchState.filter
    // Keyed on the raw query, so a trailing space changes the last word. Suggestions complete only
    // the last word and stay empty until suggestIdx exists.
    val words = remember(SearchState.query, suggestIdx) {
        suggestIdx?.suggest(WordSuggest.lastWord(SearchState.query)) ?: emptyList()
    }
    // Programme search, keyed on q and the list rather than on the index, and paired with its
    // query like found.
    val progFor by produceState(q to ProgState(emptyList(), emptyList()), q, all) {
        if (q.length < 2) {
            value = q to ProgState(emptyList(), emptyList())
            return@produceState
        }
        delay(250)
        value = q to progHits(all, q)
    }
    // Used only when it was made for the current query and the main search has settled, so
    // programme cards never sit next to stale rows.
    val prog = if (progFor.first == q && !pending) progFor.second else ProgState(emptyList(), emptyList())
    // Channel hits that SearchSport counts as sport; the Sports filter shows these as plain cards.
    val sportItems = remember(channels) { channels.filter { SearchSport.INSTANCE.isSport(it) } }
    val liveCards = remember(channels, prog.live, prog.items) { liveCardsOf(channels, prog.live, prog.items) }
    // Only sport hits whose channel id is in prog.items become cards; the others are dropped.
    val sportCards = remember(prog.sport, prog.items) {
        prog.sport.mapNotNull { hit -> prog.items[hit.channelId]?.let { HitCard(it, hit) } }
    }
    // Waits 350 ms after the last change of q. This search depends on neither the index nor
    // pending.
    val people by produceState<List<PersonRef>>(emptyList(), q) {
        if (q.length < 2) {
            value = emptyList()
            return@produceState
        }
        delay(350)
        value = CreditsRepo.searchPeople(q)
    }

    // Each row shows under All (0) and under its own filter. Under filter 4, the Live TV row turns
    // into plain sport channel cards without a programme hit.
    val peopleShown = if (filter == 0 || filter == 5) people else emptyList()
    val moviesShown = if (filter == 0 || filter == 1) movies else emptyList()
    val seriesShown = if (filter == 0 || filter == 2) series else emptyList()
    val liveShown = when (filter) {
        0, 3 -> liveCards
        4 -> sportItems.map { HitCard(it, null) }
        else -> emptyList()
    }
    val sportsShown = if (filter == 0 || filter == 4) sportCards else emptyList()
    // Code of the first non-empty shown row, in a fixed order. The row item functions put firstRes
    // on the row whose code matches.
    val firstRow = when {
        moviesShown.isNotEmpty() -> "rm"
        seriesShown.isNotEmpty() -> "rs"
        liveShown.isNotEmpty() -> "rl"
        sportsShown.isNotEmpty() -> "sp"
        peopleShown.isNotEmpty() -> "pe"
        else -> ""
    }
    // Leaving the content with Back also clears fieldFocused, since focus moves to the sidebar.
    BackHandler(!sidebarFocused) {
        fieldFocused = false
        runCatching { sidebarReq.requestFocus() }
    }

    // The hero is the focused card; else the first shown movie, series, live or sport item; else
    // the first history item. It is null only when all of these are empty.
    val hero = focusedItem
        ?: moviesShown.firstOrNull()
        ?: seriesShown.firstOrNull()
        ?: liveShown.firstOrNull()?.item
        ?: sportsShown.firstOrNull()?.item
        ?: hist.firstOrNull()

    // Sums the unfiltered counts, people included. The Sports tile counts sportItems plus
    // sportCards instead, so its number can differ from the sports share of this total.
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
        // A sport card match is checked first, because a live sport channel would also match the
        // LIVE case. A null hero ends in "rm".
        hero != null && sportCards.any { it.item.id == hero.id } -> "sp"
        hero?.kind == Kind.SERIES -> "rs"
        hero?.kind == Kind.LIVE -> "rl"
        else -> "rm"
    }
    // The hero row comes first, then the other four in fixed order: a heroRow of "rl" gives rl,
    // rm, rs, sp, pe.
    val rowOrder = listOf(heroRow) + listOf("rm", "rs", "rl", "sp", "pe").filter { it != heroRow }
    // The first three distinct titles across movies, series and channel hits, built only when a
    // settled search exists.
    val topTitles = remember(movies, series, channels, q, pending) {
        if (q.length >= 2 && !pending) {
            (movies + series + channels).distinctBy { it.title }.take(3)
        } else {
            emptyList()
        }
    }
    // Whether the selected filter has nothing to show. All ignores people, and People checks the
    // unfiltered list.
    val selectedEmpty = when (filter) {
        1 -> moviesShown.isEmpty()
        2 -> seriesShown.isEmpty()
        3 -> liveShown.isEmpty()
        4 -> liveShown.isEmpty() && sportsShown.isEmpty()
        5 -> people.isEmpty()
        else -> moviesShown.isEmpty() && seriesShown.isEmpty() && liveShown.isEmpty() && sportsShown.isEmpty()
    }

    // A full-size backdrop of the hero sits behind the panels. The sidebar is composed last, so it
    // draws over them.
    Box(Modifier.fillMaxSize()) {
        BillboardBackdrop(hero, Modifier.fillMaxSize(), 0.5f)
        Row(Modifier.fillMaxSize().sidebarPad()) {
            Column(
                Modifier.width(sk(601)).fillMaxHeight().background(Bg.copy(alpha = 0.94f))
                    .drawBehind {
                        // drawBehind comes before the padding, so the line spans the panel's full
                        // height at its right edge.
                        drawLine(Color.White.copy(alpha = 0.06f), Offset(size.width, 0f), Offset(size.width, size.height))
                    }
                    .padding(start = sk(37), top = sk(44), end = sk(37), bottom = sk(40))
            ) {
                Text(
                    Lang.tr("Search"),
                    color = Color.White,
                    fontSize = skf(36),
                    fontWeight = FontWeight.ExtraBold,
                    skipTranslation = true
                )
                Spacer(Modifier.height(sk(22)))
                Box(Modifier.fillMaxWidth()) {
                    // With the system keyboard, the field holds ContentFocus.req and reports
                    // fieldFocused itself. Otherwise the on-screen keyboard's first key holds that
                    // requester, and key focus sets fieldFocused, so the start-up focus loop works
                    // in both modes.
                    if (AppSettings.systemKeyboard) {
                        Field(
                            SearchState.query,
                            { SearchState.query = it },
                            "Search...",
                            Modifier.fillMaxWidth(),
                            Modifier.focusRequester(ContentFocus.req).onFocusChanged { fieldFocused = it.isFocused },
                            onDone = { addCurrentSearch(context) },
                            height = sk(79)
                        )
                    } else {
                        Field(
                            SearchState.query,
                            { SearchState.query = it },
                            "Search...",
                            Modifier.fillMaxWidth(),
                            onDone = { addCurrentSearch(context) },
                            height = sk(79)
                        )
                    }
                    // Shown for any non-empty raw query, spaces included; a click empties the
                    // query.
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
                // The placeholders are filled after translation, and the category count leaves out
                // people. With 3 movies, 2 live cards and 4 people, the line reads 9 hits in 2
                // categories.
                val hitsLine = Lang.tr("{0} hits in {1} categories").replace("{0}", total.toString())
                val categoryCount = listOf(movies.size, series.size, liveCards.size, sportCards.size).count { it > 0 }
                Text(
                    hitsLine.replace("{1}", categoryCount.toString()),
                    Modifier.padding(start = sk(4)),
                    Muted,
                    skf(19),
                    skipTranslation = true
                )
                Spacer(Modifier.height(sk(24)))
                // A fixed height of 290 with clipping, so extra suggestion rows or chips are cut
                // off at the bottom.
                Column(
                    Modifier.fillMaxWidth().height(sk(290)).clipToBounds(),
                    verticalArrangement = Arrangement.spacedBy(sk(9))
                ) {
                    // A blank query, spaces only included, shows the history instead of
                    // suggestions.
                    if (!SearchState.query.isBlank()) {
                        Text(
                            Lang.tr("Suggestions"),
                            color = Muted,
                            fontSize = skf(20),
                            fontWeight = FontWeight.Bold,
                            skipTranslation = true
                        )
                        // At most four suggestion rows. Up to three title hits come first, then
                        // word completions applied to the query, minus any that equal a title
                        // ignoring case, with duplicates removed. Three title hits leave room for
                        // one word; no title hits leave room for four.
                        val titleHits = topTitles.take(4)
                        val wordHits = words.map { WordSuggest.apply(SearchState.query, it) }
                            .filter { word -> titleHits.none { it.title.equals(word.trim(), ignoreCase = true) } }
                            .distinct()
                            .take(4 - titleHits.size)
                        // Only the first title row carries suggestFirst; a click copies the title
                        // into the query.
                        titleHits.forEachIndexed { idx, item ->
                            SuggestionRow(
                                item.title,
                                suggestLabel(item),
                                q,
                                if (idx == 0) Modifier.focusRequester(suggestFirst) else Modifier,
                                { SearchState.query = item.title }
                            )
                        }
                        // A word row carries suggestFirst only when no title row exists, so a
                        // single row owns the requester.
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
                        // Snapshot of the saved searches; the chips show the first three.
                        val history = AppSettings.searchHistory.toList()
                        val recent = history.take(3)
                        // Remembered inside this branch, so typing a query drops the dialog state,
                        // and clearing the query starts with the dialog closed.
                        var showAllHistory by remember { mutableStateOf(false) }
                        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                Lang.tr("Last searches"),
                                Modifier.weight(1f),
                                Muted,
                                skf(20),
                                fontWeight = FontWeight.Bold,
                                skipTranslation = true
                            )
                            if (history.isNotEmpty()) {
                                // Shown only when there is something to clear.
                                SearchLink("Clear history", onClick = { AppSettings.clearSearch(context) })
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
                                    // Both callbacks passed to menuKeys remove this entry, and the
                                    // label scrolls when it is too long.
                                    MiniChip(
                                        entry,
                                        false,
                                        base.menuKeys(
                                            { AppSettings.removeSearch(context, entry) },
                                            { AppSettings.removeSearch(context, entry) }
                                        ),
                                        true,
                                        AIcon.History,
                                        { SearchState.query = entry }
                                    )
                                }
                                // A Show all chip appears only beyond three entries, and it opens
                                // the dialog.
                                if (history.size > 3) {
                                    MiniChip("Show all", false, onClick = { showAllHistory = true })
                                }
                            }
                        }
                        if (showAllHistory) {
                            // Lists every entry, not just three; choosing one sets the query and
                            // closes the dialog.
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
                // Pushes the keyboard to the bottom of the panel.
                Spacer(Modifier.weight(1f))
                if (!AppSettings.systemKeyboard) {
                    // Keys append to the query, and backspace drops the last character, so an
                    // empty query stays empty. Clear all empties the query. Right from an end key
                    // goes to the first tile, counting as handled only when that focus request
                    // succeeds.
                    SketchKeyboard(
                        Modifier.fillMaxWidth(),
                        { SearchState.query += it },
                        { SearchState.query += " " },
                        { SearchState.query = SearchState.query.dropLast(1) },
                        { SearchState.query = "" },
                        // The Phone key opens the phone page (RemoteUi), where the phone can type the search.
                        { showRemote() },
                        if (voiceAvailable) {
                            {
                                // If launching throws, the mic key is removed for as long as this
                                // screen stays composed.
                                runCatching { launcher.launch(VoiceSearch.INSTANCE.intent()) }
                                    .onFailure { voiceAvailable = false }
                            }
                        } else {
                            null
                        },
                        ContentFocus.req,
                        { fieldFocused = it },
                        { runCatching { categoryFirst.requestFocus() }.isSuccess },
                        {
                            runCatching {
                                // Up from the keyboard goes to the suggestions when a query
                                // exists, else to the history chips. It throws when no chip holds
                                // the requester.
                                if (SearchState.query.isNotBlank()) suggestFirst.requestFocus() else historyFirst.requestFocus()
                            }.isSuccess
                        }
                    )
                }
            }
            Column(Modifier.weight(1f).fillMaxHeight()) {
                // Hero info in a fixed area of height 337; it is called with a null hero too.
                SearchHeroInfo(
                    hero,
                    Modifier.fillMaxWidth().height(sk(337)).padding(start = sk(64), top = sk(56), end = sk(64))
                )
                Spacer(Modifier.height(sk(20)))
                // The buttons appear only with a hero. Otherwise a spacer of 64, the buttons'
                // height, keeps the tiles in the same place.
                if (hero != null) {
                    Row(
                        Modifier.padding(start = sk(64)),
                        horizontalArrangement = Arrangement.spacedBy(sk(14)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Picks the second button's label and icon; a click toggles the watch flag
                        // for the hero's id.
                        val watch = Library.isWatch(hero.id)
                        HeroButton("Details", AIcon.Info, Modifier.focusRequester(heroFirst), { onOpenItem(hero) })
                        HeroButton(
                            if (watch) "On your watchlist" else "Watchlist",
                            if (watch) AIcon.Check else AIcon.Plus,
                            onClick = { Library.toggleWatch(context, hero.id) }
                        )
                    }
                } else {
                    Spacer(Modifier.height(sk(64)))
                }
                // Up jumps to Details. With no hero that requester is not attached, so
                // requestFocus throws and Up is left to the default search. Down goes to the first
                // result unless the chosen filter is empty and is not All; then it goes to the
                // footer button. For example, filter 3 with no live cards aims at noHitsBtn.
                Row(
                    Modifier.fillMaxWidth().padding(start = sk(64), top = sk(36), end = sk(64))
                        .onPreviewKeyEvent { event ->
                            var handled = false
                            if (event.type == KeyEventType.KeyDown) {
                                if (event.key == Key.DirectionUp) {
                                    handled = runCatching { heroFirst.requestFocus() }.isSuccess
                                } else if (event.key == Key.DirectionDown) {
                                    val target = if (!selectedEmpty || filter == 0) firstRes else noHitsBtn
                                    handled = runCatching { target.requestFocus() }.isSuccess
                                }
                            }
                            handled
                        },
                    horizontalArrangement = Arrangement.spacedBy(sk(15))
                ) {
                    // All tiles have equal widths. The first tile holds categoryFirst, which the
                    // keyboard's Right keys target, and a click sets the filter index.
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
                    // Every card focus sets focusedItem, which changes hero, heroRow and so
                    // rowOrder on the next composition.
                    CompositionLocalProvider(LocalSearchFocus provides { focusedItem = it }) {
                        SearchResultsColumn(
                            lazyListState, filter, onSelectTab, q, hist, onOpenItem, onOpenGroupedEpisode,
                            context, pending, selectedEmpty, movies, series, liveCards, sportCards, people,
                            categories, rowOrder, moviesShown, firstRow, seriesShown, liveShown, peopleShown,
                            onOpenPerson, sportsShown, noHitsBtn, firstRes
                        )
                    }
                }
            }
        }
        // Picking the current tab scrolls the results to the top instead of reselecting it. The
        // focus callback feeds sidebarFocused for the BackHandlers.
        Sidebar(
            tab,
            { selected ->
                if (selected == tab) {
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

// Search results: the no-hits footer, the per-category result rows, and the click handlers
// that open each category as a browse list.

// Shown when the current filter has no hits: names the categories that do have hits
// and offers a button that switches back to all hits.
@Composable
internal fun androidx.compose.foundation.lazy.LazyItemScope.SearchResultsFooter(
    movies: List<Item>, series: List<Item>, rl: List<HitCard>, sp: List<HitCard>,
    people: List<PersonRef>, filterIcons: List<Triple<Int, AIcon, Int>>,
    focus: FocusRequester, filterIndex: Int, query: String
) {
    // Names only the categories with at least one hit, in this fixed order, each translated and
    // joined with commas.
    val others = listOf(
        "Movies" to movies.size, "Series" to series.size, "Live TV" to rl.size,
        "Sports" to sp.size, "People" to people.size
    )
        .filter { it.second > 0 }
        .joinToString(", ") { Lang.tr(it.first) }
    // The outer padding comes first, then the dashed outline drawn in the padded box, clipped to
    // the same radius of 18, then the inner padding for the content.
    Row(
        Modifier.padding(start = sk(64), top = sk(32), end = sk(64)).fillMaxWidth()
            .drawBehind { drawDashedBorder() }
            .clip(RoundedCornerShape(sk(18)))
            .padding(horizontal = sk(36), vertical = sk(30)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses the icon of the tile whose filter index matches, falling back to AIcon.Info.
        AppIcon(filterIcons.firstOrNull { it.first == filterIndex }?.second ?: AIcon.Info, color = Muted, size = sk(40))
        Spacer(Modifier.width(sk(28)))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(sk(6))) {
            // Fills {0} with the translated filter name and {1} with the query, after the template
            // itself is translated.
            Text(Lang.tr("No {0} for \u201c{1}\u201d").replace("{0}", Lang.tr(SEARCH_FILTERS[filterIndex])).replace("{1}", query),
                color = Color.White, fontSize = skf(24), fontWeight = FontWeight.Bold, skipTranslation = true)
            // Shown only when some category has hits, for example "Hits are in Movies, People."
            if (others.isNotEmpty()) Text(Lang.tr("Hits are in {0}.").replace("{0}", others), color = Muted, fontSize = skf(19), skipTranslation = true)
            // Shown only for the People filter while MetaRepo.enabled() returns false.
            if (filterIndex == 5 && !MetaRepo.enabled()) Text(Lang.tr("Person search needs a TMDB key."), color = Muted, fontSize = skf(19), skipTranslation = true)
        }
        // Resets the filter to All. Its requester is the one the tile row's Down key targets.
        PillButton("Show all hits", modifier = Modifier.focusRequester(focus), sel = true) { SearchState.filter = 0 }
    }
}

// Dashed rounded outline drawn behind the footer.
private fun DrawScope.drawDashedBorder() {
    // A 2 px stroke in 12 px dashes with 8 px gaps; the corner radius is the footer's clip radius
    // converted to pixels.
    drawRoundRect(
        color = DS.overlay4,
        cornerRadius = CornerRadius(sk(18).toPx()),
        style = Stroke(width = 2f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(12f, 8f), 0f))
    )
}

/**
 * Movies row as a lazy item. The filter argument holds the firstRow code, so the first-row
 * requester goes here only for "rm". The open-section lambda is remembered on its inputs.
 */
@Composable internal fun androidx.compose.foundation.lazy.LazyItemScope.moviesRowItem(movies: List<Item>, onOpenItem: (Item) -> Unit, filter: String, firstRowFocus: FocusRequester?, context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, ) { SearchRow("Movies", movies, onOpenItem, if (filter == "rm") firstRowFocus else null, remember(context, q, onOpenLiveTvCategory, movies) { { openMovieSearch(context, q, onOpenLiveTvCategory, movies) } }) }
/**
 * Records the query in the search history, then opens a browse list with every movie hit, not only
 * the 60 shown in the row.
 */
private fun openMovieSearch(context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, movies: List<Item>) { AppSettings.addSearch(context, q); onOpenLiveTvCategory(BrowseReq("Search \u201c$q\u201d \u00b7 Movies", movies, 6)) }
/**
 * Series version of the movies row; it takes the first-row requester for "rs".
 */
@Composable internal fun androidx.compose.foundation.lazy.LazyItemScope.seriesRowItem(series: List<Item>, onOpenItem: (Item) -> Unit, filter: String, firstRowFocus: FocusRequester?, context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, ) { SearchRow("Series", series, onOpenItem, if (filter == "rs") firstRowFocus else null, remember(context, q, onOpenLiveTvCategory, series) { { openSeriesSearch(context, q, onOpenLiveTvCategory, series) } }) }
/**
 * Same as openMovieSearch, for the series hits.
 */
private fun openSeriesSearch(context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, series: List<Item>) { AppSettings.addSearch(context, q); onOpenLiveTvCategory(BrowseReq("Search \u201c$q\u201d \u00b7 Series", series, 6)) }
/**
 * Live TV row of HitCards with z set to false; the first-row requester applies for "rl".
 */
@Composable internal fun androidx.compose.foundation.lazy.LazyItemScope.liveTvRowItem(rl: List<HitCard>, onOpenItem: (Item) -> Unit, filter: String, firstRowFocus: FocusRequester?, context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, ) { HitRow("Live TV", rl, false, onOpenItem, if (filter == "rl") firstRowFocus else null, remember(context, q, onOpenLiveTvCategory, rl) { { openLiveTvSearch(context, q, onOpenLiveTvCategory, rl) } }) }
/**
 * The browse list gets the channels of the cards; their programme hits are dropped.
 */
private fun openLiveTvSearch(context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, rl: List<HitCard>) { AppSettings.addSearch(context, q); onOpenLiveTvCategory(BrowseReq("Search \u201c$q\u201d \u00b7 Live TV", rl.map { it.item }, 6)) }
/**
 * People row with no open-section action; the requester applies for "pe".
 */
@Composable internal fun androidx.compose.foundation.lazy.LazyItemScope.peopleRowItem(people: List<PersonRef>, filter: String, firstRowFocus: FocusRequester?, onOpenPerson: (PersonRef) -> Unit, ) { PeopleRow(people, if (filter == "pe") firstRowFocus else null, onOpenPerson) }
/**
 * Sports row with z set to true; the requester applies for "sp", and the section opens through
 * submitSearch.
 */
@Composable internal fun androidx.compose.foundation.lazy.LazyItemScope.sportsRowItem(sp: List<HitCard>, onOpenItem: (Item) -> Unit, filter: String, firstRowFocus: FocusRequester?, context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, ) { HitRow("Sports", sp, true, onOpenItem, if (filter == "sp") firstRowFocus else null, remember(context, q, onOpenLiveTvCategory, sp) { { submitSearch(context, q, onOpenLiveTvCategory, sp) } }) }

/**
 * Sports counterpart of openLiveTvSearch: history first, then the channel list of the cards.
 */
private fun submitSearch(ctx: Context, query: String, onOpen: (BrowseReq) -> Unit, cards: List<HitCard>) {
    AppSettings.addSearch(ctx, query)
    onOpen(BrowseReq("Search “$query” · Sports", cards.map { it.item }, 6))
}

/** Hairline divider along the right edge of the drawn area. */
private fun DrawScope.drawHairline() {
    // Centred at width - 1 with a 2 px stroke, the line covers the last two pixels inside the
    // area.
    val mid = DS.hairline
    drawLine(mid, Offset(size.width - 1f, 0f), Offset(size.width - 1f, size.height),
        strokeWidth = 2f)
}

/**
 * Reselecting the current tab also launches a scroll to the top; setTab runs in both cases.
 */
private fun onTabSelected(
    currentTab: Int,
    scroll: CoroutineScope,
    setTab: (Int) -> Unit,
    focusedListState: LazyListState,
    tab: Int,
) {
    if (tab == currentTab) {
        scroll.launch { scrollToTop(focusedListState) }
    }
    setTab(tab)
}

private fun updateFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Keeps NavState.tab and ContentFocus.tab in step.
 */
private fun selectTab(tab: Int) {
    com.gallera.stream.NavState.tab = tab; com.gallera.stream.ContentFocus.tab = tab
}

/**
 * Takes the first recognizer result. A run with no data, an empty list or a blank string leaves
 * the query unchanged.
 */
private fun onSpeechResult(ctx: Context, r: androidx.activity.result.ActivityResult) {
    val spoken = r.data?.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS)
        ?.firstOrNull()?.takeIf { it.isNotBlank() } ?: return
    // The spoken text replaces the query and goes straight into the search history.
    SearchState.query = spoken
    AppSettings.addSearch(ctx, spoken)
}

private fun resetToFirst(onSelect: (Int) -> Unit) {
    onSelect(0)
}

// Unless focus is held in the search row, try the content area first and fall
// back to the given requester when that fails.
private fun restoreFocus(holdSearchFocus: MutableState<Boolean>, requester: FocusRequester) {
    // With holdSearchFocus set, the content area is skipped and the requester is tried directly;
    // the fallback's outcome is ignored.
    if (!holdSearchFocus.value) {
        val moved = runCatching { ContentFocus.req.requestFocus(FocusDirection.Enter) }.getOrDefault(false)
        if (moved) return
    }
    runCatching { requester.requestFocus(FocusDirection.Enter) }
}

private fun ignorePerson(ref: PersonRef) {
}

// ── Sketch key ──────────────────────────────────────────────────────────────
// A single on-screen keyboard key: scales up and fills when focused, reports
// focus changes, and lets D-pad right be intercepted via onRight.
@Composable
private fun SketchKey(
    label: String,
    modifier: Modifier,
    onFocusChange: (Boolean) -> Unit,
    onRight: (() -> Boolean)? = null,
    icon: AIcon? = null,
    wide: Boolean = false,
    onClick: () -> Unit,
) {
    // Set from onFocusChanged below; focus drives the bounce, the fill and the ink colour.
    var focused by remember { mutableStateOf(false) }
    val bounce by animateFloatAsState(if (focused) focusScale(1.08f) else 1f, label = "kbkey")
    val shape = RoundedCornerShape(sk(10))

    // Right is intercepted only when onRight is given. Its result decides whether the event is
    // consumed, so a false result lets the normal focus move happen.
    Box(
        modifier.height(sk(57))
            .graphicsLayer { scaleX = bounce; scaleY = bounce }
            .clip(shape)
            .background(if (focused) DS.focusFill else surf2)
            .onPreviewKeyEvent { ev ->
                if (onRight != null && ev.type == KeyEventType.KeyDown &&
                    ev.key == Key.DirectionRight
                ) onRight() else false
            }
            .onFocusChanged {
                // onFocusChanged also fires with the initial unfocused state. The guard reports
                // only real changes, so keys do not report false on first layout.
                if (focused != it.isFocused) {
                    focused = it.isFocused
                    onFocusChange(it.isFocused)
                }
            }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Multi-character labels that are not wide, such as "ABC", "Phone" and "Clear all", use
        // the mid tone at size 20. Single characters, "⌫" included, and wide keys use white at
        // size 24.
        val ink = when {
            focused -> DS.focusInk
            label.length > 1 && !wide -> Tok.textMid
            else  -> Color.White
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(sk(6)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) AppIcon(icon, ink, size = sk(22))
            // An empty label, as on the mic key, draws only the icon.
            if (label.isNotEmpty()) {
                Text(
                    label,
                    color = ink,
                    fontSize = skf(if (label.length > 1 && !wide) 20 else 24),
                    fontWeight = if (wide) FontWeight.SemiBold else FontWeight.Medium,
                    maxLines = 1,
                )
            }
        }
    }
}

// ── On-screen keyboard ───────────────────────

private val KB_DIGITS = "1234567890"

/**
 * Letter rows of 10, 9 and 7 keys. Row index 2 gets the layer key in front and "-" at the end, and
 * row 1 gets backspace at the end.
 */
private val KB_LETTERS = listOf("qwertyuiop", "asdfghjkl", "zxcvbnm")

/**
 * Replaces the letter rows while layer is on. Three rows are needed, because rows 1 and 2 get the
 * special keys.
 */
private val KB_SYMBOLS = listOf("1234567890-_.,'+&#!?", "@~^%\"/\\:;()'", "_$[]`´˜{}=*~%€+#)")

/**
 * Replaces the letter rows while specialLayer is on.
 */
private val KB_SPECIAL = listOf("1234567890-_.,'+&#!?", "@ äöüß+-÷x×", "^°*/'\"`´่=~%€+#)(")

@Composable
private fun SketchKeyboard(
        modifier: Modifier,
        onKey: (String) -> Unit,
        onSpace: () -> Unit,
        onBackspace: () -> Unit,
        onClearAll: () -> Unit,
        onPhone: (() -> Unit)?,
        onMic: (() -> Unit)?,
        requester: FocusRequester,
        onKeyFocus: (Boolean) -> Unit,
        onRight: () -> Boolean,
        onUp: () -> Boolean = { false }
) {
        // Each toggle key clears the other flag, and the when below checks layer first.
        var layer by remember { mutableStateOf(false) }
        var specialLayer by remember { mutableStateOf(false) }
        val rows =
                when {
                        layer -> KB_SYMBOLS
                        specialLayer -> KB_SPECIAL
                        else -> KB_LETTERS
                }
        // One gap shared by every key row.
        val gap = sk(9)

        Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(sk(10)),
                horizontalAlignment = Alignment.Start
        ) {
                // Number row
                Row(
                        modifier =
                                Modifier.fillMaxWidth().onPreviewKeyEvent { ev ->
                                        if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionUp) {
                                                // Only the number row calls onUp, and its result
                                                // decides whether the event is consumed. The default
                                                // returns false, so focus moves normally.
                                                onUp()
                                        } else {
                                                false
                                        }
                                },
                        horizontalArrangement = Arrangement.spacedBy(gap),
                        verticalAlignment = Alignment.Top
                ) {
                        // The first digit carries the keyboard's requester, which SearchScreen
                        // sets to ContentFocus.req, making it the entry key. The last digit hands
                        // Right to onRight.
                        KB_DIGITS.forEachIndexed { index, c ->
                                SketchKey(
                                        label = c.toString(),
                                        modifier = Modifier.weight(1f).then(
                                                if (index == 0) Modifier.focusRequester(requester) else Modifier
                                        ),
                                        onFocusChange = onKeyFocus,
                                        onRight = if (index == KB_DIGITS.length - 1) onRight else null,
                                        onClick = { onKey(c.toString()) }
                                )
                        }
                }
                // Letter rows
                rows.forEachIndexed { ri, row ->
                        Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(gap),
                                verticalAlignment = Alignment.Top
                        ) {
                                // The layer key starts the third row at 1.5 key widths, reading
                                // "ABC" while the symbols show.
                                if (ri == 2) {
                                        SketchKey(
                                                label = if (layer) "ABC" else "#+=",
                                                modifier = Modifier.weight(1.5f),
                                                onFocusChange = onKeyFocus,
                                                onClick = {
                                                        layer = !layer
                                                        specialLayer = false
                                                }
                                        )
                                }
                                // Every row's rightmost key gets onRight: the last top-row
                                // character here, backspace on row 1, "-" on row 2, plus the last
                                // digit and Clear all. With letters, row 1 holds 9 letters plus
                                // backspace, and row 2 weighs 1.5 + 7 + 1 = 9.5.
                                row.forEachIndexed { i, c ->
                                        val endOfTopRow = i == row.length - 1 && ri == 0
                                        SketchKey(
                                                label = c.toString(),
                                                modifier = Modifier.weight(1f),
                                                onFocusChange = onKeyFocus,
                                                onRight = if (endOfTopRow) onRight else null,
                                                onClick = { onKey(c.toString()) }
                                        )
                                }
                                if (ri == 1) {
                                        SketchKey(
                                                label = "⌫",
                                                modifier = Modifier.weight(1f),
                                                onFocusChange = onKeyFocus,
                                                onRight = onRight,
                                                onClick = { onBackspace() }
                                        )
                                }
                                if (ri == 2) {
                                        SketchKey(
                                                label = "-",
                                                modifier = Modifier.weight(1f),
                                                onFocusChange = onKeyFocus,
                                                onRight = onRight,
                                                onClick = { onKey("-") }
                                        )
                                }
                        }
                }
                // Bottom row
                Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(gap),
                        verticalAlignment = Alignment.Top
                ) {
                        // The bottom weights 103, 147, 102, 55 and 148 sum to 555 with all keys
                        // shown, giving Space about 26 percent of the width. Without Phone and Mic
                        // they sum to 398, and Space gets about 37 percent.
                        SketchKey(
                                label = if (specialLayer) "abc" else "äöü",
                                modifier = Modifier.weight(103f),
                                onFocusChange = onKeyFocus,
                                onClick = {
                                        specialLayer = !specialLayer
                                        layer = false
                                }
                        )
                        // wide keeps the Space label at the full 24 size, semibold, like a single character.
                        SketchKey(
                                label = "Space",
                                modifier = Modifier.weight(147f),
                                onFocusChange = onKeyFocus,
                                wide = true,
                                onClick = { onSpace() }
                        )
                        // The Phone key appears only when a handler is given.
                        if (onPhone != null) {
                                SketchKey(
                                        label = "Phone",
                                        modifier = Modifier.weight(102f),
                                        onFocusChange = onKeyFocus,
                                        onClick = { onPhone() }
                                )
                        }
                        // The Mic key appears only when a handler is given; SearchScreen passes
                        // null when voice search is unavailable.
                        if (onMic != null) {
                                // The label is left empty because the icon is drawn instead of
                                // text.
                                SketchKey(
                                        label = "",
                                        modifier = Modifier.weight(55f),
                                        onFocusChange = onKeyFocus,
                                        icon = AIcon.Mic,
                                        onClick = { onMic() }
                                )
                        }
                        // Clear all ends the bottom row and hands Right to onRight.
                        SketchKey(
                                label = "Clear all",
                                modifier = Modifier.weight(148f),
                                onFocusChange = onKeyFocus,
                                onRight = onRight,
                                onClick = { onClearAll() }
                        )
                }
        }
}

/**
 * Card for a sport hit: a gradient header band with the group name, then the programme title and a
 * time line.
 */
@Composable
internal fun SportCard(card: HitCard, onClick: () -> Unit, modifier: Modifier) {
    var focused by remember { mutableStateOf(false) }
    // Focused cards grow slightly.
    val scale by animateFloatAsState(if (focused) focusScale(1.04f) else 1f, label = "sportcard")
    // The same shape is used for the glow, the clip, the background and the border.
    val shape = RoundedCornerShape(DS.radiusM)
    val program = card.program
    // The border width stays DS.focusBorder; only its colour changes with focus.
    Column(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .focusGlow(focused, shape)
            .clip(shape)
            .background(surf)
            .border(DS.focusBorder, if (focused) accent2 else surf2, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
    ) {
        // Header band: group name over a gradient in the channel's colour.
        Box(
            Modifier
                .fillMaxWidth()
                .height(110.dp)
                .background(Brush.linearGradient(listOf(colorFor(card.item).copy(alpha = 0.8f), surf2)))
                .padding(12.dp),
        ) {
            // Shows the group name, or the channel title when the group is blank, in up to two
            // lines. The band's height of 110 is in dp, not scaled with sk.
            Text(
                card.item.group.ifBlank { card.item.title },
                modifier = Modifier.align(Alignment.TopStart),
                color = Color.White, fontSize = 13.sp,
                fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis,
            )
        }
        Column(Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
            // The programme title, or the channel title when the card has no programme.
            Text(program?.title ?: card.item.title,
                color = Color.White, fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // With a programme, the line reads start – end, a middle dot, then the channel title;
            // without one, it reads only the channel title.
            Text(
                buildString {
                    if (program != null) {
                        append(hhmm(program.start)); append(" \u2013 ")
                        append(hhmm(program.end)); append("  \u00b7  ")
                    }
                    append(card.item.title)
                },
                color = muted, fontSize = 13.sp,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/* Focusable suggestion row: the typed prefix in bold, the rest plain, and a small label tag at the end.
   Focus switches the row to the focus fill and ink colors. */
@Composable
private fun SuggestionRow(text: String, label: String, query: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Set from onFocusChanged below; focus switches the fill, the text and the tag ink.
    var fc by remember { mutableStateOf(false) }
    // The query here is the trimmed search text. With the query "bat" and the text "Batman", this
    // is true.
    val isAutoFill = query.isNotEmpty() && text.startsWith(query, ignoreCase = true)
    val shape = RoundedCornerShape(sk(10))
    val fg = if (fc) DS.focusInk else Color.White
    val bg = if (fc) DS.focusFill else surf
    Row(
        modifier = modifier.fillMaxWidth().height(sk(53)).clip(shape).background(bg, androidx.compose.ui.graphics.RectangleShape)
            .onFocusChanged { fc = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = sk(16)),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.Top) {
            // The bold part is taken from text, not from query, so "Bat" keeps its case and "man"
            // follows in plain weight.
            if (isAutoFill) Text(text.take(query.length), color = fg, fontSize = skf(20), fontWeight = FontWeight.Bold, maxLines = 1, skipTranslation = true)
            Text(if (isAutoFill) text.drop(query.length) else text, color = fg, fontSize = skf(20), overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
        }
        Spacer(Modifier.width(sk(10)))
        Box(
            modifier = Modifier.clip(RoundedCornerShape(sk(6))).background(DS.overlay2, androidx.compose.ui.graphics.RectangleShape)
                .padding(horizontal = sk(8), vertical = sk(3)),
            contentAlignment = Alignment.TopStart
        ) {
            // The tag shows suggestLabel for title rows and "All" for word rows.
            Text(label, color = if (fc) DS.focusInk else Tok.textMid, fontSize = skf(14), fontWeight = FontWeight.Bold, maxLines = 1)
        }
    }
}

/* One card per listed channel with its hit, if any, then cards for hits on known channels outside the list. */
private fun liveCardsOf(items: List<Item>, hits: List<ProgSearchLogic.Hit>, byId: Map<String, Item>): List<HitCard> {
    // Ids of the listed channels, used below to skip hits already placed on a listed card.
    val listed = items.mapTo(HashSet()) { it.id }
    val cards = ArrayList<HitCard>()
    // Each listed channel appears once, in input order, paired with its first hit or with null.
    for (item in items) {
        cards.add(HitCard(item, hits.firstOrNull { it.channelId == item.id }))
    }
    // Hits outside the list are appended in hit order, and every such hit adds its own card. With
    // items A and B, hits B1, C1 and D1, and only C in byId, the result is A without a hit, B with
    // B1, and C with C1.
    for (hit in hits) {
        if (hit.channelId !in listed) {
            val item = byId[hit.channelId] ?: continue
            cards.add(HitCard(item, hit))
        }
    }
    return cards
}

/* Runs the first stage on Dispatchers.Default; if it yields anything, the follow-up step gets up to 9 s.
   The programme match itself then runs on Dispatchers.Default. */
private suspend fun progHits(items: List<Item>, query: String): ProgState =
    withContext(Dispatchers.Default) {
        // Candidate channels whose short EPG is still to be fetched.
        progHitsXt(items)
    }.let { base ->
        if (base.isNotEmpty())
            // Runs only with candidates. A timeout gives null, and the match below still runs on
            // whatever Epg has cached.
            withTimeoutOrNull(9000) { coroutineScope { progHitsInner(base) } }
        // Always runs, with or without the fetch above.
        withContext(Dispatchers.Default) { progMatch(items, query) }
    }

/* Live channels whose programmes only the Xtream short EPG gives and that Epg has not cached yet, at
   most ProgSearchLogic.XTREAM_FETCH_PER_REQUEST of them. */
private fun progHitsXt(items: List<Item>): List<Item> = items.asSequence()
    .filter { it.kind == Kind.LIVE && !Xmltv.hasItem(it) && Epg.peek(it) == null && Epg.xtreamApi(it, "get_short_epg") != null }
    .take(ProgSearchLogic.XTREAM_FETCH_PER_REQUEST)
    .toList()

/* Loads their short EPG in parallel into Epg's cache, where progMatch peeks (EpgNet gates the requests). */
private suspend fun CoroutineScope.progHitsInner(channels: List<Item>) {
    // A failure in any Epg.now call fails awaitAll and cancels the others. withTimeoutOrNull in
    // progHits turns only a timeout into null.
    channels.map { async { Epg.now(it) } }.awaitAll()
}
