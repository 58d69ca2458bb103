/*
 * Resolves a row index to its player, then applies contentType to that player.
 */
package com.gallera.stream

internal class HubFavPlayerType(
    private val contentType: (SportHubFavs.PlayerFav) -> Any?,
    private val items: List<SportHubFavs.PlayerFav>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
