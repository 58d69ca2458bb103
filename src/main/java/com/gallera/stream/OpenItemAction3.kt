/*
 * Binds item to onOpen, so each no-argument call runs onOpen(item) again.
 */
package com.gallera.stream

private class OpenItemAction3(
    private val onOpen: (Item) -> Unit,
    private val item: Item,
) : () -> Unit {
    override fun invoke() {
        onOpen(item)
    }
}
