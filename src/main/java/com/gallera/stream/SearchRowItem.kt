/*
 * renders the card for items[index]; focusing it reports the item and then calls showRow, and only
 * the index 0 card holds firstCard, which focusFirstCard targets.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

@Composable
internal fun LazyItemScope.SearchRowItem(
    items: List<Item>,
    index: Int,
    firstCard: FocusRequester,
    report: (Item) -> Unit,
    showRow: () -> Unit,
    onOpen: (Item) -> Unit,
) {
    val it = items[index]
    // the focus callback is remembered on report, the item and showRow, so recomposition reuses it
    // until one of them changes.
    val base = (if (index == 0) Modifier.focusRequester(firstCard) else Modifier)
        .onFocusChanged(remember(report, it, showRow) {
            { state: FocusState ->
                if (state.isFocused) {
                    report(it)
                    showRow()
                }
            }
        })
    // live items get a LiveCard at width sk(300); others get an untitled PosterCard at sk(168),
    // with restoreFocus keyed by the item id.
    if (it.kind == Kind.LIVE) LiveCard(
        item = it,
        onClick = remember(onOpen, it) { { onOpen(it) } },
        modifier = Modifier.width(sk(300)).then(base),
    ) else PosterCard(
        item = it,
        onClick = remember(onOpen, it) { { onOpen(it) } },
        modifier = Modifier.width(sk(168)).restoreFocus(it.id).then(base),
        showTitle = false,
    )
}
