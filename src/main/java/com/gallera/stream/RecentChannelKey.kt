/*
 * Maps a list index to a key by applying the item key to items[index].
 */
package com.gallera.stream

internal class RecentChannelKey(
    private val key: (Item) -> Any,
    private val items: List<Item>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
