/*
 * Draws one category tile of a lazy grid from the pair at index. Its name and items go to CatTile,
 * only the first cell registers firstFocus, and a click runs a TilePickAction holding the
 * callback, pair and sort.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/** Tile-mode cell: one category tile; the first cell takes [firstFocus]. */
@Composable
internal fun TileItem(
    items: List<Pair<String, List<Item>>>,
    firstFocus: FocusRequester,
    onPick: (String, List<Item>, Int) -> Unit,
    sort: Int,
    @Suppress("UNUSED_PARAMETER") scope: LazyGridItemScope,
    index: Int,
) {
    // index must lie within items, or this lookup throws.
    val pair = items[index]
    // The click action is remembered on onPick, pair and sort, so one object is reused across
    // recompositions until any of the three changes.
    CatTile(
        name = pair.first,
        items = pair.second,
        modifier = Modifier.then(if (index == 0) Modifier.focusRequester(firstFocus) else Modifier),
        onClick = remember(onPick, pair, sort) { TilePickAction(onPick, pair, sort) },
    )
}
