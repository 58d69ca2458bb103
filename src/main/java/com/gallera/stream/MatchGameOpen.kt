/*
 * Click action that sends the hub navigator to the captured game's match page.
 */
package com.gallera.stream

internal class MatchGameOpen(private val hub: HubCtx, private val game: SportData.Game) :
    Function0<Unit> {
    override fun invoke() {
        hub.nav.open(HubPage.Match(game))
    }
}
