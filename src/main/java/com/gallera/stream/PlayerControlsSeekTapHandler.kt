/*
 * Pointer-input handler that turns each tap on the seek bar into an onTouchSeek call.
 */
package com.gallera.stream

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Takes the same (x, width) callback shape as the drag handler, so one callback can serve both.
 */
private class PlayerControlsSeekTapHandler(
    val onTouchSeek: (Float, Int) -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Only onTap is supplied, so double taps and long presses get no separate handling.
        detectTapGestures(
            onTap = { offset ->
                // Reports the tap's x position together with the bar's width.
                onTouchSeek.invoke(offset.x, size.width)
            }
        )
    }
}
