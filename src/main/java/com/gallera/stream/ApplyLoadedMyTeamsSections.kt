package com.gallera.stream

import androidx.compose.runtime.MutableState

fun applyLoadedMyTeamsSections(
    result: MyTeamsLogic.Sections,
    hadCache: Boolean,
    ver: Int,
    sectionsState: MutableState<MyTeamsLogic.Sections?>,
    loadedState: MutableState<Boolean>,
) {
    /* Never let an empty result clobber data we already have. */
    if (result.isBlank() && hadCache) { /* keep cached rows on screen */ } else sectionsState.value = result
    loadedState.value = true
    // Blank results are never memoized, and ver is stored as text alongside the sections.
    if (!result.isBlank()) HubMemo.put("myteams:sections", result, ver.toString())
}
