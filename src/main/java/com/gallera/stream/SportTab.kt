/*
 * Builds the sport tab of a Compose TV screen. sportTabItems adds keyed lazy-list items in a fixed
 * order: the date and settings row, a status line, optional hints, settings and calendar panels
 * chosen by tabCode, league sections, live and upcoming game rows, sport channels, and an empty
 * state. Each section draws its games through gameRow and GameCard, with a lookup supplied by the
 * section that lists the channels carrying each game. Shared state arrives as State or
 * MutableState holders, so sections read current values while composing and write focus,
 * expansion, day offset and settings changes straight back into them.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * A full-width, single-line label that calls onClick when clicked; long text is cut off with an
 * ellipsis.
 */
@Composable
internal fun FixRow(t: String, mod: Modifier, onClick: () -> Unit) {
    // Focus => brighter background and thicker accent border
    var f by remember { mutableStateOf(false) }
    // The same shape is used for clip and border, so the border follows the rounded corners; the
    // background can use RectangleShape because the clip already rounds it.
    val s = RoundedCornerShape(DS.radiusS)
    Box(mod.fillMaxWidth().clip(s)
        .background(Color(if (f) 0x33FFFFFF else 0x14FFFFFF), RectangleShape).border(if (f) 2.dp else 1.dp, if (f) Accent1 else Color(0x1AFFFFFF), s)
        .onFocusChanged { f = it.isFocused }.clickable(onClick = onClick).padding(horizontal = dpx(12), vertical = dpx(10))) {
        Text(t, color = Color.White, fontSize = spx(16), overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
    }
}

/** Big game card; shows where you can watch. */
@Composable
internal fun GameCard(g: SportData.Game, watch: List<Item>, mod: Modifier,
             onLongClick: () -> Unit = {}, indicateWatch: Boolean = true, onClick: () -> Unit) {
    // Set by onFocusChanged and read by the scale, background and border; it starts false, so a
    // card draws unfocused until it gains focus.
    var f by remember { mutableStateOf(false) }
    // Animates between 1 and the value returned by focusScale(1.04f), so focus changes ease in
    // rather than jump.
    val scale by animateFloatAsState(if (f) focusScale(1.04f) else 1f, label = "game")
    val shape = RoundedCornerShape(DS.radiusM)
    // The scale is applied before the clip, so the whole card grows on focus.
    Column(mod.width(dpx(330)).graphicsLayer { scaleX = scale; scaleY = scale }
        .clip(shape)
        .background(Color(if (f) 0x33FFFFFF else 0x14FFFFFF), RectangleShape).border(if (f) 3.dp else 1.dp, if (f) Accent1 else Color(0x1AFFFFFF), shape)
        .onFocusChanged { f = it.isFocused }.trackFocus().combinedClickable(onLongClick = onLongClick, onClick = onClick)
        .padding(dpx(14)),
        verticalArrangement = Arrangement.spacedBy(dpx(10))) {
        // Header line: the game state picks either a LIVE badge with the detail text, a Finished
        // label, or the start time from hhmm.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
            // 1 = live, 2 = finished, otherwise upcoming
            when (g.state) {
                1 -> {
                    Box(Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(PT.live, RectangleShape).padding(horizontal = 8.dp, vertical = 2.dp)) {
                        Text("LIVE", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold) }
                    Text(g.detail, color = Accent2, fontSize = spx(14), fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
                }
                2 -> Text("Finished", color = Muted, fontSize = spx(14), fontWeight = FontWeight.Bold)
                else -> Text(hhmm(g.start), color = Accent2, fontSize = spx(15), fontWeight = FontWeight.Bold)
            }
        }
        // Home team first, then away; each line also gets the game state.
        GameTeam(g.home, g.state)
        GameTeam(g.away, g.state)
        // Callers in this file leave indicateWatch at its default of true.
        if (indicateWatch) {
            // At most two channel titles are named and the rest are counted. With titles A, B, C
            // and D this gives "Watch on: A, B +2". With exactly two, no suffix is added. With
            // none, the muted "Not on your channels" is shown.
            val line = if (watch.isEmpty()) Lang.tr("Not on your channels")
                       else Lang.tr("Watch on") + ": " + watch.take(2).joinToString(", ") { it.title } +
                            (if (watch.size > 2) " +${watch.size - 2}" else "")
            Text(line, color = if (watch.isEmpty()) Muted else Accent2, fontSize = spx(14), overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
    }
}

/**
 * Only assigns ContentFocus.tab; nothing else in this file reads it.
 */
internal fun selectSportTab() {
    ContentFocus.tab = 10
}

// tabCode: -2 = Einstellungen (Sender/Ligen/Favoriten), -3 = Kalender
internal fun LazyListScope.sportTabItems(
    leagueGames: List<SportData.Game>,
    liveGames: List<SportData.Game>,
    soonGames: List<SportData.Game>,
    sportChannels: List<Item>,
    showNone: Boolean,
    context: Context,
    dayOffset: MutableIntState,
    selected: State<Pair<String, String>?>,
    schedulesFound: MutableState<Boolean>,
    scoresReached: MutableState<Boolean>,
    games: MutableState<List<SportData.Game>>,
    channels: State<List<Item>>,
    tabCode: MutableIntState,
    calendarLoading: MutableState<Boolean>,
    calendarGames: MutableState<List<SportData.Game>>,
    zone: TimeZone,
    gameChannels: State<Map<String, List<Item>>>,
    onPlay: (Item, SportData.Game?) -> Unit,
    expandedLeague: MutableState<String?>,
    focusedGame: MutableState<SportData.Game?>
) {
    // Every item has a fixed or data-derived key, so Compose keeps each item's state as optional
    // items appear and disappear around it.
    item("filters") { dateAndSettingsRow(context, dayOffset) }
    item("status") {
        statusRow(selected.value, schedulesFound.value, scoresReached.value, games.value, channels.value)
    }
    // The hint appears only after a selection exists and Xmltv reports zero channels.
    if (Xmltv.channelCount == 0 && selected.value != null) {
        item("noepg") { noEpgHint() }
    }
    // tabCode holds one value, so the -2 settings items and the -3 calendar items never appear
    // together. The -2 panels come out in this order: scoreboard, leagues, then favorites after
    // any calendar block.
    if (tabCode.intValue == -2) {
        item("minicfg") { miniScoreboardContent(context) }
    }
    if (tabCode.intValue == -2) {
        item("leaguecfg") { leaguesContent(context) }
    }
    if (tabCode.intValue == -3) {
        item("calhead") { calendarContent(calendarGames, calendarLoading) }
        // Spiele nach Kalendertag gruppiert, in der Reihenfolge der Liste
        val format = SimpleDateFormat("EEEE, MMMM d", Lang.locale())
        format.timeZone = zone
        // start is in seconds, so it is multiplied by 1000 for Date. groupBy keeps the order in
        // which each day first appears, and its keys are distinct, so the "cal-" item keys never
        // collide.
        calendarGames.value.groupBy { format.format(Date(it.start * 1000L)) }.forEach { (day, dayGames) ->
            item("cal-$day") { sportSection(day, dayGames) }
        }
    }
    if (tabCode.intValue == -2) {
        item("favmgr") { favoriteTeamsContent(games, context) }
    }
    if (leagueGames.isNotEmpty()) {
        // SportVisibilityLogic decides which games stay visible, using the showWithoutChannels
        // preference and whether gameChannels lists a channel for each game.
        val view = SportVisibilityLogic.filter(leagueGames, SportHubPrefs.showWithoutChannels) {
            isGameVisible(gameChannels, it)
        }
        if (view.allHidden) {
            item("hidden") { allHiddenHint() }
        }
        // Only names in SportData.LEAGUES get a section, so shown games whose league is not listed
        // there are left out.
        val byLeague = view.shown.groupBy { it.league }
        // Ligen in der festen Reihenfolge von SportData.LEAGUES
        SportData.LEAGUES.map { it.name }.filter { byLeague.containsKey(it) }.forEach { league ->
            val gamesOfLeague = byLeague.getValue(league)
            // getValue cannot throw here, because only names present in byLeague pass the filter
            // above.
            item("lg-$league") {
                leagueSection(
                    gamesOfLeague, gameChannels, context, onPlay, channels, league, expandedLeague, focusedGame
                )
            }
        }
    }
    if (liveGames.isNotEmpty()) {
        item("now") { liveNowSection(liveGames, onPlay, channels) }
    }
    if (soonGames.isNotEmpty()) {
        item("soon") { startingSoonSection(soonGames, onPlay, channels, dayOffset) }
    }
    if (sportChannels.isNotEmpty()) {
        item("chs") { sportChannelsSection(sportChannels, onPlay) }
    }
    // Not shown while live scores are on but no schedules have been found, so the empty state does
    // not flash during loading.
    if (showNone && selected.value != null && (schedulesFound.value || !General.sportLive)) {
        item("none") { emptyState(tabCode, dayOffset) }
    }
}

@Composable
internal fun LazyItemScope.dateAndSettingsRow(context: Context, dayOffset: MutableIntState) {
    // Called before the popup reads SportAlerts.enabled and delaySec.
    SportAlerts.init(context)
    var settingsOpen by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.padding(horizontal = 4.dpx, vertical = 4.dpx),
        horizontalArrangement = Arrangement.spacedBy(10.dpx),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The stepper lets the offset move only from -1 to 6, and writes each change into the
        // shared dayOffset.
        DateStepper(dayOffset.intValue, -1..6) { dayOffset.intValue = it }
        Box(contentAlignment = Alignment.TopStart) {
            FilterPill("Settings", false, icon = AIcon.Gear) { settingsOpen = true }
            if (settingsOpen) {
                // Labels are rebuilt on each composition, so they show the current settings after
                // a change. Their order matches the when below: index 0 toggles alerts, 1 cycles
                // the delay, and any other index toggles live scores.
                val labels = listOf(
                    Lang.tr(if (SportAlerts.enabled) "Alerts: On" else "Alerts: Off"),
                    "${Lang.tr("Delay")}: ${SportAlerts.delaySec} s",
                    Lang.tr(if (General.sportLive) "Live scores: On" else "Live scores: Off")
                )
                val icons = listOf(AIcon.Bell, AIcon.Catchup, AIcon.Live)
                OptionPopup(labels, -1, { settingsOpen = false }, icons) {
                    // The popup is closed before the chosen setting is applied.
                    settingsOpen = false
                    when (it) {
                        0 -> SportAlerts.setEnabled(context, !SportAlerts.enabled)
                        1 -> SportAlerts.cycleDelay(context)
                        else -> General.setSportLive(context, !General.sportLive)
                    }
                }
            }
        }
    }
}

@Composable
internal fun  LazyItemScope.statusRow(
    selected: Pair<String, String>?,
    schedulesFound: Boolean,
    scoresReached: Boolean,
    games: List<SportData.Game>,
    channels: List<Item>
) {
    // The first matching branch wins. For example, with live scores on, schedules found, scores
    // unreachable and no games, the unreachable message is shown; if any games are present, the
    // line with the channel count is shown instead.
    val s = when {
        selected == null -> "Loading …"
        General.sportLive && !schedulesFound -> "Loading scores …"
        General.sportLive && !scoresReached && games.isEmpty() ->
            "Scores are currently unreachable – only playlist and TV guide are shown."
        General.sportLive -> "Ergebnisse: ESPN (inoffizielle Quelle) · ${channels.size} Sportsender"
        else -> "${channels.size} Sportsender · Ergebnisse sind aus"
    }
    Text(
        text = s,
        modifier = Modifier.padding(horizontal = 4.dpx),
        color = muted,
        fontSize = 15.spx
    )
}

@Composable
private fun noEpgHint() {
    Text("No TV guide loaded – sports shows appear once the TV guide has loaded.", color = muted, fontSize = 15.spx,
        modifier = Modifier.padding(horizontal = 4.dpx))
}

@Composable
private fun allHiddenHint() {
    Column(Modifier.padding(horizontal = 4.dpx)) {
        Text(SportVisibilityLogic.EMPTY_TITLE, color = Color.White, fontSize = 18.spx, fontWeight = FontWeight.Bold)
        Text(SportVisibilityLogic.EMPTY_TEXT, color = muted, fontSize = 15.spx)
    }
}

// A titled row of game cards; OK plays the game on the first channel that carries it.
@Composable
private fun gameRow(title: String, games: List<SportData.Game>, watchOf: (SportData.Game) -> List<Item>,
                    onPlay: (Item, SportData.Game?) -> Unit, onFocus: (SportData.Game) -> Unit = {}) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dpx)) {
        Text(title, color = Color.White, fontSize = 22.spx, fontWeight = FontWeight.Bold, skipTranslation = true)
        androidx.compose.foundation.lazy.LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dpx)) {
            // The index is part of the key, so two entries with the same id and league still get
            // distinct keys.
            items(games.size, key = { "${games[it].id}|${games[it].league}#$it" }) { i ->
                val g = games[i]
                val watch = watchOf(g)
                // Focus on a card is reported through onFocus. A click plays the first listed
                // channel and does nothing when the list is empty.
                GameCard(g, watch, Modifier.onFocusChanged { if (it.isFocused) onFocus(g) }) {
                    watch.firstOrNull()?.let { onPlay(it, g) }
                }
            }
        }
    }
}

