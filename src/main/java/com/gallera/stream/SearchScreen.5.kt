package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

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
