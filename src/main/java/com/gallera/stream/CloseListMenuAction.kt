/*
 * Closes the list menu by setting its shared Compose flag to false.
 */
package com.gallera.stream

class CloseListMenuAction(
    private val listMenuState: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        listMenuState.value = false
    }
}
