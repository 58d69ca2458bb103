package com.gallera.stream

// Content type for the events row: reads the item, no content type.
class EventsRowItemContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // The read still throws for an out-of-range index; every item shares the null type.
        items[i]
        return null
    }
}
