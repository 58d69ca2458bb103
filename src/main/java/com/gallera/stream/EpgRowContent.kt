/*
 * Lays out one EpgEntry across a row. It shows the start time, the title with an optional
 * description, the length in minutes, and a play icon when playing is true.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class EpgRowContent(
    private val entry: EpgEntry,
    private val playing: Boolean,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // with(scope) makes RowScope's weight available for the middle column.
        with(scope) {
            Text(hhmm(entry.start), Modifier.width(56.dp), color = accent2, fontSize = 15.sp, fontWeight = FontWeight.Bold, style = TNUM, skipTranslation = true)
            Column(Modifier.weight(1f)) {
                Text(entry.title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
                // A blank description is left out, so the title stands alone in the column.
                if (entry.desc.isNotBlank()) Text(entry.desc, color = muted, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
            }
            // The value is (end - start) / 60, with a floor of 1. A difference of 5400 shows "90
            // Min", and a difference of 30 gives 0, which shows "1 Min".
            Text("${((entry.end - entry.start) / 60L).coerceAtLeast(1L)} Min", color = muted, fontSize = 13.sp)
            if (playing) {
                AppIcon(AIcon.Play, accent2, size = 16.dp)
            }
        }
    }

}
