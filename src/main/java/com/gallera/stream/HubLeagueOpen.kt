package com.gallera.stream

/** League tile tap: open the page of the tapped league. */
internal class HubLeagueOpen(
    private val hub: HubCtx,
    private val league: SportData.League,
) : Function0<Unit> {
    override fun invoke() {
        // Opens the league captured when the handler was built, not one looked up again.
        hub.nav.open(HubPage.League(league))
    }
}
