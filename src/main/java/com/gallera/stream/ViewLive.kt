package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Observable UI state shared by the live view. */
object ViewLive {
    /**
     * Backed by Compose state, so composables that read it recompose on every write; starts false.
     */
    var active by mutableStateOf(false)

    // Index of the currently selected tab.
    var tab by mutableIntStateOf(0)

    /**
     * Also starts false and triggers recomposition of its readers when set.
     */
    var atTop by mutableStateOf(false)

    // Id of the active demo, or null when none is set.
    var demoId by mutableStateOf<String?>(null)
}
