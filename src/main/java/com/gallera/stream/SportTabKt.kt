package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/** One team line: logo badge (or abbreviation), name and, once the game has started, the score. */
@Composable
private fun GameTeam(team: SportData.Team, period: Int) {
    Row(verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
        Box(Modifier.size(dpx(36)), contentAlignment = Alignment.Center) {
            // Without a logo, the badge shows at most the first three characters of abbr. A
            // shorter abbr shows whole.
            if (team.logo != null)
                AsyncImage(model = team.logo, contentDescription = null,
                    modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            else
                Text(team.abbr.take(3), color = Color.White, fontSize = 12.sp,
                    fontWeight = FontWeight.Bold, raw = true)
        }
        // A finished game mutes the losing side.
        Text(team.short,
            color = if (period == 2 && !team.winner && team.score != null) Muted
            else Color.White,
            fontSize = spx(18),
            fontWeight = if (team.winner) FontWeight.ExtraBold else FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            raw = true,
            modifier = Modifier.weight(1f))
        // Period 0 hides the score even when one is set. A non-null score alone does not show it.
        if (period != 0 && team.score != null) {
            Text(team.score, color = Color.White, fontSize = spx(22),
                fontWeight = FontWeight.ExtraBold, raw = true)
        }
    }
}

/**
 * A sport row in the hub list. `highlighted` gives the row a brighter fill and an
 * accent border; a focused row switches to the focus fill and ink.
 */
@Composable
fun HubSportRow(
    label: String,
    count: Int,
    highlighted: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Focus is held per row and drives both the fill and the text ink.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusM)
    // Order matters: clip comes before background so the fill follows the rounded corners.
    // onFocusChanged sits before clickable so it sees the focus state of clickable's focus target.
    // Padding comes last, so fill and border span the full row and only the content is inset.
    Row(
    verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .height(dpx(52))
            .clip(shape)
            .background(
                if (focused) DS.focusFill
                else Color(if (highlighted) 0x33FFFFFF else 0x0FFFFFFF)
            )
            .border(
                width = if (highlighted && !focused) 2.dp else 0.dp,
                color = Accent1,
                shape = shape
            )
            .onFocusChanged { focused = it.isFocused }
            .trackFocus()
            .clickable(onClick = onClick)
            .padding(horizontal = dpx(16))
    ) {
        Text(label,
            color = if (focused) DS.focusInk else Color.White,
            fontSize = spx(18),
            fontWeight = if (highlighted) FontWeight.Bold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f))
        // Item count, shown only when non-zero.
        if (count > 0)
            // Negative counts are hidden too, because the test is count > 0.
            Text(count.toString(),
                color = if (focused) DS.focusInk else Muted,
                fontSize = spx(15))
    }
}
