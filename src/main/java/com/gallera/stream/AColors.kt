package com.gallera.stream

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** The text and line colours the sports lists name, taken from [Tok]. */
object AColors {
    val Text: Color get() = Tok.TextHi
    val DimText: Color get() = Tok.TextLow
    val Glass2P: Color get() = Tok.Line
}

/** A card surface: [color] clipped to [shape], with an optional [border] along the same shape. */
@Composable
fun ASurface(
    shape: Shape, modifier: Modifier = Modifier, color: Color = Tok.card, border: BorderStroke? = null,
    content: @Composable () -> Unit,
) {
    Box(
        modifier.clip(shape).background(color)
            .then(if (border != null) Modifier.border(border, shape) else Modifier)
    ) { content() }
}
