/*
 * Produces the key for index i from the key function, given i and items[i].
 */
package com.gallera.stream

private class HubItemKeyC(private val key: (Int, Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
