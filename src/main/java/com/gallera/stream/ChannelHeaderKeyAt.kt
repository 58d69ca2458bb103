/*
 * Maps an index to a key computed from both the index and the item there.
 */
package com.gallera.stream

class ChannelHeaderKeyAt(private val key: (Int, Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(item: Int): Any? = key(item, items[item])
}
