package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the full team list for a league off the main thread. */
suspend fun loadLeagueTeams(league: SportData.League) =
    withContext(Dispatchers.IO) {
        // The caller resumes on its own dispatcher once this lookup finishes.
        SportTeamCatalog.teamsOf(league)
    }
