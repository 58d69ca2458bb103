/*
 * Renders one lazy-list row as a GameCard with the game's matched channels, a fix action and a
 * play-or-pick action, and remembers both actions per game.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
private fun LazyItemScope.MatchCardItem(
    items: List<SportData.Game>,
    index: Int,
    context: Context,
    onPlay: (Item, Collection<Item>) -> Unit,
    channels: State<List<Item>>,
    matched: State<Map<String, List<Item>>>,
    fixGame: MutableState<SportData.Game?>
) {
    val g = items[index]
    // The lookup key joins id and league with a bar, so id 42 in league NBA reads "42|NBA", and a
    // missing entry gives an empty list.
    val cs = matched.value[g.id + "|" + g.league].orEmpty()
    val onFix = remember(g) { SportTabFixGame(g, fixGame) }
    val onPlayClick = remember(cs, context, g, onPlay, channels) {
        SportTabPlayOrPick(cs, context, g, onPlay, fixGame, channels)
    }
    GameCard(g, cs, Modifier, onFix, false, onPlayClick)
}
