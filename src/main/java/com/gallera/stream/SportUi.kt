package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import kotlin.ranges.IntRange
import kotlin.ranges.coerceIn

@Composable
fun CompetitionHeader(title: String, logo: String?, live: Int, count: Int) = Row(
    modifier = Modifier.fillMaxWidth().padding(start = 12.dpx(), end = 12.dpx(), top = 10.dpx()),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(10.dpx()),
) {
    if (logo != null) TeamLogo(logo, "", 26.dpx())
    Text(
        title,
        color = Tok.textHi,
        fontSize = 18.spx(),
        fontWeight = FontWeight.Bold,
        modifier = Modifier.weight(1f),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        noTranslate = true,
    )
    // LIVE is a flag only; the number of live games is not shown.
    if (live > 0) Text("LIVE", color = PT.live, fontSize = 14.spx(), fontWeight = FontWeight.ExtraBold)
    Text(
        if (count == 1) "1 game" else "$count Spiele",
        color = muted,
        fontSize = 14.spx(),
    )
}
@Composable
fun DateSelector(selected: Int, range: IntRange, onSelect: (Int) -> Unit) {
    // Clamping the window selected-3..selected+3 into range and dropping duplicates gives fewer
    // than seven pills near an edge: selected -6 with range -7..7 keeps only -7..-3.
    val days = (selected - 3..selected + 3)
        .map { it.coerceIn(range) }
        .distinct()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = DS.PageX),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dpx()),
    ) {
        // The step is clamped into range, so at the lower edge onSelect receives the current day
        // again.
        FilterPill("", icon = AIcon.Left, selected = false, modifier = Modifier.trackFocus(), onClick = { onSelect((selected - 1).coerceIn(range)) })
        for (day in days) {
            // Days are offsets from today; any other offset is labelled from epoch seconds now
            // plus day * 86400, so day 2 is now + 172800.
            val label = when (day) {
                -1 -> Lang.tr("Yesterday")
                0 -> Lang.tr("Today")
                1 -> Lang.tr("Tomorrow")
                else -> dayLabel(day * 86400L + System.currentTimeMillis() / 1000L)
            }
            FilterPill(label, selected = day == selected, focused = true, modifier = Modifier.trackFocus(), onClick = { onSelect(day) })
        }
        FilterPill("", icon = AIcon.Right, selected = false, modifier = Modifier.trackFocus(), onClick = { onSelect((selected + 1).coerceIn(range)) })
        // Pushes the Today pill to the far end of the row.
        Spacer(Modifier.weight(1f))
        FilterPill("Today", icon = AIcon.Catchup, selected = selected == 0, modifier = Modifier.trackFocus(), onClick = { onSelect(0) })
    }
}

// Day navigator: previous/next pills around a centred date headline, plus a
// pill that jumps back to today while another day is shown.
@Composable
fun DateStepper(selected: Int, range: IntRange, onSelect: (Int) -> Unit) {
    // Same seconds arithmetic as the selector: selected -3 is now - 259200.
    val label = dayLabel(selected * 86400L + System.currentTimeMillis() / 1000L)
    // Only the offsets -1, 0 and 1 get a word prefix; other days show just the date.
    val prefix = when (selected) { -1 -> Lang.tr("Yesterday"); 0 -> Lang.tr("Today"); 1 -> Lang.tr("Tomorrow"); else -> null }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dpx()),
    ) {
        FilterPill("", icon = AIcon.Left, selected = false, modifier = Modifier.trackFocus(), onClick = { onSelect((selected - 1).coerceIn(range)) })
        Text(
            // Minimum width so the pills beside the label move less as the day changes.
            (prefix?.let { "$it · " } ?: "") + label,
            color = Color.White,
            fontSize = 17.spx(),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(min = 150.dpx()),
            maxLines = 1,
            noTranslate = true,
        )
        FilterPill("", icon = AIcon.Right, selected = false, modifier = Modifier.trackFocus(), onClick = { onSelect((selected + 1).coerceIn(range)) })
        // Unlike DateSelector, the Today pill is hidden while today is already shown.
        if (selected != 0) FilterPill("Today", icon = AIcon.Catchup, selected = false, modifier = Modifier.trackFocus(), onClick = { onSelect(0) })
    }
}
