/*
 * Key handler for the seek row. Up moves focus to seekFocus and Down hides the controls; for each
 * of these keys only the KeyDown is consumed.
 */
package com.gallera.stream

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

class DpadSeekKeyHandler(
    private val thisColumn: androidx.compose.foundation.layout.ColumnScope,
    private val seekFocus: androidx.compose.ui.focus.FocusRequester,
    private val controls: androidx.compose.runtime.MutableState<Boolean>
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val ev = event.nativeKeyEvent
        return when {
            event.type == KeyEventType.KeyDown && Key(ev.keyCode) == Key.DirectionUp -> {
                // Any exception from requestFocus, such as when the requester is not yet attached,
                // is swallowed, and Up is still consumed.
                try { seekFocus.requestFocus() } catch (e: Throwable) {}
                true
            }
            event.type == KeyEventType.KeyDown && Key(ev.keyCode) == Key.DirectionDown -> { controls.value = false; true }
            else -> false
        }
    }
}
