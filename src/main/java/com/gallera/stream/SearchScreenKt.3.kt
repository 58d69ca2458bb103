package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Keyboard key that scales and recolours while focused.
 */
@Composable
private fun KbKey(
    text: String,
    modifier: Modifier,
    onFocus: (Boolean) -> Unit,
    onRight: (() -> Boolean)?,
    icon: AIcon? = null,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (focused) focusScale(1.08f) else 1f,
        label = "kbkey",
    )
    Box(
        modifier =
            modifier
                .height(42.dp)
                .graphicsLayer {
                    // graphicsLayer scales only the drawing, so a focused key grows without
                    // pushing its neighbours in the layout.
                    scaleX = scale
                    scaleY = scale
                }.clip(RoundedCornerShape(12.dp))
                .background(if (focused) DS.focusFill else DS.overlay2)
                // A right-arrow key press goes to onRight, when given; its result tells whether it was consumed.
                .onPreviewKeyEvent { e ->
                    if (onRight != null && e.type == KeyEventType.KeyDown &&
                        e.key == Key.DirectionRight
                    ) {
                        // Returning onRight's result lets a false answer pass the press on, so the
                        // default focus move to the right still happens.
                        onRight()
                    } else {
                        // Key-up events and all other keys are never consumed here.
                        false
                    }
                }.onFocusChanged {
                    // onFocusChanged also fires when the key is first attached and when focus
                    // moves among children, so onFocus runs only when the focused state actually
                    // flips.
                    if (it.isFocused != focused) {
                        focused = it.isFocused
                        onFocus(it.isFocused)
                    }
                }.clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                AppIcon(
                    icon,
                    tint = if (focused) DS.focusInk else Color.White,
                    size = 18.dp,
                )
            }
            // With empty text and an icon, the key shows the icon alone.
            if (text.isNotEmpty()) {
                // A single character is shown at 20sp; longer labels drop to 15sp so they fit the
                // 42dp key.
                Text(
                    text,
                    color = if (focused) DS.focusInk else Color.White,
                    fontSize = if (text.length > 1) 15.sp else 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
        }
    }
}

@Composable
private fun MiniChip(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    marquee: Boolean = false,
    icon: AIcon? = null,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // The same shape clips the background and draws the border so their corners match.
    val ch = RoundedCornerShape(Radius.L)
    val labelColor = if (focused) DS.focusInk else Color.White
    Row(
        modifier =
            modifier
                .height(sk(44))
                .clip(ch)
                .background(
                    when {
                        // Focus takes precedence over selection for both fill and border.
                        focused -> DS.focusFill
                        selected -> DS.overlay3
                        else -> surf
                    },
                ).border(
                    DS.border,
                    when {
                        focused -> DS.focusFill
                        selected -> Color(0x99FFFFFF)
                        else -> DS.hairline
                    },
                    ch,
                ).onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onClick)
                .padding(horizontal = sk(16)),
        horizontalArrangement = Arrangement.spacedBy(sk(8)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) AppIcon(icon, tint = labelColor, size = sk(18))
        Text(
            text,
            color = labelColor,
            fontSize = skf(19),
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
            marquee = marquee,
        )
    }
}
