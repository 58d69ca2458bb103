/*
 * Turns a key function of index and item into an index-only lookup.
 */
package com.gallera.stream

private class ChannelItemsKey(
    private val key: (Int, Item) -> Any,
    private val items: List<Item>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])

}
