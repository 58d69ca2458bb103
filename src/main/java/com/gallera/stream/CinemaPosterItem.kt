/*
 * Draws one poster card in a lazy list and connects its key, focus and click handlers to the
 * shared current index, browse state and preview state.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent

class CinemaPosterItem(
    private val items: List<Item>,
    private val cur: MutableIntState,
    private val state: BrowseState,
    private val posterReq: FocusRequester,
    private val baseW: Float,
    private val aspect: Float,
    private val shown: MutableState<Item?>,
    private val open: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val it = items[i]
        // Derived state keyed on the index: a focus move only recomposes the cards whose `isCur` flips,
        // not every poster card.
        val isCur = remember(i) { derivedStateOf(CinemaViewIsCurrent(i, cur)) }
        // Keyed on the item, so the same handler is kept across recompositions until the item
        // changes.
        val previewKey = remember(it) { CinemaViewKeyHandler(it, shown, open) }
        val modifier = Modifier
            .then(Modifier.onPreviewKeyEvent(previewKey))
            .then(Modifier.onFocusChanged(remember(cur, i, state) { CinemaViewFocusHandler(i, state, cur, open) }))
            .then(if (isCur.value) Modifier.focusRequester(posterReq) else Modifier)
        RowPosterCard(it, baseW, modifier, 0, aspect, false, onClick = remember(it) { CinemaViewSelectAction(it, shown, open) })
    }
}
