/*
 * Renders the favourite-teams page as one vertical lazy list: an optional hero card, titled
 * horizontal rows of games, a catch-up row of recordings, then movie and documentary VOD rows, or
 * an empty state. MyTeamsRows sets the order and keys; TeamHero, TeamGameCard and
 * TeamRecordingCard draw the cards, and all three use CardTop for the league strip and CardTeams
 * for the matchup. One FocusRequester goes to whichever game or recording row is built first,
 * using a one-slot flag array, and a LaunchedEffect asks it for focus. OK on a card plays a
 * channel live, plays a game from its start, starts archive playback or toggles an event reminder,
 * depending on the game's state and start time.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext

// "My teams" page: a featured game, game rows per section, the teams' recordings and
// matching VOD rows.

private const val ROW_CAP = 20

@Composable
fun MyTeamsRows(
    sections: MyTeamsLogic.Sections,
    channels: List<Item>,
    now: Long,
    starredEmpty: Boolean,
    movies: TeamVodLogic.Match = TeamVodLogic.Match(emptyList(), emptyList()),
    onPlayVod: (Item) -> Unit = {}
) {
    // Remembered across recompositions so the effect below and the row chosen by takeFirst refer
    // to the same requester.
    val firstReq = remember { FocusRequester() }
    val firstKey = MyTeamsLogic.firstRowKey(sections)
    // Re-runs only when MyTeamsLogic.firstRowKey gives a new value, not on every recomposition;
    // runCatching swallows the exception requestFocus throws when no card has attached the
    // requester yet.
    LaunchedEffect(firstKey) {
        if (firstKey != null) runCatching { firstReq.requestFocus() }
    }
    val listState = rememberLazyListState()
    // Not remembered, so the flag starts false again whenever MyTeamsRows recomposes, and one row
    // per list build receives firstReq.
    val freq = BooleanArray(1)

    // Item order fixes the page order. The hero is drawn from live, today, upcoming and next only.
    // So when live is empty and today holds a game, that game leads the page and also appears in
    // the Today row.
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(bottom = dpx(28)),
        verticalArrangement = Arrangement.spacedBy(dpx(6)),
        modifier = Modifier.verticalFocusTrap(listState)
    ) {
        // Featured top pick
        (sections.live + sections.today + sections.upcoming + sections.next).firstOrNull()
            ?.let { f -> item(key = "hero-${f.game.key}") { TeamHero(f.game, f.channel, channels, now) } }

        // Adds a header and a horizontal row for one game list, or nothing when the list is empty,
        // so an empty section neither shows nor claims the first focus. The header counts the
        // whole list while the row shows at most ROW_CAP cards: 35 games give "Today  ·  35" with
        // 20 cards. Keys carry the section letter, so the same game in two sections keeps distinct
        // lazy keys.
        fun section(key: String, title: String, list: List<MyTeamsLogic.Row>, reminders: Boolean, live: Boolean) {
            if (list.isEmpty()) return
            // Taken while the list is being built, so focus follows section order rather than the
            // order in which items get composed.
            val f = takeFirst(freq, firstReq)
            item(key = "hdr-$key") { HubSectionTitle("$title  ·  ${list.size}", true) }
            item(key = "row-$key") {
                LazyRow(contentPadding = PaddingValues(vertical = dpx(6)), horizontalArrangement = Arrangement.spacedBy(dpx(12))) {
                    // The count is capped, but keys and cards index the full list; i stays below
                    // both ROW_CAP and list.size.
                    items(list.take(ROW_CAP).size, key = { MyTeamsLogic.rowKey(key, list[it].game) }) { i ->
                        TeamGameCard(list[i].game, list[i].channel, channels, now, f, reminders, live)
                    }
                }
            }
        }

        // Live games get no reminder toggle; live = true lets cards offer watch-from-start when a
        // recording is found.
        section("l", "Live now", sections.live, reminders = false, live = true)
        section("t", "Today", sections.today, reminders = true, live = true)
        // canPlayLive is false here, so cards never look for a start-over recording; OK on a
        // scheduled game with a channel still tunes that channel.
        section("u", "Upcoming", sections.upcoming, reminders = true, live = false)

        // Recordings (watchable now) — between upcoming and recent
        if (sections.catchup.isNotEmpty()) {
            val f = takeFirst(freq, firstReq)
            item(key = "hdr-cu") { HubSectionTitle("Catch-up  ·  ${sections.catchup.size}", true) }
            item(key = "row-cu") {
                LazyRow(contentPadding = PaddingValues(vertical = dpx(6)), horizontalArrangement = Arrangement.spacedBy(dpx(12))) {
                    // Dedupe runs before the cap, so duplicate recordings do not use up the 20
                    // slots.
                    val cu = CatchupDedupeLogic.dedupe(sections.catchup).take(ROW_CAP)
                    val card = RecordingRowsContent(cu, f)
                    // The key adds the recording's channel id and index, so one game recorded on
                    // two channels still gives two distinct keys.
                    items(cu.size, key = { MyTeamsLogic.rowKey("cu", cu[it].game, "${cu[it].replay.channel.id}-$it") }) { i ->
                        card(this, i)
                    }
                }
            }
        }

        // Recent games have already started, so no reminders, but they may play from their start.
        section("r", "Recent", sections.recent, reminders = false, live = true)
        section("n", "Next", sections.next, reminders = true, live = false)

        // VOD rows take no focus requester and show every item, with no ROW_CAP.
        vodRow(onPlayVod, "vm", "Movies & series", movies.movies)
        vodRow(onPlayVod, "vd", "Documentaries", movies.docs)

        // Shown only when sections.isBlank() holds; starredEmpty picks a loading indicator when
        // false and the no-events message when true.
        if (sections.isBlank()) item(key = "empty-state") {
            if (!starredEmpty) HubLoading("Loading your teams …")
            else Text("No events for your teams in the next 7 days.", color = muted, fontSize = spx(16),
                modifier = Modifier.padding(top = dpx(20)))
        }
    }
}

/** Titled row of VOD items; OK hands the item to [onPlayVod]. */
private fun LazyListScope.vodRow(onPlayVod: (Item) -> Unit, key: String, title: String, items: List<Item>) {
    if (items.isEmpty()) return
    item(key = "hdr-$key") { HubSectionTitle("$title  ·  ${items.size}", true) }
    item(key = "row-$key") {
        LazyRow(contentPadding = PaddingValues(vertical = dpx(6)), horizontalArrangement = Arrangement.spacedBy(dpx(12))) {
            // Keys join the row key and the item id, e.g. "vm" and id 42 give "vm42", so a title
            // listed in both VOD rows stays unique.
            items(items.size, key = { "$key${items[it].id}" }) { i -> PosterCard(items[i], { onPlayVod(items[i]) }) }
        }
    }
}

