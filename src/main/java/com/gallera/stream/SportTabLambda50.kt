/*
 * Binds a Context and a league into a no-argument click action.
 */
package com.gallera.stream

import android.content.Context

// Dispatches to the lambda body selected by classId.
class SportTabLambda50(private val context: Context, private val league: SportData.League, private val classId: Byte) : Function0<Any?> {
    override fun invoke(): Any? {
        // Tag 0 uses the sport tab's league click. Any other tag uses the league screen's own
        // onLeagueClick.
        return when (classId.toInt()) {
            0 -> SportTabKt.onLeagueClick(context, league)
            else -> SportLeagueKt.onLeagueClick(context, league)
        }
    }
}
