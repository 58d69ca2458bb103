/*
 * Wraps onOpen and one item into a no-argument action that calls onOpen(item) and returns Unit.
 */
package com.gallera.stream

internal class VodRowsOpenAction(
    internal val onOpen: Function1<Item, Unit>,
    internal val item: Item,
) : Function0<Any?> {
    fun openItem() {
        onOpen.invoke(item)
    }

    override fun invoke(): Any? {
        openItem()
        return Unit
    }
}
