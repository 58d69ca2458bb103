/*
 * Zero-argument action that passes its fixed item to onOpen when invoked.
 */
package com.gallera.stream

internal class SimilarRowOpenAction(
    private val onOpen: (Item) -> Unit,
    private val item: Item
) : Function0<Unit> {
    override fun invoke() {
        onOpen(item)
    }
}
