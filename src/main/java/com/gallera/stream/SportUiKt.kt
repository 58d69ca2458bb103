/*
 * Compose building blocks for a sports hub: focusable row and card containers, match cards and
 * headers, list rows, standings, statistics and timeline sections, and the helpers that turn a
 * game into display strings. FRow and HubCardBox each keep their own focus flag from
 * onFocusChanged and use it for highlight, border and scale, and most row composables here render
 * inside FRow. Game data takes one path: statusKind classifies a game, statusText, scoreLine and
 * dayTime turn it into strings, and the composables show those strings beside team logos and
 * names. The LazyListScope extensions add items to a list the caller owns, and HubFocusRestore
 * refocuses a remembered requester each time HubNav's restore tick changes.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import coil.compose.AsyncImage
import coil.request.ImageRequest
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Brush
import androidx.compose.foundation.layout.fillMaxHeight

/** Small marker for a match event: card, goal or substitution. */
@Composable fun EventMark(st: String) {
    // The type is lowercased once and matched by substring, and the first matching branch wins, so
    // a type that contains both "yellow" and "red card" draws the gold card.
    val low = st.lowercase()
    // The fixed 26 dp box takes up its width even when no branch matches, so the text columns of
    // timeline rows stay aligned for unknown event types.
    Box(Modifier.width(26.dp), contentAlignment = Alignment.Center) {
        when {
            "yellow" in low -> Box(Modifier.size(12.dp, 16.dp).clip(RoundedCornerShape(Dp(2f))).background(DS.gold))
            "red card" in low -> Box(Modifier.size(12.dp, 16.dp).clip(RoundedCornerShape(Dp(2f))).background(DS.danger))
            "goal" in low || "touchdown" in low || "penalty - scored" in low -> AppIcon(AIcon.Dot, color = accent2, size = 18.dp)
            "substitution" in low -> AppIcon(AIcon.Refresh, color = muted, size = 16.dp)
        }
    }
}

/** Focusable row card with a highlighted focus ring. */
@Composable
fun FRow(
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    requester: FocusRequester? = null,
    content: @Composable RowScope.() -> Unit
) {
    // Kept per FRow instance and set only by onFocusChanged; it drives both the background and the
    // border colour.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusS)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (focused) rowFocus else Color.Transparent)
            .border(DS.border, if (focused) accent2 else Color.Transparent, shape)
            .onFocusChanged { focused = it.isFocused }
            .then(if (requester != null) Modifier.trackFocus(requester) else Modifier.trackFocus())
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

/**
 * The button only reports the click; isFavorite does not change here, so the caller must update
 * its state for the label, star icon and primary styling to switch.
 */
@Composable fun FavoriteButton(isFavorite: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    HeroButton(
        label = if (isFavorite) "Favorite" else "Add to favorites",
        icon = if (isFavorite) AIcon.Star else AIcon.StarOutline,
        primary = isFavorite,
        modifier = modifier,
        46,
        onClick = { onClick() }
    )
}

/**
 * Category pills in a horizontal list; a pill is lit when it is the active index or holds focus,
 * so the active tab stays lit while focus shows a second one.
 */
@Composable private fun TabBar(cats: List<String>, active: Int, onSelect: (Int) -> Unit) {
    val state = rememberLazyListState()
    LazyRow(
        state = state, contentPadding = PaddingValues(horizontal = 24.dp, vertical = 6.dp),
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(DS.gapS)
    ) {
        itemsIndexed(cats) { i, c ->
            var focused by remember { mutableStateOf(false) }
            // `on` picks background, border, weight and text colour together; selecting a pill
            // reports only its index, and the caller passes the new `active` back.
            val on = i == active || focused
            Box(
                Modifier.clip(CircleShape)
                    .background(if (on) accent2 else DS.overlay2)
                    .border(DS.border, if (on) accent2 else Tok.line, CircleShape)
                    .onFocusChanged { focused = it.isFocused }.trackFocus()
                    .clickable { onSelect(i) }
                    .padding(horizontal = 16.dp, vertical = 7.dp)
            ) { Text(c, fontSize = 13.sp, fontWeight = if (on) FontWeight.Bold else FontWeight.SemiBold,
                color = if (on) Color.White else muted) }
        }
    }
}

/**
 * Titled panel: a 4×14 dp accent bar and small bold title in the accent colour, then the content
 * 10 dp below, on a 42%-alpha panel.
 */
@Composable private fun SectionCard(title: String, accent: Color, content: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(DS.radiusM))
            .background(DS.panel.copy(alpha = .42f)).border(Dp(1f), Tok.line, RoundedCornerShape(DS.radiusM))
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(width = 4.dp, height = 14.dp).clip(CircleShape).background(accent))
            Spacer(Modifier.width(8.dp))
            Text(title, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                color = accent, letterSpacing = 0.4.sp)
        }
        Spacer(Modifier.height(10.dp)); content()
    }
}

