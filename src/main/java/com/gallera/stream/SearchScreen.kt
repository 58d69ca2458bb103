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

// ── search & discovery helpers ───────────────────────────────────────

private val SEARCH_FILTERS = listOf("All", "Movies", "Series", "Live TV", "Sports", "People")

private const val SKETCH = 0.86354166f
private const val S_SORT_AZ = 6
private const val S_SORT_PLAYLIST = 8

// Focus callback shared by the search screen; defaults to a no-op.
private val LocalSearchFocus = staticCompositionLocalOf<(Item) -> Unit> { { } }

/**
 * These values live at file level, so the query, results and error persist across recompositions
 * and return visits to the screen.
 */
private var searching = false
private var results by mutableStateOf<List<SearchResult>>(emptyList())
private var actors by mutableStateOf<List<PersonRef>>(emptyList())
private var directors by mutableStateOf<List<PersonRef>>(emptyList())
private var searchError by mutableStateOf<String?>(null)
private val query = TextFieldState(
    initialText = "",
)
@Composable
private fun PeopleRow(names: List<PersonRef>, firstFocusRequester: FocusRequester?, onClick: (PersonRef) -> Unit) {
    Column(Modifier.padding(top = sk(32))) {
        Text(Lang.tr("People"), color = Color.White, fontSize = skf(26), fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = sk(64)))

        LazyRow(
            contentPadding = PaddingValues(start = sk(64), end = sk(64), top = sk(16), bottom = sk(16)),
            horizontalArrangement = Arrangement.spacedBy(sk(22))
        ) {
            // Shows at most 40 people. Only the first card can receive the shared focus requester.
            itemsIndexed(names.take(40)) { index, person ->
                PersonCard(
                    person = person,
                    size = sk(118),
                    modifier = if (index == 0 && firstFocusRequester != null)
                        Modifier.focusRequester(firstFocusRequester)
                    else
                        Modifier,
                    onClick = { onClick(person) }
                )
            }
        }
    }
}

