/*
 * Builds a key for a position by calling key(index, items[index]); out-of-range positions throw.
 */
package com.gallera.stream

class CinemaViewItemKeys(private val key: (Int, Item) -> Any, private val items: List<Item>) : (Int) -> Any {
    override fun invoke(it: Int): Any = key(it, items[it])
}
