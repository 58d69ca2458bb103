package com.gallera.stream

import androidx.compose.runtime.MutableIntState

internal class SportTabSelectSport(private val c: Int, private val sport: MutableIntState) : Function0<Unit> {
    /**
     * Runs sportTabLambda15 with the captured sport state and value c.
     */
    override fun invoke() {
        sportTabLambda15(this.sport, this.c)
    }
}
