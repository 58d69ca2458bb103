/*
 * Returns the content type that the supplied function gives the item at an index.
 */
package com.gallera.stream

internal class ResultItemsContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
