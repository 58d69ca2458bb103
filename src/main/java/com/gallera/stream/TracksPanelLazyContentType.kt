package com.gallera.stream

class TracksPanelLazyContentType(
    private val items: List<Any>
) : (Int) -> Any? {

    // Items carry no content type.
    override fun invoke(p1: Int): Any? {
        // The read keeps out-of-range indexes throwing, matching the key function.
        items[p1]
        return null
    }
}
