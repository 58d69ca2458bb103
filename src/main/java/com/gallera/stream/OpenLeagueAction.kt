/*
 * Action that navigates the hub to the page for the captured league.
 */
package com.gallera.stream

internal class OpenLeagueAction(private val hub: HubCtx, private val league: SportData.League) : Function0<Unit> {
    override fun invoke() {
        // Opens the league captured when the action was built, not one looked up at click time.
        hub.nav.open(HubPage.League(this.league))
    }
}
