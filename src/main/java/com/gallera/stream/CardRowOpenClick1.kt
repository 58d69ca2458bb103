/*
 * Click handler for the built-in LiveCard that passes its item to onOpen.
 */
package com.gallera.stream

internal class CardRowOpenClick1(val onOpen: (Item) -> Unit, val item: Item) : () -> Unit {
    override fun invoke() {
        onOpen(item)
    }
}
