/*
 * Turns a list index into the key computed for that item.
 */
package com.gallera.stream

internal class PersonItemsKey(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
