/*
 * Action that hands the captured game to hub.open and returns Unit.
 */
package com.gallera.stream

internal class OpenGameAction(private val hub: HubCtx, private val game: SportData.Game) : Function0<Any?> {

    override fun invoke(): Any? {
        hub.open(game)
        return Unit
    }
}