/**
 * Centered 22 dp spinner with 16 dp of vertical padding, used as a placeholder row while a section
 * loads.
 */
@Composable private fun LoadingRow() {
    Box(Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(22.dp), color = accent2, strokeWidth = Dp(2.5f))
    }
}

/**
 * Lowercases, maps the Unicode dash range U+2010–U+2015 to an ASCII hyphen, collapses whitespace
 * runs to one space and trims; for example "Penalty — Scored " becomes "penalty - scored".
 */
private fun normText(s: String) = s.lowercase()
    .replace(Regex("[\\u2010-\\u2015]"), "-")
    .replace(Regex("\\s+"), " ").trim()

/**
 * Focusable card: on focus it animates to a larger scale, adds a glow and swaps to the focus
 * background and a thicker accent border. graphicsLayer comes first so the scale also applies to
 * glow, clip, background and border, and because graphicsLayer does not change layout size,
 * neighbouring cards do not move.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun HubCardBox(
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    requester: FocusRequester? = null,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    // The target is focusScale(1.05f) when focused and exactly 1 otherwise, and
    // animateFloatAsState eases between them.
    val scale by animateFloatAsState(if (focused) focusScale(1.05f) else 1f, label = "hubcard")
    val shape = RoundedCornerShape(DS.radiusM)
    Column(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .focusGlow(focused, shape)
            .clip(shape)
            .background(if (focused) Tok.cardFocus else Tok.card, RectangleShape)
            .border(if (focused) DS.focusBorder else 1.dp, if (focused) accent2 else Tok.line, shape)
            .onFocusChanged { focused = it.isFocused }
            .then(if (requester != null) Modifier.trackFocus(requester) else Modifier.trackFocus())
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(dpx(8))
    ) { content() }
}

/**
 * Centered "nothing to show here" block: icon, title, message and an optional action.
 */
@Composable
internal fun HubEmpty(
    icon: AIcon,
    title: String,
    message: String,
    actionLabel: String? = null,
    modifier: Modifier = Modifier,
    onAction: (() -> Unit)? = null,
) = Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
    // The caller's modifier goes to EmptyState, not to the outer box, so the box always fills the
    // width and centers the content.
    EmptyState(icon, title, message, actionLabel = actionLabel, modifier = modifier, onAction = onAction)
}

/**
 * Re-focuses the requester last activated on this screen. Waits briefly so the clickable has its
 * requester attached, and re-fires whenever the nav's restore tick changes.
 */
@Composable
internal fun HubFocusRestore(nav: HubNav) {
    // Keyed on restoreTick, so each change restarts the effect and cancels a pending delay; with
    // no stored requester it ends at once.
    LaunchedEffect(nav.restoreTick) {
        val r = nav.restore ?: return@LaunchedEffect
        delay(120)
        // requestFocus throws when the requester is not attached to any node, and runCatching
        // keeps that from crashing the screen.
        runCatching { r.requestFocus() }
    }
}

/**
 * Fixed-width hub card for one game; the header shows the status, with a star when SportHubFavs
 * marks the game as a favourite.
 */
