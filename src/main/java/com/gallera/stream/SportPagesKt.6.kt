package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun SportEventRow(
    game: SportData.Game,
    groups: List<Item>,
    nowMs: Long,
    useFocusRequester: Boolean,
    focusRequester: FocusRequester?,
    showWatchFromStart: Boolean,
    showWatchLive: Boolean,
    showNoChannelHint: Boolean,
    showRemindButton: Boolean = false,
    channelsOverride: List<Item>? = null,
) {
    val context = LocalContext.current
    // Recomputed only when the game id, the override or the number of groups changes. A non-null
    // override replaces the lookup.
    val channels = remember(game.id, channelsOverride, groups.size) {
        channelsOverride ?: SportWatch.channels(game, groups)
    }
    val watchFromStart = showWatchFromStart && rememberWatchFromStart(game, groups, nowMs)
    // The reminder is offered only for events whose start is still in the future.
    val showReminder = showRemindButton && game.start > nowMs
    val watchLive = showWatchLive && channels.isNotEmpty()
    // Counts only the actions that will be shown, and nextMod hands out slots in the order live,
    // from-start, reminder. The buttons below must be built in that same order. Example: live and
    // reminder shown gives 2 slots, live at 0 and reminder at 1.
    val trailingSlots = listOf(watchLive, watchFromStart, showReminder).count { it }
    val pFocus = rememberRowActionFocus()
    // The requester is attached only when the caller asks for it.
    val myFocusRequester = if (useFocusRequester) focusRequester else null
    // Reset on every recomposition, so slots always start at 0.
    var focusSlot = 0

    // Each trailing action takes the next focus slot of the row.
    fun nextMod() = pFocus.actionModifier(focusSlot++, trailingSlots, true, myFocusRequester)

    var rowFocused by remember { mutableStateOf(false) }

    val rowShape = RoundedCornerShape(14.dp)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(rowShape)
            .background(if (rowFocused) accent2.copy(alpha = 0.18f) else surf)
            .border(DS.border, color = if (rowFocused) accent2 else Color.Transparent, shape = rowShape)
            .then(pFocus.rowModifier(trailingSlots, true, myFocusRequester))
            .onFocusChanged { rowFocused = it.isFocused }
            .clickable {
                // Row click prefers the first live channel. Otherwise it starts from the beginning
                // when the caller enabled that. Otherwise it does nothing.
                when {
                    watchLive -> playSportLive(channels.first())
                    showWatchFromStart -> playSportFromStart(game, groups, nowMs)
                }
            }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            // Label falls back from group name to league to category name.
            val category = if (game.groupName.isBlank()) {
                if (game.league.isBlank()) {
                    game.catName
                } else{
                    game.league
                }
            } else {
                game.groupName
            }
            Text(text = category, color = accent2, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, raw = true)
            Text(
                text = if (game.solo) game.title else "${game.away.name} vs ${game.home.name}",
                color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, raw = true
            )
            // Blank time or venue is dropped so no stray separator shows. Both blank gives an
            // empty line.
            Text(
                text = listOf(dayTime(game.start).ifBlank { null }, game.venue.ifBlank { null })
                    .filterNotNull().joinToString("  ·  "),
                color = muted, fontSize = 13.sp, maxLines = 1, raw = true
            )
            if (channels.isEmpty() && showNoChannelHint) {
                Text("No channel yet", color = muted, fontSize = 12.sp, modifier = Modifier.padding(top = 2.dp))
            }
        }
        Column(
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            if (watchLive) {
                PillButton(
                    "Watch live",
                    nextMod(),
                    true,
                    onClick = {

                        playSportLive(channels.first())

                        },
                )
            }
            if (watchFromStart) {
                WatchFromStartButton(game, groups, nextMod())
            }
            if (showReminder) {
                // The reminder state is looked up by the showcase id, not the game id.
                val show = showcaseOf(game)
                val reminderOn = EventReminders.isSet(show.id)
                FilterPill(
                    if (reminderOn) "Reminder on" else "Remind me",
                    reminderOn,
                    nextMod(),
                    icon = AIcon.Bell,
                    onClick = { EventReminders.toggle(context, show) },
                )
            }
        }

    }
}
