/*
 * Wires D-pad focus between a row card and its action buttons: each modifier looks up one entry of
 * RowActionFocusLogic.graph and turns its four role numbers into FocusRequesters. Entry 0 belongs
 * to the card and entry n to actions[n - 1], so actionModifier shifts its zero-based pos by one.
 * An optional card requester replaces row as the target of the ROW role.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester

internal class RowActionFocus(
    val row: FocusRequester,
    val actions: Array<FocusRequester>,
) {
    private fun links(
        card: FocusRequester,
        pos: Int,
        count: Int,
        continueMode: Boolean,
    ): Modifier {
        // A pos outside the graph gets no focus overrides, just an empty Modifier.
        val link = RowActionFocusLogic.graph(count, continueMode).getOrNull(pos) ?: return Modifier
        return Modifier.focusProperties {
            left = target(card, count, link.left)
            right = target(card, count, link.right)
            up = target(card, count, link.up)
            down = target(card, count, link.down)
        }
    }

    /**
     * ROW maps to the card, 1..count to actions[role - 1], and anything else, such as NEXT, to
     * FocusRequester.Default, which leaves that direction to Compose's normal focus search.
     */
    private fun target(
        card: FocusRequester,
        count: Int,
        role: Int,
    ): FocusRequester = when {
        role == RowActionFocusLogic.ROW -> card
        role in 1..count -> actions[role - 1]
        else -> FocusRequester.Default
    }

    fun rowLinks(
        count: Int,
        continueMode: Boolean,
        card: FocusRequester? = null,
    ): Modifier = links(card ?: row, 0, count, continueMode)

    /**
     * Example: pos 0 with count 3 attaches actions[0] and uses graph entry 1, whose left points
     * back to the card outside continue mode.
     */
    fun actionModifier(
        pos: Int,
        count: Int,
        continueMode: Boolean,
        card: FocusRequester? = null,
    ): Modifier {
        val cardRequester = card ?: row
        return Modifier
            .focusRequester(actions[pos])
            .then(links(cardRequester, pos + 1, count, continueMode))
    }

    fun rowModifier(
        count: Int,
        continueMode: Boolean,
        card: FocusRequester? = null,
    ): Modifier {
        val cardRequester = card ?: row
        return Modifier
            .focusRequester(cardRequester)
            .then(rowLinks(count, continueMode, cardRequester))
    }
}

/** Remembers a [RowActionFocus]: one requester for the row itself plus [count]
 *  requesters for its actions (4 when not given). */
@Composable
internal fun rememberRowActionFocus(count: Int = 4): RowActionFocus =
    remember { RowActionFocus(FocusRequester(), Array(count) { FocusRequester() }) }
