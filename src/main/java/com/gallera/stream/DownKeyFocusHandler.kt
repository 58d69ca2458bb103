/*
 * Turns a DOWN key-down into a downward focus move, and requests focus on the back button's
 * requester when the focus manager reports that nothing lies below. Every DOWN key-down is
 * consumed, while key-ups and all other keys return false and pass on.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/** DOWN arrow → next focusable below; if there is none, focus falls back to the back button. */
private class DownKeyFocusHandler(
    private val fm: FocusManager,
    private val column: ColumnScope,
    private val backFocus: FocusRequester,
) : Function1<KeyEvent, Boolean> {

    override fun invoke(p1: KeyEvent): Boolean = onKeyEvent(p1.nativeKeyEvent)

    private fun onKeyEvent(event: android.view.KeyEvent): Boolean {
        var consume = false
        if (KeyEvent(event).type ==
            KeyEventType.KeyDown &&
            Key(event.keyCode) == Key.DirectionDown
        ) {
            if (!fm.moveFocus(FocusDirection.Down)) {
                try {
                    // Any throwable from requestFocus is ignored, so focus stays where it was.
                    backFocus.requestFocus()
                } catch (_: Throwable) {
                }
            }
            // Set even when focus did not move, so the press never reaches other handlers.
            consume = true
        }
        return consume
    }
}
