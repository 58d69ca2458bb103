package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// "My teams" entry of the league list; the value -2 marks it as selected.
@Composable
private fun MyTeamsItem(
    gamesState: MutableState<List<SportData.Game>>,
    selectedState: MutableIntState,
) {
    val favCount = gamesState.value.count { SportFavs.isFavGame(it) }
    val isSelected = selectedState.intValue == -2
    // Created once with no keys, so it keeps writing to the first selectedState passed in.
    val onClick: () -> Unit = remember { { selectedState.intValue = -2 } }
    HubSportRow("My teams", favCount, isSelected, Modifier, onClick)
}

/**
 * The index is ignored, so the key depends only on the number and stays the same when entries
 * move; two entries with the same number would share a key.
 */
private fun numberKey(index: Int, number: Int): Any = "c$number"

private fun toggleSportLive(context: Context) {
    General.setSportLive(context, !General.sportLive)
}

private fun clearLeague(state: MutableState<SportData.League?>) {
    state.value = null
}

private fun clearGame(state: MutableState<SportData.Game?>) {
    state.value = null
}

// Lets the user pick the channel that should be used for a game,
// or drop a previously stored choice.
@Composable
private fun CorrectChannelPanel(
    game: SportData.Game,
    list: List<Item>,
    context: Context,
    itemsState: State<List<Item>>,
    gameState: MutableState<SportData.Game?>,
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(DS.radiusM))
            .background(Bg)
            .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(DS.radiusM))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(dpx(8)),
    ) {
        Text("Correct channel", color = Color.White, fontSize = spx(20), fontWeight = FontWeight.Bold)
        Text(
            "${game.home.name} \u2013 ${game.away.name}",
            color = Muted,
            fontSize = spx(14),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            raw = true,
        )
        // Fall back to the given list while the loaded items are still empty.
        val channels = remember(itemsState.value, list) { itemsState.value.ifEmpty { list } }
        LazyColumn(
            modifier = Modifier.height(dpx(300)).width(dpx(420)),
            verticalArrangement = Arrangement.spacedBy(dpx(6)),
        ) {
            // The reset row appears only when a choice is already stored under this game's key.
            if (SportFix.map.containsKey(SportFix.key(game))) {
                item(key = "reset") {
                    // Keyed on context and game so a different game gets a fresh callback;
                    // gameState is not a key, so the first one passed stays captured.
                    val onReset: () -> Unit = remember(context, game) {
                        {
                            SportFix.set(context, game, null)
                            gameState.value = null
                        }
                    }
                    FixRow("Reset (automatic)", Modifier, onReset)
                }
            }
            // Id plus position keeps keys distinct even if the same id appears twice, but a
            // reordered list gives rows new keys.
            itemsIndexed(channels, key = { index, item -> "${item.id}#$index" }) { _, item ->
                FixRow(item.name, Modifier) {
                    SportFix.set(context, game, item)
                    gameState.value = null
                }
            }
        }
    }
}
