/*
 * Adapts an index-and-item key function into an index-only key lookup over items.
 */
package com.gallera.stream

private class LiveSportChannelsKey(
    private val key: (index: Int, item: Item) -> Any,
    private val items: List<Item>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
