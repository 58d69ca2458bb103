package com.gallera.stream

internal class FavoritePickerTeamContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // Items carry no content type; the lookup only checks the index.
    override fun invoke(i: Int): Any? {
        items[i]
        // Null gives every team the same type, so Compose may reuse any slot.
        return null
    }
}
