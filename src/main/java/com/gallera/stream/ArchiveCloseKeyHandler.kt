/*
 * Key handler for an archive list item: on key-down, Left runs onClose and Right tries to move
 * focus to daySel, and both report the event as consumed.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class ArchiveCloseKeyHandler(private val onClose: () -> Unit, private val scope: LazyItemScope, private val daySel: FocusRequester) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        var handled = false
        if (event.type == KeyEventType.KeyDown) {
            val key = event.key
            if (key == Key.DirectionLeft) {
                this.onClose.invoke()
                handled = true
            } else if (key == Key.DirectionRight) {
                try {
                    this.daySel.requestFocus()
                } catch (e: Throwable) {
                    // moving focus is best-effort
                }

                handled = true
            }
        }

        // Key-up events and all other keys return false, so they keep propagating to parent
        // handlers; a failed focus request still counts as handled.
        return handled
    }
}
