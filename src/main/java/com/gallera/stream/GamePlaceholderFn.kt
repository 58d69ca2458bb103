/*
 * Maps any index to null, but reads that item first, so an out-of-range index throws.
 */
package com.gallera.stream

private class GamePlaceholderFn(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
