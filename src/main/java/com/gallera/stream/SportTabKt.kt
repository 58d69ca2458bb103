/*
 * Builds the Sport tab with Jetpack Compose. SportTab takes the live channel list and derives
 * sports channels and guide broadcasts from it, polls scores for the selected day, and filters all
 * of these by one category index held in state. Each result is cached in HubMemo under a string
 * key, so the tab first paints the last values and then refreshes them in produceState and
 * LaunchedEffect blocks. Each card keeps its own focus flag, which drives its fill, border and
 * scale. Dialogs open when a nullable state is set and close when it is cleared. Further private
 * helpers build a hub list driven by MutableIntState filters and State holders that the caller
 * passes in.
 */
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
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.graphicsLayer
import kotlin.text.take
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import android.content.Context
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import kotlin.collections.chunked
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState

/** One team line: logo badge (or abbreviation), name and, once the game has started, the score. */
@Composable
internal fun GameTeam(team: SportData.Team, period: Int) {
    // The period argument is only ever compared with 0 and 2. Any non-zero value shows a non-null
    // score, and only 2 can mute the name. For example, period 1 with a score of "2" shows the
    // score in white.
    Row(verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
        // The fixed 36 dpx box keeps every name at the same start, whether a logo or an
        // abbreviation fills it.
        Box(Modifier.size(dpx(36)), contentAlignment = Alignment.Center) {
            // When there is no logo, up to three characters of abbr are shown. take never fails,
            // so a shorter abbr is shown whole.
            if (team.logo != null)
                AsyncImage(model = team.logo, contentDescription = null,
                    modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            else
                Text(team.abbr.take(3), color = Color.White, fontSize = 12.sp,
                    fontWeight = FontWeight.Bold, skipTranslation = true)
        }
        // A finished game mutes the losing side.
        Text(team.short,
            color = if (period == 2 && !team.winner && team.score != null) Muted
            else Color.White,
            fontSize = spx(18),
            fontWeight = if (team.winner) FontWeight.ExtraBold else FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            skipTranslation = true,
            modifier = Modifier.weight(1f))
        // Both conditions must hold. A null score hides the number even after the game starts, and
        // period 0 hides it even when a score exists.
        if (period != 0 && team.score != null) {
            Text(team.score, color = Color.White, fontSize = spx(22),
                fontWeight = FontWeight.ExtraBold, skipTranslation = true)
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
    // Set only by onFocusChanged below. It switches the fill, the text ink and the accent border
    // of the row.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusM)
    // clip comes before background so the fill follows the rounded shape. padding comes last so
    // the clickable area covers the whole 52 dpx row. For example, a highlighted row without focus
    // gets a 0x33FFFFFF fill and a 2 dp accent border. Once focused, it gets DS.focusFill and a 0
    // dp border.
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
        // weight(1f) gives the label the width left over after the count, so a long label ends in
        // an ellipsis and never pushes the count off the row.
        Text(label,
            color = if (focused) DS.focusInk else Color.White,
            fontSize = spx(18),
            fontWeight = if (highlighted) FontWeight.Bold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f))
        // Item count, shown only when non-zero.
        if (count > 0)
            // Uses the focus ink when focused, so the count stays readable on the focus fill.
            Text(count.toString(),
                color = if (focused) DS.focusInk else Muted,
                fontSize = spx(15))
    }
}

/**
 * Card for one broadcast slot: a channel badge and name, a LIVE tag, the programme title,
 * start–end time and, for live slots, a bar showing how much has aired. Focus scales the card to
 * focusScale(1.05f) and brightens its fill and border.
 */
@Composable
internal fun SportCard(slot: SportLogic.Slot, modifier: Modifier, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // The animation eases between 1 and the focused scale. Scaling happens in graphicsLayer, so
    // the layout does not change and neighbouring cards do not move.
    val scale by animateFloatAsState(if (focused) focusScale(1.05f) else 1f, label = "sport")
    val shape = RoundedCornerShape(DS.radiusM)
    val ch = slot.ch; val prog = slot.prog
    Column(modifier
        .width(dpx(330))
        .graphicsLayer { scaleX = scale; scaleY = scale }
        .clip(shape)
        .background(if (focused) Color(0x33FFFFFF) else Color(0x14FFFFFF))
        .border(if (focused) 3.dp else 1.dp,
            if (focused) accent1 else Color(0x1AFFFFFF), shape)
        .onFocusChanged { focused = it.isFocused }
        .trackFocus()
        .clickable(onClick = onClick).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(dpx(8))) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
            // The 44 dpx badge has a rounded background, so cards with and without logos keep the
            // same shape.
            Box(Modifier.size(dpx(44)).clip(RoundedCornerShape(DS.radiusS))
                .background(DS.overlay2), contentAlignment = Alignment.Center) {
                if (ch.logo != null) {
                    AsyncImage(model = ch.logo, contentDescription = null, contentScale = ContentScale.Fit,
                        modifier = Modifier.fillMaxSize().padding(4.dp))
                } else {
                    // With no logo, the first two characters of the title, in upper case, stand in
                    // for it.
                    Text(ch.title.take(2).uppercase(), color = Color.White, fontWeight = FontWeight.Bold,
                        skipTranslation = true)
                }
            }
            Text(ch.title, color = muted, fontSize = 14.sp, modifier = Modifier.weight(1f),
                maxLines = 1, overflow = TextOverflow.Ellipsis, skipTranslation = true)
            // The tag is drawn only for live slots. The progress bar below uses the same flag.
            if (slot.live) Box(Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(PT.live)
                .padding(horizontal = 8.dp, vertical = 2.dp)) {
                Text("LIVE", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
        Text(prog.title, color = Color.White, fontSize = spx(18), fontWeight = FontWeight.Bold,
            maxLines = 2, overflow = TextOverflow.Ellipsis, skipTranslation = true)
        // prog.start and prog.end are compared with currentTimeMillis / 1000 below, so they are
        // epoch seconds. hhmm formats each one.
        Text("${hhmm(prog.start)}–${hhmm(prog.end)}", color = accent2, fontSize = 14.sp, skipTranslation = true)
        // For example, start 1000, end 4600 and now 2800 give 1800 / 3600 = 0.5. coerceAtLeast(1)
        // stops a division by zero when start equals end, and coerceIn clamps clocks before the
        // start or after the end. The value is computed only during composition, so the bar moves
        // only when the card recomposes.
        if (slot.live) {
            // Fraction of the programme that has already aired
            val p = (((System.currentTimeMillis() / 1000) - prog.start).toFloat()
                / (prog.end - prog.start).coerceAtLeast(1L)).coerceIn(0f, 1f)
            // The track uses overlay3 and the inner box fills fraction p of its width. Non-live
            // cards put a 3 dp spacer here instead, so all cards in a row keep the same height.
            Box(Modifier.fillMaxWidth().height(3.dp).clip(RoundedCornerShape(50))
                .background(DS.overlay3)) {
                Box(Modifier.fillMaxWidth(p).fillMaxHeight().background(accent2))
            }
        } else Spacer(Modifier.height(3.dp))
    }
}

/**
 * Tile for one sports channel: a logo, or a three-letter badge, above a title of up to two lines.
 * Focus scales it to focusScale(1.06f) and sets the accent border.
 */
@Composable
internal fun SportChannelTile(item: Item, modifier: Modifier, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // graphicsLayer applies the animated scale, so the tile grows without moving its neighbours.
    val scale by animateFloatAsState(
        targetValue = if (focused) focusScale(1.06f) else 1f,
        label = "sportch"
    )
    val shape = RoundedCornerShape(DS.radiusM)
    Column(
        modifier = modifier
            .width(170.dpx())
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(shape)
            .background(if (focused) Color(0x33FFFFFF) else Color(0x14FFFFFF))
            .border(if (focused) 3.dp else 1.dp,
                if (focused) Accent1 else Color(0x1AFFFFFF), shape)
            .onFocusChanged { focused = it.isFocused }
            .trackFocus()
            .clickable(onClick = onClick)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dpx())
    ) {
        // The fixed 96×64 dpx box keeps the titles aligned under logos of any aspect ratio.
        // ContentScale.Fit shows the whole logo.
        Box(
            modifier = Modifier.size(96.dpx(), 64.dpx()),
            contentAlignment = Alignment.Center
        ) {
            if (item.logo != null) {
                AsyncImage(item.logo, null, Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit)
            } else {
                // Fallback badge: first letters of the channel name
                Text(item.title.take(3).uppercase(), color = Color.White,
                    fontSize = 20.sp, fontWeight = FontWeight.Bold, skipTranslation = true)
            }
        }
        // skipTranslation keeps channel names as they are.
        Text(item.title, color = Color.White, fontSize = 14.sp,
            maxLines = 2, overflow = TextOverflow.Ellipsis, skipTranslation = true)
    }
}

/* --- Reusable rows --- */

@Composable
private fun SportRow(
    title: String,
    slots: List<SportLogic.Slot>,
    accent: Boolean,
    onOpen: (SportLogic.Slot) -> Unit
) {
    // A titled horizontal row of slot cards. onOpen gets the slot that was chosen.
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dpx()),
        horizontalAlignment = Alignment.Start
    ) {
        Text(title, color = Color.White,
            fontSize = 22.spx(), fontWeight = FontWeight.Bold)
        LazyRow(
            contentPadding = PaddingValues(horizontal = 4.dpx(), vertical = 8.dpx()),
            horizontalArrangement = Arrangement.spacedBy(14.dpx())
        ) {
            // A LazyRow needs unique keys. Channel id plus start time can repeat, so the index is
            // added: two slots with the same channel and start become "...#0" and "...#1".
            // SportRowItem gets the whole list and the index.
            itemsIndexed(slots, key = { i, s -> "${s.ch.id}|${s.prog.start}#$i" }) { i, slot ->
                SportRowItem(i, slots, accent) { onOpen(it) }
            }
        }
    }
}

