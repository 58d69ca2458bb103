/*
 * Builds each nested key by passing the index and its category pair to key.
 */
package com.gallera.stream

internal class ListModeNestedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Pair<String, List<Item>>>,
) : (Int) -> Any {

    override fun invoke(i: Int): Any = key(i, items[i])
}
