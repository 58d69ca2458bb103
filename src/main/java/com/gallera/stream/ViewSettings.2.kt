package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun ColumnScope.categoriesTabBody(s: MutableState<Int?>, c: Context) {
    val opts = listOf("List with preview", "Tiles")
    Text("View", color = muted, fontSize = 15.sp)
    // Index follows opts order: 0 is the list view, 1 is tiles.
    val detail = if (CatPrefs.listView) 0 else 1
    // Remembered per context so the lambda stays the same object and the chips' remember keys stay
    // stable across recompositions.
    val onDetail: (Int) -> Unit = remember(c) { { CatPrefs.set(c, it == 0) } }
    Chips(opts, detail, s, onDetail)
    Hint("When you highlight an option the preview shows the effect right away, OK applies it.")
}

@Composable
private fun Chips(opts: List<String>, idx: Int, s: MutableState<Int?>, onDetail: (Int) -> Unit) {
    // Counts label characters only. "List with preview" (17) plus "Tiles" (5) gives 22, which
    // stacks during live preview (over 14) but stays in a row otherwise (26 or less).
    val w = opts.sumOf { it.length }
    // Stack the chips when the labels are too long for one line; the limit is lower
    // while the live preview is shown
    val stack = w > if (ViewLive.active) 14 else 26
    val row: @Composable () -> Unit = { chipItems(opts, idx, s, onDetail) }
    if (stack) Column(verticalArrangement = Arrangement.spacedBy(8.dp)) { row() }
    else Row(horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top) { row() }
}

// Chips emit straight into the parent Row/Column
@Composable
private fun chipItems(opts: List<String>, idx: Int, s: MutableState<Int?>, onDetail: (Int) -> Unit) {
    opts.forEachIndexed { j, t ->
        ViewChip(t, idx == j, remember(s, j, idx, onDetail) { { on: Boolean ->
            if (on) {
                s.value = j
                // During live preview a highlight applies the option at once, but only when it
                // differs from the current choice, so re-highlighting the active chip does not
                // rewrite the setting.
                if (ViewLive.active && idx != j) onDetail(j)
            } else if (s.value == j) {
                // Only the chip that owns the highlight clears it, so another chip losing focus
                // leaves the current highlight alone.
                s.value = null
            }
        } }, remember(onDetail, j) { { onDetail(j) } })
    }
}

@Composable
private fun GridTab(c: Context) {
    // Highlighted detail option; without one the saved choice is shown
    val detail = remember { mutableStateOf<Int?>(null) }
    // The saved preference maps true to 1 and false to 0.
    val d = detail.value ?: if (BrowsePrefs.detail) 1 else 0
    val cols = AppSettings.gridCols
    val rows = AppSettings.gridRows
    val poster = General.cardArt == 1
    val imgs = rememberImgs()
    TabLayout(
        sidebar = {
            MiniScreen(SidebarPrefs.pos, SidebarPrefs.labels) { fw, fh -> gridTabItems(d, cols, poster, rows, imgs, fw, fh) }
        },
        body = gridTabBody(c, cols, rows)
    )
}
