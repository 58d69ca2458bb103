package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Categories tab: a miniature screen that previews the sidebar in list or grid layout.
@Composable
private fun CategoriesTab(context: Context) {
    // Layout picked in this tab; null until changed, then the saved preference is used
    val state = remember { mutableStateOf<Int?>(null) }
    val value = state.value
    // A tab selection of 0 means list layout. Until the tab changes it, CatPrefs.listView decides.
    val z1 = (value ?: if (CatPrefs.listView) 0 else 1) == 0
    val list = rememberImgs()
    TabLayout(
        { categoriesTabLambda132(z1, list) },
        { categoriesTabOptions(context, state) }
    )
}
@Composable
private fun categoriesTabLambda132(z: Boolean, list: List<Pair<*, *>>) {
    val prefs = SidebarPrefs
    // The two Dp values passed to the lambda are used below as the available width and height of
    // the preview.
    MiniScreen(prefs.pos, prefs.labels) { dp, dp1 -> categoriesTabLambda132Lambda131(z, list, dp, dp1) }
}
@Composable
private fun categoriesTabLambda132Lambda131(z: Boolean, list: List<Pair<*, *>>, dp: Dp, dp1: Dp) {
    if (z) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .width((dp.value * 0.34f).dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ) {
                repeat(8) { i ->
                    val isFirst = i == 2
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .height(14.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(if (isFirst) Color(0xDDFFFFFFL) else Color(0x1FFFFFFFL)),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Bar(
                            if (i == 2) 50.dp else (40 + i * 5).dp,
                            3.dp,
                            if (i == 2) Color(0xFF222222) else Color(0x66FFFFFFL)
                        )
                    }
                }
            }

            val contentW = dp.value * 0.66f
            val cols = 3
            val gap  = 4f
            // The sidebar column and the grid share the width 34/66. The 10 subtracted is the
            // Row's 10-dp spacing, plus two 4-dp gaps. With dp = 300: contentW = 198, so tileW =
            // (198 - 10 - 8) / 3 = 60.
            val tileW = (contentW - 10f - gap*(cols-1)) / cols
            val rows = 2
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                repeat(rows) { row ->
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        repeat(cols) { col ->
                            val img = list.getOrNull(row * cols + col)?.first
                            // Tiles are 2:3 portrait but capped so two rows plus the 4-dp gap fit
                            // the height. With tileW 60 and dp1 150: min(90, 73) = 73.
                            val h = minOf(
                                Dp(tileW * 3f / 2f),
                                Dp(((dp1.value - 4f) / 2f))
                            )
                            Tile(img, tileW.dp, h, corner = 3.dp)
                        }
                    }
                }
            }
        }
    } else {

        val cols = 4; val rows = 3; val gap = 6f
        // The 4×3 cells exactly fill the area. With dp 300 and dp1 150, each cell is 70.5 × 46.
        val cellW = (dp.value - gap*(cols-1)) / cols
        val cellH = (dp1.value - gap*(rows-1)) / rows
        Column(
            verticalArrangement = Arrangement.spacedBy(gap.dp),
            horizontalAlignment = Alignment.Start
        ) {
            repeat(rows) { row ->
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    repeat(cols) { col ->
                        val hue = ((row * cols + col) * 31f) % 360f
                        val c1 = Color.hsv(hue, 0.55f, 0.38f)
                        val c2 = Color.hsv(hue, 0.70f, 0.16f)
                        Box(
                            modifier = Modifier
                                .width(cellW.dp).height(cellH.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .background(Brush.linearGradient(listOf(c1, c2))),
                            contentAlignment = Alignment.BottomStart
                        ) {
                            Box(
                                modifier = Modifier.padding(5.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                Bar((cellW / 2f).dp, 4.dp, Color(0xBBFFFFFFL))
                            }
                        }
                    }
                }
            }
        }
    }
}
