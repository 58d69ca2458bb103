/*
 * Gives every resume-row index a null content type, after looking the index up in items.
 */
package com.gallera.stream

fun resumeRowIndexedContentType(items: List<Pair<Entry, Item>>): (index: Int) -> Any? = object : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
