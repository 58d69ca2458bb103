/*
 * Same behaviour as OpenGameAction: passes the captured game to hub.open.
 */
package com.gallera.stream

internal class OpenGameAltAction(private val hub: HubCtx, private val game: SportData.Game) : Function0<Any?> {

    override fun invoke(): Any? {
        hub.open(game)
        return Unit
    }
}
