/*
 * Shows a full-screen dialog that plays several streams side by side and lets the user choose a
 * layout, the tile with sound and each tile's channel. The selected channels, the layout index,
 * the highlighted slot and the slot being edited are all Compose state held here. The tiles read
 * channels from the selected list by slot number, and the picker writes its choice back into that
 * list, which redraws only that tile.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Several streams at once on a dark wall, each tile one [SecondStream]. The starting channels come
 * from [MultiViewLogic]; a tile's channel is changed with the [GuideSearchDialog].
 */
@Composable
fun MultiViewScreen(list: List<Item>, onClose: () -> Unit) {
    // Seeded once by remember, so later changes to list, favourites or history do not reseed it;
    // being a snapshot list, setting one element recomposes the tiles that read it.
    val selected = remember {
        mutableStateListOf<Item>().apply {
            addAll(MultiViewLogic.startChannels(list, Library.favs.toList(), History.ids.toList()))
        }
    }
    // Layout index 2 draws the two-row grid of four tiles; any other index draws a single row of
    // two tiles.
    var layoutIndex by remember { mutableIntStateOf(0) }
    // Slot whose SecondStream gets true in the third argument, so only one tile does at a time; it
    // starts at slot 0.
    var highlight by remember { mutableIntStateOf(0) }
    var editing by remember { mutableIntStateOf(-1) }    // open the picker for this slot (-1 = closed)

    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        Column(
            Modifier.fillMaxSize().background(Color.Black).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Multi view", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                SmallPill(MultiViewLogic.LAYOUT_NAMES[layoutIndex], icon = AIcon.Grid) {
                    // Wraps to the first layout, e.g. with three names an index of 2 becomes (2 +
                    // 1) % 3 = 0.
                    layoutIndex = (layoutIndex + 1) % MultiViewLogic.LAYOUT_NAMES.size
                }
                SmallPill("Close", icon = AIcon.Close, onClick = { onClose() })
                Text(
                    "OK = sound here, long OK = change channel",
                    color = Color(0xFFA0A6B8), fontSize = 14.sp
                )
            }

            @Composable
            fun tile(i: Int, modifier: Modifier) {
                // getOrNull leaves a slot with no channel as an empty but still clickable box, so
                // a long click can fill it.
                val item = selected.getOrNull(i)
                // Remembered separately for each tile call and only drives the white border.
                var focused by remember { mutableStateOf(false) }
                Box(
                    modifier
                        .onFocusChanged { focused = it.isFocused }
                        .border(
                            if (focused) 4.dp else 0.dp,
                            if (focused) Color.White else Color.Transparent,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .combinedClickable(onClick = { highlight = i }, onLongClick = { editing = i }),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (item != null) {
                        // Keying on the channel id drops the old SecondStream state when a slot
                        // gets a new channel, instead of reusing it.
                        key(item.id) {
                            // The last argument grows by 400 for each slot, giving 0, 400, 800 and
                            // 1200 for slots 0 to 3.
                            SecondStream(item, false, highlight == i, Modifier.fillMaxSize(), true,
                                layoutIndex == 2, 400L * i)
                        }
                    }
                }
            }

            if (layoutIndex == 2) {
                // four tiles in two rows
                Column(Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(Modifier.weight(1f).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        tile(0, Modifier.weight(1f).fillMaxSize()); tile(1, Modifier.weight(1f).fillMaxSize())
                    }
                    Row(Modifier.weight(1f).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        tile(2, Modifier.weight(1f).fillMaxSize()); tile(3, Modifier.weight(1f).fillMaxSize())
                    }
                }
            } else {
                val main = if (layoutIndex == 0) 1f else 2f // first tile at 1:1 or twice as wide
                // weight(1f) gives the row all the height left below the header row.
                Row(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    tile(0, Modifier.weight(main).fillMaxSize())
                    tile(1, Modifier.weight(1f).fillMaxSize())
                }
            }
        }

        // Picking swaps just this slot, or appends one right after the last.
        if (editing >= 0) {
            GuideSearchDialog(
                list,
                { item ->
                    val pick = editing
                    // A slot more than one past the end, such as slot 3 when only two channels are
                    // selected, matches neither branch and the pick is dropped, though the dialog
                    // still closes.
                    when {
                        pick in selected.indices -> selected[pick] = item
                        pick == selected.size -> selected.add(item)
                    }
                    editing = -1
                },
                { editing = -1 }
            )
        }
    }
}
