/*
 * Gives every position a null content type after reading items[position], which throws for an
 * index outside the list.
 */
package com.gallera.stream

class SectionRowsContentType(
    internal val items: List<*>,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }

    fun invoke(position: Int): Any? {
        this.items[position]
        return null
    }
}