/**
 * HubMemo key for the filtered channel list. The cached value is read back with an unchecked cast
 * to List<Item>.
 */
private const val KEY_CHANNELS = "sporttab:channels"

/**
 * HubMemo key for the (now, soon) slot pair.
 */
private const val KEY_SLOTS = "sporttab:slots"

/**
 * Prefix only. The day offset is appended to it, for example "sporttab:games|0" for today and
 * "sporttab:games|-1" for yesterday.
 */
private const val KEY_GAMES = "sporttab:games|"

/**
 * Wait between score fetches while any game has state 1.
 */
private const val LIVE_POLL_MS = 45_000L

/**
 * Wait between score fetches when no game has state 1.
 */
private const val IDLE_POLL_MS = 180_000L

/**
 * Period of the tick counter. The slot rebuild and nowSec are keyed on that counter.
 */
private const val CLOCK_TICK_MS = 60_000L

/**
 * The calendar fetches day offsets 0 to 6, one after another.
 */
private const val CAL_DAYS = 7

/**
 * The Sport top-level tab: live scores, sports channels and the sports shows on now or soon.
 */
@Composable
fun SportTab(live: List<Item>, onPlay: (Item, List<Item>) -> Unit) {
    // SideEffect runs after every successful composition, so selectSportTab is called on each
    // recomposition, not just once.
    SideEffect { selectSportTab() }
    // The same context is used to init the stores, toggle settings, pin channels and fill the
    // detail dialog.
    val ctx = LocalContext.current
    // Called during composition, before the code below reads SportFavs and SportLeagues.
    SportFavs.init(ctx)
    SportLeagues.init(ctx)
    // Instant repaint from the last result, then revalidate per key (never blocks UI).
    val channels by produceState(
        initialValue = (HubMemo.get(KEY_CHANNELS) as List<Item>?) ?: emptyList(),
        live,
    ) {
        // Guard.run gets the key and an empty fallback. Its result is stored in HubMemo before it
        // is published. Because live is the key, a new channel list restarts this producer.
        val r = Guard.run(KEY_CHANNELS, emptyList<Item>()) { buildChannels(live) }
        HubMemo.put(KEY_CHANNELS, r)
        value = r
    }
    // Goes up once per CLOCK_TICK_MS. Only its changes matter: they rebuild the slots and refresh
    // nowSec.
    var tick by remember { mutableLongStateOf(0L) }
    // The Unit key starts the loop once, when SportTab enters composition. Leaving the composition
    // cancels it at the pending delay.
    LaunchedEffect(Unit) {
        while (true) {
            delay(CLOCK_TICK_MS)
            tick++
        }
    }
    // Keyed on the XMLTV channel count too, so the slots are rebuilt once the TV guide has loaded.
    val slots by produceState(
        initialValue = HubMemo.get(KEY_SLOTS) as Pair<List<SportLogic.Slot>, List<SportLogic.Slot>>?,
        live, tick, Xmltv.channelCount,
    ) {
        // The fallback is null, so when Guard.run returns null the old value is kept rather than
        // replaced.
        val r = Guard.run<Pair<List<SportLogic.Slot>, List<SportLogic.Slot>>?>(KEY_SLOTS, null) { buildSlots(live) }
        // Only a non-null pair is cached, so the memo keeps the last good build.
        if (r != null) HubMemo.put(KEY_SLOTS, r)
        // A null result keeps the slots on screen. slots stays null only until the first success,
        // and the empty and loading checks below rely on that.
        value = r ?: value
    }
    // While slots is null, both lists are empty. The null itself is tested later to show loading.
    val allNow = slots?.first ?: emptyList()
    val allSoon = slots?.second ?: emptyList()
    // Selected calendar day as an offset from today (0 = Today).
    var day by remember { mutableIntStateOf(0) }
    // Selected category: -1 = all, -2 = favourites, -3 = the 7-day calendar.
    var sport by remember { mutableIntStateOf(-1) }
    // The time zone used for day strings, start-day checks and the game cards.
    val zone = General.zone()
    // Recomputed only when tick or slots change, so it can lag the clock by up to CLOCK_TICK_MS.
    val nowSec = remember(tick, slots) { System.currentTimeMillis() / 1000L }

    // For example, day 1 gives "sporttab:games|1".
    val gamesKey = "$KEY_GAMES$day"
    val gamesState = remember { mutableStateOf<List<SportData.Game>>((HubMemo.get(gamesKey) as List<SportData.Game>?) ?: emptyList()) }
    var games by gamesState
    // Starts as true when HubMemo already holds a value for this day. The empty guidance then
    // shows at once instead of waiting for a fetch.
    var gamesLoaded by remember { mutableStateOf(HubMemo.get<Any>(gamesKey) != null) }
    // Feeds the unreachable notice in the day strip. It starts as true so that notice stays hidden
    // until a fetch reports.
    var gamesOk by remember { mutableStateOf(true) }
    // Read here so the effect below restarts when the setting changes.
    val live2 = General.sportLive
    // Live scores poll while the setting is on: every 45 s while a game is in play, else every 3 min.
    LaunchedEffect(live2, day, SportLeagues.off.size) {
        // With scores off, the list is cleared and the effect ends. It starts again when live2
        // changes.
        if (!General.sportLive) {
            games = emptyList(); gamesLoaded = false
            return@LaunchedEffect
        }
        // Shows the cached games for the new day at once. Without a cache, the old day's games are
        // cleared so they are not shown under the wrong day.
        val cached = HubMemo.get("$KEY_GAMES$day") as List<SportData.Game>?
        if (cached != null) {
            games = cached; gamesLoaded = true
        } else {
            games = emptyList(); gamesLoaded = false
        }
        // A change to day, live2 or the number of switched-off leagues cancels this loop and
        // starts a new one. The date is recomputed on each pass, so it follows midnight.
        while (true) {
            val date = SportData.ymd(day, zone)
            // coroutineScope suspends until fetchDay and any coroutine it starts inside the scope
            // have finished.
            val res = coroutineScope { SportData.fetchDay(date) }
            // Each fetch result is flattened and sorted by start, then passed to HubMemo.settle
            // together with the memo's previous list. The result becomes games.
            games = HubMemo.settle(HubMemo.get("$KEY_GAMES$day") as List<SportData.Game>?,
                res.flatten().sortedBy { it.start })
            // An empty result is never cached, so the memo keeps the last list that had games in
            // it.
            if (games.isNotEmpty()) HubMemo.put("$KEY_GAMES$day", games)
            // "No data" indicator: false when the last fetch failed.
            gamesOk = SportData.lastOk
            gamesLoaded = true
            // For example, one game with state 1 makes the next fetch come after 45 s. With none,
            // it comes after 180 s.
            delay(if (games.any { it.state == 1 }) LIVE_POLL_MS else IDLE_POLL_MS)
        }
    }

    // The 7-day calendar: favourite games over the next seven days, loaded only while that view is selected.
    var calendar by remember { mutableStateOf<List<SportData.Game>>(emptyList()) }
    // Stays false until all CAL_DAYS have been fetched. If the effect is cancelled partway, it
    // stays false.
    var calLoaded by remember { mutableStateOf(false) }
    // The first key is a Boolean, so switching between other categories does not restart the
    // fetch. Entering the calendar view, toggling scores, or changing the number of switched-off
    // leagues or saved teams does.
    LaunchedEffect(sport == -3, General.sportLive, SportLeagues.off.size, SportFavs.keys.size) {
        if (sport != -3 || !General.sportLive) return@LaunchedEffect
        calLoaded = false
        val list = ArrayList<SportData.Game>()
        // calendar is replaced after each day, so the list grows while later days load. distinctBy
        // on "id|league" drops a game that shows up on more than one day.
        for (off in 0 until CAL_DAYS) {
            val date = SportData.ymd(off, zone)
            val res = coroutineScope { SportData.fetchDay(date) }
            list += res.flatten().filter { SportFavs.isFavGame(it) }
            calendar = list.distinctBy { "${it.id}|${it.league}" }.sortedBy { it.start }
        }
        // Marks that all seven days have been fetched.
        calLoaded = true
    }

    // Category index of every live game and every broadcast slot.
    val catsLive = remember(games) { games.map { SportLogic.catIndex(it.catName) } }
    // Each entry lines up with allNow by index. The category comes from the programme title and
    // from the channel title plus group.
    val catsToday = remember(allNow) { allNow.map { SportLogic.categoryOf(it.prog.title, it.ch.title + " " + it.ch.group) } }
    // Lines up with allSoon by index, so soonIdx can look up categories by position.
    val catsSoon = remember(allSoon) { allSoon.map { SportLogic.categoryOf(it.prog.title, it.ch.title + " " + it.ch.group) } }
    // Day 0 passes 1 and any other day passes 2 to SportLogic.startsIn. soonIdx uses it only for
    // days 0 and 1.
    val target = if (day == 0) 1 else 2
    // Indices of the upcoming slots that start on the selected day (today or tomorrow only).
    val soonIdx = remember(allSoon, day, nowSec) {
        // Other days, including yesterday, have no upcoming slots, so they show only games.
        if (day in 0..1) allSoon.indices.filter { SportLogic.startsIn(target, allSoon[it].prog.start, nowSec, zone) }
        else emptyList()
    }
    // Sized CATS.size + 1 because categoryOf values are used as indices up to CATS.size. For
    // example, two now-slots and one live game in category 0 give counts[0] = 3.
    val counts = IntArray(SportLogic.CATS.size + 1)
    // Slots on air now count only for today. For other days they would not be on that day.
    if (day == 0) catsToday.forEach { counts[it]++ }
    soonIdx.forEach { counts[catsSoon[it]]++ }
    // Negative live categories are skipped, since they cannot be used as indices.
    catsLive.forEach { if (it >= 0) counts[it]++ }
    // Keep every category with a match, and always the selected one; most-matched first.
    val catOrder = counts.indices.filter { counts[it] > 0 || it == sport }.sortedByDescending { counts[it] }
    // Filter values -2 and -3 match no category, so this list is empty for favourites. The
    // calendar view uses its own branch.
    val showToday = if (day == 0) allNow.filterIndexed { i, _ -> sport == -1 || catsToday[i] == sport } else emptyList()
    // Maps indices back to slots only after filtering by category.
    val showSoon = soonIdx.filter { sport == -1 || catsSoon[it] == sport }.map { allSoon[it] }

    // Only the favourites filter does not use categories. For -3 this list is not shown, because
    // the calendar branch takes over.
    val showGames = when {
        sport == -2 -> games.filter { SportFavs.isFavGame(it) }
        else -> games.filterIndexed { i, _ -> sport == -1 || catsLive[i] == sport }
    }
    // Sports channels of the selected category.
    val catsCh = remember(channels) { channels.map { SportLogic.categoryOf("", it.title + " " + it.group) } }
    // For -2 and -3 no channel matches, so no channels are shown.
    val matchedLive = if (sport == -1) channels else channels.filterIndexed { i, _ -> catsCh[i] == sport }

    // Called during composition, before SportFix.map is read just below.
    SportFix.init(ctx)
    // Setting either of these two states opens its dialog, and clearing it closes the dialog.
    var detailGame by remember { mutableStateOf<SportData.Game?>(null) }
    var detailLeague by remember { mutableStateOf<SportData.League?>(null) }
    // Composing SportTableDialog only while a league is set is what shows it. Its callback clears
    // the state.
    detailLeague?.let { lg -> SportTableDialog(lg) { detailLeague = null } }
    // A copy of the map. produceState compares keys with equals, so only a change in content
    // restarts matching.
    val fixes = SportFix.map.toMap()
    // Games paired with the channels that carry them.
    val matched by produceState(
        initialValue = emptyMap<String, List<Item>>(),
        games, allNow, allSoon, channels, live, fixes,
    ) {
        // Games are matched to channels under "id|league". If Guard.run falls back, no game shows
        // channels.
        value = Guard.run("sporttab:matched", emptyMap<String, List<Item>>()) {
            matchedGames(allNow, allSoon, live, gamesState, fixes)
        }
    }
    // Choosing a channel in the detail pins it through SportFix and then clears detailGame, which
    // closes the dialog.
    detailGame?.let { game ->
        Dialog(onDismissRequest = { detailGame = null }) {
            SportGameDetail(game, live, channels, ctx, onClose = { detailGame = null })
        }
    }

    // True when the current filter leaves nothing in any section.
    val emptyAll = showToday.isEmpty() && showSoon.isEmpty() && matchedLive.isEmpty() && showGames.isEmpty()
    // Unlike emptyAll, this ignores the filter. It is false only when there are no channels, slots
    // or games at all.
    val hasAny = !(channels.isEmpty() && allNow.isEmpty() && allSoon.isEmpty() && games.isEmpty())

    // Empty guidance: only once the slots are built and the scores have loaded (or are off).
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when {
            // The guidance waits until the slots are built and the scores have loaded, or scores
            // are off, so it does not flash during loading.
            !hasAny && slots != null && (gamesLoaded || !General.sportLive) -> Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                EmptyState(
                    AIcon.Live,
                    "No sports channels found",
                    "Sports channels are detected by category and name (e.g. “Sport”, “DAZN”, “Eurosport”). Sports shows appear once the TV guide has loaded.",
                )
                Spacer(Modifier.height(dpx(16)))
                // Read during composition, so the label follows the setting after each toggle.
                val gsOn = General.sportLive
                // The focusRequester gives ContentFocus a target on this otherwise empty screen.
                FilterPill(
                    if (gsOn) "Live scores: On" else "Live scores: Off",
                    false,
                    Modifier.focusRequester(ContentFocus.req),
                    onClick = { toggleSportLive(ctx) },
                )
            }

            else -> Row(Modifier.fillMaxSize()) {
                // Left rail: the category pills.
                LazyColumn(
                    Modifier.width(dpx(270)).fillMaxHeight(),
                    contentPadding = PaddingValues(start = dpx(30), end = dpx(10), top = dpx(30), bottom = dpx(40)),
                    verticalArrangement = Arrangement.spacedBy(dpx(8)),
                ) {
                    // The count is taken from the selected day's games. Pressing an active pill
                    // again returns to -1, which is all.
                    item(key = "#fav") {
                        FilterPill(
                            "Favourites (${games.count { SportFavs.isFavGame(it) }})",
                            sport == -2,
                            onClick = { sport = if (sport == -2) -1 else -2 },
                        )
                    }
                    // Shows how many games have loaded so far, so the count grows while the seven
                    // days are fetched.
                    item(key = "#cal") {
                        FilterPill(
                            "Next 7 days (${calendar.size})",
                            sport == -3,
                            onClick = { sport = if (sport == -3) -1 else -3 },
                        )
                    }
                    // A category index is a stable, unique key. A selected category with no
                    // matches stays here with a count of 0.
                    items(catOrder, key = { it }) { idx ->
                        FilterPill(
                            "${SportLogic.catName(idx)} (${counts[idx]})",
                            sport == idx,
                            onClick = { sport = if (sport == idx) -1 else idx },
                        )
                    }
                }
                // Main column: day strip, scores, broadcasts and channels.
                LazyColumn(
                    Modifier.weight(1f).fillMaxHeight().padding(end = dpx(40)),
                    contentPadding = PaddingValues(top = dpx(30), bottom = dpx(60)),
                    verticalArrangement = Arrangement.spacedBy(dpx(24)),
                ) {
                    // Picking a day sets day, which restarts the score loop for that date.
                    item(key = "#days") {
                        SportDayStrip(day, gamesOk, onPick = { day = it })
                    }
                    // The calendar view ignores day and category and shows only favourite games
                    // over CAL_DAYS.
                    if (sport == -3) {
                        // Loading shows only before the first results arrive. Partial results
                        // replace it.
                        if (!calLoaded && calendar.isEmpty()) item(key = "#calwait") { SportLoading() }
                        // No keys are given, so items here are tracked by position.
                        items(calendar) { g ->
                            SportGameCard(g, zone, matched["${g.id}|${g.league}"].orEmpty(),
                                onOpen = { detailGame = g }, onLeague = { detailLeague = it })
                        }
                    } else if (emptyAll) {
                        // Loading shows while slots are unbuilt or scores are loading. Otherwise
                        // the filter really has no matches.
                        item(key = "#empty") {
                            if (slots == null || (General.sportLive && !gamesLoaded)) SportLoading()
                            else SportNoMatches(ctx)
                        }
                    } else {
                        // Order here is games, then broadcasts on now, then upcoming broadcasts,
                        // then channels.
                        items(showGames) { g ->
                            SportGameCard(g, zone, matched["${g.id}|${g.league}"].orEmpty(),
                                onOpen = { detailGame = g }, onLeague = { detailLeague = it })
                        }
                        // Playing a slot passes the full sports channel list along with the chosen
                        // channel.
                        items(showToday) { slot ->
                            SportSlotCard(slot, zone, onClick = { onPlay(slot.ch, channels) })
                        }
                        // Only slots starting on the selected day, today or tomorrow, reach this
                        // list.
                        items(showSoon) { slot ->
                            SportSlotCard(slot, zone, onClick = { onPlay(slot.ch, channels) })
                        }
                        // SportTabPlayChannel builds the handler ahead of time from onPlay, the
                        // channel and the channel list.
                        items(matchedLive) { ch ->
                            SportChannelCard(ch, onClick = SportTabPlayChannel(onPlay, ch, channels))
                        }
                    }
                }
            }
        }
    }
}

