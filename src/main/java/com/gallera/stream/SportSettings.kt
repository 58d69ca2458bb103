package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * Sports settings page: general sports switches above four tabs
 * (sports, competitions, alerts and the Sports Hub tabs).
 */
@Composable
fun SportSettingsPage(ctx: Context) {
    // The page reads these objects throughout, so they are initialised on every composition before
    // the first read.
    SportLeagues.init(ctx)
    SportAlerts.init(ctx)
    SportHubPrefs.init(ctx)

    // Score overlay dialog, opened from the Alerts tab.
    var overlayOpen by remember { mutableStateOf(false) }
    if (overlayOpen) ScoreOverlayDialog(onDismiss = { overlayOpen = false })

    // Live results from ESPN.
    Hint("Choose what the Sports Hub shows. Sports and competitions that are switched off do not appear and are not queried. Results come from ESPN (unofficial source).")
    ToggleRow("Live results", "Results, tables and schedules from ESPN", General.sportLive) { General.setSportLive(ctx, it) }

    // On-device sports processing: off = server does it,
    // on = the device also does it itself as a backup.
    SportProcessing.init(ctx)
    ToggleRow("On-device sports processing",
        "Off: sports, scores and Catch-up come from the Wicked server (faster). On: this device also works them out itself as a backup.",
        SportProcessing.onDevice) { SportProcessing.set(ctx, it) }

    // Tab positions follow this list. Positions 0 to 2 match the when branches, and any further
    // tab falls through to else.
    SettingsTabs(listOf("Sports", "Competitions", "Alerts", "Sports Hub tabs"), "sportsettings") { tab ->
    when (tab) {
        0 -> {
            // --- Sports: one switch per sport, showing how many of its competitions are on.
            SectionTitle("Sports")
            Hint("Only watch football? Switch the other sports off.")
            for (sport in SportLink.sports()) {
                val leagues = SportLink.leagues().filter { it.sport == sport.key }
                val onCount = leagues.count { SportLeagues.on(it) }
                // The sport reads as on when at least one of its competitions is on. A sport with
                // no competitions always reads as off.
                ToggleRow(sport.label, "$onCount / ${leagues.size} ${Lang.tr("Competitions")}", onCount > 0) {
                    SportLeagues.setSport(ctx, sport.key, it)
                }
            }
        }
        1 -> {
            // --- Competitions: one switch per league, grouped by sport.
            SectionTitle("Competitions")
            Hint("Competitions added later (UK divisions and cups, more European and world competitions, WNBA, college basketball, LPGA, DP World Tour) start switched off. Some may show no games: their ESPN addresses are not verified.")
            for (sport in SportLink.sports()) {
                for (lg in SportLink.leagues().filter { it.sport == sport.key }) {
                    ToggleRow("${lg.name}  ·  ${Lang.tr(sport.label)}", null, SportLeagues.on(lg)) { SportLeagues.toggle(ctx, lg) }
                }
            }
        }
        2 -> {
            // --- Alerts: master switch, OK-jump behaviour, delay and the score overlay.
            SectionTitle("Alerts")
            ToggleRow("Alerts for games of your teams", "Kick-off and score popups", SportAlerts.enabled) {
                SportAlerts.setEnabled(ctx, it)
            }
            ToggleRow("OK jumps to the game", "OK on a kick-off or score popup opens a channel that shows the game", SportHubPrefs.jumpOnAlert) {
                SportHubPrefs.setJump(ctx, it)
            }
            // If the stored delay is not one of DELAYS, indexOf gives -1, so the first option is
            // shown as selected instead.
            SelectRow(
                "Delay",
                if (SportAlerts.delaySec == 0) Lang.tr("Immediately") else "${SportAlerts.delaySec} s",
                SportAlerts.DELAYS.map { if (it == 0) Lang.tr("Immediately") else "$it s" },
                SportAlerts.DELAYS.indexOf(SportAlerts.delaySec).coerceAtLeast(0),
            ) {
                // cycleDelay walks the list one step; jump by stepping to the index.
                while (SportAlerts.delaySec != SportAlerts.DELAYS[it]) SportAlerts.cycleDelay(ctx)
            }
            PillButton("Score overlay", onClick = { overlayOpen = true })
        }
        else -> {
            // --- Sports Hub tabs.
            SectionTitle("Sports Hub tabs")
            Hint("Hide tabs you do not use. At least one tab always stays.")
            // Positions in this list are the tab indices passed to SportHubLogic and
            // SportHubPrefs, so its order must stay in step with them.
            val labels = listOf("Overview", "Live", "Schedule", "Leagues", "Teams", "Favorites", "Channels", "Catch-up")
            for (i in labels.indices) {
                val on = SportHubLogic.visible(SportHubPrefs.hidden()).contains(i)
                ToggleRow(labels[i], null, on) { SportHubPrefs.toggleTab(ctx, i) }
            }
            val vis = SportHubLogic.visible(SportHubPrefs.hidden())
            // start indexes labels directly and is looked up in vis. If it is not in vis, the
            // first visible tab shows as selected.
            val start = SportHubLogic.resolve(SportHubPrefs.startTab, SportHubPrefs.hidden())
            // The choices are only the visible tabs, so the picked position is mapped back to a
            // tab index through vis. For example, with tab 1 hidden, position 1 stores tab 2.
            SelectRow(
                "Start tab",
                labels[start],
                vis.map { labels[it] },
                vis.indexOf(start).coerceAtLeast(0),
            ) { SportHubPrefs.setStart(ctx, vis[it]) }
        }
    }
    }
}

/** The score overlay (mini scoreboard) settings in a dialog; the preview shows while it is open. */
@Composable
fun ScoreOverlayDialog(onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    Dialog(onDismissRequest = onDismiss) {
        LazyColumn(Modifier.background(Bg, RoundedCornerShape(DS.radiusM)).padding(16.dpx)) {
            item("minicfg") { miniScoreboardContent(ctx) }
        }
    }
}

// Kotlin callers reach the tab row, which is written as a Java composable, through this bridge.
@Composable
fun SettingsTabs(tabs: List<String>, key: String, content: @Composable (Int) -> Unit) =
    SettingsTabsKt.SettingsTabs(tabs, key, erased<Function3<Int, Composer, Int, Unit>>(content), currentComposer, 0)

// On the JVM the composable lambda is a (value, Composer, changed) Function3; Kotlin's cast to a
// function type checks the arity the runtime's lambda class reports (2), so the cast goes unchecked.
@Suppress("UNCHECKED_CAST")
private fun <T> erased(f: Any): T = f as T

// The 10 dp gap between the tab chips, for SettingsTabsKt: Arrangement.spacedBy takes a Dp, whose JVM name Java cannot call.
fun settingsTabGap(): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(10.dp)
