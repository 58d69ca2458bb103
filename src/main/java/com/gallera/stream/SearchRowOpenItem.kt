/*
 * Click action that forwards its stored item to onOpen.
 */
package com.gallera.stream

class SearchRowOpenItem(
    private val onOpen: (Item) -> Unit,
    private val item: Item
) : () -> Unit {
    override fun invoke() {
        onOpen(item)
    }
}
