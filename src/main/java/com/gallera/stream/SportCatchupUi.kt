package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import java.util.TimeZone

// Cards per grid row.
private const val PER_ROW = 3

// Cap on the recordings shown in the wall.
private const val MAX_CARDS = 120

// Cap on the highlights rail.
private const val HL_MAX = 40

/**
 * One lazy list: the search field and the day/sport/league chips, then the recordings (a hero,
 * rails and a 3-across grid), with a highlights rail at the bottom.
 */
@Composable
fun CatchupBrowser(
    entries: List<SportCatchupLogic.Entry>,
    channels: List<Item>,
    now: Long,
    loading: Boolean,
) {
    // Highlight entries feed the bottom rail; the rest feed the hero, rails and grid.
    val (highlights, others) = remember(entries) { entries.partition { it.highlights } }
    // A failing General.zone() falls back to the device time zone. With no keys, the zone is read
    // once and then kept while this composable stays in the composition.
    val zone =
        remember {
            runCatching { General.zone() }
                .getOrDefault(TimeZone.getDefault())
        }
    // The search text and the three filters are saveable, so they survive recreation. A null day,
    // sport or league means no filter on it.
    var query by rememberSaveable { mutableStateOf("") }
    var day by rememberSaveable { mutableStateOf<Int?>(null) }
    var sport by rememberSaveable { mutableStateOf<String?>(null) }
    var league by rememberSaveable { mutableStateOf<String?>(null) }
    val games = remember(entries) { entries.map { it.game } }
    // Recomputed once an hour.
    val days = remember(now / 3600) { CatchupFilterLogic.days(now, zone) }
    // This lambda is remembered with no keys, so every chip and filter call gets the same function
    // instance on each recomposition.
    val sportKeyOf = remember { { g: SportData.Game -> CatchupFilterLogic.sportKey(g) } }
    val sportChips =
        remember(games, SportLink.version) {
            CatchupFilterLogic.sportChips(
                games,
                { CatchupFilterLogic.sportShown(it) { s -> SportLink.hasSport(s) } },
                { SportData.sportLabel(it) },
                sportKeyOf,
            )
        }
    // League chips follow the chosen sport, which is why picking or clearing a sport also resets
    // the league.
    val leagueChips = remember(games, sport) { CatchupFilterLogic.leagueChips(games, sport, sportKey = sportKeyOf) }

    // Re-filtered once a minute or when a filter changes.
    val filtered =
        remember(others, day, sport, league, query, now / 60) {
            // Only the recorded part of the result is used. The cap is applied after filtering, so
            // it limits matches, not the input.
            CatchupFilterLogic.filter(others, emptyList(), day, sport, league, query, now, zone, sportKeyOf)
                .recorded
                .take(MAX_CARDS)
        }
    val topEvents =
        remember(others) {
            CatchupHubLogic.topEvents(
                others,
                { g: SportData.Game -> runCatching { SportFavs.isFavGame(g) }.getOrDefault(false) },
            )
        }
    // Lite boxes get fewer and shorter sport rails.
    val bySport =
        remember(others, SportLink.version) {
            CatchupHubLogic.bySport(
                others,
                { CatchupFilterLogic.sportShown(it) { s -> SportLink.hasSport(s) } },
                { CatchupFilterLogic.sportKey(it.game) },
                if (PlayerTier.isLite()) 8 else 40,
                if (PlayerTier.isLite()) 12 else 20,
            )
        }
    // Highlights go through the same filters as recordings but are capped at HL_MAX instead of
    // MAX_CARDS.
    val shownHighlights =
        remember(highlights, day, sport, league, query, now / 60) {
            CatchupFilterLogic.filter(highlights, emptyList(), day, sport, league, query, now, zone, sportKeyOf)
                .recorded
                .take(HL_MAX)
        }
    val listState = rememberLazyListState()

    LazyColumn(
        modifier = Modifier.verticalFocusTrap(listState),
        state = listState,
        contentPadding = PaddingValues(start = DS.pageX, end = DS.pageX, bottom = dpx(28)),
        verticalArrangement = Arrangement.spacedBy(dpx(12)),
    ) {
        item(key = "search") {
            Row(horizontalArrangement = Arrangement.spacedBy(dpx(10)), verticalAlignment = Alignment.CenterVertically) {
                Field(
                    query,
                    { query = it },
                    "Search team, event or league",
                    Modifier.weight(1f),
                    height = dpx(54),
                    singleLine = true,
                )
                SportRefreshButton()
                if (loading) Text("Updating …", color = Tok.textMid, fontSize = spx(14))
            }
            val note = SportProcessing.note
            if (note != null) Text(note, color = Tok.textMid, fontSize = spx(13))
        }
        item(key = "days") {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                item(key = "all") { FilterPill("All days", day == null) { day = null } }
                // Day keys get a "d" prefix so they cannot collide with the "all" pill. An offset
                // of 1 shows as "1d".
                items(days, key = { d -> "d${d.offset}" }) { d ->
                    FilterPill("${d.offset}d", day == d.offset) { day = d.offset }
                }
            }
        }
        // A single sport chip offers no choice, so the row appears only with two or more. The
        // league row below follows the same rule.
        if (sportChips.size > 1) {
            item(key = "sports") {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                    // Clearing the sport clears the league too.
                    item(key = "all") {
                        FilterPill("All sports", sport == null) {
                            sport = null
                            league = null
                        }
                    }
                    items(sportChips, key = { c -> "s${c.key}" }) { c ->
                        FilterPill(c.label, sport == c.key) {
                            sport = c.key
                            league = null
                        }
                    }
                }
            }
        }
        if (leagueChips.size > 1) {
            item(key = "leagues") {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                    item(key = "all") { FilterPill("All leagues", league == null) { league = null } }
                    items(leagueChips, key = { c -> "l${c.key}" }) { c ->
                        FilterPill(c.label, league == c.key) { league = c.key }
                    }
                }
            }
        }
        // The hub layout needs at least one recording, because its hero can fall back to
        // filtered.first().
        if (query.isBlank() && day == null && sport == null && league == null && filtered.isNotEmpty()) {
            // No search or filter active: a hub with a hero and rails over the full grid.
            // The top event leads; otherwise the first recording.
            val hero = topEvents.firstOrNull() ?: filtered.first()
            item(key = "hub-hero-${hero.game.key}") { CatchupHero(hero) }
            // The first top event is already the hero, so a rail only makes sense with more than
            // one.
            if (topEvents.size > 1) {
                cardRow(this, "top", "Top events you missed  ·  PPV, finals and big games", topEvents.drop(1))
            }
            // One rail per sport, without the hero.
            bySport.forEach { (sk, rs) ->
                cardRow(this, "sp-$sk", SportData.sportLabel(sk), rs.filter { it !== hero })
            }
            item(key = "allhdr") { HubSectionTitle("All recordings  ·  ${filtered.size}", true) }
            // Rows hold up to PER_ROW cards, and a short last row stretches its cards. For
            // example, 7 recordings give rows of 3, 3 and 1, and the single card spans the full
            // width.
            items(
                filtered.chunked(PER_ROW),
                key = { row -> "a-${row.first().game.key}-${row.first().replay.start}-${row.first().replay.channel.id}" },
            ) { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                    row.forEach { e -> CatchupCard(e, Modifier.weight(1f)) }
                }
            }
        } else if (filtered.isEmpty()) {
            // With no recordings but some highlights, nothing is added here and the highlights
            // rail below stands alone.
            if (shownHighlights.isEmpty()) {
                item(key = "none") {
                    HubEmpty(
                        AIcon.Info,
                        "No recorded games match",
                        if (query.isNotBlank()) "Try another team or event, or clear the search." else "Try another day, sport or league.",
                    )
                }
            }
        } else {
            // A search or filter is active: the first match as hero, the rest in the grid.
            val hero = filtered.first()
            item(key = "hero-${hero.game.key}") { CatchupHero(hero) }
            // The first match is already the hero, so the grid and its count cover only the rest.
            val rest = filtered.drop(1)
            if (rest.isNotEmpty()) item(key = "more") { HubSectionTitle("More recordings  ·  ${rest.size}", true) }
            items(
                rest.chunked(PER_ROW),
                key = { row -> "r-${row.first().game.key}-${row.first().replay.start}-${row.first().replay.channel.id}" },
            ) { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
                    row.forEach { e -> CatchupCard(e, Modifier.weight(1f)) }
                }
            }
        }
        // The highlights rail is added in every layout. cardRow leaves it out when there are none.
        cardRow(this, "hl", "Highlights  ·  ${shownHighlights.size}", shownHighlights)
    }
}

