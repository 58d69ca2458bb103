package com.gallera.stream

/** Item key of the hub tab row, built from the index and the tab at that index. */
class HubTabItemKey(private val key: (Int, String) -> Any, private val items: List<String>) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when i is outside items.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
