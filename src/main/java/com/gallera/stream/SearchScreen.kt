/*
 * Builds the search screen's Compose pieces: a row of people with circular person cards, a hero
 * panel that describes the highlighted hit, a recent-search popup of chips, and the lazy result
 * list, plus small helpers that read and write the shared SearchState query and filter.
 * SearchResultsColumn passes every result list to buildSearchItems. When the query is shorter than
 * two characters it emits watch-history rows; otherwise it emits loading or no-hit hints and then
 * result rows in sectionOrder. progMatch builds programme-title hits from live-channel guide data
 * and keeps sports channels apart from the rest. Sizes go through sk and skf, which multiply by
 * 0.86354166 before calling dpx or spx.
 */
package com.gallera.stream

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.RectangleShape
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyItemScope

// ── search & discovery helpers ───────────────────────────────────────

private val SEARCH_FILTERS = listOf("All", "Movies", "Series", "Live TV", "Sports", "People")

/**
 * Same factor that sk and skf multiply every size by.
 */
private const val SKETCH = 0.86354166f
private const val S_SORT_AZ = 6
private const val S_SORT_PLAYLIST = 8

// Focus callback shared by the search screen; defaults to a no-op.
private val LocalSearchFocus = staticCompositionLocalOf<(Item) -> Unit> { { } }

/**
 * Shows a titled horizontal row of people, capped at 40 entries however long names is, and zero
 * for an empty list. Padding goes through sk, so a start padding of 64 becomes about 55.3 dp.
 * PeopleRowItem(...) returns a composable taking the item scope and the index, and it is invoked
 * directly for each position.
 */
@Composable
internal fun PeopleRow(names: List<PersonRef>, firstFocusRequester: FocusRequester?, onClick: (PersonRef) -> Unit) {
    Column(Modifier.padding(top = sk(32))) {
        Text(Lang.tr("People"), color = Color.White, fontSize = skf(26), fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = sk(64)))

        LazyRow(
            contentPadding = PaddingValues(start = sk(64), end = sk(64), top = sk(16), bottom = sk(16)),
            horizontalArrangement = Arrangement.spacedBy(sk(22))
        ) {
            items(minOf(names.size, 40)) { PeopleRowItem(names, firstFocusRequester, onClick)(this, it) }
        }
    }
}

/**
 * Circular avatar of the given size with the name under it. It grows and gains a border while
 * focused, and calls onClick when clicked.
 */
@Composable
internal fun PersonCard(
    person: PersonRef,
    size: Dp,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Set by onFocusChanged below; it drives the scale target, the border width and the border
    // colour together.
    var focused by remember { mutableStateOf(false) }
    // Animates toward focusScale(1.06f) while focused and back to 1 when focus leaves, so the
    // growth is smooth rather than a jump.
    val scale by animateFloatAsState(
        targetValue = if (focused) focusScale(1.06f) else 1f,
        label = "personcard"
    )
    // graphicsLayer scales only the drawing, so the card keeps its layout width and its neighbours
    // do not shift. onFocusChanged sits before clickable so it observes the focus target that
    // clickable adds.
    Column(
        modifier = modifier
            .width(size)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Unfocused, the border has width 0 and a transparent colour, so nothing is drawn.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(Surf2)
                .border(
                    if (focused) DS.focusBorder else 0.dp,
                    if (focused) Accent2 else Color.Transparent,
                    CircleShape
                )
        ) {
            // With no photo, the first character of the name stands in for it; an empty name
            // yields empty text because take(1) of an empty string is empty.
            person.photo?.let {
                AsyncImage(
                    model = it,
                    contentDescription = person.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } ?: Text(
                person.name.take(1),
                color = Color.White,
                fontSize = 40.sp,
                fontWeight = FontWeight.ExtraBold,
                skipTranslation = true
            )
        }
        // The name wraps to at most two lines and is cut with an ellipsis after that.
        Text(
            person.name,
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            skipTranslation = true
        )
    }
}

/**
 * With no item it shows a fixed prompt. Otherwise it shows a kind badge, the quality, the title, a
 * meta line for non-live items, and one descriptive line.
 */
