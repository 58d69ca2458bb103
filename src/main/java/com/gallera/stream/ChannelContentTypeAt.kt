package com.gallera.stream

/** All channel rows share one content type, so Compose can reuse them. */
class ChannelContentTypeAt(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Bounds check only; every valid index gets the same "ch" type.
        items[i]
        return "ch"
    }
}
