/*
 * Turns an index into a key by passing items[index] to key.
 */
package com.gallera.stream

class ItemKeyFunction(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(items.get(index))
}
