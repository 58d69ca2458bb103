package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

@Composable fun MatchCard(game: SportData.Game, compact: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val cardW = 330.dpx()
    val teamSize = 14
    // Header: match status with a star for favourite games, then the subtitle and either
    // the top entrants (solo events) or both teams with their scores.
    HubCardBox(modifier.width(cardW), onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weighted status takes the free width, pushing the star to the right edge.
            Box(Modifier.weight(1f)) { MatchStatus(game) }
            if (SportHubFavs.isFavGame(game)) AppIcon(AIcon.Star, DS.gold, size = 18.dpx())
        }
        // group name / note subtitle
        val meta = listOf(game.groupName, game.note).filter { it.isNotBlank() }.distinct().joinToString(" · ")
        Text(meta, color = muted, fontSize = 13.spx(), overflow = TextOverflow.Ellipsis, maxLines = 1, raw = true)
        if (game.solo) {
            Text(game.title, color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1, raw = true)
            // Only the first three entrants are listed, however many the field holds.
            game.field.take(3).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()), verticalAlignment = Alignment.CenterVertically) {
                    // The fixed position width keeps the flags and names aligned down the rows.
                    Text(row.pos, color = accent2, fontSize = teamSize.spx(), fontWeight = FontWeight.Bold, modifier = Modifier.width(28.dpx()), raw = true)
                    teamLogo(20, row.flag, "")
                    Text(row.name, color = Tok.textHi, fontSize = teamSize.spx(), modifier = Modifier.weight(1f), overflow = TextOverflow.Ellipsis, maxLines = 1, raw = true)
                    if (row.value.isNotBlank()) Text(row.value, color = Tok.textHi, fontSize = teamSize.spx(), fontWeight = FontWeight.Bold, raw = true)
                }
            }
            // With no entrants, this placeholder replaces the rows.
            if (game.field.isEmpty()) Text("No results yet", color = muted, fontSize = 13.spx())
        } else {
            listOf(game.home, game.away).forEach { t ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dpx()), verticalAlignment = Alignment.CenterVertically) {
                    TeamName(t, game.state, Modifier.weight(1f))
                    val sc = t.score ?: ""
                    // A missing score shows as empty text. Scores longer than six characters, such
                    // as "6-4 3-6 7-5" (11 chars), drop from 20 to 13 sp so they stay on one line.
                    Text(sc, color = Tok.textHi, fontSize = (if (sc.length > 6) 13 else 20).spx(), fontWeight = FontWeight.ExtraBold, maxLines = 1, raw = true)
                }
            }
        }
        if (compact) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dpx()), verticalAlignment = Alignment.CenterVertically) {
                AppIcon(AIcon.Play, accent2, size = 14.dpx())
                Text("On your channels", color = accent2, fontSize = 13.spx(), maxLines = 1)
            }
        }
    }
}
