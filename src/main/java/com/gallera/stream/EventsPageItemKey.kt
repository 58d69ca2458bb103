package com.gallera.stream

// Item key for the events page list: passes the index and its item to the key function.
class EventsPageItemKey(
    private val key: (Int, EventLogic.Showcase) -> Any,
    private val items: List<EventLogic.Showcase>,
) : (Int) -> Any {
    /**
     * An index outside items throws before the key function is called.
     */
    override fun invoke(idx: Int): Any = key(idx, items[idx])
}