// Channels that fall into a sport category, or that the sports-channel test accepts (those under "Other").
private fun buildChannels(live: List<Item>): List<Item> =
    live.filter { SportLogic.categoryOf("", it.title + " " + it.group) < SportLogic.OTHER || SportLogic.isSportChannel(it) }

// Sports broadcasts from the TV guide: (on now, starting soon).
private fun buildSlots(live: List<Item>): Pair<List<SportLogic.Slot>, List<SportLogic.Slot>> =
    SportLogic.slots(live, { Xmltv.forItem(it) }, System.currentTimeMillis() / 1000L, horizon = 2 * 86400L)

// Settings for the mini scoreboard overlay; the preview stays on while this item is shown.
@Composable
internal fun LazyItemScope.miniScoreboardContent(ctx: Context) {
    // Called during composition, before the SportAlerts values below are read.
    SportAlerts.init(ctx)
    // The preview flag is true only while this item is in the composition. onDispose resets it
    // when the item scrolls away or the screen closes.
    DisposableEffect(Unit) {
        SportAlerts.preview = true
        onDispose { SportAlerts.preview = false }
    }
    // A title, an explanation, and the settings, capped at 760 dpx wide.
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
        // Each control writes through setMini, passing only the value it changes.
        ToggleRow("Window", null, SportAlerts.miniOn) { SportAlerts.setMini(ctx, it) }
        // miniPos indexes POS_NAMES both for the label and for the selected entry, so it must stay
        // inside that list.
        SelectRow("Position", Lang.tr(SportAlerts.POS_NAMES[SportAlerts.miniPos]),
            SportAlerts.POS_NAMES.map { Lang.tr(it) },
            SportAlerts.miniPos) {
            SportAlerts.setMini(ctx, pos = it) }
        // Same pattern as Position, with miniSize indexing SIZE_NAMES.
        SelectRow("Size", Lang.tr(SportAlerts.SIZE_NAMES[SportAlerts.miniSize]),
            SportAlerts.SIZE_NAMES.map { Lang.tr(it) },
            SportAlerts.miniSize) {
            SportAlerts.setMini(ctx, size = it) }
        // Index 0 means names are shown and index 1 means logos only. The callback turns the
        // picked index back into the Boolean.
        SelectRow("Display", Lang.tr(if (SportAlerts.miniNames) "Logos and names" else "Logos only"),
            listOf(Lang.tr("Logos and names"), Lang.tr("Logos only")), if (SportAlerts.miniNames) 0 else 1) {
            SportAlerts.setMini(ctx, names = it == 0) }
        // Toggles the game clock of the mini window.
        ToggleRow("Game clock", null, SportAlerts.miniTime) { SportAlerts.setMini(ctx, time = it) }
        }
    }
}

