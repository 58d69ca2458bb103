package com.gallera.stream

internal class FavoritePickerSportContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // Items carry no content type; the lookup only checks the index.
    override fun invoke(i: Int): Any? {
        items[i]
        // Null gives every sport the same type, so Compose may reuse any slot.
        return null
    }
}
