package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Card layout preview: one row of tiles and, when there is room left, the focus preview below it.
@Composable
private fun cardsTabTiles(kind: Int, sizeIndex: Int, items: List<Pair<Any?, Any?>>, previewStyle: Int, width: Dp, height: Dp) {
    val still = kind == 1
    // Still images are wide, so fewer fit in a row than covers. sizeIndex is clamped to 0..2, so
    // Small gives 5 stills or 7 covers.
    val count = if (still) intArrayOf(5, 4, 3)[sizeIndex.coerceIn(0, 2)] else intArrayOf(7, 6, 4)[sizeIndex.coerceIn(0, 2)]
    // Subtracts the 5dp gaps between tiles before splitting the width. For example, 300dp with 5
    // tiles gives (300 - 20) / 5 = 56dp each.
    val cardWidth = ((width.value - (count - 1) * 5.0f) / count).dp
    // Stills use 16:9 and covers use 2:3. A 56dp still is 31.5dp tall, and a 56dp cover is 84dp
    // tall.
    val cardHeight = if (still) (9.0f * cardWidth.value / 16.0f).dp else (cardWidth.value * 3.0f / 2.0f).dp
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Bar(54.dp, 5.dp, Color(0x99FFFFFF))
        Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            for (index in 0 until count) {
                val pair = items.getOrNull(index)
                // Slots past the end of items get a null image, so the row always shows count
                // tiles.
                Tile(if (pair != null) (if (still) pair.second else pair.first) else null, cardWidth, cardHeight)
            }
        }
        // Space left under the tile row after reserving 28dp. The focus preview is drawn only when
        // more than 30dp remains.
        val rest = (height.value - cardHeight.value - 28.0f).dp
        if (rest > 30.dp) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(rest)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0x14FFFFFF))
                    .padding(6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                if (previewStyle == 0) {
                    // The height takes off the 6dp padding above and below. For rest 60, the tile
                    // is 36 by 48dp.
                    Tile(items.getOrNull(1)?.first, (rest.value * 2.0f / 3.0f - 4.0f).dp, (rest.value - 12.0f).dp)
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Bar(70.dp, 5.dp, Color(0xCCFFFFFF))
                        Bar(46.dp)
                        Bar(90.dp)
                        Bar(80.dp)
                    }
                } else {
                    Box(Modifier.fillMaxSize().clip(RoundedCornerShape(4.dp))) {
                        Img(items.getOrNull(1)?.second, Modifier.fillMaxSize())
                        // Darkens the start side so the bars drawn over the image stay visible.
                        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(Color(0xCC000000), Color.Transparent))))
                        Column(Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            Bar(70.dp, 5.dp, Color(0xCCFFFFFF))
                            Bar(46.dp)
                            Bar(60.dp)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ColumnScope.cardsTabSettings(size2: MutableState<Int>, context: Context, art2: MutableState<Int>, previewStyle2: MutableState<Int>, detailika: MutableState<Int>) {
    Text("Card size", color = muted, fontSize = 15.sp)
    Chips(listOf("Small", "Normal", "Large"), General.cardSize, size2) { onCardSizeSelected(context, it) }
    Text("Images for movies and series", color = muted, fontSize = 15.sp)
    Chips(listOf("Cover", "Still image"), General.cardArt, art2) { onCardArtSelected(context, it) }
    Text("Preview on focus", color = muted, fontSize = 15.sp)
    Chips(listOf("Info on the poster", "Wide scene image"), General.previewStyle, previewStyle2) { onPreviewStyleSelected(context, it) }
    Text("Default view", color = muted, fontSize = 15.sp)
    // The boolean maps to index 1 for Cinema, and onDetailSelected maps it back the same way.
    Chips(listOf("Grid", "Cinema"), if (BrowsePrefs.detail) 1 else 0, detailika) { onDetailSelected(context, it) }
    Hint("Grid shows many titles at once. Cinema shows details of the selected title on top and a row to browse below.")
    Hint("When you highlight an option the preview shows the effect right away, OK applies it. Text size and colors are under “Design”.")
}

private fun onCardSizeSelected(context: Context, index: Int) {
    // setCardView takes both values, so the current art choice is passed through unchanged.
    General.setCardView(context, index, General.cardArt)
}

private fun onCardArtSelected(context: Context, index: Int) {
    General.setCardView(context, General.cardSize, index)
}

private fun onPreviewStyleSelected(context: Context, index: Int) {
    General.setPreviewStyle(context, index)
}

private fun onDetailSelected(context: Context, index: Int) {
    BrowsePrefs.set(context, index == 1)
}
