/*
 * Gives every index a null content type, still reading items[index] first.
 */
package com.gallera.stream

private class LiveSportChannelsContentType(private val items: List<Item>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let { _ -> null }
}
