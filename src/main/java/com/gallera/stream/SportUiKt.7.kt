package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable fun TeamName(team: SportData.Team, side: Int, modifier: Modifier, trailing: Boolean = false, logoDp: Int = 30) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dpx(), if (trailing) Alignment.End else Alignment.Start)) {
        // Only side 2 dims a losing name, and only once it has a score, so names before kick-off
        // stay bright.
        val nameT: @Composable () -> Unit = {
            Text(team.short, color = if (side == 2 && !team.winner && team.score != null) muted else Tok.textHi,
                fontSize = 17.spx(), fontWeight = if (team.winner) FontWeight.ExtraBold else FontWeight.SemiBold,
                textAlign = if (trailing) TextAlign.End else TextAlign.Start, overflow = TextOverflow.Ellipsis,
                maxLines = 1, raw = true)
        }
        // The logo sits on the outer side of the name
        if (trailing) { nameT(); TeamLogoBox(logoDp, team.logo, team.abbr) } else { TeamLogoBox(logoDp, team.logo, team.abbr); nameT() }
    }
}

@Composable fun WatchLiveButton(channels: List<Item>, modifier: Modifier = Modifier, onClick: () -> Unit) {
    if (channels.isNotEmpty()) {
        HeroButton("Watch live", AIcon.Play, filled = true, modifier = modifier, minH = 46, onClick = onClick)
    } else {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dpx())) {
            AppIcon(AIcon.Info, muted, size = 18.dpx())
            Text("No matching channel found", color = muted, fontSize = 15.spx())
        }
    }
}

/**
 * A zero or negative time means unknown and gives an empty label.
 */
fun dayTime(ms: Long): String = if (ms <= 0) "" else dayLabel(ms) + " " + hhmm(ms)

fun featuredBrush(g: SportData.Game): Brush {
    // Falls back to the accent colours when a team colour is unusable.
    val h = teamColor(g.home.color) ?: accent1
    val a = teamColor(g.away.color) ?: accent2
    return Brush.horizontalGradient(listOf(h.copy(alpha = 0.30f), Tok.card, a.copy(alpha = 0.30f)))
}

/**
 * State 0 or no score on either side gives "vs"; a single missing score shows as a dash, e.g. "2 –
 * –".
 */
fun scoreLine(g: SportData.Game): String =
    if (g.state == 0 || (g.home.score == null && g.away.score == null)) "vs" else "${g.home.score ?: "–"} – ${g.away.score ?: "–"}"

fun LazyListScope.standingsItems(group: SportStandings.Group, favId: String?, onTeamClick: ((SportStandings.Team) -> Unit)?) {
    // The header key joins the group name with its column count, so changing the column count
    // gives the header a new key.
    item("h" + group.name + group.cols.size) {
        Row(Modifier.fillMaxWidth().padding(start = 12.dpx(), top = 10.dpx(), end = 12.dpx()),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text("#", modifier = Modifier.width(40.dpx()), color = muted, fontSize = 14.spx(),
                fontWeight = FontWeight.Bold, raw = true)
            Text(group.name.ifBlank { Lang.tr("Team") }, modifier = Modifier.weight(1f), color = accent2,
                fontSize = 15.spx(), fontWeight = FontWeight.Bold, maxLines = 1, raw = true)
            group.cols.forEach { c ->
                Text(c, modifier = Modifier.width(62.dpx()), color = muted, fontSize = 14.spx(),
                    fontWeight = FontWeight.Bold, textAlign = TextAlign.End)
            }
        }
    }
    items(group.rows.size) { i ->
        val r = group.rows[i]
        // Highlight the favourite team's row
        val highlighted = !favId.isNullOrBlank() && r.team.id == favId
        // Without a click handler, tapping a row does nothing.
        FRow({ onTeamClick?.invoke(r.team) }) { StandingsRowCells(r, highlighted) }
    }
}
