package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// Team centre page body: loading/error state, the three fact panels, and the
// next-games and recent-games sections whose "Show all" actions switch the page tab.
private fun LazyListScope.teamDetail(
    page: SportTeamData.Detail?,
    group: SportStandings.Group?,
    team: SportData.Team,
    failedState: MutableState<Boolean>,
    retryState: MutableState<Int>,
    tabState: MutableState<String>,
) {
    // With no detail yet, the page shows only one "detail" item. It shows the error block once
    // failedState is set and the spinner otherwise. The early return keeps the facts and game
    // sections hidden until a detail exists.
    val detail = page
    if (detail == null) {
        item("detail") {
            if (failedState.value) {
                HubEmpty(
                    icon = AIcon.Warning,
                    title = "No details available.",
                    message = "ESPN delivered no data for this team right now.",
                    actionLabel = "Try again",
                    onAction = remember { { retryState.value = retryState.value + 1 } },
                )
            } else {
                HubLoading("Loading details …")
            }
        }
        return
    }
    item("facts") {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dpx()),
            verticalAlignment = Alignment.Top,
        ) {
            // The weights 0.8, 1.4 and 1 add up to 3.2. After spacing, the panels get 25%, 43.75%
            // and 31.25% of the row width.
            HubPanel(Modifier.weight(0.8f)) {
                // The label points to the receiver of the panel's content lambda, so the helper
                // adds its texts into that panel's column.
                this@HubPanel.currentPositionContent(detail, group, team)
            }
            HubPanel(Modifier.weight(1.4f)) {
                this@HubPanel.recentGamesContent(detail)
            }
            HubPanel(Modifier.weight(1f)) {
                this@HubPanel.nextGameContent(detail, team)
            }
        }
    }
    val upcoming = detail.next
    val recent = detail.last
    item("nexthead") {
        HubSectionTitle(
            "Next games",
            actionLabel = "Show all",
            onAction = remember { { tabState.value = "Schedule" } },
        )
    }
    // The "on" and "ol" prefixes keep lazy-list keys unique when one game appears in both lists. A
    // game keyed "x" becomes "onx" here and "olx" below.
    items(upcoming, key = { "on" + it.key }) { NextGameCard(it, team) }
    item("recenthead") {
        HubSectionTitle(
            "Recent games",
            actionLabel = "Show all",
            onAction = remember { { tabState.value = "Results" } },
        )
    }
    items(recent, key = { "ol" + it.key }) { MiniGameRow(it, true, Modifier.padding(vertical = 1.dp), showDate = false, emphasizeWinner = true) }
}

@Composable
private fun ColumnScope.currentPositionContent(
    detail: SportTeamData.Detail,
    group: SportStandings.Group?,
    team: SportData.Team,
) {
    Text("Current position", color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold)
    // Fall back to the standings row of this team when the detail has no rank
    val rank = detail.rank.ifBlank {
        group?.rows?.firstOrNull { it.team.id == team.id }?.rank.orEmpty()
    }
    // The rank stays blank when neither the detail nor the standings row supplies one, and then
    // the large number is skipped.
    if (rank.isNotBlank()) {
        Text("$rank.", color = Tok.textHi, fontSize = 48.spx(), fontWeight = FontWeight.ExtraBold, raw = true)
    }
    if (detail.points.isNotBlank()) {
        Text("${detail.points} ${Lang.tr("Pts")}", color = accent2, fontSize = 20.spx(), fontWeight = FontWeight.Bold, raw = true)
    }
    Text(detail.wld.ifBlank { detail.record }, color = muted, fontSize = 15.spx(), raw = true)
}

@Composable
private fun ColumnScope.recentGamesContent(detail: SportTeamData.Detail) {
    Text("Recent games", color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold)
    // At most three games are shown. "No results" appears only when the list is empty.
    detail.last.take(3).forEach { game ->
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dpx())) {
            TeamName(game.home, 2, Modifier.weight(1f), startAligned = true, logoSize = 22)
            Text(
                scoreLine(game),
                Modifier.width(80.dp),
                color = Tok.textHi,
                fontSize = 16.spx(),
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                raw = true,
            )
            TeamName(game.away, 2, Modifier.weight(1f), logoSize = 22)
        }
    }
    if (detail.last.isEmpty()) {
        Text("No results", color = muted, fontSize = 15.spx())
    }
}

@Composable
private fun ColumnScope.nextGameContent(detail: SportTeamData.Detail, team: SportData.Team) {
    Text("Next game", color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold)
    val game = detail.next.firstOrNull()
    if (game == null) {
        Text("No game scheduled", color = muted, fontSize = 15.spx())
    } else {
        Text(dayLabel(game.start), color = muted, fontSize = 15.spx(), raw = true)
        // If the team matches neither side, home counts as the opponent and the line gets the "@"
        // prefix.
        val opponent = if (game.home.id == team.id) game.away else game.home
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dpx())) {
            TeamLogo(opponent.logo, opponent.abbr, 34)
            Text(
                if (game.home.id == team.id) "vs ${opponent.short}" else "@ ${opponent.short}",
                color = Tok.textHi,
                fontSize = 17.spx(),
                fontWeight = FontWeight.Bold,
                raw = true,
            )
        }
        Text(hhmm(game.start), color = accent2, fontSize = 22.spx(), fontWeight = FontWeight.ExtraBold, raw = true)
    }
}
