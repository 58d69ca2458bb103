/*
 * Maps index i to key(i, items[i]), so an index out of range throws.
 */
package com.gallera.stream

internal class BoomerPickerKeyFnB(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
