package com.gallera.stream

import androidx.compose.runtime.MutableIntState

internal class SportTabSelectSport(private val c: Int, private val sport: MutableIntState) : Function0<Unit> {
    /**
     * Selects sport c in the captured sport state.
     */
    override fun invoke() {
        this.sport.intValue = this.c
    }
}
