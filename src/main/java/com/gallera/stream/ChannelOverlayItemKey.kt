/*
 * Turns an index-and-item key function into an index-only key by reading items[index].
 */
package com.gallera.stream

internal class ChannelOverlayItemKey(
    private val key: (index: Int, item: Item) -> Any,
    private val items: List<Item>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
