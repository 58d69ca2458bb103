// The second SearchScreen() of the first commit (moved here from SearchScreen.kt): a cloud and
// community search over BigStream, nativeCatalog, nativeIndex, tmdb and cloud, drawn with
// LazyFocusedShelf, FullScreenLoading, ErrorComponent and EmptyStateComponent. No file declares
// any of these and nothing calls SearchScreen(); the app's search tab is SearchScreen(tab, ...)
// in SearchScreenKt.kt. Kept out of the build (build/left-out.txt).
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

/**
 * These values live at file level, so the query, results and error persist across recompositions
 * and return visits to the screen.
 */
private var searching by mutableStateOf(false)
private var results by mutableStateOf<List<SearchResult>>(emptyList())
private var actors by mutableStateOf<List<PersonRef>>(emptyList())
private var directors by mutableStateOf<List<PersonRef>>(emptyList())
private var searchError by mutableStateOf<String?>(null)
private val query = TextFieldState(
    initialText = "",
)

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
        val q = state.text.toString().trim()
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
                            // moves focus to the first result, or searches when none is shown.
                            if (it.key == Key.Enter && it.type == KeyEventType.KeyDown) {
                                if (firstResultAvailable) firstResult.requestFocus()
                                else scope.launch(Dispatchers.IO) { submit() }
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
