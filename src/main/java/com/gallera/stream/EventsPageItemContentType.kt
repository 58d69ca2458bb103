package com.gallera.stream

// Content type for the events page list: reads the item, no content type.
class EventsPageItemContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? {
        // The read still throws for an out-of-range index; every item shares the null type.
        items[idx]
        return null
    }
}
