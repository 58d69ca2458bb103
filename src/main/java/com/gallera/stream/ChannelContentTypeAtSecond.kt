/*
 * Maps a lazy-list index to the content type of the item stored at that index.
 */
package com.gallera.stream

class ChannelContentTypeAtSecond(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(item: Int): Any? = contentType(items[item])
}
