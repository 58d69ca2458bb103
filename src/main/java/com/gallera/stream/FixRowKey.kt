/*
 * Each row's key is key applied to the index and items[index].
 */
package com.gallera.stream

class FixRowKey(
    private val key: (Int, Item) -> Any,
    private val items: List<Item>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