// League filter: one pill per league, three per row.
@Composable
internal fun LazyItemScope.leaguesContent(ctx: Context) {
        // Rows of pills, one per league from SportLink.leagues().
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dpx()),
            horizontalAlignment = Alignment.Start
        ) {
            Text("Leagues", color = Color.White, fontSize = 22.spx(), fontWeight = FontWeight.Bold)
            Text("Deselected leagues are not shown and not queried.",
                color = muted, fontSize = 15.spx())
            // Read during composition, so each recomposition rebuilds the pill rows from this
            // list.
            val leagues = SportLink.leagues()
            // The last row holds fewer pills when the count is not a multiple of three.
            leagues.chunked(3).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()), verticalAlignment = Alignment.Top) {
                    row.forEach { lg ->
                        val on = SportLeagues.on(lg)
                        // A check icon marks the leagues that are on. toggle stores the change
                        // through the context.
                        FilterPill(lg.name, selected = on,
                            icon = if (SportLeagues.on(lg)) AIcon.Check else null,
                            compact = true,
                            onClick = { SportLeagues.toggle(ctx, lg) })
                    }
                }
            }
        }
}

/**
 * Shows one line about the calendar's state. calendarLoaded and calendar are read through the
 * holders the caller passes in.
 */
@Composable
internal fun LazyItemScope.calendarContent(
    calendar: MutableState<List<SportData.Game>>,
    calendarLoaded: MutableState<Boolean>
) {
   run {
        // The first matching case wins. For example, with scores off the message asks to turn them
        // on, even when teams are saved.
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

/**
 * A titled horizontal row of result cards, drawn without watch hints.
 */
@Composable
internal fun sportSection(
    title: String,
    games: List<SportData.Game>,
) {
    // Title above the row, 12 dpx apart.
    Column(verticalArrangement = Arrangement.spacedBy(dpx(12))) {
        Text(title, color = Color.White, fontSize = spx(22),
            fontWeight = FontWeight.Bold, skipTranslation = true)
        // Adding the index keeps keys unique if the same game and league appear twice.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
            contentPadding = PaddingValues(horizontal = dpx(4), vertical = dpx(8)),
        ) {
            // Keyed by game, league and position in the row
            itemsIndexed(games, key = { i: Int, g: SportData.Game -> "${g.id}#${g.league}#$i" }) { _, g: SportData.Game ->
                SportResultCard(g)
            }
        }
    }
}

@Composable
internal fun favoriteTeamsContent(
    games: MutableState<List<SportData.Game>>,
    appCtx: Context,
) {
    // Home and away teams of the shown games, one entry per favourite key
    val liveGames = games.value
    // Both teams of every game, in game order, before duplicates are removed.
    val candidates = liveGames.flatMap { listOf(it.home, it.away) }
    // add returns false for a key already seen, so only the first team for each favourite key is
    // kept. For example, a team that plays in two games gives one pill.
    val seen = HashSet<String>()
    val snapshot = candidates.filter { seen.add(SportFavs.key(it)) }
    Column(verticalArrangement = Arrangement.spacedBy(dpx(10))) {
        Text("Save teams", color = Color.White, fontSize = spx(22),
            fontWeight = FontWeight.Bold)
        Text("OK on a team saves or removes it. Teams from the games of the selected day are shown.",
            color = Muted, fontSize = spx(15))
        // Three pills per row, with the last row possibly shorter.
        snapshot.chunked(3).forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(dpx(8)),
            ) {
                // selected and the star icon both follow SportFavs.has, so a toggle changes both
                // on the next composition.
                row.forEach { t ->
                    FilterPill(
                        label = t.short,
                        selected = SportFavs.has(t),
                        icon = if (SportFavs.has(t)) AIcon.Star else AIcon.StarOutline,
                        onClick = { toggleFavorite(appCtx, t) },
                    )
                }
            }
        }
    }
}

