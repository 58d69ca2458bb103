package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Request, filter and focus state of the browse screen. */
class BrowseState(req: BrowseReq) {
    // Snapshot state so composable reads are recompose-tracked; plain mutable fields would be
    // invisible to snapshot tracking.
    var req by mutableStateOf(req)

    /**
     * Seeded once from the constructor's req. Assigning a new req later does not reset sort.
     */
    private val sortState = mutableIntStateOf(defaultSort(req.sort))
    /**
     * IntState backing avoids boxing the Int on each read and write while keeping snapshot
     * tracking.
     */
    var sort: Int
        get() = sortState.intValue
        set(value) { sortState.intValue = value }

    private val minRiState = mutableIntStateOf(0)
    var minRi: Int
        get() = minRiState.intValue
        set(value) { minRiState.intValue = value }

    var year by mutableStateOf("All")
    var genre by mutableStateOf<String?>(null)
    var country by mutableStateOf<String?>(null)
    var lang by mutableStateOf<String?>(null)

    // -1 = no source selected
    private val sourceState = mutableIntStateOf(-1)
    var source: Int
        get() = sourceState.intValue
        set(value) { sourceState.intValue = value }

    /** Index of the poster last focused. */
    private val focusedState = mutableIntStateOf(0)
    var focused: Int
        get() = focusedState.intValue
        set(value) { focusedState.intValue = value }

    /** Starts at the current [Classifier.version]. */
    private val verState = mutableIntStateOf(Classifier.version)
    var ver: Int
        get() = verState.intValue
        set(value) { verState.intValue = value }

    // Results of the last list build; plain vars, not snapshot state.
    internal var lastKey: BrowseKey? = null
    internal var lastList: List<Item>? = null
    internal var lastFacets: Pair<Int, Facets>? = null
    internal var lastLangs: Pair<List<Item>, List<String>>? = null
    internal var genreInit = false
    internal var langInit = false
}

fun defaultSort(guess: Int): Int {
    val n = SORTS.size
    // A valid browseSort setting (0 to 8) overrides the guess. Otherwise the guess is clamped, so
    // for example −1 and 12 become 0 and 8.
    return if (AppSettings.browseSort in 0 until n) AppSettings.browseSort else guess.coerceIn(0, SORTS.lastIndex)
}
