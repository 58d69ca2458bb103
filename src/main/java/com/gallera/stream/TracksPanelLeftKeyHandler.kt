/*
 * Key handler for the leftmost column of the tracks panel. On key down, Left closes the panel
 * through onClose and Right moves focus to the subtitle column. Other keys, and every key-up
 * event, return false so they propagate.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class TracksPanelLeftKeyHandler(
    private val onClose: () -> Unit,
    private val rowScope: RowScope,
    private val subsFocus: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(p1: KeyEvent): Boolean = onKeyEvent(p1)

    fun onKeyEvent(it: KeyEvent): Boolean {
        // Only key-down is acted on, so a single press runs onClose once rather than on both down
        // and up.
        return if (it.type != KeyEventType.KeyDown) false else when (it.key) {
            Key.DirectionLeft -> {
                onClose()
                true
            }
            Key.DirectionRight -> {
                // Right moves focus to the subtitle column.
                try { subsFocus.requestFocus() } catch (_: Throwable) {}
                // This returns true even when requestFocus throws, so the event never falls
                // through to default focus movement.
                true
            }
            else -> false
        }
    }
}
