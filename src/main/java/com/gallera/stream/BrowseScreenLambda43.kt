/*
 * Computes an offset from a Density: classId 0 passes distance, progress and density to
 * horizontalOffset, and any other value to verticalOffset.
 */
package com.gallera.stream

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density

class BrowseScreenLambda43(
    val distance: Float,
    val progress: State<*>,
    val classId: Byte,
) : (Density) -> Any? {
    override fun invoke(density: Density): Any? =
        when (classId.toInt()) {
            0 -> horizontalOffset(distance, progress, density)
            else -> verticalOffset(distance, progress, density)
        }
}
