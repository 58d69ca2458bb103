package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.Pair
import kotlin.comparisons.minOf

/** Fills the available width (dense grid) */
@Composable
private fun sidebarTabTiles(tiles: List<Pair<*, *>>, fullW: Dp, fullH: Dp) {
    val topH = 5f; val titleH = 14f; val gapy = 5f; val tGap = 5f
    val cols = 4
    // Tile width splits the width left after three gaps across four columns; for example, fullW
    // 200 gives (200 − 15) / 4 = 46.25, and with fullH 120 the height is min(69.4, 50.5) = 50.5.
    val w = (fullW.value - tGap * (cols - 1)) / cols
    // Portrait tiles, limited so that two rows fit into the preview height
    val h = minOf((3f * w / 2f).dp, ((fullH.value - gapy - titleH) / 2f).dp).value
    Column(verticalArrangement = Arrangement.spacedBy(gapy.dp), horizontalAlignment = Alignment.Start) {
        Bar_Dgg1HvE(w = 54f, h = topH, color = Color(0x99FFFFFF))
        for (r in 0 until 2) Row(horizontalArrangement = Arrangement.spacedBy(tGap.dp), verticalAlignment = Alignment.Top) {
            for (c in 0 until cols) {
                // getOrNull draws an empty tile (null) when fewer than eight tiles are given; any
                // tiles past the eighth are not shown.
                val t = tiles.getOrNull(r * cols + c)
                Tile_LIF02jA(t?.first, w, h)
            }
        }
    }
}

/** Settings column of the sidebar tab: position chips and the label toggle */
@Composable
private fun ColumnScope.sidebarTabSettings(state: MutableState<*>, context: Context) {
    Text("Position", color = Muted, fontSize = 15.sp)
    // remember(context) keeps the same callback across recompositions until context changes.
    Chips(
        SidebarPrefs.POS_NAMES,
        SidebarPrefs.pos,
        state,
        remember(context) { { i: Int -> SidebarPrefs.set(context, i) } }
    )
    ToggleRow(
        "Always with text",
        "Off: icons only, the labels appear when you enter. On: icons and labels are always visible (takes more space).",
        SidebarPrefs.labels,
        remember(context) { { z: Boolean -> SidebarPrefs.set(context, labels = z) } }
    )
    Hint("Back always takes you to the sidebar \u2013 also when it is on the right or at the top.")
}

/** Settings on the left and a preview on the right; while ViewLive is active only the settings column is shown */
@Composable
private fun TabLayout(preview: @Composable () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // Returning early skips the preview column; settings get 10dp spacing here instead of 12.
    if (ViewLive.active) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
            content()
        }
        return
    }
    Row(horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.Top) {
        // weight(1f) lets the settings take whatever width the preview column leaves.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
            content()
        }
        Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
            preview()
            Text("Preview", color = Muted, fontSize = 13.sp)
        }
    }
}
