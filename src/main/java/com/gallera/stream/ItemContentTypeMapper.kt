/*
 * Maps each list index to its item's content type via contentType.
 */
package com.gallera.stream

internal class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
