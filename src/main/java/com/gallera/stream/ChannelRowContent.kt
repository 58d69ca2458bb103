/*
 * Renders the inside of one channel row in a RowScope: a fixed 34dp rounded logo tile, then a
 * column with the title and the catch-up day count filling the remaining width. Selection only
 * changes the title weight, which is bold when sel is true and medium otherwise.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

class ChannelRowContent(private val ch: Item, private val sel: Boolean) {

    @Composable
    operator fun invoke(scope: RowScope) {
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(DS.radiusXs))
                .background(DS.overlay1),
            contentAlignment = Alignment.Center
        ) {
            // With no logo, the tile stays an empty background box, so every title still starts at
            // the same offset.
            if (this@ChannelRowContent.ch.logo != null) {
                AsyncImage(
                    model = this@ChannelRowContent.ch.logo,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().padding(3.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }
        // weight is only available in RowScope, so the modifier is built inside with(scope); fill
        // true lets the column take all the width left after the tile.
        Column(modifier = with(scope) { Modifier.weight(1f, fill = true) }) {
            Text(
                this@ChannelRowContent.ch.title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = if (this@ChannelRowContent.sel) FontWeight.Bold else FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                skipTranslation = true
            )
            // When Catchup.of yields null, the label falls back to 0, giving "0 Tage" rather than
            // an empty line.
            val info = Catchup.of(this@ChannelRowContent.ch)
            Text(
                "${info?.days ?: 0} Tage",
                color = muted,
                fontSize = 13.sp
            )
        }
    }
}
