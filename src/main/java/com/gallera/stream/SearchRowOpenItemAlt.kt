/*
 * Works the same as SearchRowOpenItem: invoking it passes the stored item to onOpen.
 */
package com.gallera.stream

class SearchRowOpenItemAlt(
    private val onOpen: (Item) -> Unit,
    private val item: Item,
) : () -> Unit {
    override fun invoke() {
        onOpen(item)
    }
}
