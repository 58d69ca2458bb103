/*
 * Derives each team row key from the index and its item.
 */
package com.gallera.stream

internal class FavoritePickerTeamKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
