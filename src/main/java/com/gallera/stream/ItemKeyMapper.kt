/*
 * Maps a list index to key applied to items[index].
 */
package com.gallera.stream

internal class ItemKeyMapper(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
