/*
 * Action that navigates the hub to the page for the captured league.
 */
package com.gallera.stream

internal class OpenLeagueAction(private val hub: HubCtx, private val league: SportData.League) : Function0<Any?> {

    override fun invoke(): Any? {
        hub.nav.open(HubPage.League(league))
        return Unit
    }
}
