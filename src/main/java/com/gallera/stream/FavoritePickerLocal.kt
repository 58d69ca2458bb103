/*
 * Searches the picker against local teams only, and any exception yields an empty list instead of
 * an error.
 */
package com.gallera.stream

internal suspend fun favoritePickerLocal(query: String): List<MyTeamsLogic.PickerHit> =
    runCatching { MyTeamsLogic.searchPicker(query, SportLink.sports(), SportLink.leagues(), pickerTeams()) }.getOrDefault(emptyList())
