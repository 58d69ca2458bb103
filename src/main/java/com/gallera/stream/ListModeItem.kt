package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** List-mode cell: a row poster card. DPAD_UP from the top row moves focus back to the
 * category pill; gaining focus reports the item; a click opens it. */
@Composable
internal fun ListModeItem(
    items: List<Item>,
    posterW: Dp,
    cols: Int,
    pillFocus: FocusRequester,
    coroutineScope: CoroutineScope,
    catState: LazyListState,
    firstFocus: FocusRequester,
    onFocusItem: (Title) -> Unit,
    title: String,
    cur: Pair<String, String>,
    restoreIdx: Int?,
    restoreReq: FocusRequester,
    firstPreview: FocusRequester,
    onOpen: (Item) -> Unit,
    selDelegate: MutableIntState,
    focusedItemDelegate: MutableState<Item?>,
    @Suppress("UNUSED_PARAMETER") scope: LazyGridItemScope,
    index: Int,
) {
    val item = items[index]
    val modifier = Modifier
        .onPreviewKeyEvent { ev ->
            // Only the top row leaves the grid; deeper rows move within it.
            if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionUp && index < cols) {
                // Launched so the key handler returns at once. The scroll finishes before focus is
                // requested, so the pill at that index is on screen.
                coroutineScope.launch {
                    // selDelegate holds the index of the selected category in the pill row.
                    catState.animateScrollToItem(selDelegate.intValue)
                    pillFocus.requestFocus()
                }
                // Consuming the key stops the default focus search from also moving focus upward.
                true
            } else {
                false
            }
        }
        .onFocusChanged { s ->
            if (s.isFocused) {
                // Reported on every focus gain, with the current category pair and this cell's
                // index.
                onFocusItem(Title(title, cur.first, cur.second, item.id, item.thumb, index))
                focusedItemDelegate.value = item
            }
        }
        .then(if (restoreIdx != null && index == restoreIdx && index != 0) Modifier.focusRequester(restoreReq) else Modifier)
        .then(if (index == 0) Modifier.focusRequester(firstPreview) else Modifier)
    // Cells in the right half of the row get variant 2, the others variant 1.
    val side = if (index % cols >= cols / 2) 2 else 1
    // With cols = 5, columns 2–4 get side 2 and columns 0–1 side 1. An odd middle column counts as
    // right.
    RowPosterCard(
        item,
        posterW.value,
        modifier,
        side,
        onClick = { onOpen(item) },
    )
}
