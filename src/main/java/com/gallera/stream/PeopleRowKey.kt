/*
 * Looks up items[index] and returns key's result for that index and item.
 */
package com.gallera.stream

class PeopleRowKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return this.key(index, this.items[index])
    }
}
