package com.gallera.stream

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** The design scale (dpx/spx) under the names the sports hub reads it by. */
object DesignTokens {
    fun dp(px: Number): Dp = dpx(px)
    fun space(px: Number): Dp = dpx(px)
    fun sp(px: Number): TextUnit = spx(px)

    /** [dp] in device pixels at the screen's density: 720 gives 1890 at density 2.625. */
    fun dpToPx(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

    /** Gap between the items of a row, the same as the cards of the home rows. */
    val itemGap: Dp get() = dpx(12)
}
