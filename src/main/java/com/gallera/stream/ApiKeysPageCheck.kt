/*
 * Checks each non-blank key in turn and sets its status: a blank key clears it, a null check
 * result shows "Key valid" and any other returned text is shown as is. Busy is cleared only after
 * all four checks.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal suspend fun checkApiKeys(
    tmdb: MutableState<String>,
    tmdbStatus: MutableState<String>,
    omdb: MutableState<String>,
    omdbStatus: MutableState<String>,
    osKey: MutableState<String>,
    osStatus: MutableState<String>,
    sdKey: MutableState<String>,
    sdStatus: MutableState<String>,
    busy: MutableState<Boolean>
) {
    tmdbStatus.value = if (tmdb.value.isBlank()) "" else KeyCheck.tmdb(tmdb.value) ?: "Key valid"
    omdbStatus.value = if (omdb.value.isBlank()) "" else KeyCheck.omdb(omdb.value) ?: "Key valid"
    osStatus.value = if (osKey.value.isBlank()) "" else KeyCheck.openSubtitles(osKey.value) ?: "Key valid"
    sdStatus.value = if (sdKey.value.isBlank()) "" else KeyCheck.subdl(sdKey.value) ?: "Key valid"
    busy.value = false
}