// One league: its first six games, all of them once expanded.
@Composable
private fun leagueSection(
    games: List<SportData.Game>,
    gameChannels: State<Map<String, List<Item>>>,
    context: Context,
    onPlay: (Item, SportData.Game?) -> Unit,
    channels: State<List<Item>>,
    league: String,
    expandedLeague: MutableState<String?>,
    focusedGame: MutableState<SportData.Game?>,
) {
    // expandedLeague holds a single name, so opening one league collapses whichever league was
    // open before.
    val open = expandedLeague.value == league
    Column(verticalArrangement = Arrangement.spacedBy(8.dpx)) {
        // Channels are looked up in gameChannels by "id|league". A game with no entry gets an
        // empty list, so its card says it is not on your channels and clicking it plays nothing.
        gameRow(league, if (open) games else games.take(6),
            { g -> gameChannels.value["${g.id}|${g.league}"] ?: emptyList() }, onPlay) { focusedGame.value = it }
        // The toggle appears only for more than six games; with nine games, six are shown until
        // Show all reveals all nine.
        if (games.size > 6) FilterPill(if (open) "Show less" else "Show all", open) {
            expandedLeague.value = if (open) null else league
        }
    }
}

@Composable
private fun liveNowSection(games: List<SportData.Game>, onPlay: (Item, SportData.Game?) -> Unit, channels: State<List<Item>>) {
    gameRow(Lang.tr("Live now"), games, { g -> SportWatch.channels(g, channels.value) }, onPlay)
}

@Composable
private fun startingSoonSection(games: List<SportData.Game>, onPlay: (Item, SportData.Game?) -> Unit,
                                channels: State<List<Item>>, dayOffset: MutableIntState) {
    // The title is "Starting soon" only at offset 0; every other offset gets "Tomorrow".
    gameRow(Lang.tr(if (dayOffset.intValue == 0) "Starting soon" else "Tomorrow"), games,
        { g -> SportWatch.channels(g, channels.value) }, onPlay)
}

@Composable
private fun sportChannelsSection(sportChannels: List<Item>, onPlay: (Item, SportData.Game?) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dpx)) {
        Text("Sports channels", color = Color.White, fontSize = 22.spx, fontWeight = FontWeight.Bold)
        androidx.compose.foundation.lazy.LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dpx)) {
            // Channel tiles are keyed by id plus index, and playing one passes no game.
            items(sportChannels.size, key = { "${sportChannels[it].id}#$it" }) { i ->
                SportChannelTile(sportChannels[i], Modifier) { onPlay(sportChannels[i], null) }
            }
        }
    }
}
