/*
 * Closes the hidden-category menu by setting hidMenu to false through setHidMenu.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class HideMenuAction18(
    private val hidMenu: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        setHidMenu(hidMenu, false)
    }
}
