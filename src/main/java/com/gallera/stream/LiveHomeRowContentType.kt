/*
 * Returns a null content type for every index within items' range.
 */
package com.gallera.stream

class LiveHomeRowContentType(private val items: List<Item>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}
