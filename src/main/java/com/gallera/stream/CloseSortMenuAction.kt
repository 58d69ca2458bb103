/*
 * Closes the sort menu by setting its shared Compose flag to false.
 */
package com.gallera.stream

class CloseSortMenuAction(
    private val sortMenuState: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        sortMenuState.value = false
    }
}
