/*
 * Writes the early sections into the screen state, then flags loading as finished.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

fun applyEarlyMyTeamsSections(
    early: MyTeamsLogic.Sections,
    sectionsState: MutableState<MyTeamsLogic.Sections?>,
    loadedState: MutableState<Boolean>,
) {
    sectionsState.value = early
    loadedState.value = true
}
