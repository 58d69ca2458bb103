package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import kotlin.collections.chunked

// Settings for the mini scoreboard overlay; the preview stays on while this item is shown.
@Composable
private fun LazyItemScope.miniScoreboardContent(ctx: Context) {
    // Runs on every recomposition, before any of the settings below are read.
    SportAlerts.init(ctx)
    // Runs once when this item enters composition. Leaving the lazy list or closing the screen
    // calls onDispose, which switches the preview back off.
    DisposableEffect(Unit) {
        SportAlerts.setPreview(true)
        onDispose { SportAlerts.setPreview(false) }
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dpx()),
        horizontalAlignment = Alignment.Start
    ) {
        Text("Mini scoreboard", color = Color.White, fontSize = 22.spx(),
            fontWeight = FontWeight.Bold)
        Text("A small window in the corner shows the score while one of your teams is playing \u2013 even during a movie or on another channel.",
            color = muted, fontSize = 15.spx())
        Column(
            modifier = Modifier.widthIn(max = 760.dpx()),
            verticalArrangement = Arrangement.spacedBy(8.dpx()),
            horizontalAlignment = Alignment.Start
        ) {
        ToggleRow("Window", null, SportAlerts.miniOn) { SportAlerts.setMini(ctx, it) }
        // miniPos indexes POS_NAMES both for the label and for the selected entry, so it must stay
        // within the list's bounds.
        SelectRow("Position", Lang.tr(SportAlerts.POS_NAMES[SportAlerts.miniPos]),
            SportAlerts.POS_NAMES.map { Lang.tr(it) },
            SportAlerts.miniPos) {
            SportAlerts.setMini(ctx, pos = it) }
        SelectRow("Size", Lang.tr(SportAlerts.SIZE_NAMES[SportAlerts.miniSize]),
            SportAlerts.SIZE_NAMES.map { Lang.tr(it) },
            SportAlerts.miniSize) {
            SportAlerts.setMini(ctx, size = it) }
        // Index 0 means names are shown and index 1 means logos only. This order must match the
        // `it == 0` check below.
        SelectRow("Display", Lang.tr(if (SportAlerts.miniNames) "Logos and names" else "Logos only"),
            listOf(Lang.tr("Logos and names"), Lang.tr("Logos only")), if (SportAlerts.miniNames) 0 else 1) {
            SportAlerts.setMini(ctx, names = it == 0) }
        ToggleRow("Game clock", null, SportAlerts.miniTime) { SportAlerts.setMini(ctx, time = it) }
        }
    }
}

// League filter: one pill per league, three per row.
@Composable
private fun LazyItemScope.leaguesContent(ctx: Context) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dpx()),
            horizontalAlignment = Alignment.Start
        ) {
            Text("Leagues", color = Color.White, fontSize = 22.spx(), fontWeight = FontWeight.Bold)
            Text("Deselected leagues are not shown and not queried.",
                color = muted, fontSize = 15.spx())
            val leagues = SportLink.leagues()
            // Seven leagues, for example, give rows of 3, 3 and 1. An empty list draws no rows.
            leagues.chunked(3).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()), verticalAlignment = Alignment.Top) {
                    row.forEach { lg ->
                        val on = SportLeagues.on(lg)
                        FilterPill(lg.name, on = on,
                            icon = if (SportLeagues.on(lg)) AIcon.Check else null,
                            compact = true,
                            onClick = { SportLeagues.toggle(ctx, lg) })
                    }
                }
            }
        }
}

/**
 * Status line for the caller-owned calendar state.
 */
@Composable
private fun LazyItemScope.calendarContent(
    calendar: MutableState<List<SportData.Game>>,
    calendarLoaded: MutableState<Boolean>
) {
   run {
        // The first matching branch wins. The live switch and saved teams are checked before load
        // state. "Loading" shows only while nothing has arrived yet, and an empty calendar counts
        // as "none" only once loading is done.
        val info = when {
            !General.sportLive -> "Live results are off. Turn them on above and the calendar will appear."
            SportFavs.keys.isEmpty() -> "You have not saved any teams yet. You can save teams under \u201cMy teams\u201d."
            !calendarLoaded.value && calendar.value.isEmpty() -> "Loading calendar \u2026"
            calendar.value.isEmpty() -> "None of your teams plays in the next 7 days."
            else -> "Games of your teams in the next 7 days"
        }
        Text(info, color = muted, fontSize = 15.spx(),
            modifier = Modifier.padding(horizontal = 4.dpx()))

    }
}
