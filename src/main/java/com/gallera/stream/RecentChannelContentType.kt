/*
 * Turns a per-item content-type function into a per-index one through items[index].
 */
package com.gallera.stream

internal class RecentChannelContentType(
    private val contentType: (Item) -> Any,
    private val items: List<Item>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
