/*
 * Draws the game at index i as a MatchCard that is marked live when the model's withCh contains
 * the game's key, and clicking the card opens the game through the hub rather than selecting it.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class HubItemContentC(private val items: List<SportData.Game>, private val model: HubOverviewModel, private val hub: HubCtx) {
    @Composable
    fun LazyItemScope.invoke(i: Int) {
        val g = items[i]
        MatchCard(g, model.withCh.contains(g.key),
            onClick = { hub.open(g) })
    }
}
