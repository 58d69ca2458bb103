/*
 * Action that opens a favorite player's page for the first league whose path equals the favorite's
 * path; with no match it does nothing.
 */
package com.gallera.stream

internal class OpenPlayerAction(private val fav: SportHubFavs.PlayerFav, private val hub: HubCtx) : Function0<Any?> {

    override fun invoke(): Any? {
        val league = SportData.LEAGUES.firstOrNull { it.path == fav.path }
        if (league != null) {
            hub.nav.open(HubPage.Player(league, fav.id, fav.name))
        }
        return Unit
    }
}
