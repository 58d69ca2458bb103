/*
 * Key callback for one cinema card. Only a key-down of the D-pad down key stores the card's item
 * in shown, sets open and returns true, so the event is consumed. Every other key, and the key-up
 * of that same key, returns false and passes on.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class CinemaViewKeyHandler(private val item: Item, private val shown: MutableState<Item?>, private val open: MutableState<Boolean>) : (KeyEvent) -> Boolean {
    // Pressing down on a card shows it and opens its details.
    override fun invoke(it: KeyEvent): Boolean {
        val consumed = it.type == KeyEventType.KeyDown && Key(it.nativeKeyEvent.keyCode) == Key.DirectionDown
        if (consumed) {
            shown.value = item
            open.value = true
        }
        return consumed
    }
}
