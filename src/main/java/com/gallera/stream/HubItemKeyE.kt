/*
 * Gives the key for index i from the key function applied to i and items[i].
 */
package com.gallera.stream

private class HubItemKeyE(private val key: (Int, Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
