/*
 * Returns null for every index, but indexing items first makes an out-of-range index throw.
 */
package com.gallera.stream

private class HubItemTypeD(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
