/*
 * Maps an index to the content type that contentType gives that Item.
 */
package com.gallera.stream

class SimilarRowItemsDefault3(
    private val contentType: Function1<Item, Any?>,
    private val items: List<Item>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType.invoke(items[p1])
    }
}
