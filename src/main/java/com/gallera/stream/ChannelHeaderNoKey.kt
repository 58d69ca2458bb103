/*
 * Gives a null key for every index, but reads items first, so an out-of-range index still throws.
 */
package com.gallera.stream

class ChannelHeaderNoKey(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(item: Int): Any? {
        items[item]
        return null
    }
}
