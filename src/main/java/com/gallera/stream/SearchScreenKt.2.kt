package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import kotlinx.coroutines.launch

/**
 * Defaults to a no-op, so rows without a provider ignore focus reports.
 */
private val LocalSearchFocus = compositionLocalOf<(Any) -> Unit> { {} }

@Composable
private fun HitRow(s: String, list: List<HitCard>, z: Boolean, function: (HitCard) -> Unit, requester: FocusRequester? = null, function1: () -> Unit) {
    // Row scroll state is shared per tab and row title
    val rowState: LazyListState = RowStates.get("${NavState.tab}|$s")
    val requester2 = remember { FocusRequester() }
    // A caller-supplied requester lets the caller focus this row's first card; otherwise a locally
    // remembered one is used.
    val requester3: FocusRequester = requester ?: remember { FocusRequester() }
    val focusHandler = LocalSearchFocus.current
    val requester4: BringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    // Remembered so cards get the same lambda on every recomposition; bringIntoView suspends,
    // hence the launch.
    val showRowAction: () -> Unit = remember(scope, requester4) {
        {
            scope.launch {
                requester4.bringIntoView()
            }
            Unit
        }
    }
    // The requester covers the whole column, so the header scrolls into view with the cards.
    Column(modifier = Modifier.bringIntoViewRequester(requester4), horizontalAlignment = Alignment.Start) {
        SearchRowHeader(s, list.size, requester2, requester3, rowState, function1)
        Box(modifier = Modifier.onPreviewKeyEvent { KeyEvent ->
            KeyEvent.handleRowKey(requester2)
        }, contentAlignment = Alignment.TopStart) {
            LazyRow(state = rowState, contentPadding = PaddingValues(sk(64), sk(16), sk(64), sk(16)), horizontalArrangement = Arrangement.spacedBy(sk(22))) {
                // Only the first 60 hits get cards, while the header still receives the full list
                // size.
                itemsIndexed(list.take(60)) { i: Int, hitCard: HitCard ->
                    HitCardItem(hitCard, if (i == 0) requester3 else null, focusHandler, showRowAction, z, function)
                }
            }
        }
    }
}
