package com.gallera.stream

/**
 * Gives every row the same null content type while still requiring a valid index.
 */
class ItemsIndexedContentType(
    private val items: List<MenuEntry>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // No content type; the lookup only checks the index.
        items[i]
        return null
    }
}
