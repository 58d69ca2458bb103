package com.gallera.stream

class PChoiceListContentType(
    private val items: List<String>
) : (Int) -> Any? {
    // Items carry no content type.
    override fun invoke(p1: Int): Any? {
        // The read keeps out-of-range indexes throwing, as the key function does.
        items[p1]
        return null
    }
}
