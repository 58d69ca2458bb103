/*
 * Turns an (index, item) key function into an index-only key lookup.
 */
package com.gallera.stream

internal class IndexedKeyMapper(
    private val key: (index: Int, Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(index, items[index])
}
