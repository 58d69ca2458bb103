/*
 * Builds each resume-row key by passing the index and its items pair to key.
 */
package com.gallera.stream

fun resumeRowIndexedKey(key: (Int, Any?) -> Any, items: List<Pair<Entry, Item>>): (index: Int) -> Any = object : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
