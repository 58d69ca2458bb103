/*
 * Passes each index and its item, possibly null, to key.
 */
package com.gallera.stream

private class ProgramItemsKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])

}