@Composable fun MatchCard(game: SportData.Game, compact: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val cardW = 330.dpx()
    val teamSize = 14
    // Header: match status with a star for favourite games, then the subtitle and either
    // the top entrants (solo events) or both teams with their scores.
    HubCardBox(modifier.width(cardW), onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { MatchStatus(game) }
            if (SportHubFavs.isFavGame(game)) AppIcon(AIcon.Star, DS.gold, size = 18.dpx())
        }
        // group name / note subtitle
        val meta = listOf(game.groupName, game.note).filter { it.isNotBlank() }.distinct().joinToString(" · ")
        Text(meta, color = muted, fontSize = 13.spx(), overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
        if (game.solo) {
            Text(game.title, color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
            // Solo events list at most the first three entries of field, each with position, flag,
            // name and an optional value.
            game.field.take(3).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(8.dpx()), verticalAlignment = Alignment.CenterVertically) {
                    Text(row.pos, color = accent2, fontSize = teamSize.spx(), fontWeight = FontWeight.Bold, modifier = Modifier.width(28.dpx()), skipTranslation = true)
                    teamLogo(20, row.flag, "")
                    Text(row.name, color = Tok.textHi, fontSize = teamSize.spx(), modifier = Modifier.weight(1f), overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
                    if (row.value.isNotBlank()) Text(row.value, color = Tok.textHi, fontSize = teamSize.spx(), fontWeight = FontWeight.Bold, skipTranslation = true)
                }
            }
            // An empty field shows the placeholder instead of entry rows.
            if (game.field.isEmpty()) Text("No results yet", color = muted, fontSize = 13.spx())
        } else {
            // Home team first, then away, each as a name row with its score on the right.
            listOf(game.home, game.away).forEach { t ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dpx()), verticalAlignment = Alignment.CenterVertically) {
                    // The game's state is passed as TeamName's side, so only state 2 can mute a
                    // non-winning team that has a score.
                    TeamName(t, game.state, Modifier.weight(1f))
                    val sc = t.score ?: ""
                    // A null score shows as empty; scores longer than six characters, such as
                    // "287/6 (50)", drop from 20 to 13 sp so they fit the card width.
                    Text(sc, color = Tok.textHi, fontSize = (if (sc.length > 6) 13 else 20).spx(), fontWeight = FontWeight.ExtraBold, maxLines = 1, skipTranslation = true)
                }
            }
        }
        // Compact cards add a final line saying the game is on the user's channels.
        if (compact) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dpx()), verticalAlignment = Alignment.CenterVertically) {
                AppIcon(AIcon.Play, accent2, size = 14.dpx())
                Text("On your channels", color = accent2, fontSize = 13.spx(), maxLines = 1)
            }
        }
    }
}

@Composable
fun MatchHeader(
    game: SportData.Game,
    logoSize: Int = 96,
) {
    // Solo events get a left-aligned column with status, title and note/venue line, then return
    // before the two-team layout.
    if (game.solo) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(dpx(6)),
        ) {
            MatchStatus(game, isHub = true)
            Text(game.title, color = Tok.textHi, fontSize = spx(34), fontWeight = FontWeight.ExtraBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                listOf(game.note, game.venue).filter { it.isNotBlank() }.joinToString(" · "),
                color = muted, fontSize = spx(16),
            )
        }
        return
    }
    // Two-team layout: home column, centre column and away column; the side columns have equal
    // weight, so the centre stays in the middle.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dpx(20)),
    ) {
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(dpx(8))) {
            teamLogo(logoSize, game.home.logo, game.home.abbr)
            Text(game.home.name, color = Tok.textHi, fontSize = spx(20), fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            game.home.record?.let { Text(it, color = muted, fontSize = spx(14)) }
        }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(dpx(6)),
        ) {
            MatchStatus(game, isHub = true)
            // Long scores don't fit the large centre line, so they are stacked in a smaller size
            val shortScores = (game.home.score?.length ?: 0) <= 6 && (game.away.score?.length ?: 0) <= 6
            if (shortScores) {
                // Before the start (state 0) the big line shows the kickoff time from hhmm,
                // otherwise scoreLine's text.
                Text(if (game.state == 0) hhmm(game.start) else scoreLine(game), color = Tok.textHi, fontSize = spx(54), fontWeight = FontWeight.ExtraBold)
            } else {
                // The stacked form ignores state, so a state-0 game with long score strings shows
                // them here instead of the kickoff time.
                Text(game.home.score ?: "", color = Tok.textHi, fontSize = spx(20), fontWeight = FontWeight.ExtraBold)
                Text(game.away.score ?: "", color = Tok.textHi, fontSize = spx(20), fontWeight = FontWeight.ExtraBold)
            }
            // The day label is shown only before the start; the venue is shown whenever it is not
            // blank, joined with " · ".
            val sub = listOf(if (game.state == 0) dayLabel(game.start) else "", game.venue)
                .filter { it.isNotBlank() }.joinToString(" · ")
            if (sub.isNotBlank()) Text(sub, color = muted, fontSize = spx(15), maxLines = 1)
        }
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(dpx(8))) {
            teamLogo(logoSize, game.away.logo, game.away.abbr)
            Text(game.away.name, color = Tok.textHi, fontSize = spx(20), fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            game.away.record?.let { Text(it, color = muted, fontSize = spx(14)) }
        }
    }
}

