package com.gallera.stream

/**
 * Closes the sort menu and stores the chosen live sort mode.
 */
class SortModeSelected(
    private val ctx: android.content.Context,
    private val sortMenuState: androidx.compose.runtime.MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(mode: Int) {
        // The menu is closed before the mode is stored under "live".
        sortMenuState.value = false; CatOrder.setMode(ctx, "live", mode)
    }
}
