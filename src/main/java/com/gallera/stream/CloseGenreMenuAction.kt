/*
 * Closes the genre menu by setting its shared Compose flag to false.
 */
package com.gallera.stream

class CloseGenreMenuAction(
    private val genMenuState: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        genMenuState.value = false
    }
}
