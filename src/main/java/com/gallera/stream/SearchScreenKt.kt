package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

// ── Category tile ───────────────────────────────────────────────────────────

@Composable
private fun CategoryTile(
    icon: AIcon,
    count: Int,
    title: String,
    isActive: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Focus is tracked locally while isActive comes from the caller, so a tile can be active and
    // unfocused at once.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(sk(14))
    val titleColor = if (isActive) DS.focusInk else Color.White
    val fill = if (isActive) DS.focusFill else Color.Transparent
    // Focus changes only the border width here. Its colour is chosen below: accent2 when focused,
    // the fill colour when active so the edge merges with it, otherwise overlay3.
    val border = if (focused) DS.focusBorder else DS.border

    // Order matters: onFocusChanged sits before clickable so it sees that node's focus, clip
    // precedes background so the fill stays inside the rounded shape, and padding comes last so
    // the click area covers it. The alpha layer dims the whole tile, yet an empty category stays
    // clickable.
    Row(
        modifier = modifier
            .height(sk(91))
            // Empty categories are dimmed.
            .graphicsLayer { alpha = if (count == 0) 0.45f else 1f }
            .clip(shape)
            .background(fill)
            .border(border, if (focused) accent2 else if (isActive) DS.focusFill else DS.overlay3, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = sk(18)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An active tile turns the icon well to focusInk so it stands out against the focusFill
        // background.
        Box(
            modifier = Modifier
                .size(sk(48))
                .clip(RoundedCornerShape(sk(10)))
                .background(if (isActive) DS.focusInk else surf2),
            contentAlignment = Alignment.Center,
        ) {
            AppIcon(icon = icon, tint = Color.White, size = sk(22))
        }
        Spacer(Modifier.width(sk(14)))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                "$count",
                color = titleColor,
                fontSize = skf(30),
                fontWeight = FontWeight.ExtraBold,
                maxLines = 1,
                verbatim = true,
            )
            // Long titles are cut to one line with an ellipsis so the fixed-height tile keeps its
            // size.
            Text(
                title,
                color = if (isActive) muted else Tok.textMid,
                fontSize = skf(18),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

// ── Buttons ─────────────────────────────────────────────────────────────────

@Composable
private fun HeroButton(
    label: String,
    icon: AIcon,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // Scaling in graphicsLayer only affects drawing, so a focused button grows without shifting
    // its neighbours.
    val scale by animateFloatAsState(targetValue = if (focused) focusScale(1.05f) else 1f, label = "herobtn")
    val shape = RoundedCornerShape(sk(12))
    val fg = if (focused) DS.focusInk else Color.White
    Row(
        modifier = modifier
            .height(sk(64))
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(shape)
            .background(if (focused) DS.focusFill else surf2)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = sk(30)),
        horizontalArrangement = Arrangement.spacedBy(sk(12), Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon(icon = icon, tint = fg, size = sk(22))
        Text(label, color = fg, fontSize = skf(22), fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}
