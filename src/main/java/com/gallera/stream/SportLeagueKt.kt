package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

private fun HubFavoritesLambda107Lambda106(
    topTours: List<SportData.Game>,
    fTeams: List<SportData.Game>,
    recent: List<SportData.Game>,
    tab: MutableState<String>,
    ctx: HubCtx,
    context: Context,
    tiles: List<SportHubFavs.TeamFav>,
    list: State<List<SportData.Game>?>,
    scope: LazyListScope,
): Unit {
    scope.item(key = "sub") { HubFavoritesLambda107Lambda106Lambda76(tab, this) }
    // The tile strip is a single outer item holding its own LazyRow, so the outer list keys it
    // only once as "tiles".
    scope.item(key = "tiles") { HubFavoritesLambda107Lambda106Lambda97(ctx, context, tiles, tab, this) }
    if (topTours.isNotEmpty()) {
        scope.item(key = "lt") {
            Text(
                "Live top tournaments",
                color = Tok.textHi,
                fontSize = spx(18),
                fontWeight = FontWeight.SemiBold
            )
        }
        // Each game key gets a section prefix ("lt", "n", "r"), so one game listed in several
        // sections never repeats a lazy-list key.
        scope.items(
            topTours,
            key = { g -> "lt${g.key}" },
        ) { g ->
            HubGameRow(
                title = (if (g.tour.isNotEmpty()) g.tour + " - " else "") + "${g.match?.home} vs ${g.match?.away}",
                sub = "${g.time} - ${g.statusText.ifEmpty { "Soon" }}",
                livecard = true,
                onClick = { openGame(ctx, g, "line_shop") }
            )
        }
    }
    scope.item(key = "nt") {
        Text(
            "Next up - teams you follow",
            color = Tok.textHi,
            fontSize = spx(18),
            fontWeight = FontWeight.SemiBold
        )
    }
    // The loading text shows only while the upcoming list is still null and no followed-team games
    // exist yet; once it has loaded, an empty result shows the follow hint instead.
    if (HubFavoritesLambda60(list) == null && fTeams.isEmpty()) {
        scope.item(key = "nl") {
            Text(
                "Loading upcoming fixtures...",
                color = muted,
                fontSize = spx(14)
            )
        }
    } else if (fTeams.isEmpty()) {
        scope.item(key = "ne") {
            Text(
                "Follow teams to see upcoming fixtures (across all sports).",
                color = muted,
                fontSize = spx(14)
            )
        }
    }
    // Upcoming games fall back to "Scheduled" when there is no status text, while live top
    // tournaments fall back to "Soon".
    scope.items(
        fTeams,
        key = { g -> HubFavoritesLambda107Lambda106Lambda101(g) },
    ) { g ->
        HubGameRow(
            title = "${g.match?.home} vs ${g.match?.away}",
            sub = "${
                if (g.tour.isNotEmpty()) g.tour + " - " else ""
            }${g.time} - ${g.statusText.ifEmpty { "Scheduled" }}",
            livecard = false,
            onClick = { openGame(ctx, g, "line_shop") }
        )
    }
    if (recent.isNotEmpty()) {
        scope.item(key = "rt") {
            Text(
                "Recent results",
                color = Tok.textHi,
                fontSize = spx(18),
                fontWeight = FontWeight.SemiBold
            )
        }
        // Recent results open the match overview rather than the line shop, and show the status
        // text without a fallback.
        scope.items(
            recent,
            key = { g -> HubFavoritesLambda107Lambda106Lambda103(g) },
        ) { g ->
            HubGameRow(
                title = "${g.match?.home} ${g.match?.score}  -  ${g.match?.away}",
                sub = "${
                    if (g.tour.isNotEmpty()) g.tour + " - " else ""
                }${g.time} - ${g.statusText}",
                livecard = false,
                onClick = { openGame(ctx, g, "match_overview") }
            )
        }
    }
}

/**
 * Path is the league's identity here, the same field the Competitions filter matches followed
 * leagues on.
 */
private fun HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda78(league: SportData.League): Any =
    league.path

/**
 * Id and path are joined so the same id under different paths still gives distinct keys.
 */
private fun HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda81(fav: SportHubFavs.PlayerFav): Any =
    "${fav.id}${fav.path}"

private fun HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda84(sport: SportData.Sport): Any =
    sport.key

private fun HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda89(fav: SportHubFavs.TeamFav): Any =
    fav.key

/**
 * The "n" prefix keeps upcoming rows apart from the same game's live and recent rows.
 */
