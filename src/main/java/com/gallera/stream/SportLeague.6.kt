package com.gallera.stream

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** Big league team list: search/alpha, bucket pills, global Live star. */
@Composable
internal fun LeagueCenterPage(league: SportData.League, ctx: HubCtx) {
    var teams by remember(league.code) { mutableStateOf<List<SportData.Team>?>(null) }
    var tag by remember(league.code) { mutableStateOf(LeagueBgCache.idHint(league)) }
    var error by remember(league.code) { mutableStateOf<String?>(null) }
    // Query and group are not keyed on the league, so they carry over when another league opens.
    var query by remember { mutableStateOf("") }
    var group by remember { mutableIntStateOf(CONFERENCE_GROUP_INDEX) }

    LaunchedEffect(league.code, ctx.appCtx) {
        tag = LeagueBgCache.idHint(league)
        // The fetch finishes before the old state is cleared, so the previous list stays on screen
        // during the request. An empty result becomes an error naming the tag.
        val list = fetchEspnTeams(tag)
        teams = null
        error = null
        if (list.isNotEmpty()) teams = list else error = "Could not load $tag teams right now."

        // The refresh callback is posted to the main looper and dropped once another league is
        // open.
        LeagueBgCache.refresh(ctx.appCtx, league) { back ->
            Handler(Looper.getMainLooper()).post {
                if (ctx.nav.league?.code == league.code) {
                    val low = back.lowercase().trim()
                    // Only a non-blank reply replaces the tag; it is stored trimmed and
                    // upper-cased.
                    if (low.isNotBlank()) tag = back.uppercase().trim()
                    // The retry runs only when the first load gave nothing, and its result applies
                    // only if it is non-empty and the same league is still open.
                    if (teams == null) {
                        tag.takeIf { it.isNotBlank() }?.let { current ->
                            ctx.io.launch {
                                val cleared = fetchEspnTeams(current)
                                Handler(Looper.getMainLooper()).post {
                                    if (ctx.nav.league?.code == league.code && cleared.isNotEmpty()) teams = cleared
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // A blank query shows every team. Otherwise a team matches when the trimmed, lower-cased query
    // appears in its name or short name.
    val normalizedQuery = query.trim().lowercase()
    val visibleTeams = (teams ?: emptyList()).filter { team ->
        normalizedQuery.isBlank() || team.name.lowercase().contains(normalizedQuery) || team.short.lowercase().contains(normalizedQuery)
    }
    // Sections are built from the unfiltered team list, not visibleTeams, so the query never
    // changes the section boundaries.
    val sections = remember(league.code, league.country, teams, group) { teamSections(league, teams ?: emptyList(), group) }
    val hasHyphen = remember(league.code, teams, league) { sections.any { it.name.startsWith("Group") } }
    // These codes fix bucket use; any other league uses buckets only when some section name starts
    // with "Group".
    val useBuckets = when (league.code) {
        "nfl", "nhl", "mlb", "ncaaf", "ncaab" -> false
        "nba", "wnba", "epl", "laliga", "ucl", "uel", "col_liga", "ligamx", "seriea", "bundes", "ligue1" -> true
        else -> hasHyphen
    }
    val live = SportScores.hasLive(ctx.live)

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = dpx(12)),
        contentPadding = PaddingValues(bottom = dpx(12)),
        verticalArrangement = Arrangement.spacedBy(dpx(8))
    ) {
        if (league.code == "ucl" || league.code == "uel") {
            item(key = "cup") { CompetitionPathPanel(league, ctx) }
        }
        if (!league.isCup) {
            item(key = "fitler") {
                LeagueTeamFilters(
                    league = league,
                    teams = teams ?: emptyList(),
                    group = group,
                    onGroup = { group = it },
                    query = query,
                    onQuery = { query = it },
                    live = live,
                    useBuckets = useBuckets
                )
            }
        }

        when {
            // Loading shows while neither result is set, and an error takes precedence over an
            // empty filter result.
            teams == null && error == null ->
                item(key = "loading") { SportPlayingRow("Loading teams...") }
            error != null ->
                item(key = "error") { SportStatusText(error.orEmpty(), accent) }
            visibleTeams.isEmpty() ->
                item(key = "empty") { SportPlayingRow("No team found.") }
            else -> {
                visibleTeams.forEachIndexed { index, team ->
                    val favLeague = SportHubFavs.leagueOf(team.id, ctx.favs) ?: league
                    // Only games where this team is the home side mark it live.
                    val teamLive = ctx.live.any { it.leagueCode == favLeague.code && it.home.id == team.id }
                    item(key = "team_${team.id}") {
                        SportTeamRow(
                            team = team,
                            fav = SportHubFavs.teamFavored(team.id, ctx.favs),
                            onToggleFav = { SportHubFavs.toggleTeam(ctx.appCtx, favLeague, team) },
                            onOpen = { ctx.nav.open(HubPage.Team(league, team)) },
                            activeGame = teamLive
                        )
                    }
                    // A separator follows a visible team that is the last member of a section.
                    // Sections come from the full list, so a filtered-out last member drops that
                    // separator. The index keeps the key unique.
                    if (useBuckets && sections.any { it.members.lastOrNull()?.id == team.id }) {
                        item(key = "sep_${sections[sections.indexOfFirst { it.members.lastOrNull()?.id == team.id }].name}_$index") {
                            LeagueSectionSep(sections[sections.indexOfFirst { it.members.lastOrNull()?.id == team.id }].name)
                        }
                    }
                }
            }
        }
    }
}

/** Team view: header with tabs, then the selected tab's list. */
@Composable
internal fun TeamCenterPage(league: SportData.League, team: SportData.Team, ctx: HubCtx) {
    val context = LocalContext.current
    var detail by remember(team.id) { mutableStateOf<SportTeamData.Detail?>(null) }
    var group by remember(team.id) { mutableStateOf<SportStandings.Group?>(null) }
    // These are not keyed on team.id, so the effect resets id and tab itself.
    var missing by remember { mutableStateOf(false) }
    var id by remember { mutableStateOf(team.id) }
    val tabs = listOf("Overview", "Table", "Schedule", "Results", "Squad", "Statistics")
    var tab by remember { mutableStateOf("Overview") }

    // This also reruns when favourites change, which sends the tab back to Overview.
    LaunchedEffect(team.id, ctx.favs) {
        id = team.id
        tab = "Overview"
        var resolved = team.id

        val direct = fetchTeamForm(resolved, league.code, false)
        var fallback: SportTeamData.Detail? = null
        // A result with any past or upcoming game counts as found, even if the other list is
        // empty.
        if (direct.last.isNotEmpty() || direct.next.isNotEmpty()) {
            detail = direct
            missing = false
        } else {
            detail = null
            // Search order: known team/league IDs first, then id-less by abbr, name, short.
            val found = fetchTeamForm(resolved, league.code, true)
            fallback = found
            if (found.last.isNotEmpty() || found.next.isNotEmpty()) {
                detail = found
                resolved = found.id
                missing = false
            } else {
                // A placeholder with no games plus missing = true shows "No fixtures found"
                // instead of "Loading...".
                detail = SportTeamData.Detail(id = resolved)
                missing = true
            }
        }

        id = resolved
        group = SportStandings.groupFor(league, resolved)
        // The navigation team is rewritten only when neither its id nor its short name matches, so
        // a team reached under another id keeps its entry.
        if (ctx.nav.team?.id != resolved && ctx.nav.team?.short != team.short) {
            ctx.nav.team = team.copy(id = resolved)
        }

        ctx.io.launch {
            val highRes = espnTeamHeroImage(resolved)
            if (!highRes.isNullOrBlank()) {
                Handler(Looper.getMainLooper()).post {
                    // The image applies only while the navigation team still has the resolved id.
                    if (ctx.nav.team?.id == resolved) {
                        ctx.nav.inlineTeamLogo = highRes
                        ctx.nav.drillPageImage = highRes
                    }
                }
            }
        }

        val chain = SportTeamData.alternateTeamIds(resolved, team.short)
        // Recovery runs only when last or next is empty in both fetches and alternate ids exist.
        val needed = (direct.last.isEmpty() && fallback?.last.isNullOrEmpty()) ||
            (direct.next.isEmpty() && fallback?.next.isNullOrEmpty())
        if (chain.size > 1 && needed) {
            val recovered = SportTeamData.anyForm(chain, tab, false)
            Handler(Looper.getMainLooper()).post {
                if (ctx.nav.team?.id == team.id) {
                    val current = detail
                    if (current == null) {
                        detail = recovered.copy(id = resolved)
                    } else {
                        // Recovered lists only fill empty slots and never replace games already
                        // shown.
                        if (current.last.isEmpty() && recovered.last.isNotEmpty()) detail = detail!!.copy(last = recovered.last)
                        if (current.next.isEmpty() && recovered.next.isNotEmpty()) detail = detail!!.copy(next = recovered.next)
                    }
                    // missing is recomputed after the merge, so recovered games clear the
                    // not-found message.
                    missing = detail!!.last.isEmpty() && detail!!.next.isEmpty()
                }
            }
        }
    }

    // Until detail arrives, a placeholder holds the current id.
    val last = detail ?: SportTeamData.Detail(id = id)
    // This is keyed on id, so the logo is rebuilt once the resolved id replaces team.id.
    val logo = remember(id) { team.espnTeamLogo(id) }
    val teamImages = remember(team.id, last.id, team.img) {
        SportTeamData.heroLogoCandidates(team.id, last.id, logo, team.img)
    }
    val current = detail
    val standings = group
    val selected = tab

    Column(Modifier.fillMaxSize()) {
        Column(Modifier.spPad(start = 12.dp, end = 12.dp)) {
            TeamHeroCard(
                team,
                logo,
                teamImages = teamImages,
                record = "",
                league = league,
                onFav = { img ->
                    // Store the favourite with the image the header resolved.
                    SportHubFavs.toggleTeam(
                        context,
                        league,
                        SportData.Team(team.name, team.short, team.abbr, img, null, false, null, team.color, team.id)
                    )
                }
            )
            TeamTabBar(tabs, tab) { tab = it }
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .spPad(start = 12.dp, end = 12.dp),
            contentPadding = PaddingValues(bottom = dpx(12)),
            verticalArrangement = Arrangement.spacedBy(dpx(6))
        ) {
            when (selected) {
                "Table" -> {
                    if (standings != null) {
                        // Tapping this team's own row does nothing.
                        standingsItems(standings, team.id) { other ->
                            if (other.id != team.id) ctx.nav.open(HubPage.Team(league, other))
                        }
                    }
                }
                "Schedule" -> {
                    val view = filterVisibleGames(current?.next ?: emptyList(), ctx.live)
                    if (view.allHidden) {
                        item { SportPlayingRow("All upcoming games are hidden.") }
                    } else {
                        // The n and r prefixes keep keys apart from the overview's nt and lt keys.
                        items(view.shown, key = { "n${it.key}" }) { game -> ScheduleScoreRow(game, ctx) }
                    }
                }
                "Results" -> {
                    val view = filterVisibleGames(current?.last ?: emptyList(), ctx.live)
                    if (view.allHidden) {
                        item { SportPlayingRow("All results are hidden.") }
                    } else {
                        items(view.shown, key = { "r${it.key}" }) { game -> ScheduleScoreRow(game, ctx) }
                    }
                }
                "Squad" -> {
                    if (current != null && current.coach.isNotBlank()) {
                        item("coach") {
                            FRow {
                                Text("Coach", Modifier.width(110.dp), color = muted, fontSize = spx(15))
                                Text(current.coach, color = Tok.textHi, fontSize = spx(16), raw = true)
                            }
                        }
                    }
                    // Id and name together form the key, so players sharing an id still get
                    // distinct keys.
                    items(current?.roster ?: emptyList(), key = { "p${it.id}${it.name}" }) { person ->
                        SquadRow(person, ctx, league)
                    }
                }
                "Statistics" -> {
                    (current?.stats ?: emptyList()).forEachIndexed { index, statGroup ->
                        item("sg$index") {
                            Text(
                                statGroup.title,
                                Modifier.padding(start = dpx(12), top = dpx(10)),
                                color = accent2,
                                fontSize = spx(16),
                                fontWeight = FontWeight.Bold,
                                raw = true
                            )
                        }
                        items(statGroup.stats.size) { i ->
                            val (label, value) = statGroup.stats[i]
                            FRow {
                                Text(label, Modifier.weight(1f), color = Tok.textMid, fontSize = spx(16), raw = true)
                                Text(value, color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.Bold, raw = true)
                            }
                        }
                    }
                }
                else -> {
                    if (current == null) {
                        item("x") { SportPlayingRow(if (missing) "No fixtures found for team $id." else "Loading...") }
                    } else {
                        item("panels") { TeamPanels(current, standings, team) }
                        if (current.next.isNotEmpty()) {
                            item("nt") { SportGroupHead("Next") { tab = "Schedule" } }
                            // The overview shows at most 3 upcoming and 5 past games, and each
                            // heading opens its full tab.
                            items(current.next.take(3), key = { "nt${it.key}" }) { game -> ScheduleScoreRow(game, ctx) }
                        }
                        if (current.last.isNotEmpty()) {
                            item("lt") { SportGroupHead("Last") { tab = "Results" } }
                            items(current.last.take(5), key = { "lt${it.key}" }) { game -> ScheduleScoreRow(game, ctx) }
                        }
                    }
                }
            }
        }
    }
}
