/*
 * Gives every row a null content type, though items[i] is still read.
 */
package com.gallera.stream

internal class ListModeItemType(private val items: List<Pair<String, List<Item>>>) :
    (Int) -> Any? {

    override fun invoke(i: Int): Any? = items[i].let { null }
}
