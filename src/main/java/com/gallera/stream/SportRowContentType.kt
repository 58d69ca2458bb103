/*
 * Returns a null content type for every sport row index.
 */
package com.gallera.stream

class SportRowContentType(
    private val items: List<Int>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
