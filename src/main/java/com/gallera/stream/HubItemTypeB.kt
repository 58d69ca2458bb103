/*
 * Always returns null, after reading items[i], so an index outside the list throws.
 */
package com.gallera.stream

private class HubItemTypeB(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