/**
 * Saving goes through SportFavs.toggle with the context it is given.
 */
private fun toggleFavorite(c: Context, t: SportData.Team) {
    SportFavs.toggle(c, t)
}

/**
 * Game to channel lists are looked up under "id|league". A missing entry counts as not live.
 * SportVisibilityLogic.keep decides from that and from whether a manual fix exists.
 */
internal fun isGameVisible(liveMatches: State<Map<String, List<Item>>>, g: SportData.Game): Boolean {
    val byId = liveMatches.value["${g.id}|${g.league}"] ?: emptyList()
    val isMatchLive = byId.isNotEmpty()
    val manuallyFixed = SportFix.map.containsKey(SportFix.key(g))
    return SportVisibilityLogic.keep(isMatchLive, manuallyFixed)
}

/**
 * A league header with an optional table pill, above that league's game cards. The table pill sets
 * tableFor and a card's pick action sets pickFor.
 */
@Composable
private fun leagueSectionRow(
    games: List<SportData.Game>,
    liveMatches: State<Map<String, List<Item>>>,
    appCtx: Context,
    onPlay: (SportData.Game, List<Item>) -> Unit,
    now: State<Long>,
    leagueName: String,
    tableFor: MutableState<SportData.League?>,
    pickFor: MutableState<SportData.Game?>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(dpx(12))) {
        // first throws NoSuchElementException when no league in LEAGUES has this name, so
        // leagueName must come from that list.
        val league = SportData.LEAGUES.first { it.name == leagueName }
        // Header row: league name and, when the league has one, the table pill
        Row(
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(leagueName, color = Color.White, fontSize = spx(22),
                fontWeight = FontWeight.Bold, skipTranslation = true)
            // The pill appears only when SportTable.hasTable accepts the league. Pressing it sets
            // tableFor.
            if (SportTable.hasTable(league)) {
                FilterPill(
                    label = "Table",
                    selected = false,
                    onClick = { tableFor.value = league },
                )
            }
        }
        // Same spacing and padding as the other sport rows.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(dpx(14)),
            contentPadding = PaddingValues(horizontal = dpx(4), vertical = dpx(8)),
        ) {
            // Each card reads liveMatches and now while composing, so new matches or a new time
            // recompose the cards.
            items(games) { g: SportData.Game ->
                SportGameCard(
                    context = appCtx,
                    game = g,
                    streams = liveMatches.value["${g.id}|${g.league}"] ?: emptyList(),
                    now = now.value,
                    onPlay = onPlay,
                    onPick = { pickFor.value = g },
                )
            }
        }
    }
}

