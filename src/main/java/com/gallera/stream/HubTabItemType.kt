/*
 * Gives every hub tab item the same null content type.
 */
package com.gallera.stream

class HubTabItemType(private val items: List<String>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