/**
 * The wide hero card: badges and start time, the teams, the programme line and the channel
 * with the OK hint. Holding OK opens the other channels when the replay has any.
 */
@Composable
private fun CatchupHero(e: SportCatchupLogic.Entry) {
    val g = e.game
    var showOther by remember { mutableStateOf(false) }
    // Each card keeps its own popup state, so only the card that was held opens it.
    if (showOther) OtherChannelsPopup(e) { showOther = false }
    HubCardBox(
        modifier = Modifier.fillMaxWidth().height(DS.heroHeight).background(featuredBrush(g)),
        onHold = if (e.alts.isNotEmpty()) { { showOther = true } } else null,
        onPlay = { playEntry(e) },
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(dpx(8)), verticalAlignment = Alignment.CenterVertically) {
            // A blank group name falls back to the league.
            LeagueBadge(g.groupName.ifBlank { g.league })
            RecordedBadge()
            Spacer(Modifier.weight(1f))
            Text(dayTime(e.replay.start), color = Tok.textMid, fontSize = spx(14), skipTranslation = true)
        }
        TeamsLine(g, logo = 72, titleSize = 20)
        GuideLine(e)
        Row(horizontalArrangement = Arrangement.spacedBy(dpx(10)), verticalAlignment = Alignment.CenterVertically) {
            AppIcon(AIcon.Live, color = Tok.textMid, size = dpx(16))
            Text(
                e.replay.channel.title,
                color = Tok.textMid,
                fontSize = spx(14),
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                skipTranslation = true,
            )
            Text(
                if (e.alts.isEmpty()) "OK: watch from the start" else "OK: watch · hold OK: other channels (${e.alts.size})",
                color = accent2,
                fontSize = spx(14),
                fontWeight = FontWeight.SemiBold,
                skipTranslation = true,
            )
        }
    }
}

