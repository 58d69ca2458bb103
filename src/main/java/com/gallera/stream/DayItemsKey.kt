/*
 * Looks up items[index] and passes index and item to key.
 */
package com.gallera.stream

private class DayItemsKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])

}
