package com.gallera.stream

// VOD matching the favorite teams.
internal suspend fun loadMyTeamsVod(mv: List<Item>, se: List<Item>) =
    TeamVodStore.get(mv, se,
        SportHubFavs.teamList().map { TeamVodLogic.Team(it.name, it.short) })
