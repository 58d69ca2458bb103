/*
 * Builds an item key by passing the index and its item to key.
 */
package com.gallera.stream

class EpisodesItemKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return key(p1, items[p1])
    }
}
