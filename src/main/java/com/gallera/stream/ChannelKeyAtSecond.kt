/*
 * Maps a lazy-list index to the key of the item at that index, in the same way as
 * ChannelKeyAtFirst.
 */
package com.gallera.stream

class ChannelKeyAtSecond(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(item: Int): Any? = key(items[item])
}
