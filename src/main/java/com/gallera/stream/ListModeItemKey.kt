/*
 * Builds a lazy-list key by passing each index and its category pair to key.
 */
package com.gallera.stream

internal class ListModeItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Pair<String, List<Item>>>,
) : (Int) -> Any {

    override fun invoke(i: Int): Any = key(i, items[i])
}
