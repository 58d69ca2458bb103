package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class SportTabFixGame(private val g: SportData.Game, private val fixGame: MutableState<SportData.Game?>) : Function0<Unit> {
    /**
     * Opens the channel fix for this game: fixGame holds the game being corrected.
     */
    override fun invoke() {
        this.fixGame.value = this.g
    }
}
