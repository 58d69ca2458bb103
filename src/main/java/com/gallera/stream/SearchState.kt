/*
 * The getters and setters forward to private state holders, so composables that read query or
 * filter recompose whenever either one is assigned.
 */
package com.gallera.stream

import androidx.compose.runtime.mutableStateOf

/** Process-wide search query and filter, held in Compose-observable state. */
object SearchState {
    var query: String
        get() = queryState.value
        set(value) { queryState.value = value }
    private val queryState = mutableStateOf("")

    var filter: Int
        get() = filterState.intValue
        set(value) { filterState.intValue = value }
    /**
     * The int-specialised state starts at 0 and holds the filter without boxing.
     */
    private val filterState = androidx.compose.runtime.mutableIntStateOf(0)
}
