/*
 * Renders one card of a hit row in a lazy list slot. It picks the card by index, attaches focus
 * handling, and then draws a SportCard when sport is true or a LiveCard otherwise. The focus and
 * click callbacks are small callable objects held by remember, so each keeps its identity across
 * recompositions while its inputs stay equal.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged

internal class HitRowItem(
    private val items: List<HitCard>,
    private val firstCard: FocusRequester,
    private val report: (Item) -> Unit,
    private val showRow: () -> Unit,
    private val sport: Boolean,
    private val onOpen: (Item) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val card = items[i]
        // Only index 0 gets the shared requester, so firstCard can move focus to the first card of
        // the row.
        val focusModifier = if (i == 0) Modifier.focusRequester(firstCard) else Modifier
        
        // Keyed on report, card and showRow, so a change to any of them builds a new listener.
        val focusListener = remember(report, card, showRow) {
            HitRowFocusListener(report, card, showRow)
        }
        
        val modifier = focusModifier.then(Modifier.onFocusChanged(focusListener))
        val sizedModifier = Modifier.width(sk(300)).then(modifier)
        
        if (sport) {
            val onClick = remember(onOpen, card) {
                HitRowOpenActionB(onOpen, card)
            }
            SportCard(card, onClick, sizedModifier)
        } else {
            val onClick = remember(onOpen, card) {
                HitRowOpenAction(onOpen, card)
            }
            LiveCard(
                item = card.item,
                onClick = onClick,
                modifier = sizedModifier,
                right = card.program?.title,
                progress = card.program?.let { progressOf(it) }
            )
        }
    }
}
