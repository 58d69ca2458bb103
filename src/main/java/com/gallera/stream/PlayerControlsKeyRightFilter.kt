/*
 * Key filter that returns true only for a key-down of DirectionRight. Key-ups and every other key
 * return false.
 */
package com.gallera.stream

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private object PlayerControlsKeyRightFilter : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean =
        keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionRight
}
