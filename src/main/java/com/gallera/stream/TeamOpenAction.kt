package com.gallera.stream

/** Opens the team page of a favourite team when its league is known and it has an id. */
internal class TeamOpenAction(
    private val fav: SportHubFavs.TeamFav,
    private val hub: HubCtx,
) : () -> Unit {
    @Suppress("unused")

    override fun invoke() {
        // Does nothing when the path matches no known league or the id is blank.
        val l = SportData.LEAGUES.firstOrNull { it.path == fav.path } ?: return
        if (fav.id.isBlank()) return
        hub.nav.open(HubPage.Team(l, fav.team()))
    }
}
