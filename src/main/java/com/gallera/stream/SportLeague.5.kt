package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.gallera.stream.SportData.League
import com.gallera.stream.SportData.Team
import com.gallera.stream.SportHubFavs.TeamFav

private fun MutableState<Int>.setTeamsPage(i: Int) {
    value = i
}

@Composable
private fun LazyItemScope.TeamsRetryEmpty(retryToken: MutableState<Int>) =
    HubEmpty(
        icon = AIcon.Warning,
        title = "No teams found.",
        hint = "The data could not be loaded. Please try again.",
        cta = "Try again",
        onCta = remember { { retryToken.retryTeams() } },
    )

@Composable
private fun LazyItemScope.LeagueTitle(league: League?) =
    HubSectionTitle(league?.name ?: Lang.tr("Teams"), true)

@Composable
private fun TeamRowHeader(favs: List<TeamFav>, ctx: HubCtx) {
    HubSectionTitle("My teams")
    val centre = dpx(14)
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(8)),
        horizontalArrangement = Arrangement.spacedBy(centre),
    ) {
        items(favs, key = { it.key }) { fav ->
            FavTeamCard(
                fav = fav,
                onClick = { ctx.nav.open(HubPage.Team(fav.league, fav.team)) },
            )
        }
    }
}

@Composable
private fun LazyItemScope.TeamRowContent(
    teams: List<Team>,
    league: League?,
    ctx: HubCtx,
) {
    val centre = dpx(14)
    Row(
        horizontalArrangement = Arrangement.spacedBy(centre),
        verticalAlignment = Alignment.Top,
    ) {
        teams.forEach { team ->
            LogoTile(
                name = team.name,
                logoUrl = team.logo,
                abbr = team.abbr,
                favorite = SportFavs.has(team),
                onClick = { league?.let { ctx.nav.open(HubPage.Team(league, team)) } },
            )
        }
    }
}

private fun LazyListScope.addLeagueItems(
    leagues: List<League>,
    selectedLeague: League?,
    setLeagueIdx: MutableState<Int>,
) {
    // Items are keyed by path, so two leagues sharing a path would clash in the list.
    items(leagues, key = { it.path }) { lg ->
        FavLeagueCard(
            league = lg,
            selected = lg == selectedLeague,
            onClick = { setLeagueIdx.value = leagues.indexOf(lg) },
        )
    }
}

private fun LazyListScope.addTeamSections(
    favTeams: List<TeamFav>,
    setSelectedLeague: League?,
    setTeamsForLeague: List<Team>?,
    ctx: HubCtx,
    setTeamsRetryToken: MutableState<Int>,
) {
    // The favourites row is left out entirely when there are none.
    if (favTeams.isNotEmpty()) item(key = "fav") { TeamRowHeader(favTeams, ctx) }
    item(key = "title") { LeagueTitle(setSelectedLeague) }
    when {
        setSelectedLeague == null ->
            item(key = "none") { HubEmpty(AIcon.League, "Choose a league", "Pick a league card above to list its teams.") }
        setTeamsForLeague == null ->
            item(key = "load") { HubLoading(6) }
        // An empty list is shown as a load failure with a retry action, not as a league without
        // teams.
        setTeamsForLeague.isEmpty() ->
            item(key = "err") { TeamsRetryEmpty(setTeamsRetryToken) }
        else -> {
            // Teams are laid out seven to a row.
            val rows = setTeamsForLeague.chunked(7)
            // Fifteen teams give rows of 7, 7 and 1, keyed "r0" to "r2".
            rows.forEachIndexed { i, rowTeams ->
                item(key = "r$i") { TeamRowContent(rowTeams, setSelectedLeague, ctx) }
            }
        }
    }
}

/**
 * Any change of the token counts as a retry request; each call only raises it by one, e.g. 3
 * becomes 4.
 */
private fun MutableState<Int>.retryTeams() =
    setTeamsPage(value + 1)
