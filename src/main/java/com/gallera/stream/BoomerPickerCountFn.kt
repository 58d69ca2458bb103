/*
 * Reads items[i], so an index out of range throws, then always returns null.
 */
package com.gallera.stream

internal class BoomerPickerCountFn(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
