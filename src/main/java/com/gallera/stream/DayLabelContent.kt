/*
 * Draws the label of one day entry in white on a single line. The text comes from archiveDayName
 * given today, yesterday and d. Only the weight depends on selection: bold when sel is true,
 * medium otherwise.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class DayLabelContent(
    private val d: String,
    private val sel: Boolean,
    private val today: String,
    private val yesterday: String
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            archiveDayName(this.today, this.yesterday, this.d),
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = if (this.sel) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
            skipTranslation = true
        )
    }
}
