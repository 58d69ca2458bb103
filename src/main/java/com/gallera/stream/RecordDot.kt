/*
 * Draws a 20 dp round dot used as the record indicator.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class RecordDot(
    private val recOn: Boolean
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(col: androidx.compose.ui.graphics.Color) {
        // Rot bei laufender Aufnahme, sonst in der übergebenen Farbe
        androidx.compose.foundation.layout.Box(Modifier
            .size(20.dp)
            .clip(CircleShape)
            .background(if (recOn) Color(0xFFFF3B30) else col))
    }
}
