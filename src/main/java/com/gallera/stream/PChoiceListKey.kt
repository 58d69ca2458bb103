/*
 * Adapts a key function taking index and item into a lazy-list key function taking only the index.
 */
package com.gallera.stream

class PChoiceListKey(
    private val key: (Int, Any) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(p1, items[p1])
}
