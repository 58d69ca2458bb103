package com.gallera.stream

/** Row key: applies [key] to the index and the item at that index. */
class SportHubItemKey(val key: (Int, String) -> Any, val items: List<String>) : (Int) -> Any {
    /**
     * An index outside items throws; key receives both index and item.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
