package com.gallera.stream

/**
 * Maps a list index to the key of the item at that index.
 */
class ChannelKeyAtFirst(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(item: Int): Any? = key(items[item])
}
