/*
 * Returns a null content type for every fixture row index.
 */
package com.gallera.stream

class FixRowContentType(
    private val items: List<Item>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