/**
 * isFocused is the caller's flag, not FRow's own focus state; it only lightens the time/status
 * text.
 */
@Composable
fun MatchRow(
    game: SportData.Game,
    isSelected: Boolean,
    isFocused: Boolean = false,
    onClick: () -> Unit,
) {
    FRow(onClick = onClick) {
        matchRowContent(game, isFocused, isSelected, this)
    }
}

/**
 * Fixed row of date/time, home name and logo aligned right, score, away logo and name; a blank
 * score shows a muted "vs".
 */
@Composable
fun ResultRow(time: Long, homeName: String, homeLogo: String?, awayName: String, awayLogo: String?, score: String, onClick: () -> Unit = {}) {
    FRow(onClick) {
        Text(dayTime(time), color = muted, fontSize = 14.spx, modifier = Modifier.width(170.dpx), maxLines = 1)
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dpx, Alignment.End)) { Text(homeName, color = Tok.TextHi, fontSize = 16.spx, maxLines = 1, overflow = TextOverflow.Ellipsis); TeamLogo(homeLogo, "", 24.dpx) }
        Text(score.ifBlank { "vs" }, color = if (score.isBlank()) muted else Tok.TextHi, fontSize = 17.spx, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center, modifier = Modifier.width(90.dpx))
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dpx)) { TeamLogo(awayLogo, "", 24.dpx); Text(awayName, color = Tok.TextHi, fontSize = 16.spx, maxLines = 1, overflow = TextOverflow.Ellipsis) }
    }
}

/** Sport-category dropdown - sets which sport the list scopes to. When [counts] (key->event
 *  count) is given, sports with no events are hidden, except the selected one. */
@Composable
fun SportDropdown(selected: String?, counts: Map<String, Int>?, modifier: Modifier = Modifier, onSelect: (String?) -> Unit) {
    // With counts null every sport is shown; otherwise only sports with a positive count, plus the
    // selected one even at zero.
    val shown = SportLink.sports().filter { s -> counts == null || (counts[s.key] ?: 0) > 0 || s.key == selected }
    // Label 0 is the "All sports" entry; a positive count is appended, for example "Football  ·
    // 5", and a zero or missing count adds nothing.
    val labels = listOf(Lang.tr("All sports")) + shown.map { s -> val c = counts?.get(s.key) ?.takeIf { it > 0 }; Lang.tr(s.label) + (c?.let { "  ·  $it" } ?: "") }
    // Index into labels, shifted by one for "All sports"; a null selection or a key not in shown
    // gives 0.
    val idx = (shown.indexOfFirst { it.key == selected }.takeIf { it >= 0 }?.let { it + 1 }) ?: 0
    // The chosen index is mapped back: 0 means no sport (null), any other i means shown[i -
    // 1].key.
    DropdownPill(label = "Sports", value = labels[idx], active = selected != null, options = labels, selectedIndex = idx,
        onChange = { i -> onSelect(if (i == 0) null else shown[i - 1].key) }, icon = FIcon.Genre, modifier = modifier)
}

// Row of sport filter pills; with counts given, only sports that have entries (or the selected one) are shown.
@Composable
fun SportFilter(
    selected: String?,
    counts: Map<String, Int>?,
    rowFocus: FocusRequester? = null,
    rowBelow: FocusRequester? = null,
    modifier: Modifier = Modifier,
    hPad: Dp = DS.pageX,
    onSelect: (String?) -> Unit
) {
    // When rowBelow is given, pressing down from any pill moves focus there; the same modifier is
    // handed to each sport item.
    val below = if (rowBelow != null) Modifier.focusProperties { down = rowBelow } else Modifier
    // Same visibility rule as SportDropdown: positive count or the current selection.
    val sports = SportLink.sports().filter { s ->
        (counts == null || (counts[s.key] ?: 0) > 0 || s.key == selected)
    }
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(start = hPad, top = dpx(4), end = DS.pageX, bottom = dpx(4)),
        horizontalArrangement = Arrangement.spacedBy(dpx(10))
    ) {
        // The "All" pill has a fixed key and is the only item that takes rowFocus, so focusing the
        // row with that requester lands on it.
        item(key = "all") {
            val allMod = (if (rowFocus != null) Modifier.trackFocus(rowFocus) else Modifier.trackFocus()).then(below)
            FilterPill("All", selected == null, modifier = allMod) { onSelect(null) }
        }
        // Items are keyed by sport key, so their state follows each sport when the filtered list
        // changes.
        items(sports.size, key = { sports[it].key }) { i -> SportFilterItemContent(sports, counts, selected, below, onSelect).invoke(this, i, androidx.compose.runtime.currentComposer, 0) }
    }
}

