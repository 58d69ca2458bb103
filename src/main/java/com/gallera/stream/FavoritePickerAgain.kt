/*
 * Searches the picker teams merged with remotely fetched catalog teams. If any step throws, it
 * falls back to the local hits that were passed in.
 */
package com.gallera.stream

internal suspend fun favoritePickerAgain(
    local: List<MyTeamsLogic.PickerHit>,
    remote: List<MyTeamsLogic.CatalogTeam>,
    query: String
): List<MyTeamsLogic.PickerHit> =
    runCatching {
        // Local picker teams come first, so on a clash the local entry is the one deduplication
        // keeps.
        val teams = pickerTeams() + MyTeamsLogic.teamsToTriples(remote)
        val sports = SportLink.sports()
        val leagues = SportLink.leagues()
        // Keeps the first team for each first/second pair
        MyTeamsLogic.searchPicker(query, sports, leagues, teams.distinctBy { "${it.first}${it.second}" })
    }.getOrDefault(local)