@Composable
internal fun SearchHeroInfo(item: Item?, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        if (item == null) {
            Text("Search for a title: description, rating and format of the highlighted hit appear here.",
                modifier = Modifier.align(Alignment.CenterStart).widthIn(max = 560.dp),
                color = muted, fontSize = 16.sp)
        } else {
            val full = rememberFullMeta(item, rememberMeta(item))
            // Keyed on item.id, so moving to another item cancels the pending load and starts
            // over. The value is reset to empty first so the previous channel's guide never shows
            // under the new title. Non-live items stay empty.
            val epgEntries by produceState<List<EpgEntry>>(emptyList(), item.id) {
                value = emptyList()
                if (item.kind != Kind.LIVE) return@produceState
                // Coalesce rapid focus changes while browsing before loading the guide.
                kotlinx.coroutines.delay(200)
                // The guide loads on Dispatchers.Default, keeping that work off the main thread.
                value = withContext(Dispatchers.Default) { SearchHeroEpgLoader(item).load() }
            }
            // now is used only for live items, in the line chosen below.
            val now = Epg.current(epgEntries)
            Column(verticalArrangement = Arrangement.spacedBy(sk(14))) {
                // Kind badge in gold, followed by the stream quality.
                Row(verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(sk(12))) {
                    Box(Modifier.clip(RoundedCornerShape(sk(6))).background(DS.gold, RectangleShape)
                        .padding(horizontal = sk(10), vertical = sk(3))) {
                        Text(Lang.tr(kindLabel(item.kind)).uppercase(),
                            color = DS.focusInk, fontSize = skf(18),
                            fontWeight = FontWeight.ExtraBold, letterSpacing = 1.5.sp,
                            maxLines = 1, skipTranslation = true)
                    }
                    qualityOf(item)?.let {
                        Text(it.uppercase(), color = Tok.TextMid, fontSize = skf(20), maxLines = 1, skipTranslation = true)
                    }
                }
                // Font size depends on title length: up to 28 characters gets 72, up to 40 gets
                // 60, and longer gets 50, then skf scales it. A 35-character title gets 60, which
                // is about 51.8 sp.
                Text(item.title, color = Tok.TextHi,
                    fontSize = skf(if (item.title.length <= 28) 72 else if (item.title.length <= 40) 60 else 50),
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = (-1).sp,
                    lineHeight = skf(80),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    skipTranslation = true)
                // Live channels skip the meta line; their detail comes from the guide line
                // instead.
                if (item.kind != Kind.LIVE) {
                    HeroMetaLine(item, full, false)
                }
                // A live item with a current programme shows "start – end · programme title". A
                // live item with none falls back to its group. Anything else uses the overview
                // from full, which is null when full is null.
                val line = when {
                    item.kind == Kind.LIVE && now != null -> "${hhmm(now.start)} \u2013 ${hhmm(now.end)}  \u00b7  ${now.title}"
                    item.kind == Kind.LIVE -> item.group
                    else -> full?.overview
                }
                // Null or blank lines draw nothing. The text passes through TitleText.short with
                // 220, then shows at most three lines within a width of about 673.6 dp.
                if (!line.isNullOrBlank()) Text(TitleText.short(line, 220),
                    color = Tok.TextMid, fontSize = skf(22),
                    lineHeight = skf(33),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    modifier = Modifier.widthIn(max = sk(780)),
                    skipTranslation = true)
            }
        }
    }
}

/**
 * Lays the recent queries out as wrapping chips 6 dp apart. Tapping one applies it and closes the
 * popup.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun recentSearchChips(items: List<String>, recentOpen: MutableState<Boolean>) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        items.forEach { recent ->
            MiniChip(recent, false) { applyRecentChip(recent, recentOpen) }
        }
    }
}

/**
 * Writes the stored query back as it stands, with no 60-character cap, then closes the
 * recent-searches popup.
 */
private fun applyRecentChip(
    recent: String,
    recentOpen: MutableState<Boolean>
) {
    SearchState.query = recent
    setRecentOpen(recentOpen, false)
}

private fun setRecentOpen(recentOpen: MutableState<Boolean>, value: Boolean) {
    recentOpen.value = value
}

