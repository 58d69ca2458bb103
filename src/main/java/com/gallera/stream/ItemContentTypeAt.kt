package com.gallera.stream

/** Content type for the i-th element; no type is given. */
class ItemContentTypeAt(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Read only so an out-of-range i throws, like key lookup.
        items[i]
        return null
    }
}
