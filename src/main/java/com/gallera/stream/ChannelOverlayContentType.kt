package com.gallera.stream

// Every channel row shares the same content type.
internal class ChannelOverlayContentType(
    private val items: List<Item>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Reading the item still makes an out-of-range index throw.
        items[index]
        return "ch"
    }
}