private fun setFocused(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun setVoiceActive(s: MutableState<Boolean>, v: Boolean) { s.value = v }
private fun setSelectedItem(s: MutableState<Item?>, v: Item?) { s.value = v }

/**
 * These casts throw ClassCastException when the state holds another type. The List<Item> cast
 * checks only that the value is a List, not its elements.
 */
private fun searchIndexOf(value: State<*>) = value.value as SearchIndex
private fun wordSuggestOf(value: State<*>) = value.value as WordSuggest
private fun itemsOf(value: State<*>) = value.value as List<Item>
private fun isRecentOpen(value: MutableState<*>) = value.value as Boolean

private fun clearRecentSearches(context: Context) {
    AppSettings.clearSearch(context)
}

private fun removeRecentSearchFirst(context: Context, recent: String) {
    AppSettings.removeSearch(context, recent)
}

private fun removeRecentSearchSecond(context: Context, recent: String) {
    AppSettings.removeSearch(context, recent)
}

/**
 * Sets the query, then moves focus to the results. runCatching absorbs the exception a
 * FocusRequester throws when it is not attached to any node.
 */
private fun submitRecentSearch(recent: String, scope: RowScope) {
    SearchState.query = recent
    runCatching { ContentFocus.req.requestFocus() }
}

private fun openRecentSearches(recentOpen: MutableState<Boolean>) {
    setRecentOpen(recentOpen, true)
}

private fun closeRecentSearches(recentOpen: MutableState<Boolean>) {
    setRecentOpen(recentOpen, false)
}

/**
 * A fixed 620 dp wide panel capped at 640 dp tall. The chips scroll inside it when the history is
 * longer than that.
 */
@Composable
private fun recentSearchesColumn(items: List<String>, recentOpen: MutableState<Boolean>) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier
            .width(620.dp)
            .heightIn(max = 640.dp)
            .clip(RoundedCornerShape(DS.radiusL))
            .background(Tok.glassStrong)
            .padding(20.dp)
    ) {
        Text(Lang.tr("Recent searches"), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.verticalScroll(rememberScrollState())
        ) {
            recentSearchChips(items, recentOpen)
        }
    }
}

private fun toggleWatchItem(context: Context, item: Item) {
    Library.toggleWatch(context, item.id)
}

private fun setFilterIndex(index: Int) {
    SearchState.filter = index
}

/**
 * Trims the query and saves it only when at least two characters remain: " a " saves nothing,
 * while " ab " saves "ab".
 */
private fun addCurrentSearchAgain(context: Context) {
    SearchState.query.trim().takeIf { it.length >= 2 }?.let { AppSettings.addSearch(context, it) }
}

private fun clearQueryText() {
    SearchState.query = ""
}

private fun invokeItemCallback(callback: (Item) -> Unit, item: Item) {
    callback(item)
}

private fun setQueryCapped(query: String) {
    SearchState.query = query.take(60)
}

/**
 * Same rule as above and callable from outside the file: the trimmed query is stored only when it
 * has two or more characters.
 */
internal fun addCurrentSearch(context: Context) {
    SearchState.query.trim().takeIf { it.length >= 2 }?.let { AppSettings.addSearch(context, it) }
}

/**
 * Counts as focused when either the node itself or any of its children holds focus.
 */
private fun trackFocus(focused: MutableState<Boolean>, state: FocusState) {
    setFocused(focused, state.isFocused || state.hasFocus)
}

private fun setQueryTrimmed(query: String) {
    SearchState.query = query.take(60)
}

// Falls back to the second requester when the first one cannot take focus.
private fun requestFirstFocus(scope: ColumnScope, voiceReq: FocusRequester, filterReq: FocusRequester): Boolean {
    return runCatching { voiceReq.requestFocus() }.isSuccess ||
        runCatching { filterReq.requestFocus() }.isSuccess
}

private fun requestFocusOk(scope: ColumnScope, requester: FocusRequester): Boolean {
    return runCatching { requester.requestFocus() }.isSuccess
}

private fun forwardFocusState(state: MutableState<Boolean>, focused: Boolean) {
    setFocused(state, focused)
}

private fun launchVoiceSearch(
    scope: ColumnScope,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    voiceActive: MutableState<Boolean>
) {
    // When the intent cannot be launched, voiceActive is reset to false. After a successful launch
    // the flag is left as the caller set it.
    runCatching { launcher.launch(VoiceSearch.INSTANCE.intent()) }.onFailure { setVoiceActive(voiceActive, false) }
}

internal fun showRemote() {
    RemoteUi.show = true
}

private fun clearQuery() {
    SearchState.query = ""
}

/**
 * On an empty query dropLast leaves it empty.
 */
private fun dropLastQueryChar() {
    SearchState.query = SearchState.query.dropLast(1)
}

/**
 * Adds a single separating space: "abc" becomes "abc ", while "abc " and an empty query stay
 * unchanged, so there is no leading or doubled space.
 */
