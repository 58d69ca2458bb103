/*
 * Maps an index to key(index, items[index]) using the supplied key function.
 */
package com.gallera.stream

class ItemsIndexedKey(
    private val key: (Int, MenuEntry) -> Any,
    private val items: List<MenuEntry>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