// ── Team logo ───────────────────────────────────────────
/** A team or flag logo [size] dp square; the [abbr] initials stand in until it loads. */
@Composable
fun teamLogo(size: Int, model: String?, abbr: String?) = TeamLogo(model, abbr.orEmpty(), dpx(size))

@Composable
fun TeamLogo(logoData: String?, label: String, h: Dp) {
    // The box is h square and centres both layers.
    Box(modifier = Modifier.size(h), contentAlignment = Alignment.Center) {
        if (label.isNotBlank()) {
            // Up to three uppercased characters of the label are drawn first; the image is drawn
            // over them in the same box once it loads.
            Text(label.take(3).uppercase(), color = Tok.textMid,
                fontSize = spx(13), fontWeight = FontWeight.Bold, maxLines = 1, skipTranslation = true)
        }
        if (logoData != null) {
            val density = LocalDensity.current
            // The request is decoded at the box size in pixels, for example 24 dp at density 2.0
            // gives 48×48; the minimum of 1 keeps the size positive when h rounds to 0.
            val px = with(density) { h.roundToPx() }.coerceAtLeast(1)
            val ctx = LocalContext.current
            val req = ImageRequest.Builder(ctx)
                .data(logoData)
                .size(px, px)
                .build()
            // Fit keeps the whole logo visible in the square box without cropping.
            AsyncImage(model = req, contentDescription = null, contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize())
        }
    }
}

/**
 * The name is muted only when side is 2, the team did not win and it has a score; a winning team's
 * name is ExtraBold.
 */
@Composable fun TeamName(team: SportData.Team, side: Int, modifier: Modifier, trailing: Boolean = false, logoDp: Int = 30) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dpx(), if (trailing) Alignment.End else Alignment.Start)) {
        val nameT: @Composable () -> Unit = {
            Text(team.short, color = if (side == 2 && !team.winner && team.score != null) muted else Tok.textHi,
                fontSize = 17.spx(), fontWeight = if (team.winner) FontWeight.ExtraBold else FontWeight.SemiBold,
                textAlign = if (trailing) TextAlign.End else TextAlign.Start, overflow = TextOverflow.Ellipsis,
                maxLines = 1, skipTranslation = true)
        }
        // The logo sits on the outer side of the name
        if (trailing) { nameT(); teamLogo(logoDp, team.logo, team.abbr) } else { teamLogo(logoDp, team.logo, team.abbr); nameT() }
    }
}

/**
 * With no channels the button is replaced by a plain info row, which has no click handler.
 */
@Composable fun WatchLiveButton(channels: List<Item>, modifier: Modifier = Modifier, onClick: () -> Unit) {
    if (channels.isNotEmpty()) {
        HeroButton("Watch live", AIcon.Play, primary = true, modifier = modifier, height = 46, onClick = onClick)
    } else {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dpx())) {
            AppIcon(AIcon.Info, muted, size = 18.dpx())
            Text("No matching channel found", color = muted, fontSize = 15.spx())
        }
    }
}

/**
 * A start of 0 or less gives an empty string, so unknown times render blank instead of a bogus
 * date.
 */
fun dayTime(ms: Long): String = if (ms <= 0) "" else dayLabel(ms) + " " + hhmm(ms)

/**
 * Team colours at 30% alpha at each end fade through the card colour; a missing or unparsable
 * colour falls back to accent1 for home and accent2 for away.
 */
fun featuredBrush(g: SportData.Game): Brush {
    val h = teamColor(g.home.color) ?: accent1
    val a = teamColor(g.away.color) ?: accent2
    return Brush.horizontalGradient(listOf(h.copy(alpha = 0.30f), Tok.card, a.copy(alpha = 0.30f)))
}

/**
 * "vs" before the start or when both scores are null; one missing side shows as an en dash, so
 * home "2" and away null gives "2 – –".
 */
fun scoreLine(g: SportData.Game): String =
    if (g.state == 0 || (g.home.score == null && g.away.score == null)) "vs" else "${g.home.score ?: "–"} – ${g.away.score ?: "–"}"

