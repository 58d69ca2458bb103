/*
 * Key handler for the audio column of the tracks panel. On key down, Left asks audioFocus to take
 * focus and Right is swallowed. All other keys, and every key-up event, return false so they pass
 * on.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class TracksPanelAudioKeyHandler(
    private val rowScope: RowScope,
    private val audioFocus: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(p1: KeyEvent): Boolean = onKeyEvent(p1)

    fun onKeyEvent(it: KeyEvent): Boolean {
        return if (it.type != KeyEventType.KeyDown) false else when (it.key) {
            Key.DirectionLeft -> {
                // A failed focus request is ignored, and the Left key still counts as handled.
                try { audioFocus.requestFocus() } catch (_: Throwable) {}
                true
            }
            Key.DirectionRight -> true  // consumed so focus stays in this column
            else -> false
        }
    }
}
