/*
 * Draws the game at index i as a MatchCard that is marked live only when its state is 1, and
 * clicking the card selects it through the hub.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class HubItemContentD(private val items: List<SportData.Game>, private val hub: HubCtx) {
    @Composable
    fun LazyItemScope.invoke(i: Int) {
        val g = items[i]
        MatchCard(g, g.state == 1,
            onClick = { hub.select(g) })
    }
}