private fun appendSpace() {
    if (SearchState.query.isNotEmpty() && !SearchState.query.endsWith(" ")) SearchState.query = SearchState.query + " "
}

/**
 * The cap applies after joining, so 58 characters plus "xyz" keeps only the first 60 characters.
 */
private fun appendQuery(value: String) {
    SearchState.query = (SearchState.query + value).take(60)
}

/**
 * Caps the query at 60 characters and then tries to move focus to the results, ignoring a failure.
 */
private fun submitTextQuery(query: String, scope: ColumnScope) {
    SearchState.query = query.take(60)
    runCatching { ContentFocus.req.requestFocus() }
}

/**
 * Uses the item's title, capped at 60 characters, as the new query, then focuses the results the
 * same way.
 */
private fun submitItemTitle(item: Item, scope: ColumnScope) {
    SearchState.query = item.title.take(60)
    runCatching { ContentFocus.req.requestFocus() }
}

private fun selectItem(selected: MutableState<Item?>, item: Item) {
    setSelectedItem(selected, item)
}

// SearchRow, sk and the hint, card and result-row composables called below are declared
// elsewhere in this file.
@Composable
internal fun SearchResultsColumn(
    listState: LazyListState,
    tab: Int,
    onOpenTab: (Int) -> Unit,
    q: String,
    history: List<Item>,
    onPlay: (Item) -> Unit,
    onBrowse: (BrowseReq) -> Unit,
    ctx: Context,
    loading: Boolean,
    hitsEmpty: Boolean,
    movieHits: List<Item>,
    seriesHits: List<Item>,
    liveHits: List<HitCard>,
    sportHits: List<HitCard>,
    people: List<PersonRef>,
    categories: List<Triple<Int, AIcon, Int>>,
    sectionOrder: List<String>,
    movieResults: List<Item>,
    focusedKey: String,
    seriesResults: List<Item>,
    liveResults: List<HitCard>,
    peopleResults: List<PersonRef>,
    onOpenPerson: (PersonRef) -> Unit,
    sportResults: List<HitCard>,
    noHitsFocus: FocusRequester,
    resultsFocus: FocusRequester,
) {
    // listState comes from the caller, which keeps the scroll position across recompositions.
    // Bottom padding sk(48) is about 41.5 dp. All content is emitted by buildSearchItems.
    LazyColumn(modifier = Modifier.fillMaxWidth(), state = listState, contentPadding = PaddingValues(bottom = sk(48))) {
        buildSearchItems(
            tab, q, loading, hitsEmpty, sectionOrder, onOpenTab, history, onPlay, onBrowse, ctx,
            movieHits, seriesHits, liveHits, sportHits, people, categories, noHitsFocus,
            movieResults, seriesResults, liveResults, peopleResults, sportResults, focusedKey, resultsFocus, onOpenPerson,
        )
    }
}

/**
 * Emits the list items in a fixed order: the optional Sports Hub button, then either history rows
 * or hints followed by result sections. Keyed items keep their state and scroll anchor when lists
 * change.
 */
