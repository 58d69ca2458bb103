package com.gallera.stream

// Item key for the events row: passes the index and its item to the key function.
class EventsRowItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * An index outside items throws before the key function is called.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
