/*
 * Maps an index to the content type that contentType gives that Person.
 */
package com.gallera.stream

class CastRowItemsDefault3(
    private val contentType: Function1<Person, Any?>,
    private val items: List<Person>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType.invoke(items[p1])
    }
}
