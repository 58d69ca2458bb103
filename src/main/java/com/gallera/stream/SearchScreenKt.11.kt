package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun SportCard(card: HitCard, onClick: () -> Unit, modifier: Modifier) {
    var focused by remember { mutableStateOf(false) }
    // Focused cards grow slightly.
    val scale by animateFloatAsState(if (focused) focusScale(1.04f) else 1f, label = "sportcard")
    // One shape is shared by the glow, clip and border so their outlines line up.
    val shape = RoundedCornerShape(DS.radiusM)
    val program = card.program
    // Modifier order matters: onFocusChanged sits before clickable so it sees the focus of the
    // clickable's focus target, and clip comes before background so the fill takes the rounded
    // shape.
    Column(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .focusGlow(focused, shape)
            .clip(shape)
            .background(surf)
            .border(DS.focusBorder, if (focused) accent2 else surf2, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
    ) {
        // Header band: group name over a gradient in the channel's colour.
        Box(
            Modifier
                .fillMaxWidth()
                .height(110.dp)
                .background(Brush.linearGradient(listOf(colorFor(card.item).copy(alpha = 0.8f), surf2)))
                .padding(12.dp),
        ) {
            // A blank group falls back to the channel title, so the header is never empty.
            Text(
                card.item.group.ifBlank { card.item.title },
                modifier = Modifier.align(Alignment.TopStart),
                color = Color.White, fontSize = 13.sp,
                fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis,
            )
        }
        Column(Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
            // Without a program, both body lines show the channel title.
            Text(program?.title ?: card.item.title,
                color = Color.White, fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                buildString {
                    // With a program, the second line reads "start – end  ·  channel title".
                    // Without one, it is just the channel title.
                    if (program != null) {
                        append(hhmm(program.start)); append(" \u2013 ")
                        append(hhmm(program.end)); append("  \u00b7  ")
                    }
                    append(card.item.title)
                },
                color = muted, fontSize = 13.sp,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