private fun HubFavoritesLambda107Lambda106Lambda101(game: SportData.Game): Any =
    "n${game.key}"

/**
 * The "r" prefix keeps recent rows apart from the same game's live and upcoming rows.
 */
private fun HubFavoritesLambda107Lambda106Lambda103(game: SportData.Game): Any =
    "r${game.key}"

@Composable
private fun HubFavoritesLambda107Lambda106Lambda76(
    tab: MutableState<String>,
    scope: LazyItemScope,
): Unit =
    Row(
        Modifier,
        Arrangement.spacedBy(dpx(18)),
        Alignment.CenterVertically
    ) {
        AppIcon(
            AIcon.Star,
            DS.gold,
            size = dpx(30)
        )
        Text(
            "My favorites",
            color = Tok.textHi,
            fontSize = spx(24),
            fontWeight = FontWeight.ExtraBold
        )
        // The tab state is read and written only through the helpers, and the chosen label picks
        // what the tile row lists.
        HubTabs(
            listOf("Teams", "Competitions", "Players", "Sports"),
            HubFavoritesLambda51(tab),
            null,
            Modifier.weight(1f),
            { HubFavoritesLambda107Lambda106Lambda76Lambda75Lambda74Lambda73(tab, it) }
        )
    }

private fun HubFavoritesLambda107Lambda106Lambda76Lambda75Lambda74Lambda73(
    tab: MutableState<String>,
    s: String,
): Unit {
    HubFavoritesLambda52(tab, s)
}

@Composable
private fun HubFavoritesLambda107Lambda106Lambda97(
    ctx: HubCtx,
    context: Context,
    tTeams: List<SportHubFavs.TeamFav>,
    tab: MutableState<String>,
    scope: LazyItemScope,
): Unit {
    LazyRow(
        contentPadding = PaddingValues(vertical = dpx(10)),
        horizontalArrangement = Arrangement.spacedBy(dpx(14)),
    ) {
        HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95(tTeams, tab, ctx, context, this)
    }
    // The hint only applies to the Sports tab
    if (HubFavoritesLambda51(tab) == "Sports") {
        Text(
            "OK on a sport saves it or removes it again.",
            color = muted,
            fontSize = spx(14)
        )
    }
}

private fun HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95(
    list: List<SportHubFavs.TeamFav>,
    tab: MutableState<String>,
    ctx: HubCtx,
    context: Context,
    scope: LazyListScope,
): Unit {
    when (HubFavoritesLambda51(tab)) {
        "Players" -> {
            // Copied to a list so the row works on a fixed snapshot of the followed players.
            val players = SportHubFavs.players.toList()
            scope.items(
                players,
                key = { HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda81(it) },
            ) { fav ->
                HubGameRow(
                    title = fav.label,
                    sub = "",
                    livecard = false,
                    onClick = { osKotlin(ctx, fav.path, fav.id, fav.label) }
                )
            }
        }

        "Competitions" -> {
            // Order follows SportData.LEAGUES, not the order of following, and a followed path
            // with no match there is not shown.
            val leagues = SportData.LEAGUES.filter { SportHubFavs.leagues.contains(it.path) }
            scope.items(
                leagues,
                key = { HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda78(it) },
            ) { league ->
                HubGameRow(
                    title = (league.emoji ?: "") + " " + league.name,
                    sub = "",
                    livecard = false,
                    onClick = { openComp(ctx, league) }
                )
            }
        }

        "Sports" -> {
            // Every sport is listed, followed or not, because tapping one toggles it.
            val sports = SportLink.sports()
            scope.items(
                sports,
                key = { HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda84(it) },
            ) { sport ->
                HubGameRow(
                    title = (sport.icon ?: "") + " " + sport.label,
                    sub = "",
                    livecard = false,
                    onClick = { SportHubFavs.toggleSport(context, sport.key) }
                )
            }
        }

        else -> {
            scope.items(
                list,
                key = { HubFavoritesLambda107Lambda106Lambda97Lambda96Lambda95Lambda89(it) },
            ) { fav ->
                HubGameRow(
                    title = fav.name,
                    sub = fav.league,
                    livecard = false,
                    onClick = { openTeam(ctx, fav) }
                )
            }
        }
    }
    // Added after every tab's tiles, so the follow button always comes last in the row.
    scope.item(key = "add") {
        Pill("+ Follow", primary = false) { ctx.push(ctx.frontNav(), "search") }
    }
}