// Click handler that makes the given league the selected one.
private fun selectLeague(
  league: SportData.League,
  selectedLeagueState: MutableState<SportData.League?>,
): () -> Unit = { selectedLeagueState.value = league }

/**
 * Adds one live card per game, keyed by gameKey.
 */
private fun LazyListScope.liveItems(
  list: List<SportData.Game>,
  context: Context,
  onPlay: (Item, List<Item>) -> Unit,
  sportCatalogItems: State<List<Item>>,
  liveCustomItems: State<List<Item>>,
  selectedLeagueState: MutableState<SportData.League?>,
) {
  itemsIndexed(list, key = { i, game -> gameKey(i, game) }) { _, game ->
    SportLiveCard(game, list, context, onPlay, sportCatalogItems, liveCustomItems, selectedLeagueState)
  }
}

/**
 * For example, game id 42 at index 3 gives "42#3". The index keeps keys unique when an id repeats.
 */
private fun gameKey(index: Int, game: SportData.Game): String =
  game.id.toString() + "#" + index

/**
 * Same scheme for channels, for example "7#0".
 */
private fun itemKey(index: Int, item: Item): String =
  item.id.toString() + "#" + index

/**
 * The "Live now" row. Choosing a slot plays its channel inside a channel list.
 */
@Composable
private fun LazyItemScope.liveSection(
  list: List<SportLogic.Slot>,
  onPlay: (Item, List<Item>) -> Unit,
  sportCatalogItems: State<List<Item>>,
) {
  // Remembered with its inputs so the same lambda is passed to SportRow until one of them changes.
  val onPick = remember(onPlay, sportCatalogItems, list) {
    { slot: SportLogic.Slot ->
      val ch = slot.ch
      val fromState = sportCatalogItems.value
      // Fall back to the row's own channels when the catalog is empty.
      val channelList = fromState.ifEmpty { list.map { it.ch } }
      onPlay(ch, channelList)
    }
  }
  SportRow("Live now on your channels", list, false, onPick)
}

/**
 * Same as liveSection, but the title follows dayIndex.
 */
@Composable
private fun LazyItemScope.dayLiveSection(
  list: List<SportLogic.Slot>,
  onPlay: (Item, List<Item>) -> Unit,
  sportCatalogItems: State<List<Item>>,
  dayIndex: MutableIntState,
) {
  // Any value other than 0 is labelled "Tomorrow".
  val s = if (dayIndex.intValue == 0) "Today" else "Tomorrow"
  val onPick = remember(onPlay, sportCatalogItems, list) {
    { slot: SportLogic.Slot ->
      val ch = slot.ch
      val fromState = sportCatalogItems.value
      // Fall back to the row's own channels when the catalog is empty.
      val channelList = fromState.ifEmpty { list.map { it.ch } }
      onPlay(ch, channelList)
    }
  }
  SportRow(s, list, false, onPick)
}

/**
 * A row of channel tiles. Playing one passes the whole row as the channel list.
 */
