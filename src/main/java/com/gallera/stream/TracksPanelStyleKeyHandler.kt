/*
 * Key handler for the style row of the tracks panel. On key down, Left calls onClose and Right
 * calls onStyle, and both consume the event. Anything else, including key-up, returns false.
 */
package com.gallera.stream

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class TracksPanelStyleKeyHandler(
    private val onClose: () -> Unit,
    private val onStyle: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(p1: KeyEvent): Boolean = onKeyEvent(p1)

    fun onKeyEvent(it: KeyEvent): Boolean {
        // Each branch checks the event type itself, so a key-up of Left or Right falls through to
        // the else branch.
        return when {
            it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft -> {
                onClose()
                true
            }
            it.type == KeyEventType.KeyDown && it.key == Key.DirectionRight -> {
                onStyle()
                true
            }
            else -> false
        }
    }
}
