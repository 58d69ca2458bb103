package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

// One row of the standings table; the header row is highlighted.
@Composable
private fun RowScope.standingsRow(r: SportStandings.Row, head: Boolean) {
    val col = if (head) accent2 else muted
    Text(r.rank, Modifier.width(28.dpx()), color = col, fontSize = 15.spx(), fontWeight = FontWeight.Bold, raw = true)
    TeamName(r.team, 0, Modifier.weight(1f), logoSize = 26)
    if (SportFavs.has(r.team)) AppIcon(AIcon.Star, DS.gold, size = 16.dpx())
    r.cells.forEach {
        Text(
            it, Modifier.width(62.dpx()), color = if (head) accent2 else Tok.textHi,
            fontSize = 15.spx(), fontWeight = if (head) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.End, raw = true
        )
    }
}

// 0 = scheduled, 1 = live, 2 = finished, 3 = postponed/delayed, 4 = cancelled/abandoned/forfeited.
fun statusKind(g: SportData.Game): Int {
    // Name checks run before state, so a game whose state says live or finished but whose status
    // name says postponed or cancelled still reports 3 or 4.
    if (g.statusName.contains("POSTPONED", true) || g.statusName.contains("DELAY", true)) return 3
    if (g.statusName.contains("CANCEL", true) ||
        g.statusName.contains("ABANDON", true) ||
        g.statusName.contains("FORFEIT", true)
    ) return 4
    if (g.state == 1) return 1
    if (g.state == 2) return 2
    return 0
}

fun statusText(g: SportData.Game): String = when (statusKind(g)) {
    // Live text falls back from detail to clock to "LIVE".
    1 -> g.detail.ifBlank { g.clock }.ifBlank { "LIVE" }
    // The detail is shown only when kindOf is not 0; otherwise the translated "Finished" is used.
    2 -> if (g.detail.isNotBlank() && SportData.kindOf(g) != 0) g.detail else Lang.tr("Finished")
    3 -> Lang.tr("Postponed")
    4 -> Lang.tr("Cancelled")
    else -> hhmm(g.start)
}

/** Parse a team color hex ("#RRGGBB") into a Compose color; null if absent/invalid. */
fun teamColor(hex: String?): Color? {
    if (hex.isNullOrBlank()) return null
    return try {
        // A leading "#" is stripped and re-added, so "RRGGBB" and "#RRGGBB" both parse; parseColor
        // throws on bad input, which becomes null.
        Color(android.graphics.Color.parseColor("#" + hex.removePrefix("#")))
    } catch (e: Exception) { null }
}

fun LazyListScope.statisticsItems(stats: List<SportMatch.Stat>) =
    items(stats.size) { i ->
        val s = stats[i]
        FRow {
            Text(s.home, Modifier.width(110.dpx()), color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold, raw = true)
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(s.label, color = muted, fontSize = 15.spx(), textAlign = TextAlign.Center, raw = true)
                // Tug-of-war bar when the values are numeric (or percentages).
                val h = s.home.removeSuffix("%").toFloatOrNull()
                val a = s.away.removeSuffix("%").toFloatOrNull()
                // A zero sum would leave both sides at the floor and draw an even split, so the
                // bar is skipped instead.
                if (h != null && a != null && h + a > 0f) {
                    Row(
                        Modifier.fillMaxWidth().padding(top = 4.dpx()).height(6.dpx()).clip(RoundedCornerShape(3.dp)),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Compose rejects a weight of zero or less, so each side is floored at
                        // 0.01; "0" vs "5" gives a 0.01 : 5 split and the home bar is barely
                        // visible.
                        Box(Modifier.weight(maxOf(h, 0.01f)).fillMaxHeight().background(accent2))
                        Box(Modifier.weight(maxOf(a, 0.01f)).fillMaxHeight().background(DS.overlay4))
                    }
                }
            }
            Text(s.away, Modifier.width(110.dpx()), color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold, textAlign = TextAlign.End, raw = true)
        }
    }

fun LazyListScope.timelineItems(events: List<SportMatch.Ev>, max: Int = Int.MAX_VALUE) {
    // The default shows every event; take throws if max is negative.
    val shown = events.take(max)
    items(shown.size) { i ->
        val e = shown[i]
        FRow {
            Text(e.time, Modifier.width(80.dpx()), color = accent2, fontSize = 16.spx(), fontWeight = FontWeight.Bold, raw = true)
            EventMark(e.type)
            Text(
                e.text, Modifier.weight(1f),
                color = if (e.goal) Tok.textHi else Tok.textMid, fontSize = 16.spx(),
                fontWeight = if (e.goal) FontWeight.Bold else FontWeight.Normal, raw = true
            )
        }
    }
}
