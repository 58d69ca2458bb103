package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.text.isBlank

@Composable
internal fun RecordingRow(
    entry: SportCatchupLogic.Entry,
    focusEnabled: Boolean,
    requester: FocusRequester,
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(14.dp)
    val game = entry.game
    // Two-sided games put the away team first, e.g. away B and home A read "B vs A".
    val title = if (game.solo) game.title else "${game.away.name} vs ${game.home.name}"
    val focus = rememberRowActionFocus()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (focused) accent2.copy(alpha = 0.18f) else surf, RectangleShape)
            .border(DS.border, if (focused) accent2 else Color.Transparent, shape)
            .then(focus.rowModifier(1, false, if (focusEnabled) requester else null))
            .onFocusChanged { focused = it.isFocused }
            .clickable { AppNav.setPlayArchive(SportArchivePlay(entry.replay.channel, entry.replay.programme)) }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val league = entry.sport.ifBlank { game.catName }
        // Solo games and games without a group show the league (sport, else catName), falling back
        // to groupName if that is blank too; otherwise groupName wins. E.g. solo, sport "" and
        // catName "Tennis" gives "Tennis".
        val competition = if (game.groupName.isBlank() || game.solo) league.ifBlank { game.groupName } else game.groupName
        // Blank labels become null so listOfNotNull drops them and the separator is never left
        // dangling or doubled.
        val timeLabel = entry.replay.start.dayTime().ifBlank { null }
        val channelLabel = entry.replay.channel.title.ifBlank { null }
        Column(Modifier.weight(1f)) {
            Text(competition, color = accent2, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(title, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 2)
            Text(
                listOfNotNull(timeLabel, channelLabel).joinToString("  ·  "),
                color = muted, fontSize = 13.sp, maxLines = 1,
            )
        }
        // Starts the same archive playback as clicking the row.
        PillButton(
            "Watch from start",
            focus.actionModifier(0, 1, false, if (focusEnabled) requester else null),
            true,
            onClick = { AppNav.setPlayArchive(SportArchivePlay(entry.replay.channel, entry.replay.programme)) },
        )
    }
}