/**
 * Header row key is "h" plus group name plus column count, and lazy keys must be unique, so groups
 * sharing both name and column count cannot appear in one list.
 */
fun LazyListScope.standingsItems(group: SportStandings.Group, favId: String?, onTeamClick: ((SportData.Team) -> Unit)?) {
    item("h" + group.name + group.cols.size) {
        Row(Modifier.fillMaxWidth().padding(start = 12.dpx(), top = 10.dpx(), end = 12.dpx()),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text("#", modifier = Modifier.width(40.dpx()), color = muted, fontSize = 14.spx(),
                fontWeight = FontWeight.Bold, skipTranslation = true)
            // A blank group name falls back to the translated "Team".
            Text(group.name.ifBlank { Lang.tr("Team") }, modifier = Modifier.weight(1f), color = accent2,
                fontSize = 15.spx(), fontWeight = FontWeight.Bold, maxLines = 1, skipTranslation = true)
            // Header column widths of 62 match the width of the cells in standingsRow, so headings
            // line up with values.
            group.cols.forEach { c ->
                Text(c, modifier = Modifier.width(62.dpx()), color = muted, fontSize = 14.spx(),
                    fontWeight = FontWeight.Bold, textAlign = TextAlign.End)
            }
        }
    }
    // Rows are added by index without keys.
    items(group.rows.size) { i ->
        val r = group.rows[i]
        // Highlight the favourite team's row
        val highlighted = !favId.isNullOrBlank() && r.team.id == favId
        // With onTeamClick null the row is still focusable but clicking does nothing.
        FRow({ onTeamClick?.invoke(r.team) }) { standingsRow(r, highlighted) }
    }
}

// One row of the standings table; the header row is highlighted.
@Composable
private fun RowScope.standingsRow(r: SportStandings.Row, head: Boolean) {
    // `head` is the favourite highlight passed by standingsItems; it turns the rank and every cell
    // accent2, and the cells bold.
    val col = if (head) accent2 else muted
    Text(r.rank, Modifier.width(28.dpx()), color = col, fontSize = 15.spx(), fontWeight = FontWeight.Bold, skipTranslation = true)
    // Side 0 never mutes the name.
    TeamName(r.team, 0, Modifier.weight(1f), logoDp = 26)
    // The star comes from SportFavs.has and does not depend on the highlight flag.
    if (SportFavs.has(r.team)) AppIcon(AIcon.Star, DS.gold, size = 16.dpx())
    r.cells.forEach {
        Text(
            it, Modifier.width(62.dpx()), color = if (head) accent2 else Tok.textHi,
            fontSize = 15.spx(), fontWeight = if (head) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.End, skipTranslation = true
        )
    }
}

// 0 = scheduled, 1 = live, 2 = finished, 3 = postponed/delayed, 4 = cancelled/abandoned/forfeited.
fun statusKind(g: SportData.Game): Int {
    // Status-name checks come before state and ignore case, so a game with state 1 and status
    // "STATUS_DELAYED" returns 3, and postponed/delay wins over the cancel words.
    if (g.statusName.contains("POSTPONED", true) || g.statusName.contains("DELAY", true)) return 3
    if (g.statusName.contains("CANCEL", true) ||
        g.statusName.contains("ABANDON", true) ||
        g.statusName.contains("FORFEIT", true)
    ) return 4
    // Only states 1 and 2 are mapped; any other state whose name has none of the keywords counts
    // as scheduled.
    if (g.state == 1) return 1
    if (g.state == 2) return 2
    return 0
}

fun statusText(g: SportData.Game): String = when (statusKind(g)) {
    // Live text prefers the detail, then the clock, then a literal "LIVE" when both are blank.
    1 -> g.detail.ifBlank { g.clock }.ifBlank { "LIVE" }
    // A finished game shows its detail only when SportData.kindOf returns non-zero; otherwise the
    // translated "Finished".
    2 -> if (g.detail.isNotBlank() && SportData.kindOf(g) != 0) g.detail else Lang.tr("Finished")
    3 -> Lang.tr("Postponed")
    4 -> Lang.tr("Cancelled")
    else -> hhmm(g.start)
}

/** Parse a team color hex ("#RRGGBB") into a Compose color; null if absent/invalid. */
fun teamColor(hex: String?): Color? {
    // Null or blank input returns null before parsing.
    if (hex.isNullOrBlank()) return null
    return try {
        // Any leading "#" is removed and one added back, so "ff0000" and "#ff0000" both parse;
        // parseColor throws on malformed text, which becomes null.
        Color(android.graphics.Color.parseColor("#" + hex.removePrefix("#")))
    } catch (e: Exception) { null }
}

