/*
 * Builds a per-index key from the index and the item at that position.
 */
package com.gallera.stream

private class MatchKeyFn(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
