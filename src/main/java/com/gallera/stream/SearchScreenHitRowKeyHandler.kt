package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * A first press of Up on a hit row moves focus back to the header; the event is
 * consumed only if the focus request did not throw.
 */
internal class SearchScreenHitRowKeyHandler(
    private val column: ColumnScope,
    private val headerRequester: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only the first Up key-down counts. Key-ups, other keys and auto-repeats (repeatCount
        // above 0) return false, leaving the event to other handlers.
        if (event.type != KeyEventType.KeyDown ||
            event.key != Key.DirectionUp ||
            event.nativeKeyEvent.repeatCount != 0
        ) {
            return false
        }
        // If the focus request throws, the event stays unconsumed instead of failing.
        return try {
            headerRequester.requestFocus()
            true
        } catch (e: Throwable) {
            false
        }
    }
}
