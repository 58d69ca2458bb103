/*
 * Returns null for every index, but reading items[i] first makes an out-of-range index throw.
 */
package com.gallera.stream

private class HubItemTypeA(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
