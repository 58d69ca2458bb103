package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.floor

/** Team center page — badge, record/standing, tabs and team schedule/results/squad/statistics. */
@Composable
fun TeamCenterPage(league: SportData.League, team: SportData.Team, ctx: HubCtx) {
    val context = LocalContext.current
    SportHubFavs.init(context)
    // Keyed on team.id so the loading state starts over when another team is shown; a refreshKey
    // change alone does not reset it.
    var done by remember(team.id) { mutableStateOf(false) }
    var refreshKey by remember { mutableStateOf(0) }
    val teamDetail by produceState<SportTeamData.Detail?>(null, key1 = team.id, key2 = refreshKey) {
        value = SportTeamData.fetch(league, team)
        done = true
    }
    // Keyed only on league.path, so standings fetched once are reused for every team of the same
    // league.
    val standings by produceState<List<SportStandings.Group>?>(null, key1 = league.path) {
        value = SportStandings.fetch(league)
    }
    val detail = teamDetail
    // First standings group that contains this team
    val inGroup = standings?.firstOrNull { g -> g.rows.any { r -> r.team.id == team.id } }
    val tabs = buildList {
        add("Overview")
        if (inGroup != null) add("Table")
        detail?.let {
            if (it.next.isNotEmpty()) add("Schedule")
            if (it.last.isNotEmpty()) add("Results")
            if (it.roster.isNotEmpty()) add("Squad")
            if (it.stats.isNotEmpty()) add("Statistics")
        }
    }
    // The selection is not keyed on the team and may name a tab that is not present yet, for
    // example before the detail loads.
    var selected by remember { mutableStateOf("Overview") }
    // Falls back to Overview without overwriting selected, so the chosen tab comes back once its
    // data arrives.
    val shownTab = if (selected in tabs) selected else "Overview"
    val tabRequester = remember { FocusRequester() }
    // When the team has no logo of its own, the logo from its standings row is used.
    val logo = team.logo ?: inGroup?.rows?.firstOrNull { it.team.id == team.id }?.team?.logo
    HubPageFrame(team.name, league.name, { ctx.nav.pop() }, tabRequester) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dpx(20))) {
            TeamLogo(logo, team.abbr, dpx(84))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(dpx(8))) {
                val facts = listOfNotNull(detail?.standing, detail?.record, detail?.venue)
                    .filter { it.isNotBlank() }.joinToString(" · ")
                Text(facts, color = Muted, fontSize = spx(15), maxLines = 1, overflow = TextOverflow.Ellipsis)
                HubTabs(tabs, shownTab, tabRequester, onSelect = { selected = it })
            }
            FavoriteButton(SportHubFavs.isTeam(team), onClick = { toggleTeamFavorite(context, league, team, logo) })
        }
        LazyColumn(Modifier.fillMaxWidth().weight(1f), contentPadding = PaddingValues(bottom = dpx(30)), verticalArrangement = Arrangement.spacedBy(dpx(4))) {
            when (shownTab) {
                "Overview" -> {
                    // The spinner shows only until the first fetch finishes; a null result after
                    // that shows the empty message.
                    if (!done && detail == null) item { HubLoading("Loading team…") }
                    else if (detail == null) item { HubEmpty("Team data not available.") }
                    else {
                        // Each section is collected as its own block so that each becomes a
                        // separate lazy item.
                        val composable = ArrayList<@Composable (() -> Unit)>()
                        // Only entries with tag 0 appear under Next Match; the full list stays on
                        // the Schedule tab.
                        val others = detail.next.filter { it.tag == 0 }
                        if (others.isNotEmpty()) {
                            composable.add {
                                HubSection("Next Match")
                                HubPanelColumn(pad = PaddingValues(dpx(12))) {
                                    others.forEachIndexed { i, e -> HubMatchCard(e, ctx, showDivider = i > 0) }
                                }
                            }
                        }
                        if (detail.roster.isNotEmpty()) {
                            composable.add {
                                HubSection("Players")
                                HubPanelColumn(pad = PaddingValues(horizontal = dpx(16), vertical = dpx(8))) {
                                    detail.roster.forEachIndexed { i, p ->
                                        PlayerCard(p, show = true, onLoadImage = null, showDivider = i > 0)
                                    }
                                }
                            }
                        }
                        if (detail.stats.isNotEmpty()) {
                            // Strips thousands separators and percent signs before parsing, e.g.
                            // "1,234" gives 1234.0 and "45%" gives 45.0. Anything unparsable ranks
                            // as 0.0 rather than being dropped.
                            fun num(s: String) = s.replace(",", "").replace("%", "").toDoubleOrNull() ?: 0.0
                            // For each category, the highest value is paired with the lowest. A
                            // single-entry list yields the same entry twice, and an empty list
                            // yields two nulls, so only the name is shown.
                            val leaders = detail.stats.map { (n, v) ->
                                Triple(n, v.maxByOrNull { num(it.second) }, v.minByOrNull { num(it.second) })
                            }
                            composable.add {
                                HubSection("Stat leaders")
                                HubPanelColumn(pad = PaddingValues(horizontal = dpx(16), vertical = dpx(12))) {
                                    leaders.forEachIndexed { i, (n, top, tail) ->
                                        Column(verticalArrangement = Arrangement.spacedBy(dpx(6))) {
                                            Text(n, color = Color.White, fontSize = spx(16), fontWeight = FontWeight.Bold)
                                            // The value shown is parsed from the raw string,
                                            // separately from the ranking in num.
                                            for (pick in listOfNotNull(top?.let { Triple(it.second.toDoubleOrNull(), it.first, "#4caf7a") },
                                                    tail?.let { Triple(it.second.toDoubleOrNull(), it.first, "#ff6b6b") })) {
                                                Row(verticalAlignment = Alignment.CenterVertically,
                                                    horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                                                    Box(Modifier.width(dpx(8)).height(dpx(8)).background(safeColor(pick.third), RoundedCornerShape(8.dp)))
                                                    // Whole numbers print without a decimal and others
                                                    // with one, e.g. 12.0 prints "12" and 12.34 prints
                                                    // "12.3". The 1e15 bound keeps the Long conversion
                                                    // exact. A null value prints "—".
                                                    Text(pick.first?.let { v ->
                                                        if (v == floor(v) && abs(v) < 1e15) v.toLong().toString() else "%.1f".format(v)
                                                    } ?: "—", color = Color.White, fontSize = spx(15), fontWeight = FontWeight.Bold)
                                                    Text(pick.second, color = Muted, fontSize = spx(13), maxLines = 1, overflow = TextOverflow.Ellipsis)
                                                }
                                            }
                                        }
                                        // Dividers go only between categories, never after the
                                        // last one.
                                        if (i < leaders.lastIndex) Divider()
                                    }
                                }
                            }
                        }
                        itemsIndexed(composable) { _, block -> block() }
                    }
                }
                "Table" -> {
                    // Only this team's row from the group is shown, under the group's header.
                    val row = inGroup?.rows?.firstOrNull { it.team.id == team.id }
                    if (row != null) {
                        item { HubSection(inGroup?.name ?: "Standings") }
                        item {
                            HubPanelColumn(pad = PaddingValues(horizontal = dpx(16))) {
                                StandingsHeader(); Divider()
                                StandingRow(row)
                            }
                        }
                    }
                }
                "Schedule" -> { detail?.let { d -> hubDaySections(d.next, ctx) } }
                "Results" -> { detail?.let { d -> hubDaySections(d.last.asReversed()) { ScoreCard(it, ctx) } } }
                "Squad" -> {
                    detail?.let { d ->
                        if (d.roster.isEmpty()) item { HubEmpty("No squad.") }
                        else item {
                            // Cards have a fixed width, so the number per row depends on the
                            // available width.
                            androidx.compose.foundation.layout.FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                d.roster.forEach { p ->
                                    PlayerCard(
                                        p,
                                        show = false,
                                        onLoadImage = null,
                                        modifier = Modifier.width(185.dp)
                                    )
                                }
                            }
                        }
                    }
                }
                "Statistics" -> { detail?.stats?.let { rows -> itemsIndexed(rows) { _, (n, vals) -> TeamStatRow(n, vals) } } }
            }
        }
    }
}

@Composable
private fun TeamStatRow(name: String, vals: List<Pair<String, String>>) {
    Column {
        Text(name, color = Color.White, fontSize = spx(16), fontWeight = FontWeight.Bold)
        vals.forEach { (n, v) ->
            Row(
                Modifier.fillMaxWidth().padding(vertical = dpx(7)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(n, color = Muted, fontSize = spx(14), modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                Leading()
                Text(v, color = Color.White, fontSize = spx(14), fontWeight = FontWeight.Bold)
            }
            Divider()
        }
    }
}
