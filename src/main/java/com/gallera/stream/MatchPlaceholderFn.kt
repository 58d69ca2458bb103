/*
 * Reads the item at the index, which throws if out of range, then returns null.
 */
package com.gallera.stream

private class MatchPlaceholderFn(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
