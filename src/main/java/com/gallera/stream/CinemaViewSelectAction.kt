/*
 * Click action for a cinema card: it puts its item in shown and sets open, as a down-key press
 * does.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class CinemaViewSelectAction(
    private val item: Item,
    private val shown: MutableState<Item?>,
    private val open: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        shown.value = item
        open.value = true
    }
}
