/*
 * Returns null per index after reading items[index], which bounds-checks it.
 */
package com.gallera.stream

internal class NullItemContentType(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null.also { items[index] }
}
