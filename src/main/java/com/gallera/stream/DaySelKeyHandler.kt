/*
 * Key handler that consumes only a key-down of Left, trying to move focus to daySel; every other
 * event returns false.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class DaySelKeyHandler(private val scope: LazyItemScope, private val daySel: FocusRequester) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
            try {
                this.daySel.requestFocus()
            } catch (e: Throwable) {
                // moving focus is best-effort
            }

            // Returns true even if requestFocus threw, so the Left press never reaches outer
            // handlers.
            return true
        }

        return false
    }
}
