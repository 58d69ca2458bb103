/*
 * Key-event handler for a search row that moves focus to the header on an up press and reports
 * whether it consumed the event.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

class SearchRowKeyHandler(
    private val thisColumn: ColumnScope,
    private val headerRequester: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val native = event.nativeKeyEvent
        // A fresh D-pad up press moves focus to the header.
        return if (event.type == KeyEventType.KeyDown &&
            Key(native.keyCode) == Key.DirectionUp && native.repeatCount == 0
        ) {
            // Returns true only if requestFocus did not throw; any other key, a key-up or a
            // repeated press returns false, so the event passes on.
            runCatching { headerRequester.requestFocus() }.isSuccess
        } else false
    }
}
