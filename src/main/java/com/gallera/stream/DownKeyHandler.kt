/*
 * Key handler that hides the controls when Down is pressed and lets every other event pass on
 * unconsumed.
 */
package com.gallera.stream

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

class DownKeyHandler(
    private val controls: androidx.compose.runtime.MutableState<Boolean>
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(e: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val ev = e.nativeKeyEvent
        // Only KeyDown counts; the matching KeyUp of Down returns false and propagates.
        return if (e.type == KeyEventType.KeyDown) {
            when (Key(ev.keyCode)) {
                Key.DirectionDown -> { controls.value = false; true }
                else -> false
            }
        } else false
    }
}
