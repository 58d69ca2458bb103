/*
 * Pointer-input handler for the seek bar that forwards each horizontal drag movement to
 * onTouchSeek.
 */
package com.gallera.stream

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Receives the x position in pixels and the width of the input area.
 */
private class PlayerControlsSeekDragHandler(
    val onTouchSeek: (Float, Int) -> Unit
) : PointerInputEventHandler {
    /**
     * The drag delta is ignored, and x is passed on without clamping. detectHorizontalDragGestures
     * keeps handling gestures while this input scope is active.
     */
    override suspend fun PointerInputScope.invoke() {
        // Reports the pointer's x position together with the bar's width while dragging.
        detectHorizontalDragGestures(
            onHorizontalDrag = { change, _ ->
                onTouchSeek.invoke(change.position.x, size.width)
            }
        )
    }
}
