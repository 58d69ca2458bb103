/*
 * Composes the card at one index of a lazy card row. It looks up the item, then builds a modifier
 * chain: a preview key listener that can send Up presses to the row link, and a focus listener
 * that records the index in cur. It then picks one of four renderings from the item kind, whether
 * liveCard is set, and style. The catch-up variant draws a fixed-width card with no focus or key
 * handling.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.runtime.Composable

/** Content of one card in a card row. */
class CardRowItemContent(
    val items: List<Item>,
    val firstCard: FocusRequester,
    val onAll: (() -> Unit)?,
    val linkReq: FocusRequester,
    val liveCard: (@Composable (Item, Modifier) -> Unit)?,
    val g: CardGrid,
    val onOpen: (Item) -> Unit,
    val style: Int,
    val cur: MutableIntState,
) {

    /**
     * Precondition: index must lie in 0 until items.size, or the lookup below throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            val item = items[index]
            // Only the card at index 0 carries firstCard, so requesting that requester moves focus
            // to the start of the row.
            val first: Modifier = if (index == 0) Modifier.focusRequester(firstCard) else Modifier

            // The key listener is rebuilt only when scope, onAll or linkReq changes.
            val keyListener = remember(scope, onAll, linkReq) { CardRowPreviewKeyListener(onAll, scope, linkReq) }
            val keyed = Modifier.onPreviewKeyEvent(keyListener)

            // Keyed on index alone, so the listener keeps the cur it was first built with.
            val focusListener = remember(index) { CardRowFocusListener(index, cur) }
            val tracked = keyed.onFocusChanged(focusListener)

            // A caller-supplied liveCard takes over live items: it gets the tracked, chan-width
            // modifier but no click handler from onOpen.
            if (item.kind == Kind.LIVE && liveCard != null) {
                liveCard.invoke(item, tracked.width(g.chan).then(first))
            } else if (item.kind == Kind.LIVE) {
                val cardModifier = tracked.width(g.chan).then(first)
                // The click handler is rebuilt only when onOpen or item changes.
                val onClick = remember(onOpen, item) { CardRowOpenClick1(onOpen, item) }
                LiveCard(item, onClick, cardModifier)
            } else if (style == 1) {
                // Style 1 gives non-live items landscape cards at g.land width; any other style
                // falls through to poster cards.
                val cardModifier = tracked.width(g.land).restoreFocus(item.id).then(first)
                val onClick = remember(onOpen, item) { CardRowOpenClick2(onOpen, item) }
                LandscapeCard(item, cardModifier, null, onClick)
            } else {
                // Poster cards get no width here; poster.value is passed into RowPosterCard
                // instead.
                val poster = g.poster
                val cardModifier = tracked.restoreFocus(item.id).then(first)
                val onClick = remember(onOpen, item) { CardRowOpenClick3(onOpen, item) }
                // The aspect stays at its default (2:3).
                RowPosterCard(
                    item, poster.value, cardModifier, 0, showTitle = false, onClick = onClick
                )
            }
    }
}

/**
 * Draws a catch-up entry at a fixed width of dpx(300) and takes no focus, key or click wiring from
 * the row.
 */
private class CatchupCardRowItemContent(private val items: List<SportCatchupLogic.Entry>) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val entry = items[index]
        val cardWidth = dpx(300)
        CatchupCard(
            e = entry,
            modifier = Modifier.width(cardWidth),
        )
    }
}
