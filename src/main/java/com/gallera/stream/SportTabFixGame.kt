package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class SportTabFixGame(private val g: SportData.Game, private val fixGame: MutableState<SportData.Game?>) : Function0<Unit> {
    /**
     * Passes this game and the fixGame state to sportTabLambda57.
     */
    override fun invoke() {
        sportTabLambda57(this.fixGame, this.g)
    }
}
