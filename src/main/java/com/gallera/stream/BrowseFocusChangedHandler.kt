package com.gallera.stream

import androidx.compose.ui.focus.FocusState

/** Focus listener of a browse grid card: a focused card becomes [BrowseState.focused]. */
internal class BrowseFocusChangedHandler(private val state: BrowseState, private val idx: Int) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        if (it.isFocused) state.focused = idx
    }
}
