/*
 * Brings a row title into view by requesting a rect spanning -hPx to hPx vertically and 3·hPx
 * wide.
 */
package com.gallera.stream

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density

internal suspend fun bringRowTitleIntoView(density: Density, requester: BringIntoViewRequester) {
    val hPx = with(density) { 60.dpx().toPx() }
    requester.bringIntoView(Rect(0f, -hPx, 3f * hPx, hPx))
}
