package com.gallera.stream

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

@Composable
fun HubFavorites(state: SportFeed.State, ctx: HubCtx) {
    val context = LocalContext.current
    SportHubFavs.init(context)
    var section by remember { mutableStateOf("Teams") }
    // Paths of every league the favorites touch: saved leagues, each team's league (all fetchable
    // team leagues when a team has none) and every league of a saved sport.
    val fl = SportHubFavs.teamList()
    // The set is rebuilt only when one of the three counts changes.
    val favPathsKey = remember(fl.size, SportHubFavs.leagues.size, SportHubFavs.sports.size) {
        val p = HashSet<String>(); p.addAll(SportHubFavs.leagues)
        fl.forEach { f -> if (f.path.isNotBlank()) p.add(f.path) else SportLeagues.fetchable().filter { it.kind == 0 }.forEach { l -> p.add(l.path) } }
        SportData.LEAGUES.filter { it.sport in SportHubFavs.sports }.forEach { l -> p.add(l.path) }
        // Sorting makes the memo key depend only on which paths are in the set, not on HashSet
        // iteration order.
        p.toList().sorted()
    }
    // Paths ["a.x", "b.y"] give the key "hub:favs|a.x,b.y".
    val favMemoKey = "hub:favs|" + favPathsKey.joinToString(",")
    val favRaw by produceState(
        initialValue = @Suppress("UNCHECKED_CAST") (HubMemo.get(favMemoKey) as List<SportData.Game>?),
        key1 = favPathsKey
    ) {
        // A cached list is shown at once while the refetch for this key runs.
        val cached = @Suppress("UNCHECKED_CAST") (HubMemo.get(favMemoKey) as List<SportData.Game>?)
        value = cached
        val favLeagues = SportData.LEAGUES.filter { it.path in favPathsKey }
        val all = ArrayList<SportData.Game>()
        // fan out across a window of day offsets around today (past and future), publishing
        // partial results as each day arrives and caching the final list.
        val favOffsets = listOf(0, 1, -1, 2, 3, -2, 4, 5, 6)
        for (off in favOffsets) {
            val df = SportData.ymd(off, General.zone())
            // Each day waits for every league before the next day starts. A league that throws
            // contributes an empty list instead of failing the whole day.
            val perLeague = coroutineScope {
                favLeagues.map { lg -> async(Dispatchers.IO) { runCatching { SportData.fetchSchedule(lg, df) }.getOrDefault(emptyList()) } }.awaitAll()
            }
            all.addAll(perLeague.flatten())
            // HubMemo.publishPartial decides, from whether a cached list existed, if intermediate
            // lists replace the current value.
            if (HubMemo.publishPartial(cached != null)) value = all.filter(SportHubFavs::isFavGame).distinctBy { it.key }
        }
        // distinctBy keeps the first copy, so a game returned for several days or leagues appears
        // once.
        val final = all.filter(SportHubFavs::isFavGame).distinctBy { it.key }
        HubMemo.put(favMemoKey, final); value = final
    }
    // produceState and remember run before this return, so their state stays in composition while
    // favorites are empty.
    if (SportHubFavs.isEmpty()) {
        HubEmpty(
            AIcon.StarOutline, "No favorites yet",
            "Save teams, competitions, players or sports. They appear here with their games.",
            "Discover sports", modifier = Modifier,
            onCta = remember(ctx) { { hubDiscover(ctx) } }
        )
        return
    }
    // fetched favorite games plus the feed's favorite games; a later entry with the same key
    // replaces an earlier one, and the latest live copy of each game wins.
    val favGames = (favRaw ?: emptyList()) + state.games.filter { SportHubFavs.isFavGame(it) }
    // associateBy keeps the last entry per key, so feed games override fetched ones before the
    // live copy is applied.
    val favGames2 = favGames.associateBy { it.key }.values.map { SportFeed.latest[it.key] ?: it }
    val favLive = filterVisibleGames(favGames2.filter { it.state == 1 }.sortedBy { it.start }, ctx.live).shown
    // upcoming and past are capped.
    val favNext = filterVisibleGames(favGames2.filter { it.state == 0 && statusKind(it) == 0 }.sortedBy { it.start }.take(30), ctx.live).shown
    // Newest first; the 20 most recent finished games are taken before filtering.
    val favPast = filterVisibleGames(favGames2.filter { it.state == 2 }.sortedByDescending { it.start }.take(20), ctx.live).shown
    LazyColumn(
        Modifier, contentPadding = PaddingValues(horizontal = DS.pageX, vertical = 8.dpx), verticalArrangement = Arrangement.spacedBy(8.dpx)
    ) {
        item {
            HubFavSegment(
                section,
                { section = it },
                fl.size,
                SportHubFavs.leagues.size + SportHubFavs.sports.size,
                SportHubFavs.playerFavs.size
            )
        }
        if (section == "Teams") {
            if (fl.isEmpty()) {
                item { Text("No favorite teams", color = AColors.DimText, fontSize = 13.sp) }
            } else item {
                HubFavTeamCards(fl, select = { ctx.onSelectFavTeam(it) }, remove = { SportHubFavs.toggleTeam(it); SportRepo.persistHubFavs() })
            }
            val tNext = favNext
            if (tNext.isNotEmpty()) {
                item { Text("Upcoming", color = AColors.DimText, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier); Spacer(Modifier.height(6.dpx)) }
                item { Column(Modifier, verticalArrangement = Arrangement.spacedBy(8.dpx)) { tNext.forEach { g -> SportGameCard(g, ctx.onOpenGame) } } }
            }
            if (favLive.isNotEmpty()) {
                item { Text("Live now", color = AColors.DimText, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier); Spacer(Modifier.height(6.dpx)) }
                item { Column(Modifier, verticalArrangement = Arrangement.spacedBy(8.dpx)) { favLive.forEach { g -> SportGameCard(g, ctx.onOpenGame) } } }
            }
            if (favPast.isNotEmpty()) {
                item { Text("Past", color = AColors.DimText, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier); Spacer(Modifier.height(6.dpx)) }
                item { Column(Modifier, verticalArrangement = Arrangement.spacedBy(8.dpx)) { favPast.forEach { g -> SportGameCard(g, ctx.onOpenGame) } } }
            }
            if (tNext.isEmpty() && favLive.isEmpty() && favPast.isEmpty()) {
                // favorites are loading (fetch in-flight). Spinner instead of a vacuous "No upcoming games".
                if (favRaw == null) item { Box(Modifier.fillMaxWidth().padding(vertical = 10.dpx), contentAlignment = Alignment.Center) { CircularProgressIndicator(modifier = Modifier.size(24.dpx), strokeWidth = 2.5.dpx) } }
                else item { Text("No upcoming games for favorite teams", color = AColors.DimText, fontSize = 12.sp) }
            }
        }
        if (section == "Leagues") {
            // A path with no known league gets a placeholder whose label is the uppercased text
            // after the first dot, e.g. "soccer.eng.1" gives "ENG.1". A path without a dot is used
            // whole.
            val leagues = SportHubFavs.leagues.map { p -> SportLeagues.byPath(p) ?: SportData.League(0, p.substringAfter(".").uppercase(), p, p, "🏳️", p) }
            // The section still renders when only sports are saved.
            if (leagues.isEmpty() && SportHubFavs.sports.isEmpty()) {
                item { Text("No favorite leagues", color = AColors.DimText, fontSize = 13.sp) }
            } else {
                item {
                    val lg by remember(favRaw, leagues) {
                        derivedStateOf {
                            val cur = favRaw ?: emptyList(); val lset = leagues.mapNotNull { it.key }.toHashSet()
                            // A game matches a saved league by label or by league key. Finished
                            // games with status kind 2 are dropped. Live games sort first because
                            // false sorts before true, then by start time.
                            cur.distinctBy { it.key }.filter { it.league in leagues.map { l -> l.label } || it.leagueKey in lset }.filter { (it.state == 1 || it.state == 0 || it.state == 2) && statusKind(it) != 2 }.sortedWith(compareBy<SportData.Game> { it.state != 1 }.thenBy { it.start })
                        }
                    }
                    Column(Modifier, verticalArrangement = Arrangement.spacedBy(8.dpx)) {
                        leagues.forEach { lgf ->
                            hubFavLeagueRow(lgf, ctx, context)
                        }
                        // sport favorites show a coverage card when one exists
                        SportHubFavs.sports.forEach { s ->
                            if (s.uppercase() in SportHubFavs.SPORT_COVERAGE) SportCoverageCard(s, ctx.live, onOpenGame = ctx.onOpenGame, onOpenLeague = { lk, lb -> ctx.onOpenLeague(lk, lb) })
                            else ASurface(shape = RoundedCornerShape(8.dpx), modifier = Modifier.fillMaxWidth()) { Text(s, color = AColors.Text, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(10.dpx)) }
                        }
                        lg.forEach { g -> SportGameCard(g, ctx.onOpenGame) }
                    }
                }
            }
        }
        if (section == "Players") {
            if (SportHubFavs.playerFavs.isEmpty()) {
                item { Text("No favorite players", color = AColors.DimText, fontSize = 13.sp) }
            } else item {
                Column(Modifier, verticalArrangement = Arrangement.spacedBy(6.dpx)) {
                    SportHubFavs.playerFavs.forEach { nm -> ASurface(shape = RoundedCornerShape(8.dpx), border = BorderStroke(1.dp, AColors.Glass2P), modifier = Modifier.fillMaxWidth()) { Column(Modifier.padding(10.dpx)) { val st = playerStatLine(nm); Text(nm, color = AColors.Text, fontWeight = FontWeight.SemiBold, fontSize = 13.sp); Text(if (st.isNotBlank()) st else "Favorite player", color = AColors.DimText, fontSize = 11.sp) } } }
                }
            }
        }
    }
}
