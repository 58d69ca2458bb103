/*
 * A focus listener that writes index into state.focused whenever the observed node or a child has
 * focus. Losing focus leaves the last recorded value in place.
 */
package com.gallera.stream

import androidx.compose.ui.focus.FocusState

private class FocusTracker(
    private val state: BrowseState,
    private val index: Int,
) : (FocusState) -> Unit {
    override fun invoke(s: FocusState) {
        if (s.hasFocus) state.focused = index
    }
}
