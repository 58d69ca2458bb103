/*
 * Lazy-list key function: looks up the item at an index and returns key(index, item).
 */
package com.gallera.stream

class CardRowItemKey(val key: (Int, Item) -> Any, val items: List<Item>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
