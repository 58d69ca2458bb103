package com.gallera.stream

import androidx.compose.runtime.MutableIntState

/** Selects sport tab [i] and stores it in [HubMemory]. */
private fun onSelect(tabState: MutableIntState, i: Int) {
    // Sets the UI state first, then persists the same index.
    tabState.intValue = i; HubMemory.setTab(i)
}