private fun LazyListScope.buildSearchItems(
    tab: Int,
    q: String,
    loading: Boolean,
    hitsEmpty: Boolean,
    sectionOrder: List<String>,
    onOpenTab: (Int) -> Unit,
    history: List<Item>,
    onPlay: (Item) -> Unit,
    onBrowse: (BrowseReq) -> Unit,
    ctx: Context,
    movieHits: List<Item>,
    seriesHits: List<Item>,
    liveHits: List<HitCard>,
    sportHits: List<HitCard>,
    people: List<PersonRef>,
    categories: List<Triple<Int, AIcon, Int>>,
    noHitsFocus: FocusRequester,
    movieResults: List<Item>,
    seriesResults: List<Item>,
    liveResults: List<HitCard>,
    peopleResults: List<PersonRef>,
    sportResults: List<HitCard>,
    focusedKey: String,
    resultsFocus: FocusRequester,
    onOpenPerson: (PersonRef) -> Unit,
) {
    if (tab == 4) {
        // On filter 4 (Sports) this button always comes first, above both the history rows and the results.
        item(key = "hubbtn") {
            Row(modifier = Modifier.padding(start = sk(64), top = sk(24), end = sk(64)), verticalAlignment = Alignment.Top) {
                PillButton("Open Sports Hub", icon = AIcon.Live, onClick = { onOpenTab(10) })
            }
        }
    }
    // The switch is on raw length: "a" shows history, while "ab" or even two spaces go to the
    // search branch.
    if (q.length < 2) {
        // Short queries show the watch history, split by kind.
        val movies = history.filter { it.kind == Kind.MOVIE }
        val series = history.filter { it.kind == Kind.SERIES }
        val live = history.filter { it.kind == Kind.LIVE }
        // Each history row appears only when that kind has entries. The keys "hm", "hs" and "hl"
        // stay stable so rows keep their identity.
        if (movies.isNotEmpty()) {
            item(key = "hm") {
                // The row shows at most 30 items, while its browse action receives the full
                // filtered list.
                SearchRow("Recently watched \u00b7 Movies", movies.take(30), onPlay) {
                    onBrowse(BrowseReq("Recently watched \u00b7 Movies", movies, 8))
                }
            }
        }
        if (series.isNotEmpty()) {
            item(key = "hs") {
                SearchRow("Recently watched \u00b7 Series", series.take(30), onPlay) {
                    onBrowse(BrowseReq("Recently watched \u00b7 Series", series, 8))
                }
            }
        }
        if (live.isNotEmpty()) {
            item(key = "hl") {
                SearchRow("Recently watched \u00b7 Live TV", live.take(30), onPlay) {
                    onBrowse(BrowseReq("Recently watched \u00b7 Live TV", live, 8))
                }
            }
        }
    } else {
        // Picking a result also stores the query in the search history.
        val onPick: (Item) -> Unit = { item ->
            AppSettings.addSearch(ctx, q)
            onPlay(item)
        }
        // Loading takes precedence over the no-hits case. The section loop below runs either way,
        // so any non-empty result lists still show under the hint.
        if (loading) {
            item { SearchLoadingHint() }
        } else if (hitsEmpty) {
            // Filter 0 (All) gets a plain hint; the other filters get the card with the per-kind hit
            // lists and focus target. (tab holds the filter: SearchScreen passes SearchState.filter.)
            if (tab == 0) {
                item { NoResultsHint() }
            } else {
                item(key = "nohits") {
                    SearchResultsFooter(movieHits, seriesHits, liveHits, sportHits, people, categories, noHitsFocus, tab, q)
                }
            }
        }
        // Sections follow sectionOrder, and unknown keys are skipped. A key listed twice would
        // reuse an item key, which LazyColumn rejects, so each key may appear only once.
        for (section in sectionOrder) {
            when (section) {
                "rm" -> if (movieResults.isNotEmpty()) {
                    item(key = "rm") { SearchResultsRow(section, movieResults, onPick, focusedKey, resultsFocus, ctx, q, onBrowse) }
                }
                "rl" -> if (liveResults.isNotEmpty()) {
                    item(key = "rl") { SearchResultsRow(section, liveResults, onPick, focusedKey, resultsFocus, ctx, q, onBrowse) }
                }
                "sp" -> if (sportResults.isNotEmpty()) {
                    item(key = "sp") { SearchResultsRow(section, sportResults, onPick, focusedKey, resultsFocus, ctx, q, onBrowse) }
                }
                "rs" -> if (seriesResults.isNotEmpty()) {
                    item(key = "rs") { SearchResultsRow(section, seriesResults, onPick, focusedKey, resultsFocus, ctx, q, onBrowse) }
                }
                "pe" -> if (peopleResults.isNotEmpty()) {
                    // People open through onOpenPerson rather than onPick, so opening one does not
                    // add the query to the search history.
                    item(key = "pe") { peopleRowItem(peopleResults, focusedKey, resultsFocus, onOpenPerson) }
                }
            }
        }
    }
}

// One result row by its section key: movies and series as posters, live TV and sports as hit
// cards. Only the row whose key is focusedKey takes the first-result requester.
@Suppress("UNCHECKED_CAST")
@Composable
private fun LazyItemScope.SearchResultsRow(
    section: String, list: List<Any>, onPick: (Item) -> Unit, focusedKey: String, first: FocusRequester,
    ctx: Context, q: String, onBrowse: (BrowseReq) -> Unit,
) {
    // Only "rm", "rs", "rl" and "sp" render here; any other key draws nothing. The casts are
    // unchecked, so each list must hold the type its key expects.
    when (section) {
        "rm" -> moviesRowItem(list as List<Item>, onPick, focusedKey, first, ctx, q, onBrowse)
        "rs" -> seriesRowItem(list as List<Item>, onPick, focusedKey, first, ctx, q, onBrowse)
        "rl" -> liveTvRowItem(list as List<HitCard>, onPick, focusedKey, first, ctx, q, onBrowse)
        "sp" -> sportsRowItem(list as List<HitCard>, onPick, focusedKey, first, ctx, q, onBrowse)
    }
}

