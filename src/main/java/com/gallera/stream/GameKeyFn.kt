/*
 * Turns an (index, item) key function into a key lookup by index alone.
 */
package com.gallera.stream

private class GameKeyFn(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
