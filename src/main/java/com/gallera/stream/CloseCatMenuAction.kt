/*
 * Closes the category menu by setting its shared Compose flag to false.
 */
package com.gallera.stream

class CloseCatMenuAction(
    private val catMenuState: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        catMenuState.value = false
    }
}
