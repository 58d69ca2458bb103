/*
 * Renders one discovery row as a title, an optional subtitle and a horizontally scrolling strip of
 * landscape cards. When firstFocus is set, the first card is bound to a FocusRequester and an
 * effect requests focus once the row has cards. Clicking a card passes its nav target, together
 * with both callbacks, to DiscoveryOpen.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight

@Composable
fun DiscoveryRowUi(
    row: DiscoveryLogic.Row,
    cardW: Int,
    onOpen: (Item) -> Unit,
    onPlayLive: (Item) -> Unit,
    firstFocus: Boolean = false
) {
    val cardItems = row.cards.map { it.item }
    val firstCardRequester = remember { FocusRequester() }
    // This re-runs when firstFocus, the row id or the card count changes. requestFocus throws if
    // no modifier has attached the requester yet, so runCatching drops that failure instead of
    // crashing.
    LaunchedEffect(firstFocus, row.id, row.cards.size) {
        if (firstFocus && row.cards.isNotEmpty()) {
            runCatching { firstCardRequester.requestFocus() }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = dpx(8)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The start inset is rowPadX plus 2, so the title sits just inside the LazyRow's start
        // content padding.
        Text(
            row.title,
            modifier = Modifier.padding(start = dpx(2) + rowPadX),
            color = Tok.textHi,
            fontSize = spx(22),
            fontWeight = FontWeight.ExtraBold
        )
        if (row.subtitle.isNotBlank()) {
            Text(
                row.subtitle,
                modifier = Modifier.padding(start = dpx(2) + rowPadX, bottom = dpx(6)),
                color = muted,
                fontSize = spx(14)
            )
        }
        // The snapshot is rebuilt only when the row id or the card list changes, so items and keys
        // stay paired across recompositions.
        val retainedItems = remember(row.id, row.cards) {
            ListSafetyLogic.snapshot(row.cards)
        }
        // Keys are prefixed with the row id (row "top", item 42 gives "top:42"), and LazyRow
        // rejects duplicate keys. The lookup keys[index] needs this list to match retainedItems in
        // length and order.
        val keys = remember(row.id, retainedItems) {
            ListSafetyLogic.uniqueKeys(retainedItems.map { "${row.id}:${it.item.id}" })
        }
        LazyRow(
            contentPadding = PaddingValues(start = rowPadX, end = rowPadX, top = dpx(6), bottom = dpx(6)),
            horizontalArrangement = Arrangement.spacedBy(dpx(12))
        ) {
            // Only the card at index 0 receives the focus requester, and only when firstFocus is
            // true.
            itemsIndexed(
                items = retainedItems,
                key = { index, _ -> keys[index] }
            ) { index, card ->
                LandscapeCard(
                    item = card.item,
                    modifier = Modifier
                        .widthForDiscover(cardW)
                        .then(if (index == 0 && firstFocus)
                            Modifier.focusRequester(firstCardRequester) else Modifier)
                        .restoreFocus(card.item.id),
                    onClick = { DiscoveryOpen.INSTANCE.open(card.nav, onOpen, onPlayLive) }
                )
            }
        }
    }
}

// Ancho de tarjeta: 1.4 veces el ancho dado.
private fun Modifier.widthForDiscover(cardW: Int): Modifier = this.then(Modifier.width(dpx(cardW * 14 / 10)))
