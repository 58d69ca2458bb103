/*
 * Resolves a row index to its team, then to that team's key.
 */
package com.gallera.stream

internal class HubFavTeamKey(
    private val key: (SportHubFavs.TeamFav) -> Any?,
    private val items: List<SportHubFavs.TeamFav>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = key(items[index])
}
