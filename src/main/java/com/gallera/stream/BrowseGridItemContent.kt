/*
 * Renders one cell of a browse lazy grid and picks one of three card composables from the item's
 * kind and the land flag. Each branch gets a click callback, remembered per onOpen and item, that
 * wraps onOpen. Each branch also gets a modifier that reports focus changes. The cell whose idx
 * equals restoreIdx also gets the restore focus requester attached. Live items use a poster card,
 * other items a landscape card when land is true, and otherwise a row poster card told which half
 * of the row it sits in.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp

@Composable
fun LazyGridItemScope.BrowseGridItemContent(
    items: List<Item>,
    state: BrowseState,
    restoreFocus: FocusRequester,
    onOpen: (Item) -> Unit,
    cardW: Float,
    land: Boolean,
    ncols: Int,
    restoreIdx: MutableIntState,
    idx: Int,
) {
    // idx must lie within items, or this lookup throws.
    val it = items[idx]

    // Keyed on state and idx, so a new handler is built when either changes.
    val focusChanges = remember(state, idx) { BrowseFocusChangedHandler(state, idx) }

    // Only the card at the saved index takes the restore focus requester.
    val composed = Modifier.onFocusChanged(focusChanges)
            .then(if (idx == restoreIdx.intValue) Modifier.focusRequester(restoreFocus) else Modifier)
    if (it.kind == Kind.LIVE) {
        val onCardClick = remember(onOpen, it) { CardRowOpenClick1(onOpen, it) }
        val widthIn = Modifier.width(cardW.dp)
            .then(composed)
        // The inner width differs from the outer cardW width: for cardW 200 this gives 200 × 1.5 −
        // 42 = 258 dp.
        val fillWidth = cardW * 1.5f - 42f
        val dp = fillWidth.dp

        PosterCard(
            item = it,
            modifier = widthIn,
            cardWidth = dp,
            onClick = onCardClick
        )
    } else {
        if (land) {
            val widthIn1 = Modifier.width(cardW.dp)
                .then(composed)
            val onCardClick1 = remember(onOpen, it) { CardRowOpenClick1(onOpen, it) }

            LandscapeCard(
                item = it,
                onClick = onCardClick1,
                modifier = widthIn1
            )
        } else {
            // 2 for cards in the second half of the row, 1 otherwise.
            val isSecondHalf = (idx % ncols) >= (ncols / 2)
            // With ncols 5, ncols / 2 is 2, so columns 2 to 4 get 2; idx 7 lies in column 2 and
            // gets 2.
            val isLeftFacing = if (isSecondHalf) 2 else 1
            val onCardClick2 = remember(onOpen, it) { CardRowOpenClick1(onOpen, it) }

            RowPosterCard(
                item = it,
                w = cardW,
                modifier = composed,
                side = isLeftFacing,
                onClick = onCardClick2
            )
        }
    }
}
