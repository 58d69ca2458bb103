/*
 * Key handler for a channel list item: on key-down, Left asks chSel for focus and Right asks
 * progFirst for focus, so the horizontal arrows move focus between those two targets.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class ChannelKeyHandler(private val scope: LazyItemScope, private val chSel: FocusRequester, private val progFirst: FocusRequester) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        var handled = false
        if (event.type == KeyEventType.KeyDown) {
            val key = event.key
            if (key == Key.DirectionLeft) {
                try {
                    this.chSel.requestFocus()
                } catch (e: Throwable) {
                    // moving focus is best-effort
                }

                handled = true
            } else if (key == Key.DirectionRight) {
                try {
                    this.progFirst.requestFocus()
                } catch (e: Throwable) {
                    // moving focus is best-effort
                }

                handled = true
            }
        }

        // Both arrows are consumed even if requestFocus throws, so the key is not passed on;
        // key-up events and other keys return false and propagate.
        return handled
    }
}
