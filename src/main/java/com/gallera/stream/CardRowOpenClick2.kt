/*
 * Click handler for LandscapeCard that passes its item to onOpen.
 */
package com.gallera.stream

internal class CardRowOpenClick2(val onOpen: (Item) -> Unit, val item: Item) : () -> Unit {
    override fun invoke() {
        onOpen(item)
    }
}