/** The small "Recorded" badge that sets a recording apart from a live programme. */
@Composable
private fun RecordedBadge() {
    Row(
        Modifier
            .clip(RoundedCornerShape(dpx(8)))
            .background(accent2.copy(alpha = 0.22f))
            .padding(dpx(8), dpx(3)),
        horizontalArrangement = Arrangement.spacedBy(dpx(4)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon(AIcon.Catchup, color = accent2, size = dpx(13))
        Text("Recorded", color = accent2, fontSize = spx(12), fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The team crests with the score between them ("vs" when there is no score). Solo events show
 * the event title instead. Shared by the hero and the grid cards.
 */
@Composable
private fun TeamsLine(
    g: SportData.Game,
    logo: Int,
    titleSize: Int,
) {
    if (g.solo) {
        // A blank event title falls back to the group name.
        Text(
            g.title.ifBlank { g.groupName },
            color = Tok.textHi,
            fontSize = spx(titleSize),
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            skipTranslation = true,
        )
        return
    }
    // A blank score line means there is no score, so the middle shows a muted "vs".
    val score = CatchupFilterLogic.scoreLine(g)
    Row(horizontalArrangement = Arrangement.spacedBy(dpx(10)), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            // The crest label uses the abbreviation, or the short name when that is blank.
            TeamCrest(logo, g.away.logo, g.away.abbr.ifBlank { g.away.short })
            Text(
                g.away.short.ifBlank { g.away.name },
                color = Tok.textHi,
                fontSize = spx(titleSize),
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                skipTranslation = true,
            )
        }
        // The score is bold and larger; "vs" stays muted.
        Text(
            score.ifBlank { "vs" },
            color = if (score.isNotBlank()) Color.White else Tok.textMid,
            fontSize = spx(if (score.isNotBlank()) titleSize + 8 else titleSize),
            fontWeight = FontWeight.Bold,
            skipTranslation = true,
        )
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            TeamCrest(logo, g.home.logo, g.home.abbr.ifBlank { g.home.short })
            Text(
                g.home.short.ifBlank { g.home.name },
                color = Tok.textHi,
                fontSize = spx(titleSize),
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                skipTranslation = true,
            )
        }
    }
}

/**
 * The programme title of one recording, muted and small. Hidden for solo events and when the
 * programme has no title.
 */
@Composable
private fun GuideLine(e: SportCatchupLogic.Entry) {
    val title = e.replay.programme.title
    if (!e.game.solo && title.isNotBlank()) {
        Text(
            title,
            color = Tok.textMid.copy(alpha = 0.8f),
            fontSize = spx(12),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            skipTranslation = true,
        )
    }
}

/**
 * A rounded tag with a translucent white fill, holding one line of text cut with an ellipsis.
 */
@Composable
private fun LeagueBadge(text: String) {
    Box(
        Modifier.clip(RoundedCornerShape(dpx(8))).background(Color(0x22FFFFFF)).padding(dpx(8), dpx(3)),
    ) {
        Text(
            text,
            color = Tok.textHi,
            fontSize = spx(12),
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            skipTranslation = true,
        )
    }
}

/**
 * Lists the replay's own channel and the other channels that carried it, each with its start
 * time. Picking one plays it, with the remaining channels passed along as alternatives.
 */
@Composable
fun OtherChannelsPopup(
    e: SportCatchupLogic.Entry,
    onDismiss: () -> Unit,
) {
    // Index 0 is always the replay's own channel, followed by the alternatives in order. The
    // labels use the same order, so a picked index maps straight back to `all`.
    val all = listOf(e.replay) + e.alts
    val labels = all.map { "${it.channel.title}  ·  ${hhmm(it.start)}" }
    // The popup is dismissed before playback starts. An out-of-range index plays nothing.
    OptionPopup(labels, 0, onDismiss, onSelect = { i ->
        onDismiss()
        val picked = all.getOrNull(i) ?: return@OptionPopup
        AppNav.setPlayArchive(
            SportArchivePlay(
                picked.channel,
                picked.programme,
                all.filter { it !== picked }.map { SportArchivePlay(it.channel, it.programme) },
            ),
        )
    })
}

private fun playEntry(e: SportCatchupLogic.Entry) {
    AppNav.setPlayArchive(e.toPlay())
}

/**
 * One horizontal rail: a [HubSectionTitle] over a [LazyRow] of [CatchupCard]s. Adds nothing
 * for an empty [recs], so no title is left without cards.
 */
private fun cardRow(
    s: LazyListScope,
    key: String,
    title: String,
    recs: List<SportCatchupLogic.Entry>,
) {
    if (recs.isEmpty()) return
    s.item(key = "h-$key") { HubSectionTitle(title, true) }
    s.item(key = "r-$key") {
        LazyRow(contentPadding = PaddingValues(vertical = dpx(6)), horizontalArrangement = Arrangement.spacedBy(dpx(12))) {
            // Items in a rail are told apart by game, start and channel, so one game on two
            // channels gets two cards.
            items(recs, key = { e -> "$key${e.game.key}-${e.replay.start}-${e.replay.channel.id}" }) { e ->
                CatchupCard(e, Modifier)
            }
        }
    }
}

/**
 * One grid card: league and "Recorded" badges, the teams, the programme line, then start time,
 * channel and how many other channels carried the replay.
 */
@Composable
private fun CatchupCard(
    e: SportCatchupLogic.Entry,
    modifier: Modifier,
) {
    val g = e.game
    var showOther by remember { mutableStateOf(false) }
    if (showOther) OtherChannelsPopup(e) { showOther = false }
    HubCardBox(modifier = modifier, onHold = if (e.alts.isNotEmpty()) { { showOther = true } } else null, onPlay = { playEntry(e) }) {
        Row(horizontalArrangement = Arrangement.spacedBy(dpx(6)), verticalAlignment = Alignment.CenterVertically) {
            // The weighted box takes the free width, which keeps the Recorded badge at the right
            // edge even when the league name is long.
            Box(Modifier.weight(1f)) {
                LeagueBadge(g.groupName.ifBlank { g.league })
            }
            RecordedBadge()
        }
        TeamsLine(g, logo = 44, titleSize = 15)
        GuideLine(e)
        // A replay with two other channels ends in "  ·  +2 channels". The line is cut with an
        // ellipsis when it overflows.
        Text(
            dayTime(e.replay.start) + "  ·  " + e.replay.channel.title +
                (if (e.alts.isNotEmpty()) "  ·  +${e.alts.size} channels" else ""),
            color = Tok.textMid,
            fontSize = spx(13),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            skipTranslation = true,
        )
    }
}

/** A team's crest, [size] dp square: its logo, or the short [label] while none is loaded. */
@Composable
private fun TeamCrest(size: Int, logo: String?, label: String) = TeamLogo(logo, label, dpx(size))
