package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Shown when no game has a channel in the playlist. */
@Composable
fun NoChannelGamesEmpty() {
    HubEmpty(AIcon.Live, "No games with channels right now",
        "Only games with a channel in your playlist are shown. Games appear here " +
        "as soon as a channel carries them.")
}

/** A game row for a game that no catch-up channel carries. Informational only,
 *  but focusable, and highlighted while it has focus. */
@Composable
private fun NotRecordedRow(g: SportData.Game, first: Boolean, focus: FocusRequester) {
    var focused by remember { mutableStateOf(false) }
    // Modifier order matters here: clip comes before background so the fill is rounded, and
    // onFocusChanged sits before focusable so it sees this row's own focus. Only the first row
    // takes the requester, so initial focus can land on it.
    Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
        .background(if (focused) accent2.copy(alpha = 0.12f) else surf)
        .border(DS.border, if (focused) accent2 else Color.Transparent, RoundedCornerShape(14.dp))
        .then(if (first) Modifier.focusRequester(focus) else Modifier)
        .onFocusChanged { focused = it.isFocused }
        .focusable().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // When groupName is blank, the category name is shown instead.
            val league = g.groupName.ifBlank { g.catName }
            Text(league, color = muted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1, verbatim = true)
            // The away team is listed first.
            Text("${g.away.name} vs ${g.home.name}", color = Color.White.copy(alpha = 0.8f),
                fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, verbatim = true)
            val time = dayTime(g.start)
            // A blank time is dropped, so only the message shows, with no leading separator.
            val sub = listOf(time.ifBlank { "" }, "No catch-up channel has this game")
                .filter { it.isNotBlank() }.joinToString("  ·  ")
            Text(sub, color = muted, fontSize = 13.sp, maxLines = 1)
        }
    }
}
