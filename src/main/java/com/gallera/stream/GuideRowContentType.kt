/*
 * Supplies a null content type for every index of items.
 */
package com.gallera.stream

// contentType 미지정 — 항상 null.
private class GuideRowContentType(private val items: List<Item>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
