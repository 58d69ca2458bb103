package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun MatchHeader(
    game: SportData.Game,
    logoSize: Int = 96,
) {
    // Solo games have no home/away sides, so they show a single left-aligned column and return
    // before the two-team row.
    if (game.solo) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(dpx(6)),
        ) {
            MatchStatus(game, large = true)
            Text(game.title, color = Tok.textHi, fontSize = spx(34), fontWeight = FontWeight.ExtraBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                listOf(game.note, game.venue).filter { it.isNotBlank() }.joinToString(" · "),
                color = muted, fontSize = spx(16),
            )
        }
        return
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dpx(20)),
    ) {
        // Equal weights on both team columns keep the centre column centred whatever the team name
        // lengths.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(dpx(8))) {
            teamLogo(logoSize, game.home.logo, game.home.abbr)
            Text(game.home.name, color = Tok.textHi, fontSize = spx(20), fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            game.home.record?.let { Text(it, color = muted, fontSize = spx(14)) }
        }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(dpx(6)),
        ) {
            MatchStatus(game, large = true)
            // Long scores don't fit the large centre line, so they are stacked in a smaller size
            val shortScores = (game.home.score?.length ?: 0) <= 6 && (game.away.score?.length ?: 0) <= 6
            if (shortScores) {
                // Both scores count as short when at most 6 characters, and a null score counts as
                // 0. For example, "3" and "12" share one 54sp line, but a 7-character score splits
                // them into two 20sp lines. When state is 0, the start time replaces the score.
                Text(if (game.state == 0) hhmm(game.start) else scoreLine(game), color = Tok.textHi, fontSize = spx(54), fontWeight = FontWeight.ExtraBold)
            } else {
                Text(game.home.score ?: "", color = Tok.textHi, fontSize = spx(20), fontWeight = FontWeight.ExtraBold)
                Text(game.away.score ?: "", color = Tok.textHi, fontSize = spx(20), fontWeight = FontWeight.ExtraBold)
            }
            // The day label only appears when state is 0. Blank parts are dropped so " · " never
            // dangles.
            val sub = listOf(if (game.state == 0) dayLabel(game.start) else "", game.venue)
                .filter { it.isNotBlank() }.joinToString(" · ")
            // Empty text is skipped entirely rather than leaving a blank line.
            if (sub.isNotBlank()) Text(sub, color = muted, fontSize = spx(15), maxLines = 1)
        }
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(dpx(8))) {
            teamLogo(logoSize, game.away.logo, game.away.abbr)
            Text(game.away.name, color = Tok.textHi, fontSize = spx(20), fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            game.away.record?.let { Text(it, color = muted, fontSize = spx(14)) }
        }
    }
}

@Composable
fun MatchRow(
    game: SportData.Game,
    isSelected: Boolean,
    isFocused: Boolean = false,
    onClick: () -> Unit,
) {
    FRow(onClick = onClick) {
        matchRowContent(game, isFocused, isSelected, this)
    }
}
