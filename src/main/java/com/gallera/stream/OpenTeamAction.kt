/*
 * Action that opens a favorite team's page only when a league with the favorite's path exists and
 * the favorite's id is not blank.
 */
package com.gallera.stream

internal class OpenTeamAction(private val fav: SportHubFavs.TeamFav, private val hub: HubCtx) : Function0<Any?> {

    override fun invoke(): Any? {
        val league = SportData.LEAGUES.firstOrNull { it.path == fav.path }
        if (league != null && !fav.id.isBlank()) {
            hub.nav.open(HubPage.Team(league, fav.team()))
        }
        return Unit
    }
}