@Composable
private fun LazyItemScope.channelsSection(
  nightSportChannels: List<Item>,
  onPlay: (Item, List<Item>) -> Unit,
) {
  Column(verticalArrangement = Arrangement.spacedBy(dpx(12)), horizontalAlignment = Alignment.Start) {
    Text("Sports channels", color = Color.White, fontSize = spx(22), fontWeight = FontWeight.Bold)
    LazyRow(
      horizontalArrangement = Arrangement.spacedBy(dpx(14)),
      contentPadding = PaddingValues(horizontal = dpx(4), vertical = dpx(8)),
    ) {
      itemsIndexed(nightSportChannels, key = { i, item -> itemKey(i, item) }) { _, item ->
        ChRow(item) { onPlay(it, nightSportChannels) }
      }
    }
  }
}

/**
 * Shown when a filter leaves nothing. Reset returns to all (-1) and to today (0).
 */
@Composable
internal fun LazyItemScope.emptyState(
  selectedFilter: MutableIntState,
  dayIndex: MutableIntState,
) {
  // Message above the reset pill.
  Column(verticalArrangement = Arrangement.spacedBy(dpx(12)), horizontalAlignment = Alignment.Start) {
    Text("No programmes for this selection", color = muted, fontSize = 18.sp)
    FilterPill("Reset filters", false) {
      selectedFilter.intValue = -1
      dayIndex.intValue = 0
    }
  }
}

/**
 * Adds the title, the All, Calendar and Favourites rows, and then one row per league. Fixed string
 * keys keep the first four distinct from the league keys.
 */
private fun LazyListScope.sportTabItems(
  leagues: List<SportData.League>,
  counts: IntArray,
  selectedFilter: MutableIntState,
  calendarGames: MutableState<List<SportData.Game>>,
  favorites: MutableState<List<SportData.Game>>,
) {
  item(key = "t") { SportTabTitle() }
  item(key = "all") { AllRow(counts, selectedFilter) }
  item(key = "cal") { CalendarRow(calendarGames, selectedFilter) }
  item(key = "fav") { FavRow(favorites, selectedFilter) }
  // i indexes counts, so counts must hold at least one entry per league. The key adds the index to
  // league.path to keep it unique.
  itemsIndexed(leagues, key = { i, league -> league.path + "#" + i }) { i, league ->
    HubSportRow(league.name, counts[i], selectedFilter.intValue == i, Modifier) { selectedFilter.intValue = i }
  }
}

// Filter values: -1 all leagues, -3 calendar, -2 favorites, otherwise a league index.
@Composable
private fun AllRow(counts: IntArray, selectedFilter: MutableIntState) {
  // The total of all counts, so the All row shows every match.
  val total = counts.sum()
  HubSportRow(
    "All",
    total,
    selectedFilter.intValue == -1,
    Modifier.focusRequester(ContentFocus.req),
  ) { selectedFilter.intValue = -1 }
}

/**
 * Its count is the number of calendar games in the holder.
 */
@Composable
private fun CalendarRow(calendarGames: MutableState<List<SportData.Game>>, selectedFilter: MutableIntState) {
  HubSportRow(
    "Calendar",
    calendarGames.value.size,
    selectedFilter.intValue == -3,
    Modifier,
  ) { selectedFilter.intValue = -3 }
}

/**
 * Selecting this row sets the filter to -2.
 */
@Composable
private fun FavRow(favorites: MutableState<List<SportData.Game>>, selectedFilter: MutableIntState) {
  HubSportRow(
    "Favorites",
    favorites.value.size,
    selectedFilter.intValue == -2,
    Modifier,
  ) { selectedFilter.intValue = -2 }
}

// "My teams" entry of the league list; the value -2 marks it as selected.
@Composable
private fun MyTeamsItem(
    gamesState: MutableState<List<SportData.Game>>,
    selectedState: MutableIntState,
) {
    // Counts the favourite games among those in gamesState.
    val favCount = gamesState.value.count { SportFavs.isFavGame(it) }
    val isSelected = selectedState.intValue == -2
    // remember has no keys, so the lambda built on the first composition is reused.
    val onClick: () -> Unit = remember { { selectedState.intValue = -2 } }
    HubSportRow("My teams", favCount, isSelected, Modifier, onClick)
}

/**
 * Only number forms the key. For example, 7 gives "c7".
 */
private fun numberKey(index: Int, number: Int): Any = "c$number"

/**
 * Writes the inverse of the current setting. The screens above read General.sportLive again when
 * they recompose.
 */
private fun toggleSportLive(context: Context) {
    General.setSportLive(context, !General.sportLive)
}

/**
 * Clearing the state closes any dialog driven by it.
 */
private fun clearLeague(state: MutableState<SportData.League?>) {
    state.value = null
}

/**
 * Clearing the state closes any dialog driven by it.
 */
private fun clearGame(state: MutableState<SportData.Game?>) {
    state.value = null
}

// Lets the user pick the channel that should be used for a game,
// or drop a previously stored choice.
@Composable
private fun CorrectChannelPanel(
    game: SportData.Game,
    list: List<Item>,
    context: Context,
    itemsState: State<List<Item>>,
    gameState: MutableState<SportData.Game?>,
) {
    // A framed panel: a title, the matchup, then a scrolling list of channels.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(DS.radiusM))
            .background(Bg)
            .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(DS.radiusM))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(dpx(8)),
    ) {
        Text("Correct channel", color = Color.White, fontSize = spx(20), fontWeight = FontWeight.Bold)
        Text(
            "${game.home.name} \u2013 ${game.away.name}",
            color = Muted,
            fontSize = spx(14),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            skipTranslation = true,
        )
        // Fall back to the given list while the loaded items are still empty.
        val channels = remember(itemsState.value, list) { itemsState.value.ifEmpty { list } }
        LazyColumn(
            modifier = Modifier.height(dpx(300)).width(dpx(420)),
            verticalArrangement = Arrangement.spacedBy(dpx(6)),
        ) {
            // A reset row is listed only when a fix is stored for this game.
            if (SportFix.map.containsKey(SportFix.key(game))) {
                item(key = "reset") {
                    val onReset: () -> Unit = remember(context, game) {
                        {
                            // Setting null drops the stored channel. Clearing gameState then
                            // closes the panel.
                            SportFix.set(context, game, null)
                            gameState.value = null
                        }
                    }
                    FixRow("Reset (automatic)", Modifier, onReset)
                }
            }
            // The index keeps keys unique if a channel id repeats. fixConfirmClick builds the
            // handler for each channel.
            itemsIndexed(channels, key = { index, item -> "${item.id}#$index" }) { _, item ->
                FixRow(item.title, Modifier, fixConfirmClick(context, game, item, gameState))
            }
        }
    }
}

/* --- Cards and states of the Sport tab --- */

