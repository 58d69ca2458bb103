/*
 * Looks up the player at a row index and returns the key for it.
 */
package com.gallera.stream

internal class HubFavPlayerKey(
    private val key: (SportHubFavs.PlayerFav) -> Any?,
    private val items: List<SportHubFavs.PlayerFav>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = key(items[index])
}
