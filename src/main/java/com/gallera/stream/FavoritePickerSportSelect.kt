/*
 * Tap handler that writes the chosen sport's key into the shared sport state.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class FavoritePickerSportSelect(
    private val sport: SportData.Sport,
    private val sportKey: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        sportKey.value = sport.key
    }
}
