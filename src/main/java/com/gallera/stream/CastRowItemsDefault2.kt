/*
 * Maps a list index to the key computed for that Person.
 */
package com.gallera.stream

class CastRowItemsDefault2(
    private val key: Function1<Person, Any?>,
    private val items: List<Person>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return key.invoke(items[p1])
    }
}
