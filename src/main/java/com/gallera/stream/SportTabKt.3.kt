package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@Composable
private fun SportChannelTile(item: Item, modifier: Modifier, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // Focus drives the scale animation, background tint and border together. An unfocused tile
    // always returns to scale 1.
    val scale by animateFloatAsState(
        targetValue = if (focused) focusScale(1.06f) else 1f,
        label = "sportch"
    )
    val shape = RoundedCornerShape(DS.radiusM)
    // Modifier order matters here. graphicsLayer scales only the drawn tile, so focus growth never
    // shifts its neighbours. onFocusChanged sits before clickable so it sees the focus of the
    // clickable's focus target.
    Column(
        modifier = modifier
            .width(170.dpx())
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(shape)
            .background(if (focused) Color(0x33FFFFFF) else Color(0x14FFFFFF))
            .border(if (focused) 3.dp else 1.dp,
                if (focused) Accent1 else Color(0x1AFFFFFF), shape)
            .onFocusChanged { focused = it.isFocused }
            .trackFocus()
            .clickable(onClick = onClick)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dpx())
    ) {
        // The fixed 96x64 box keeps every tile the same height, whether it shows a logo or the
        // letter badge.
        Box(
            modifier = Modifier.size(96.dpx(), 64.dpx()),
            contentAlignment = Alignment.Center
        ) {
            if (item.logo != null) {
                // Fit keeps the whole logo visible inside the box without cropping.
                AsyncImage(item.logo, null, Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit)
            } else {
                // Fallback badge: first letters of the channel name
                Text(item.title.take(3).uppercase(), color = Color.White,
                    fontSize = 20.sp, fontWeight = FontWeight.Bold, noTranslate = true)
            }
        }
        // Long titles wrap to at most two lines, then end in an ellipsis.
        Text(item.title, color = Color.White, fontSize = 14.sp,
            maxLines = 2, overflow = TextOverflow.Ellipsis, noTranslate = true)
    }
}

/* --- Reusable rows --- */

@Composable
private fun SportRow(
    title: String,
    slots: List<SportLogic.Slot>,
    accent: Boolean,
    onOpen: (SportLogic.Slot) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dpx()),
        horizontalAlignment = Alignment.Start
    ) {
        Text(title, color = Color.White,
            fontSize = 22.spx(), fontWeight = FontWeight.Bold)
        LazyRow(
            contentPadding = PaddingValues(horizontal = 4.dpx(), vertical = 8.dpx()),
            horizontalArrangement = Arrangement.spacedBy(14.dpx())
        ) {
            // Each key adds the item index, so two slots with the same channel id and start time
            // still get distinct keys. LazyRow fails on duplicate keys.
            itemsIndexed(slots, key = { i, s -> "${s.ch.id}|${s.prog.start}#$i" }) { i, slot ->
                SportRowItem(i, slot, accent) { onOpen(slot) }
            }
        }
    }
}
