/*
 * Draws the game at index i as a MatchCard that is always marked live, and clicking the card
 * selects that game through the hub.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class HubItemContentA(private val items: List<SportData.Game>, private val hub: HubCtx) {
    @Composable
    fun LazyItemScope.invoke(i: Int) {
        val g = items[i]
        MatchCard(g, true, onClick = { hub.select(g) })
    }
}