// The "Searching …" and "No results" list items; their bodies are ComposableSingletonsSearchScreen's.
@Composable private fun LazyItemScope.SearchLoadingHint() = ComposableSingletonsSearchScreen.lambda1887562320(this)
@Composable private fun LazyItemScope.NoResultsHint() = ComposableSingletonsSearchScreen.lambdaNeg912336684(this)

/** Programme-title search over the live channels' guide data. */
internal fun progMatch(corpus: List<Item>, query: String): ProgState {
    // now is in epoch seconds, and programme start and end are compared against it. Hits from
    // every live channel are split into sports and non-sports channels. Non-sports keep only
    // programmes on now; sports keep on-now plus upcoming, sorted by start. The matched channel
    // ids are then resolved back to items from the corpus.
    val now = System.currentTimeMillis() / 1000L
    val liveChannels = corpus.filter { it.kind == Kind.LIVE }
    val sportsChannelIds = liveChannels.filter { SearchSport.INSTANCE.isSport(it) }.mapTo(mutableSetOf()) { it.id }
    // XMLTV data is used when Xmltv.hasItem holds for the channel. Otherwise the cached guide from
    // Epg.peek is used, and a null result becomes an empty list.
    val hits = liveChannels.flatMap { channel ->
        val programmes = if (Xmltv.hasItem(channel)) Xmltv.forItem(channel) else Epg.peek(channel).orEmpty()
        programmes.filter { ProgSearchLogic.matches(it.title, query) }
                  .map { ProgSearchLogic.Hit(channel.id, channel.title, it.title, it.start, it.end) }
    }
    // A channel counts as sports when SearchSport classifies it so, and all of its hits follow
    // that channel.
    val normalHits = hits.filter { it.channelId !in sportsChannelIds }
    val sportsHits = hits.filter { it.channelId in sportsChannelIds }
    // Mode.LIVE and Mode.UPCOMING are applied against the same now, so both lists share one
    // reference time.
    val nowOnNormal = ProgSearchLogic.select(normalHits, now, ProgSearchLogic.Mode.LIVE)
    val nowOnSports = ProgSearchLogic.select(sportsHits, now, ProgSearchLogic.Mode.LIVE)
    val upcomingSports = ProgSearchLogic.select(sportsHits, now, ProgSearchLogic.Mode.UPCOMING)
    val sports = (nowOnSports + upcomingSports).sortedBy { it.start }
    // The set collapses several hits on one channel into a single id before byIds looks the items
    // up in the corpus.
    val topIds = (nowOnNormal + sports).mapTo(mutableSetOf()) { it.channelId }
    return ProgState(nowOnNormal, sports, ScreenCacheLogic.INSTANCE.byIds(topIds, corpus) { it.id })
}

/** Progress 0..1 of a programme hit. */
     internal fun progressOf(hit: ProgSearchLogic.Hit): Float {
         // Example: start 1000, end 4600 and now 2800 give 1800/3600 = 0.5. Before the start the
         // result is 0, after the end it is 1. coerceAtLeast(1) prevents division by zero when end
         // is not after start.
         val nowSeconds = System.currentTimeMillis() / 1000L
         val duration = (hit.end - hit.start).coerceAtLeast(1)
         return ((nowSeconds - hit.start).toFloat() / duration).coerceIn(0f, 1f)
     }

/** Type label for a suggestion chip. */
     internal fun suggestLabel(item: Item): String = when (item.kind) {
         Kind.MOVIE  -> "Movie"
         Kind.SERIES -> "Series"
         // Live channels split into "Sports" and "Live TV" by the same SearchSport check that
         // progMatch uses.
         Kind.LIVE   -> if (SearchSport.INSTANCE.isSport(item)) "Sports" else "Live TV"
     }

/** dp size scaled by 0.8635. */
internal fun sk(value: Number) = dpx(value.toFloat() * 0.86354166f)
/** sp size scaled by 0.8635. */
internal fun skf(value: Number) = spx(value.toFloat() * 0.86354166f)
