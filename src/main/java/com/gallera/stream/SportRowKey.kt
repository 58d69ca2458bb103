/*
 * Each row's key is key applied to the index and the sport code.
 */
package com.gallera.stream

class SportRowKey(
    private val key: (Int, Int) -> Any,
    private val items: List<Int>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