/**
 * One row per stat: home value, label with an optional comparison bar, away value.
 */
fun LazyListScope.statisticsItems(stats: List<SportMatch.Stat>) =
    items(stats.size) { i ->
        val s = stats[i]
        FRow {
            Text(s.home, Modifier.width(110.dpx()), color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold, skipTranslation = true)
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(s.label, color = muted, fontSize = 15.spx(), textAlign = TextAlign.Center, skipTranslation = true)
                // Tug-of-war bar when the values are numeric (or percentages).
                val h = s.home.removeSuffix("%").toFloatOrNull()
                val a = s.away.removeSuffix("%").toFloatOrNull()
                // A zero sum (for example "0" and "0") also skips the bar.
                if (h != null && a != null && h + a > 0f) {
                    Row(
                        Modifier.fillMaxWidth().padding(top = 4.dpx()).height(6.dpx()).clip(RoundedCornerShape(3.dp)),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Modifier.weight needs a positive value, so each side is floored at 0.01;
                        // home "0" and away "12" gives a bar that is almost all the away colour.
                        Box(Modifier.weight(maxOf(h, 0.01f)).fillMaxHeight().background(accent2))
                        Box(Modifier.weight(maxOf(a, 0.01f)).fillMaxHeight().background(DS.overlay4))
                    }
                }
            }
            Text(s.away, Modifier.width(110.dpx()), color = Tok.textHi, fontSize = 17.spx(), fontWeight = FontWeight.Bold, textAlign = TextAlign.End, skipTranslation = true)
        }
    }

fun LazyListScope.timelineItems(events: List<SportMatch.Ev>, max: Int = Int.MAX_VALUE) {
    // take needs a non-negative max; the default keeps every event.
    val shown = events.take(max)
    items(shown.size) { i ->
        val e = shown[i]
        FRow {
            Text(e.time, Modifier.width(80.dpx()), color = accent2, fontSize = 16.spx(), fontWeight = FontWeight.Bold, skipTranslation = true)
            // The marker column always takes its fixed width, even for event types it does not
            // draw.
            EventMark(e.type)
            Text(
                e.text, Modifier.weight(1f),
                color = if (e.goal) Tok.textHi else Tok.textMid, fontSize = 16.spx(),
                fontWeight = if (e.goal) FontWeight.Bold else FontWeight.Normal, skipTranslation = true
            )
        }
    }
}

// One game in a list row: start or status, both teams and the score; a selected row shows its league.
@Composable
private fun matchRowContent(game: SportData.Game, isFocused: Boolean, isSelected: Boolean, row: RowScope) = with(row) {
    // Scheduled games show date and time, all others their statusText; the focused flag only
    // brightens this text.
    Text(if (game.state == 0) dayTime(game.start) else statusText(game), color = if (isFocused) Tok.textHi else muted,
        fontSize = 14.spx, modifier = Modifier.width(170.dpx), maxLines = 1)
    // Home is trailing so its logo sits beside the score; sides 0 and 1 never mute either team's
    // name.
    TeamName(game.home, 0, Modifier.weight(1f), trailing = true)
    Text(scoreLine(game), color = Tok.textHi, fontSize = 17.spx, fontWeight = FontWeight.ExtraBold,
        textAlign = TextAlign.Center, modifier = Modifier.width(90.dpx), skipTranslation = true)
    TeamName(game.away, 1, Modifier.weight(1f))
    // Only a selected row adds its league name at the end.
    if (isSelected) Text(game.league, color = accent2, fontSize = 13.spx, maxLines = 1, skipTranslation = true)
}

// Kotlin callers reach the Refresh pill, which is written as a Java composable, through this bridge.
@Composable
fun SportRefreshButton(modifier: Modifier = Modifier) =
    SportRefreshKt.SportRefreshButton(modifier, androidx.compose.runtime.currentComposer, 0, 0)

/** Shown when no game has a channel in the playlist. */
@Composable
fun NoChannelGamesEmpty() {
    // No action label is passed, so the empty state has no button.
    HubEmpty(AIcon.Live, "No games with channels right now",
        "Only games with a channel in your playlist are shown. Games appear here " +
        "as soon as a channel carries them.")
}
