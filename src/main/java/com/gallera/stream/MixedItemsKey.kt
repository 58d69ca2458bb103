/*
 * Maps a list index to the key that the supplied function computes for the item at that index.
 */
package com.gallera.stream

internal class MixedItemsKey(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
