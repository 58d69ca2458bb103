/*
 * Action that calls SportHubFavs.toggleSport with the context and the captured sport's key, then
 * returns Unit.
 */
package com.gallera.stream

import android.content.Context

internal class ToggleSportAction(private val context: Context, private val sport: SportData.Sport) : Function0<Any?> {

    override fun invoke(): Any? {
        SportHubFavs.toggleSport(context, sport.key)
        return Unit
    }
}
