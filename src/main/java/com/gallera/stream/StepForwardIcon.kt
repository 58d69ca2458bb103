/*
 * Draws the forward arrow with stepS written across its middle.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.offset
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class StepForwardIcon(
    private val stepS: String
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(col: androidx.compose.ui.graphics.Color) {
        // Vorwärts-Pfeil mit Zahlen-Overlay
        androidx.compose.foundation.layout.Box(
            contentAlignment = androidx.compose.ui.Alignment.Center
        ) {
            // Drawn first, so the later Text child sits on top; both are centred in the Box, e.g.
            // stepS "10" at 13 sp over the 30 dp arrow.
            PlayerIcon(PIcon.Forward, col, size = 30.dp)
            Text(stepS, color = col, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.offset(y = 0.dp))
        }
    }
}
