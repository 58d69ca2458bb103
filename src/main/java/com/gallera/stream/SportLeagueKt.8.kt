package com.gallera.stream

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun UpcomingRow(game: SportData.Game, ctx: HubCtx) {
    FRow(onClick = { ctx.open(game) }) {
        Text(dayTime(game.start), Modifier.width(dpx(170)), accent2, fontSize = spx(15), fontWeight = FontWeight.Bold, verbatim = true)
        if (game.solo) {
            // Blank parts are dropped, so a title with an empty note shows no trailing " · ".
            Text(listOf(game.title, game.note).filter { it.isNotBlank() }.joinToString(" · "), Modifier.weight(1f),
                color = Tok.textHi, fontSize = spx(16), maxLines = 1, verbatim = true)
        } else {
            TeamName(game.home, 0, Modifier.weight(1f), true, 26)
            Text("vs", Modifier.width(dpx(50)), color = muted, fontSize = spx(15), textAlign = TextAlign.Center)
            TeamName(game.away, 0, Modifier.weight(1f), false, 26)
        }
        Text(game.groupName, Modifier.width(dpx(180)), color = muted, fontSize = spx(13),
            textAlign = TextAlign.End, maxLines = 1, overflow = TextOverflow.Ellipsis, verbatim = true)
        if (ctx.chans(game).isNotEmpty()) AppIcon(AIcon.Play, accent2, null, dpx(18))
    }
}

// Emits upcoming games (oldest first) or finished games (newest first), grouped under day headers.
private fun LazyListScope.gameList(g: List<SportData.Game>?, ctx: HubCtx, live: Boolean) {
    // A null list means the data is still loading; an empty list is handled further down as "no
    // games".
    if (g == null) { item(key = "load") { HubLoading() }; return }
    // State 2 separates finished games from all others, so each game appears in exactly one of the
    // two lists.
    val shown = if (live) g.filter { it.state != 2 }.sortedBy { it.start }
    else g.filter { it.state == 2 }.sortedByDescending { it.start }

    val vis = filterVisibleGames(shown, ctx.live)
    // This is checked before emptiness so that a missing live provider gets its own message
    // instead of "No games scheduled".
    if (vis.allHidden) {
        item(key = "hidden") {
            HubEmpty(AIcon.Info, "Live Unavailable", 
                "No live provider is active. Go to Settings and add an IPTV playlist to enable the AI-driven live schedule.")
        }
        return
    }

    val display = vis.shown
    if (display.isEmpty()) {
        item(key = "e") {
            HubEmpty(AIcon.Info, if (live) "No games scheduled" else "No results",
                "ESPN delivers no games for this period.")
        }
        return
    }
    var lastDay = ""
    display.forEach { gr ->
        val d = dayLabel(gr.start)
        // A header is added only when the label changes, so this relies on display staying in
        // start order. A repeated day label would emit a duplicate "d" key, which LazyColumn
        // rejects.
        if (d != lastDay) {
            item(key = "d$d") {
                Text(d, Modifier.padding(start = dpx(12), top = dpx(10)), color = accent2, fontSize = spx(16), fontWeight = FontWeight.Bold, verbatim = true)
            }
            lastDay = d
        }
        // The "g" prefix keeps game keys apart from the "d" day keys and the fixed "load",
        // "hidden" and "e" keys.
        item(key = "g${gr.key}") {
            MatchRow(gr, ctx.chans(gr).isNotEmpty(), showDate = true) { ctx.open(gr) }
        }
    }
}

// Emits a category header followed by at most `limit` ranked leader rows.
private fun LazyListScope.leaderItems(c: SportLeaders.Category, league: SportData.League, ctx: HubCtx, limit: Int) {
    item(key = "c${c.name}") {
        Text(c.title, Modifier.padding(start = dpx(12), top = dpx(10)), color = accent2, fontSize = spx(16), fontWeight = FontWeight.Bold, verbatim = true)
    }
    // With fewer leaders than limit, all are shown; with limit 0, only the header is shown. A
    // negative limit makes take throw.
    val leaders = c.leaders.take(limit)
    items(leaders.size) { idx ->
        val l = leaders[idx]
        FRow(onClick = {
            // Open the in-app player profile only when the leader carries an athlete id.
            if (l.id.isNotBlank()) ctx.nav.open(HubPage.Player(league, l.id, l.name))
        }) {
            // Ranks are shown 1-based, so index 0 displays as "1".
            Text("${idx + 1}", Modifier.width(dpx(36)), color = muted, fontSize = spx(15), fontWeight = FontWeight.Bold, verbatim = true)
            Text(l.name, Modifier.weight(1f), color = Tok.textHi, fontSize = spx(16), fontWeight = FontWeight.SemiBold, maxLines = 1, verbatim = true)
            teamLogo(l.teamLogo, "", 24)
            Text(l.team, Modifier.width(dpx(220)), color = muted, fontSize = spx(15), maxLines = 1, overflow = TextOverflow.Ellipsis, verbatim = true)
            Text(l.detail, Modifier.width(dpx(260)), color = muted, fontSize = spx(14), maxLines = 1, overflow = TextOverflow.Ellipsis, verbatim = true)
            Text(l.value, Modifier.width(dpx(60)), color = accent2, fontSize = spx(18), fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.End, verbatim = true)
        }
    }
}
