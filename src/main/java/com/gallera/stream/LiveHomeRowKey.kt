/*
 * Builds each lazy-list key by passing the index and its item to key.
 */
package com.gallera.stream

class LiveHomeRowKey(
    private val key: (Int, Item) -> Any,
    private val items: List<Item>
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key(p1, items[p1])
    }
}
