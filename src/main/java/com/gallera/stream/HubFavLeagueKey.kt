/*
 * Turns a row index into that league's key; an out-of-range index throws.
 */
package com.gallera.stream

internal class HubFavLeagueKey(
    private val key: (SportData.League) -> Any,
    private val items: List<SportData.League>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = key(items[index])
}
