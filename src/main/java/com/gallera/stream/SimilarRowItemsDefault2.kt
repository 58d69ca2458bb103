/*
 * Maps a list index to the key computed for that Item.
 */
package com.gallera.stream

class SimilarRowItemsDefault2(
    private val key: Function1<Item, Any?>,
    private val items: List<Item>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return key.invoke(items[p1])
    }
}
