/*
 * Reads the item at the index, which throws if out of range, then returns null.
 */
package com.gallera.stream

class EpisodesItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}
