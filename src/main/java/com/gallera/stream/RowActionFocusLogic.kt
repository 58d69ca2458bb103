/*
 * Builds a focus graph for a row card and count actions, in which entry 0 is the card and each
 * Link direction holds ROW, an action number 1..count, or NEXT.
 */
package com.gallera.stream

internal object RowActionFocusLogic {
    data class Link(
        val left: Int,
        val right: Int,
        val up: Int,
        val down: Int,
    )

    const val ROW = 0
    const val NEXT = -1

    fun graph(count: Int, continueMode: Boolean): List<Link> {
        val safeCount = count.coerceAtLeast(0)
        if (safeCount == 0) return listOf(Link(NEXT, NEXT, NEXT, NEXT))
        return listOf(Link(NEXT, 1, NEXT, NEXT)) + (1..safeCount).map { pos ->
            val left = when (pos) {
                1 -> if (continueMode) NEXT else ROW
                else -> pos - 1
            }
            val right = if (pos == safeCount) NEXT else pos + 1
            // In continue mode the actions form a vertical list: up and down step between them and
            // left returns to the card. Otherwise they run horizontally, and up goes to the card.
            if (continueMode) {
                Link(
                    left = ROW,
                    right = right,
                    up = if (pos == 1) NEXT else left,
                    down = right,
                )
            } else {
                Link(left = left, right = right, up = ROW, down = NEXT)
            }
        }
    }
}