@Composable
private fun SportTabTitle() {
    // Heading of the hub list.
    Text("Sports", color = Color.White, fontSize = spx(28), fontWeight = FontWeight.Bold)
}

@Composable
private fun SportLoading() {
    // Used both for the first score load and for the calendar wait.
    Text("Loading scores …", color = muted, fontSize = spx(17), modifier = Modifier.padding(dpx(20)))
}

// Nothing matches the chosen category or day; offers live scores when they are off.
@Composable
private fun SportNoMatches(ctx: Context) {
    // A message, plus a way to turn scores on.
    Column(verticalArrangement = Arrangement.spacedBy(dpx(12))) {
        Text("No matches for this selection", color = muted, fontSize = spx(18))
        // Shown only while scores are off, since they might fill the empty view.
        if (!General.sportLive) FilterPill("Live scores: Off", false, onClick = { toggleSportLive(ctx) })
    }
}

// Day pills from yesterday to six days ahead; a failed score fetch is named after them.
@Composable
private fun SportDayStrip(day: Int, ok: Boolean, onPick: (Int) -> Unit) {
    // Read during composition. Labels for days two and later come from this time plus whole days.
    val now = System.currentTimeMillis() / 1000L
    LazyRow(horizontalArrangement = Arrangement.spacedBy(dpx(8)), verticalAlignment = Alignment.CenterVertically) {
        // Eight pills, from -1 to 6. For example, d = 2 gives dayLabel(now + 172800).
        items((-1..6).toList(), key = { it }) { d ->
            val label = when (d) { -1 -> "Yesterday"; 0 -> "Today"; 1 -> "Tomorrow"; else -> dayLabel(now + d * 86400L) }
            FilterPill(label, d == day, onClick = { onPick(d) })
        }
        // Added after the pills, so the notice appears at the end of the strip.
        if (!ok) item(key = "off") {
            Text("Scores are currently unreachable", color = muted, fontSize = spx(15))
        }
    }
}

// A game card of the day list: OK opens the details, a long press the league table.
@Composable
private fun SportGameCard(g: SportData.Game, zone: java.util.TimeZone, watch: List<Item>,
                          onOpen: () -> Unit, onLeague: (SportData.League) -> Unit) {
    // Finds the league by name. If no league matches, the long press does nothing.
    GameCard(g, watch, Modifier, onLongClick = {
        SportData.LEAGUES.firstOrNull { it.name == g.league }?.let(onLeague)
    }, onClick = onOpen)
}

// A game card of a league row: OK plays it on the first channel that carries it, else asks.
@Composable
private fun SportGameCard(context: Context, game: SportData.Game, streams: List<Item>, now: Long,
                          onPlay: (SportData.Game, List<Item>) -> Unit, onPick: () -> Unit) {
    // For example, a game with state 2 and an end time that has passed shows no watch hint. A game
    // without an end time (0) still shows one.
    GameCard(game, streams, Modifier, onLongClick = onPick,
        indicateWatch = game.state != 2 || game.end == 0L || game.end > now) {
        // With no carrying channel, OK opens the channel picker instead.
        if (streams.isEmpty()) onPick() else onPlay(game, streams)
    }
}

@Composable
private fun SportResultCard(g: SportData.Game) {
    // No channels, no watch hint, and an empty click handler, so the card only shows the result.
    GameCard(g, emptyList(), Modifier, indicateWatch = false) { }
}

// A live game: OK plays the first channel that carries it, a long press opens its league.
@Composable
private fun SportLiveCard(
    game: SportData.Game,
    list: List<SportData.Game>,
    context: Context,
    onPlay: (Item, List<Item>) -> Unit,
    sportCatalogItems: State<List<Item>>,
    liveCustomItems: State<List<Item>>,
    selectedLeagueState: MutableState<SportData.League?>,
) {
    // Custom items take priority, and the catalog is used only when they are empty.
    val src = liveCustomItems.value.ifEmpty { sportCatalogItems.value }
    // Recomputed only when the game or the source list changes.
    val watch = remember(game, src) { SportWatch.channels(game, src) }
    // A game no channel carries ignores OK.
    GameCard(game, watch, Modifier, onLongClick = {
        SportData.LEAGUES.firstOrNull { it.name == game.league }?.let { selectedLeagueState.value = it }
    }) { watch.firstOrNull()?.let { onPlay(it, watch) } }
}

@Composable
private fun SportSlotCard(slot: SportLogic.Slot, zone: java.util.TimeZone, onClick: () -> Unit) {
    // Draws the slot with SportCard. zone is not used.
    SportCard(slot, Modifier, onClick)
}

@Composable
private fun SportChannelCard(ch: Item, onClick: () -> Unit) {
    // Passes the handler straight to the channel tile.
    SportChannelTile(ch, Modifier, onClick)
}

/**
 * Passes the item back to onClick, so one handler can serve a whole row.
 */
@Composable
private fun ChRow(item: Item, onClick: (Item) -> Unit) {
    SportChannelTile(item, Modifier) { onClick(item) }
}

// Details of one game: status, score and the channels that carry it; a channel can be pinned.
@Composable
private fun SportGameDetail(game: SportData.Game, live: List<Item>, channels: List<Item>, ctx: Context, onClose: () -> Unit) {
    // Matched against live, the full channel list, not only the sports channels.
    val watch = remember(game, live) { SportWatch.channels(game, live) }
    Column(
        Modifier.clip(RoundedCornerShape(DS.radiusM)).background(Bg).padding(dpx(20)).width(dpx(480)),
        verticalArrangement = Arrangement.spacedBy(dpx(10)),
    ) {
        Text(game.league, color = muted, fontSize = spx(15), skipTranslation = true)
        // game.state serves as GameTeam's period, so scores and muting follow it.
        GameTeam(game.home, game.state)
        GameTeam(game.away, game.state)
        // State 0 shows the start time. Any other state shows game.detail.
        Text(if (game.state == 0) hhmm(game.start) else game.detail, color = accent2, fontSize = spx(15), skipTranslation = true)
        // The heading changes when no channel carries the game. The list below then offers all
        // sports channels.
        Text(if (watch.isEmpty()) "Not on your channels" else "Watch on", color = Color.White, fontSize = spx(17), fontWeight = FontWeight.Bold)
        LazyColumn(Modifier.height(dpx(260)), verticalArrangement = Arrangement.spacedBy(dpx(6))) {
            // Choosing a row pins that channel id for the game through SportFix, then closes the
            // dialog.
            itemsIndexed(watch.ifEmpty { channels }, key = { i, ch -> "${ch.id}#$i" }) { _, ch ->
                FixRow(ch.title, Modifier) { SportFix.set(ctx, game, ch.id); onClose() }
            }
        }
    }
}
