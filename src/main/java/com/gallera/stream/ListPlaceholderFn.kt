/*
 * Returns null for every index after reading the item, which throws on a bad index.
 */
package com.gallera.stream

private class ListPlaceholderFn(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