/** Hands the initial focus requester to the first row that has items, once per list build. */
private fun takeFirst(freq: BooleanArray, req: FocusRequester): FocusRequester? =
    if (!freq[0]) { freq[0] = true; req } else null

/** Team game card: league/status strip, matchup and a day/channel line, with a reminder
 * or watch-from-start action below. */
@Composable
internal fun TeamGameCard(
    game: SportData.Game, channel: Item?, channels: List<Item>, now: Long, focusRequester: FocusRequester?,
    enableReminders: Boolean, canPlayLive: Boolean
) {
    val ctx = LocalContext.current
    val live = game.state == 1
    // Requires canPlayLive and a started game (state not 0) before asking rememberWatchFromStart,
    // so scheduled cards never offer replay.
    val replay = canPlayLive && game.state != 0 && rememberWatchFromStart(game, channels, now)
    Column(Modifier.width(300.dp), verticalArrangement = Arrangement.spacedBy(dpx(8)), horizontalAlignment = Alignment.Start) {
        HubCardBox(
            modifier = Modifier
                .fillMaxWidth()
                .background(featuredBrush(game)),
            requester = focusRequester,
            onClick = {
                when {
                    // Priority: a live game with a channel tunes live; otherwise a found
                    // start-over recording plays from the start; otherwise a scheduled game with a
                    // channel tunes that channel early. Any other case, such as a finished game
                    // with no recording, does nothing.
                    live && channel != null -> playSportLive(channel)
                    replay -> playSportFromStart(game, channels, now)
                    channel != null && game.state == 0 -> playSportLive(channel)
                }
            }
        ) {
            CardTop(game, if (live) "LIVE" else if (game.state == 2) "Final" else null, if (live) Color(0xFFFF5252) else Tok.textMid)
            CardTeams(game)
            // Blank day text is dropped and a missing channel reads "No channel yet", so a game
            // with no channel and a blank day shows only "No channel yet".
            val sub = listOfNotNull(dayTime(game.start).ifBlank { null }, channel?.title ?: "No channel yet").joinToString("  ·  ")
            Text(sub, color = Tok.textMid, fontSize = spx(13), overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
        }
        // Game still ahead → reminder toggle
        if (enableReminders && game.start > now) {
            // The reminder is keyed by the showcase id, and isSet is read on each composition so
            // the pill label follows toggles.
            val showcase = showcaseOf(game)
            val set = EventReminders.isSet(showcase.id)
            FilterPill(
                label = if (set) "Reminder on" else "Remind me",
                selected = set, onClick = { EventReminders.toggle(ctx, showcase) }, icon = AIcon.Bell
            )
        } else if (replay && live) {
            // Only live games with a start-over recording get this button; finished ones reach
            // replay through the card's OK action.
            WatchFromStartButton(game, channels)
        }
    }
}

/** Featured first game: full-width card; OK plays it live or toggles its reminder. */
@Composable
private fun TeamHero(game: SportData.Game, channel: Item?, channels: List<Item>, now: Long) {
    val ctx = LocalContext.current
    val live = game.state == 1
    // Remembered per game key, so the showcase is rebuilt only when the featured game changes.
    val showcase = remember(game.key) { showcaseOf(game) }
    val set = EventReminders.isSet(showcase.id)
    Column(Modifier.padding(top = dpx(4)), verticalArrangement = Arrangement.spacedBy(dpx(8)), horizontalAlignment = Alignment.Start) {
        HubCardBox(
            modifier = Modifier
                .fillMaxWidth()
                .background(featuredBrush(game)),
            onClick = {
                when {
                    // Unlike TeamGameCard, a future game's OK toggles its reminder instead of
                    // tuning the channel. A started game with a channel tunes it, and a started
                    // game without a channel does nothing.
                    live && channel != null -> playSportLive(channel)
                    game.start > now -> EventReminders.toggle(ctx, showcase)
                    channel != null -> playSportLive(channel)
                }
            }
        ) {
            // Badge: "LIVE" in red for live games, "Reminder on" or "Up next" for future ones,
            // none otherwise.
            CardTop(
                game,
                if (live) "LIVE" else if (game.start > now) (if (set) "Reminder on" else "Up next") else null,
                if (live) Color(0xFFFF5252) else accent2
            )
            Box(Modifier.padding(vertical = dpx(6))) { CardTeams(game) }
            val line = listOfNotNull(
                dayTime(game.start).ifBlank { null },
                game.venue.ifBlank { null },
                channel?.title
            ).joinToString("  ·  ")
            Text(line, color = Tok.textMid, fontSize = spx(14), overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
            // The hint matches the first two OK branches; a started game that is not live gets an
            // empty hint even when OK would tune its channel.
            Text(
                when {
                    live && channel != null -> "OK: watch live"
                    game.start > now -> if (set) "OK: turn the reminder off" else "OK: remind me"
                    else -> ""
                },
                color = accent2, fontSize = spx(14), fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/** Watchable team recording: matchup card, OK → archive playback. */
@Composable
internal fun TeamRecordingCard(entry: SportCatchupLogic.Entry, focusRequester: FocusRequester?) {
    val g = entry.game
    Column(Modifier.width(300.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // OK stores the converted entry in AppNav.playArchive instead of calling a player here.
        HubCardBox(
            modifier = Modifier
                .fillMaxWidth()
                .background(featuredBrush(g)),
            requester = focusRequester,
            onClick = { AppNav.playArchive = toPlay(entry) }
        ) {
            CardTop(g, "Recorded", accent2)
            CardTeams(g)
            // Uses the recording's own start and channel, not the game's, so the line tells when
            // and where it was recorded.
            Text(dayTime(entry.replay.start) + "  ·  " + entry.replay.channel.title, color = Tok.textMid, fontSize = spx(13),
                overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
        }
        Spacer(Modifier.padding(top = dpx(2)))
    }
}

/** League chip on the left, optional status badge in [badgeColor] on the right. */
@Composable
private fun CardTop(game: SportData.Game, badge: String?, badgeColor: Color) {
    Row(horizontalArrangement = Arrangement.spacedBy(dpx(6)), verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 on the chip's box pushes the badge to the right edge and lets a long league
        // name ellipsize instead of squeezing the badge.
        Box(Modifier.weight(1f)) {
            Box(
                Modifier
                    .clip(RoundedCornerShape(dpx(8)))
                    .background(Color(0x22FFFFFF))
                    .padding(horizontal = dpx(8), vertical = dpx(3))
            ) {
                // The group name is preferred; the league shows only when it is blank.
                Text(game.groupName.ifBlank { game.league }, color = Tok.textHi, fontSize = spx(12),
                    fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
            }
        }
        if (badge != null) {
            Box(
                Modifier
                    .clip(RoundedCornerShape(dpx(8)))
                    .background(badgeColor.copy(alpha = 0.25f))
                    .padding(horizontal = dpx(8), vertical = dpx(3))
            ) {
                Text(badge, color = badgeColor, fontSize = spx(12), fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** Away logo and name, score (or kick-off time / "vs"), home logo and name; solo events show their title. */
@Composable
private fun CardTeams(game: SportData.Game) {
    // Solo events skip the matchup and show the title, falling back to the group name, on up to
    // two lines.
    if (game.solo) {
        Text(game.title.ifBlank { game.groupName }, color = Tok.textHi, fontSize = spx(16),
            fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 2, skipTranslation = true)
        return
    }
    // No score before the game starts
    val score = CatchupFilterLogic.scoreLine(game).takeIf { game.state != 0 } ?: ""
    Row(horizontalArrangement = Arrangement.spacedBy(dpx(8)), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            // The logo's fallback label is the abbreviation, else the short name; names below
            // prefer the short form over the full name.
            TeamLogo(game.away.logo, game.away.abbr.ifBlank { game.away.short }, dpx(46))
            Text(game.away.short.ifBlank { game.away.name }, color = Tok.textHi, fontSize = spx(14),
                fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
        }
        // A blank score (a scheduled game, or an empty score line) falls back to hhmmOrVs in muted
        // 15sp; a real score shows in white at 22sp. A started game with no score line therefore
        // shows "vs".
        Text(
            if (score.isBlank()) hhmmOrVs(game) else score,
            color = if (score.isBlank()) Tok.textMid else Color.White,
            fontSize = spx(if (score.isBlank()) 15 else 22),
            fontWeight = FontWeight.Bold,
            skipTranslation = true
        )
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            TeamLogo(game.home.logo, game.home.abbr.ifBlank { game.home.short }, dpx(46))
            Text(game.home.short.ifBlank { game.home.name }, color = Tok.textHi, fontSize = spx(14),
                fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
        }
    }
}

/** Kick-off time for a scheduled game with a known start, else "vs". */
private fun hhmmOrVs(game: SportData.Game): String =
    if (game.state == 0 && game.start > 0L) hhmm(game.start) else "vs"