@Composable
private fun PersonCard(
    person: PersonRef,
    size: Dp,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    // Focused cards grow by the factor focusScale returns for 1.06. Unfocused cards stay at 1.
    val scale by animateFloatAsState(
        targetValue = if (focused) focusScale(1.06f) else 1f,
        label = "personcard"
    )
    Column(
        modifier = modifier
            .width(size)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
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
            // Without a photo, the card shows the first letter of the name. An empty name shows
            // nothing.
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
        // Long names are cut to two centred lines with an ellipsis.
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
 * Every result built in this file has kind "video".
 */
private data class SearchResult(val stream: BigStream, val kind: String)

@Composable
fun SearchScreen() {
    val imeController = LocalSoftwareKeyboardController.current
    val state = query
    val top = state.text.toString()
    val scope = rememberCoroutineScope()

    suspend fun submit() {
        val q = top.trim()
        if (q.isBlank()) return
        imeController?.hide()
        searching = true
        searchError = null
        results = emptyList()
        actors = emptyList()
        directors = emptyList()
        try {
            coroutineScope {
                val segMov = async(Dispatchers.IO) {
                    // Splits on spaces, hyphens and plus signs, drops empty pieces and joins them
                    // with "+". For example, "star  wars-ep" becomes "star+wars+ep".
                    q.split(" ", "-", "+").filter { it.isNotEmpty() }.joinToString("+") { it }
                }
                val segSer = async(Dispatchers.IO) {
                    // Uses the same split as the movie query but joins with "-", so "star
                    // wars-ep" becomes "star-wars-ep".
                    q.split(" ", "-", "+").filter { it.isNotEmpty() }.joinToString("-") { it }
                }
                val native = async(Dispatchers.IO) {
                    nativeCatalog.search(q, Int.MAX_VALUE)
                }
                val creditsD = async(Dispatchers.IO) {
                    // A failed credits lookup becomes null, which leaves the people rows empty
                    // instead of aborting the whole search.
                    runCatching { tmdb.searchCredits(q) }.getOrNull()
                }
                val m = segMov.await()
                val s = segSer.await()
                // A failed movie or TV lookup becomes an empty list. Failures from the native
                // search still reach the catch below.
                val mMore = async(Dispatchers.IO) { runCatching { tmdb.searchMovie(m) }.getOrElse { emptyList() } }
                val sMore = async(Dispatchers.IO) { runCatching { tmdb.searchTv(s) }.getOrElse { emptyList() } }
                // Keeps a TMDB movie only when some native item carries "tmdb:<id>" in
                // threadfinKey or sourceKey. For example, id 603 matches the key "tmdb:603".
                val dmPart = mMore.await().filter { d ->
                    native.await().any { it.threadfinKey == "tmdb:${d.id}" || it.sourceKey == "tmdb:${d.id}" }
                }
                val dsPart = sMore.await().filter { d ->
                    native.await().any { it.threadfinKey == "tmdb:${d.id}" || it.sourceKey == "tmdb:${d.id}" }
                }
                // Results are ordered as native items first, then matched movies, then matched TV.
                results = (native.await() + dmPart.map { it.onTmdb() } + dsPart.map { it.onTmdb() })
                    .map { SearchResult(it, "video") }
                val credits = creditsD.await()
                actors = credits?.cast.orEmpty()
                directors = credits?.directors.orEmpty()
                // The sign-in hint replaces the empty state only when nothing was found at all,
                // the index is cloud-backed and the user is not signed in.
                if (results.isEmpty() && actors.isEmpty() && directors.isEmpty() &&
                    nativeIndex.backedByCloud && !cloud.isSignedIn
                ) {
                    searchError = signInHint
                }
            }
        } catch (t: Throwable) {
            searchError = t.toUserMessage()
            results = emptyList()
            actors = emptyList()
            directors = emptyList()
        } finally {
            // Runs on success and on failure, so the loading screen always ends.
            searching = false
        }
    }

    val firstResult = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    /**
     * When all three lists are empty, the explanatory empty state is shown below the field.
     */
    val firstResultAvailable = results.isNotEmpty() || actors.isNotEmpty() || directors.isNotEmpty()
    Box(Modifier.fillMaxSize().background(Look.bg)) {
        when {
            // Loading takes priority over an error, and an error takes priority over the result
            // list.
            searching -> FullScreenLoading()
            // Retry runs the same submit again on the IO dispatcher.
            searchError != null -> ErrorComponent(searchError!!, ErrorType.NETWORK, { scope.launch(Dispatchers.IO) { submit() } }, modifier = Modifier.align(Alignment.Center))
            else -> LazyColumn(
                contentPadding = PaddingValues(top = scaleDp(24.dp), bottom = scaleDp(64.dp)),
                verticalArrangement = Arrangement.spacedBy(scaleDp(22.dp))
            ) {
                item {
                    OutlinedTextField(
                        value = top,
                        onValueChange = {
                            state.setTextAndPlaceCursorAtEnd(it)
                            if (it.contains("\n")) {
                                scope.launch(Dispatchers.IO) {
                                    submit()
                                }
                            }
                        },
                        label = { Text(Lang.tr("Search...")) },
                        singleLine = true,
                        leadingIcon = { GalleraIcon(Icons.Search, tint = Cinema.gold) },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = Look.surf2,
                            unfocusedContainerColor = Look.surf2,
                            cursorColor = Cinema.gold,
                            focusedBorderColor = Cinema.gold,
                            focusedLabelColor = Tok.textMid,
                            unfocusedLabelColor = Tok.textMid
                        ),
                        modifier = Modifier.padding(start=scaleDp(64)).fillMaxWidth(.95f).onPreviewKeyEvent {
                            // Consumes a hardware Enter key-down before the field sees it and
                            // moves focus to the first result instead.
                            if (it.key == Key.Enter && it.type == KeyEventType.KeyDown) {
                                firstResult.requestFocus()
                                true
                            } else false
                        },
                        shape = RoundedCornerShape(24)
                    )
                    Spacer(Modifier.height(24.dp.scaleDp()))
                }
                if (results.isNotEmpty()) {
                    // The video shelf, when present, owns firstResult. The people rows below take
                    // it only when every section above them is empty, so one section holds it at a
                    // time.
                    item {
                        LazyFocusedShelf(
                            items=results, keyOf = { it.stream.sourceKey },
                            clickOf = { clickAction(it.stream, it.kind) },
                            modifier = Modifier
                                .padding(top = scaleDp(32.dp))
                                .focusRequester(firstResult),
                            title = Lang.tr("Videos"),
                        )
                    }
                }
                if (actors.isNotEmpty())
                    item {
                        // Choosing a person replaces the query with that name, moves focus up and
                        // searches again.
                        PeopleRow(actors, if (results.isEmpty()) firstResult else null, onClick = {
                            state.setTextAndPlaceCursorAtEnd(it.name)
                            focusManager.moveFocus(FocusDirection.Up)
                            scope.launch(Dispatchers.IO) { submit() }
                        })
                    }
                if (directors.isNotEmpty())
                    item {
                        PeopleRow(directors, if (results.isEmpty() && actors.isEmpty()) firstResult else null, onClick = {
                            state.setTextAndPlaceCursorAtEnd(it.name)
                            focusManager.moveFocus(FocusDirection.Up)
                            scope.launch(Dispatchers.IO) { submit() }
                        })
                    }
                if (!firstResultAvailable) item { EmptyStateComponent(title = Lang.tr("Search ripples across your cloud and the community"), message = Lang.tr("Signed in, this checks your cloud and other members of {app_name}.", mapOf("app_name" to Lang.tr(BuildConfig.APP_NAME))), icon = Icons.Search, modifier = Modifier.fillMaxSize()) }
            }
        }
    }
}

@Composable
private fun SearchHeroInfo(item: Item?, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        if (item == null) {
            Text("Search for a title: description, rating and format of the highlighted hit appear here.",
                modifier = Modifier.align(Alignment.CenterStart).widthIn(max = 560.dp),
                color = muted, fontSize = 16.sp)
        } else {
            val full = rememberFullMeta(item, rememberMeta(item))
            val epgEntries by produceState<List<EpgEntry>>(emptyList(), item.id) {
                // Clears the previous item's guide at once, so the old schedule never shows under
                // a new title while the delay runs.
                value = emptyList()
                // Non-live items keep the empty list and never query the guide.
                if (item.kind != Kind.LIVE) return@produceState
                // Coalesce rapid focus changes while browsing before loading the guide.
                kotlinx.coroutines.delay(200)
                // A null result from the guide lookup counts as no entries.
                value = withContext(Dispatchers.Default) { Epg.forItem(item) ?: emptyList() }
            }
            val now = Epg.current(epgEntries)
            Column(verticalArrangement = Arrangement.spacedBy(sk(14))) {
                // Kind badge in gold, followed by the stream quality.
                Row(verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(sk(12))) {
                    // The clip comes first, so the rectangular background still draws with rounded
                    // corners.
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
                Text(item.title, color = Tok.TextHi,
                    fontSize = skf(if (item.title.length <= 28) 72 else if (item.title.length <= 40) 60 else 50),
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = (-1).sp,
                    lineHeight = skf(80),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    skipTranslation = true)
                if (item.kind != Kind.LIVE) {
                    HeroMetaLine(item, full, false)
                }
                // A live item with a current programme shows e.g. "20:00 – 21:00 · News". Without
                // a current programme it falls back to its group. Other kinds use the overview,
                // which is null when full metadata is absent.
                val line = when {
                    item.kind == Kind.LIVE && now != null -> "${hhmm(now.start)} \u2013 ${hhmm(now.end)}  \u00b7  ${now.title}"
                    item.kind == Kind.LIVE -> item.group
                    else -> full?.overview
                }
                // Null or blank text is omitted. Longer text is cut to 220 characters and still
                // limited to three lines.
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

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun recentSearchChips(items: List<String>, recentOpen: MutableState<Boolean>) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        items.forEach { recent ->
            MiniChip(recent, false, focusable = true) { applyRecentChip(recent, recentOpen) }
        }
    }
}

private fun applyRecentChip(
    recent: String,
    recentOpen: MutableState<Boolean>
) {
    // The query is set before the recent list closes.
    SearchState.query = recent
    setRecentOpen(recentOpen, false)
}

private fun setRecentOpen(recentOpen: MutableState<Boolean>, value: Boolean) {
    recentOpen.value = value
}

/**
 * A value of another type throws ClassCastException, and for itemsOf only the List type is
 * checked, not its elements.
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

private fun submitRecentSearch(recent: String, scope: RowScope) {
    SearchState.query = recent
    // Any exception from the focus request is dropped, so choosing a recent search never fails
    // after the query is set.
    runCatching { ContentFocus.req.requestFocus() }
}

private fun openRecentSearches(recentOpen: MutableState<Boolean>) {
    setRecentOpen(recentOpen, true)
}

private fun closeRecentSearches(recentOpen: MutableState<Boolean>) {
    setRecentOpen(recentOpen, false)
}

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

private fun addCurrentSearchAgain(context: Context) {
    // Only trimmed queries of at least 2 characters are stored, so " a " is never added.
    SearchState.query.trim().takeIf { it.length >= 2 }?.let { AppSettings.addSearch(context, it) }
}

private fun clearQueryText() {
    SearchState.query = ""
}

private fun invokeItemCallback(callback: (Item) -> Unit, item: Item) {
    callback(item)
}

private fun setQueryCapped(query: String) {
    // Input beyond 60 characters is cut rather than rejected, the same cap as the other query
    // setters.
    SearchState.query = query.take(60)
}

private fun addCurrentSearch(context: Context) {
    SearchState.query.trim().takeIf { it.length >= 2 }?.let { AppSettings.addSearch(context, it) }
}

private fun trackFocus(focused: MutableState<Boolean>, state: FocusState) {
    // Counts as focused when this node or any child holds focus.
    setFocused(focused, state.isFocused || state.hasFocus)
}

private fun setQueryTrimmed(query: String) {
    SearchState.query = query.take(60)
}

// Falls back to the second requester when the first one cannot take focus.
private fun requestFirstFocus(scope: ColumnScope, voiceReq: FocusRequester, filterReq: FocusRequester): Boolean {
    // isSuccess only means requestFocus did not throw, so the second requester is tried only after
    // an exception.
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
    // If launching throws, the voice flag is reset so the screen does not stay in the active voice
    // state.
    runCatching { launcher.launch(VoiceSearch.intent()) }.onFailure { setVoiceActive(voiceActive, false) }
}

private fun showRemote() {
    RemoteUi.show = true
}

private fun clearQuery() {
    SearchState.query = ""
}

private fun dropLastQueryChar() {
    // On an empty query this leaves it empty and does not throw.
    SearchState.query = SearchState.query.dropLast(1)
}

private fun appendSpace() {
    // Never adds a leading space or a second space in a row.
    if (SearchState.query.isNotEmpty() && !SearchState.query.endsWith(" ")) SearchState.query = SearchState.query + " "
}

private fun appendQuery(value: String) {
    // Appends then caps at 60 characters, so a 59-character query plus "ab" becomes 60 characters
    // and the "b" is lost.
    SearchState.query = (SearchState.query + value).take(60)
}

private fun submitTextQuery(query: String, scope: ColumnScope) {
    SearchState.query = query.take(60)
    // The query is already set before this, so a focus request that throws leaves the query in
    // place.
    runCatching { ContentFocus.req.requestFocus() }
}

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
private fun SearchResultsColumn(
    listState: LazyListState,
    tab: Int,
    onOpenTab: (Int) -> Unit,
    q: String,
    history: State<List<Item>>,
    onPlay: (Item) -> Unit,
    onBrowse: (BrowseReq) -> Unit,
    ctx: Context,
    loading: Boolean,
    hitsEmpty: Boolean,
    movieHits: List<Item>,
    seriesHits: List<Item>,
    liveHits: List<Item>,
    sportHits: List<Item>,
    favorites: State<Set<String>>,
    favoriteKeys: List<String>,
    sectionOrder: List<String>,
    movieResults: List<Item>,
    focusedKey: String,
    seriesResults: List<Item>,
    liveResults: List<Item>,
    eventResults: List<Item>,
    onOpenEvent: (Item) -> Unit,
    sportResults: List<Item>,
    noHitsFocus: FocusRequester,
    resultsFocus: FocusRequester,
) {
    LazyColumn(modifier = Modifier.fillMaxWidth(), state = listState, contentPadding = PaddingValues(bottom = sk(48))) {
        buildSearchItems(
            tab, q, loading, hitsEmpty, sectionOrder, onOpenTab, history, onPlay, onBrowse, ctx,
            movieHits, seriesHits, liveHits, sportHits, favorites, favoriteKeys, noHitsFocus,
            movieResults, seriesResults, liveResults, eventResults, sportResults, focusedKey, resultsFocus, onOpenEvent,
        )
    }
}

private fun LazyListScope.buildSearchItems(
    tab: Int,
    q: String,
    loading: Boolean,
    hitsEmpty: Boolean,
    sectionOrder: List<String>,
    onOpenTab: (Int) -> Unit,
    history: State<List<Item>>,
    onPlay: (Item) -> Unit,
    onBrowse: (BrowseReq) -> Unit,
    ctx: Context,
    movieHits: List<Item>,
    seriesHits: List<Item>,
    liveHits: List<Item>,
    sportHits: List<Item>,
    favorites: State<Set<String>>,
    favoriteKeys: List<String>,
    noHitsFocus: FocusRequester,
    movieResults: List<Item>,
    seriesResults: List<Item>,
    liveResults: List<Item>,
    eventResults: List<Item>,
    sportResults: List<Item>,
    focusedKey: String,
    resultsFocus: FocusRequester,
    onOpenEvent: (Item) -> Unit,
) {
    if (tab == 4) {
        // On tab 4 this button always comes first, above both the history rows and the results.
        item(key = "hubbtn") {
            Row(modifier = Modifier.padding(start = sk(64), top = sk(24), end = sk(64)), verticalAlignment = Alignment.Top) {
                PillButton("Open Sports Hub", icon = AIcon.Live, onClick = { onOpenTab(10) })
            }
        }
    }
    // Empty and one-character queries show history instead of results, and playing from history
    // never records the query.
    if (q.length < 2) {
        // Short queries show the watch history, split by kind.
        val movies = history.value.filter { it.kind == Kind.MOVIE }
        // Only MOVIE, SERIES and LIVE history entries get a row; items of any other kind are not
        // shown here.
        val series = history.value.filter { it.kind == Kind.SERIES }
        val live = history.value.filter { it.kind == Kind.LIVE }
        if (movies.isNotEmpty()) {
            item(key = "hm") {
                // The row shows at most 30 items, while browsing receives the full list.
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
        // This hint has no key, so the list keys it by position.
        if (loading) {
            item { SearchLoadingHint() }
        } else if (hitsEmpty) {
            // Tab 0 gets a plain hint; other tabs get the card with the per-kind hit lists and
            // focus target.
            if (tab == 0) {
                item { NoResultsHint() }
            } else {
                item(key = "nohits") {
                    NoHitsCard(movieHits, seriesHits, liveHits, sportHits, favorites, favoriteKeys, noHitsFocus, tab, q)
                }
            }
        }
        // Rows follow the order of sectionOrder; unknown names are skipped. A repeated known name
        // would emit the same item key twice, which LazyColumn rejects, so each name may appear
        // only once. These rows are still emitted under the loading or no-hits hint whenever their
        // lists are non-empty.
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
                "pe" -> if (eventResults.isNotEmpty()) {
                    // Events open through onOpenEvent rather than onPick, so opening one does not
                    // add the query to the search history.
                    item(key = "pe") { SportEventsRow(eventResults, focusedKey, resultsFocus, onOpenEvent) }
                }
            }
        }
    }
}

/** Programme-title search over the live channels' guide data. */
private fun progMatch(corpus: List<Item>, query: String): ProgState {
    val now = System.currentTimeMillis() / 1000L
    val liveChannels = corpus.filter { it.kind == Kind.LIVE }
    val sportsChannelIds = liveChannels.filter { SearchSport.isSport(it) }.mapTo(mutableSetOf()) { it.id }
    val hits = liveChannels.flatMap { channel ->
        val programmes = if (Xmltv.hasItem(channel)) Xmltv.forItem(channel) else Epg.peek(channel).orEmpty()
        programmes.filter { ProgSearchLogic.matches(it.title, query) }
                  .map { ProgSearchLogic.Hit(channel.id, channel.title, it.title, it.start, it.end) }
    }
    // Sports channels show only in the sports lists, never among normal hits.
    val normalHits = hits.filter { it.channelId !in sportsChannelIds }
    val sportsHits = hits.filter { it.channelId in sportsChannelIds }
    val nowOnNormal = ProgSearchLogic.select(normalHits, now, ProgSearchLogic.Mode.LIVE)
    val nowOnSports = ProgSearchLogic.select(sportsHits, now, ProgSearchLogic.Mode.LIVE)
    val upcomingSports = ProgSearchLogic.select(sportsHits, now, ProgSearchLogic.Mode.UPCOMING)
    val sports = (nowOnSports + upcomingSports).sortedBy { it.start }
    // The set keeps one entry per channel even when it appears in several lists.
    val topIds = (nowOnNormal + sports).mapTo(mutableSetOf()) { it.channelId }
    return ProgState(nowOnNormal, sports, ScreenCacheLogic.byIds(topIds, corpus) { it.id })
}

/** Progress 0..1 of a programme hit. */
     private fun progressOf(hit: ProgSearchLogic.Hit): Float {
         val nowSeconds = System.currentTimeMillis() / 1000L
         // Flooring the duration at 1 second avoids division by zero for zero-length or inverted
         // programmes.
         val duration = (hit.end - hit.start).coerceAtLeast(1)
         // With start 100, end 200 and now 150, progress is 0.5. Before the start it clamps to 0,
         // and after the end to 1.
         return ((nowSeconds - hit.start).toFloat() / duration).coerceIn(0f, 1f)
     }

/** Type label for a suggestion chip. */
     private fun suggestLabel(item: Item): String = when (item.kind) {
         Kind.MOVIE  -> "Movie"
         Kind.SERIES -> "Streak"
         Kind.LIVE   -> if (SearchSport.isSport(item)) "Sports" else "Live TV"
     }

/** dp size scaled by 0.8635. */
internal fun sk(value: Number) = dpx(value.toFloat() * 0.86354166f)
/** sp size scaled by 0.8635. */
internal fun skf(value: Number) = spx(value.toFloat() * 0.86354166f)
