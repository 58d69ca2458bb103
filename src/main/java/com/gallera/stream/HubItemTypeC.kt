/*
 * Returns null for any valid index, and items[i] makes an invalid index throw first.
 */
package com.gallera.stream

private class HubItemTypeC(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
