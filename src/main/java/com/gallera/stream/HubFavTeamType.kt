/*
 * Resolves a row index to its team, then applies contentType to that team.
 */
package com.gallera.stream

internal class HubFavTeamType(
    private val contentType: (SportHubFavs.TeamFav) -> Any?,
    private val items: List<SportHubFavs.TeamFav>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
