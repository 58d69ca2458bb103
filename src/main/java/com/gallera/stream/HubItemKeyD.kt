/*
 * Gives the key for index i by calling the key function on i and items[i].
 */
package com.gallera.stream

private class HubItemKeyD(private val key: (Int, Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
