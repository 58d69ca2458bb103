/*
 * Builds the Compose pieces of the sport pages: a competition header, two day pickers, a
 * full-screen hub frame with its panels, section titles and tabs, logo tiles, three match-row
 * layouts and the status badge they share. Days are passed as integer offsets from today, so 0 is
 * today and -1 is yesterday, and every arrow step is clamped into the caller's range before
 * onSelect sees it. The match rows read LocalSportLayout to choose compact or regular sizes, take
 * colours from the Tok, DS and PT tokens, and count a game's sources through a private extension
 * that reads SportWatch's cached channels. HubPageFrame moves focus to its back pill on entry and
 * returns it to the caller's FocusRequester when the frame leaves composition.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.awaitCancellation
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * One-line header for a competition block: optional logo, the title, a LIVE marker when any game
 * is live, and a game count; the title is shown as given because translation is skipped for it.
 */
@Composable
fun CompetitionHeader(title: String, logo: String?, live: Int, count: Int) = Row(
    modifier = Modifier.fillMaxWidth().padding(start = 12.dpx(), end = 12.dpx(), top = 10.dpx()),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(10.dpx()),
) {
    // With a null logo nothing is drawn and the title starts at the left padding; the logo gets an
    // empty description, so it adds no accessibility label.
    if (logo != null) TeamLogo(logo, "", 26.dpx())
    // weight(1f) gives the title all width left after the fixed items, so the LIVE marker and the
    // count stay pinned at the right and a long title is cut to one ellipsised line.
    Text(
        title,
        color = Tok.textHi,
        fontSize = 18.spx(),
        fontWeight = FontWeight.Bold,
        modifier = Modifier.weight(1f),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        skipTranslation = true,
    )
    // Only a positive live count shows the marker, and the number itself is never displayed; 0 or
    // a negative value hides it.
    if (live > 0) Text("LIVE", color = PT.live, fontSize = 14.spx(), fontWeight = FontWeight.ExtraBold)
    // Exactly 1 gives the singular "1 game"; every other value, 0 included, uses the plural, e.g.
    // 0 gives "0 games" and 5 gives "5 games".
    Text(
        if (count == 1) "1 game" else "$count games",
        color = muted,
        fontSize = 14.spx(),
    )
}
/**
 * Row of day pills for up to seven offsets around the selected day, framed by previous and next
 * arrows, with a Today pill pushed to the far right; selected and the values sent to onSelect are
 * day offsets from today.
 */
@Composable
fun DateSelector(selected: Int, range: IntRange, onSelect: (Int) -> Unit) {
    // Takes the seven offsets from selected-3 to selected+3, clamps each into range and drops the
    // repeats clamping creates. Example: selected 0 with range -1..7 gives -3..3, clamped to
    // -1,-1,-1,0,1,2,3, so five pills remain: -1,0,1,2,3. coerceIn throws on an empty range, so
    // range must hold at least one day.
    val days = (selected - 3..selected + 3)
        .map { it.coerceIn(range) }
        .distinct()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = DS.pageX),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dpx()),
    ) {
        // Previous arrow: steps one day back, clamped, so at range.first it re-sends the same day
        // instead of leaving the range.
        FilterPill("", icon = AIcon.Left, selected = false, modifier = Modifier.trackFocus(), onClick = { onSelect((selected - 1).coerceIn(range)) })
        for (day in days) {
            // Offsets -1, 0 and 1 get translated relative words; any other offset becomes epoch
            // seconds, offset times 86400 plus the current time in seconds, which goes to
            // dayLabel. Example: offset 2 passes now + 172800 seconds, so the label keeps the
            // current time of day two days ahead.
            val label = when (day) {
                -1 -> Lang.tr("Yesterday")
                0 -> Lang.tr("Today")
                1 -> Lang.tr("Tomorrow")
                else -> dayLabel(day * 86400L + System.currentTimeMillis() / 1000L)
            }
            // Only the pill equal to selected is highlighted; its day is sent as is because the
            // window was already clamped.
            FilterPill(label, selected = day == selected, modifier = Modifier.trackFocus(), onClick = { onSelect(day) })
        }
        // Next arrow mirrors the previous one: one day forward, clamped at range.last.
        FilterPill("", icon = AIcon.Right, selected = false, modifier = Modifier.trackFocus(), onClick = { onSelect((selected + 1).coerceIn(range)) })
        // The weighted spacer absorbs the free width, so the Today pill sits at the right edge
        // whatever number of day pills is shown.
        Spacer(Modifier.weight(1f))
        // Always shown and highlighted while today is selected; unlike the arrows it sends 0
        // without clamping, so a range that excludes 0 can still receive 0 from this pill.
        FilterPill("Today", icon = AIcon.Catchup, selected = selected == 0, modifier = Modifier.trackFocus(), onClick = { onSelect(0) })
    }
}

// Day navigator: previous/next pills around a centred date headline, plus a
// pill that jumps back to today while another day is shown.
@Composable
fun DateStepper(selected: Int, range: IntRange, onSelect: (Int) -> Unit) {
    // Same seconds arithmetic as DateSelector: selected times 86400 plus now in seconds, so the
    // headline date keeps the current time of day on the chosen day.
    val label = dayLabel(selected * 86400L + System.currentTimeMillis() / 1000L)
    // Only -1, 0 and 1 get a relative prefix; any other offset gives null, so the headline is the
    // date alone, while selected 1 reads as the translated "Tomorrow" followed by " · " and the
    // date.
    val prefix = when (selected) { -1 -> Lang.tr("Yesterday"); 0 -> Lang.tr("Today"); 1 -> Lang.tr("Tomorrow"); else -> null }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dpx()),
    ) {
        // Steps back one day, clamped into range, so at the first day of the range the same day is
        // sent again.
        FilterPill("", icon = AIcon.Left, selected = false, modifier = Modifier.trackFocus(), onClick = { onSelect((selected - 1).coerceIn(range)) })
        // The headline is built from the prefix and the date; translation is skipped for the whole
        // string because the prefix already came through Lang.tr.
        Text(
            // Minimum width so the pills beside the label move less as the day changes.
            (prefix?.let { "$it · " } ?: "") + label,
            color = Color.White,
            fontSize = 17.spx(),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(min = 150.dpx()),
            maxLines = 1,
            skipTranslation = true,
        )
        // Steps forward one day, clamped at range.last.
        FilterPill("", icon = AIcon.Right, selected = false, modifier = Modifier.trackFocus(), onClick = { onSelect((selected + 1).coerceIn(range)) })
        // The jump pill exists only while a day other than today is selected, so it is never drawn
        // in the selected state and disappears as soon as 0 is chosen.
        if (selected != 0) FilterPill("Today", icon = AIcon.Catchup, selected = false, modifier = Modifier.trackFocus(), onClick = { onSelect(0) })
    }
}

/**
 * Centred loading block: a spinner above a muted caption, with a default caption when the caller
 * passes none.
 */
@Composable
fun HubLoading(text: String = "Loading data …") {
    // fillMaxWidth plus Center alignment centres the block horizontally; the 40 padding keeps it
    // clear of neighbouring content above and below.
    Box(Modifier.fillMaxWidth().padding(dpx(40)), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(dpx(14))) {
            Spinner(accent2, Modifier.size(dpx(46)))
            Text(text, color = muted, fontSize = spx(17))
        }
    }
}

/**
 * Full-screen page frame shown as a dialog: a header row with a Back pill, title and optional
 * subtitle, followed by the caller's content in a column; both the pill and a dialog dismiss call
 * onBack.
 */
@Composable
fun HubPageFrame(
    title: String,
    subtitle: String,
    onBack: () -> Unit,
    backFocus: FocusRequester,
    translateTitle: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // usePlatformDefaultWidth = false lets the dialog cover the whole screen instead of the
    // platform's narrow dialog width; onDismissRequest routes the system back action to onBack,
    // the same path as the Back pill.
    Dialog(onDismissRequest = onBack, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // Remembered, so the same requester survives recompositions; it is attached to the Back
        // pill below, which is the node the effect focuses.
        val contentFocus = remember { FocusRequester() }
        // Keyed on Unit, so the effect starts once when the dialog enters composition and is not
        // restarted by recomposition.
        LaunchedEffect(Unit) {
            // Focus the back pill while the frame is shown and return focus to the caller when it leaves.
            try {
                // The Back pill holding contentFocus is composed in this same dialog, so it is the
                // target of this first request.
                contentFocus.requestFocus()
                // Suspends until the effect is cancelled, which happens when the dialog leaves
                // composition; nothing else ends this block.
                awaitCancellation()
            } finally {
                // Runs on that cancellation, so focus goes back to the caller's requester however
                // the frame was closed.
                backFocus.requestFocus()
            }
        }
        // A wrapper lambda remembered per onBack, so the pill receives the same onClick instance
        // across recompositions and a new one only when onBack changes.
        val stableBack = remember(onBack) { { onBack() } }
        // Fills the dialog with the page background; the header row comes first and the caller's
        // content follows, 14 apart.
        Column(
            Modifier.fillMaxSize().background(bg)
                .padding(horizontal = DS.pageX, vertical = DS.pageY),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(dpx(14)),
        ) {
            Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(dpx(18)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The Back pill carries contentFocus, which makes it the first focused element
                // when the frame opens.
                FilterPill("Back", selected = false, icon = AIcon.Left, onClick = stableBack,
                    modifier = Modifier.focusRequester(contentFocus))
                // weight(1f) gives the title column the width left after the Back pill, so long
                // titles are ellipsised rather than pushing the row wider.
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    // translateTitle = false turns into skipTranslation = true, so callers pass
                    // false for names that must be shown verbatim.
                    Text(title, color = Tok.textHi, fontSize = spx(26), fontWeight = FontWeight.ExtraBold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = !translateTitle)
                    // A blank or whitespace-only subtitle is not drawn at all; a shown subtitle is
                    // always passed through translation.
                    if (subtitle.isNotBlank()) Text(subtitle, color = muted, fontSize = spx(15),
                        overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = false)
                }
            }
            // Caller content runs in this ColumnScope, so it inherits the 14 spacing below the
            // header row.
            content()
        }
    }
}

/**
 * Card-like container: rounded corners, card colour, one-pixel line border and 16 inner padding
 * around a column whose children are spaced 8 apart.
 */
@Composable
fun HubPanel(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // clip comes before background, so the RectangleShape fill is cut to the rounded corners; the
    // border reuses the same radius, and padding after it insets the content inside the border.
    Column(
        modifier = modifier.clip(RoundedCornerShape(DS.radiusM)).background(Tok.card, RectangleShape)
            .border(1.dp, Tok.line, RoundedCornerShape(DS.radiusM)).padding(dpx(16)),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(dpx(8)), content = content,
    )
}

/**
 * Section heading row with an optional trailing pill that opens something; selected only switches
 * translation of the title off.
 */
@Composable
fun HubSectionTitle(
    title: String,
    selected: Boolean = false,
    pill: String? = null,
    onPillClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) takes the free width so the pill stays at the right; the title is translated
        // only while selected is false.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Tok.textHi,
            fontSize = spx(21),
            fontWeight = FontWeight.Bold,
            skipTranslation = selected
        )
        // The pill needs both a label and a handler; if either is null only the title is drawn.
        if (pill != null && onPillClick != null) {
            FilterPill(
                label = pill,
                selected = false,
                modifier = Modifier.trackFocus(),
                icon = AIcon.Right,
                onClick = { onPillClick() }
            )
        }
    }
}

/**
 * Horizontally scrolling row of tab pills, 34 high, where the pill whose label equals selected is
 * highlighted and clicking a pill sends its label to onSelect.
 */
@Composable
fun HubTabs(
    tabs: List<String>,
    selected: String,
    requester: FocusRequester? = null,
    modifier: Modifier = Modifier,
    onSelect: (String) -> Unit
) {
    // Each label is also the LazyRow item key, so labels must be unique; LazyRow rejects duplicate
    // keys. Only the first tab gets the optional requester, which lets the caller move focus to
    // the start of the row; a null requester leaves all tabs plain.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(vertical = dpx(4)),
        horizontalArrangement = Arrangement.spacedBy(dpx(10))
    ) {
        // Tab labels double as stable item keys.
        itemsIndexed(tabs, key = { _, tab -> tab }) { index, tab ->
            FilterPill(
                label = tab,
                selected = selected == tab,
                modifier = Modifier
                    .height(dpx(34))
                    .then(if (index == 0 && requester != null) Modifier.focusRequester(requester) else Modifier)
                    .trackFocus(),
                onClick = { onSelect(tab) }
            )
        }
    }
}

/**
 * Fixed 150-wide card with a 70-high logo area, an optional gold star at its top-end corner and a
 * centred title of up to two lines, wrapped in HubCardBox with the given click handler.
 */
@Composable
fun LogoTile(
    title: String,
    abbr: String?,
    logoUrl: String,
    modifier: Modifier = Modifier,
    gold: Boolean = false,
    selected: Boolean = true,
    onClick: () -> Unit
) {
    // The caller's modifier comes first and the 150 width is added after it, so the card width is
    // set here.
    HubCardBox(
        modifier = modifier.width(dpx(150)),
        onClick = onClick
    ) {
        // The logo area spans the card width and is 70 high, giving the star a corner to align to.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dpx(70)),
            contentAlignment = Alignment.Center
        ) {
            teamLogo(
                64,
                logoUrl,
                abbr
            )
            // The star is drawn inside the logo area after the logo, so it sits on top of it at
            // the top-end corner.
            if (gold) {
                AppIcon(
                    icon = AIcon.Star,
                    color = DS.gold,
                    modifier = Modifier.align(Alignment.TopEnd),
                    size = dpx(18)
                )
            }
        }
        // Translation is skipped while selected is true, which is the default, so titles stay as
        // given unless the caller passes false.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = Tok.textHi,
            fontSize = spx(14),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            skipTranslation = selected
        )
    }
}

/**
 * Thin wrapper that forwards its label to PillButton's t parameter along with the modifier and
 * click handler.
 */
@Composable
fun MBtn(
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    PillButton(
        t = label,
        modifier = modifier,
        onClick = onClick
    )
}

/**
 * Fixed-height clickable match card: a status box, the away team, the score, the home team and a
 * small arrow in a row, with overlays for the best-source strip or source count, the league name,
 * a play circle and a faded favourite star. The compact layout shrinks the height from 112 to 78
 * and scales every size and padding down.
 */
@Composable
fun SportMatchRow(
    game: SportData.Game,
    isBest: Boolean,
    isFav: Boolean,
    onClick: () -> Unit
) {

    if (game == null) return
    if (game.home == null && game.away == null) return

    // compact comes from the nearest LocalSportLayout provider and is false where none is
    // provided.
    val compact = LocalSportLayout.current.compact

    // Theme tokens are read once into locals so the many branches below share the same values.
    val card = DS.card
    val textMid = Tok.textMid
    val accent = Tok.accent
    val gold = DS.gold
    val goldDim = DS.goldDim
    val radiusMd = DS.radiusM
    val bg = Tok.bg

    // The height is fixed, so the overlays aligned to the bottom and the ends always land at the
    // same positions.
    val rowH = if (compact) 78.dp else 112.dp

    // A Box lets the overlays below be aligned over the team row; the clip precedes background so
    // the card colour follows the rounded corners, and the whole card is one click target.
    Box(
        Modifier
            .fillMaxWidth()
            .height(rowH)
            .clip(RoundedCornerShape(if (compact) 16.dp else radiusMd))
            .background(card)
            .clickable(onClick = onClick)
    ) {
        // ── Teams ──
        Row(
            Modifier
                .fillMaxSize()
                .padding(horizontal = if (compact) 10.dp else 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(if (compact) 6.dp else 7.dp)
        ) {

            // Time / Status
            Box(
                Modifier
                    .width(if (compact) 46.dp else 50.dp)
                    .height(if (compact) 38.dp else 40.dp)
                    .clip(RoundedCornerShape(if (compact) 10.dp else 11.dp))
                    .border(
                        1.dp,
                        accent2.copy(alpha = 0.40f),
                        RoundedCornerShape(if (compact) 10.dp else 11.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // A null status becomes an empty string, leaving only the outlined box; up to two
                // lines fit inside it.
                Text(
                    statusText(game) ?: "",
                    fontSize = if (compact) spx(10) else spx(11),
                    color = accent2,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    textAlign = TextAlign.Center
                )
            }

            // Away Team
            Column(
                Modifier
                    .weight(1f)
                    .padding(horizontal = if (compact) 2.dp else 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(if (compact) 2.dp else 3.dp)
            ) {

                // A null name falls back to "Away"; the result is both the logo's content
                // description and the source of the initial.
                val awayName = game.away.name ?: "Away"

                Box(
                    Modifier
                        .size(if (compact) 34.dp else 40.dp)
                        .clip(CircleShape)
                        .background(bg)
                        .border(1.dp, accent.copy(alpha = 0.22f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {

                    // With a null or empty logo URL the circle shows the first character of the
                    // name instead, e.g. "Away" when the name is missing gives "A".
                    if (!game.away.logo.isNullOrEmpty()) {

                        AsyncImage(
                            game.away.logo,
                            awayName,
                            modifier = Modifier
                                .size(if (compact) 20.dp else 24.dp)
                                .padding(1.dp),
                            contentScale = ContentScale.Fit
                        )

                    } else {

                        Text(
                            awayName.take(1),
                            fontSize = if (compact) spx(11) else spx(12),
                            color = textMid,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // The full name is centred under the logo and may wrap to two lines within the
                // weighted column.
                Text(
                    awayName,
                    fontSize = if (compact) spx(10) else spx(11),
                    color = textMid,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            }

            // Score
            Text(
                scoreLine(game),
                fontSize = if (compact) spx(12) else spx(14),
                color = textMid,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(if (compact) 48.dp else 62.dp)
            )

            // Home Team
            Column(
                Modifier
                    .weight(1f)
                    .padding(horizontal = if (compact) 2.dp else 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(if (compact) 2.dp else 3.dp)
            ) {

                // Same fallback scheme as the away side, with "Home" as the default name.
                val homeName = game.home.name ?: "Home"

                Box(
                    Modifier
                        .size(if (compact) 34.dp else 40.dp)
                        .clip(CircleShape)
                        .background(bg)
                        .border(1.dp, accent2.copy(alpha = 0.22f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {

                    // Null or empty logo URL shows the name's first character instead of an image.
                    if (!game.home.logo.isNullOrEmpty()) {

                        AsyncImage(
                            game.home.logo,
                            homeName,
                            modifier = Modifier
                                .size(if (compact) 20.dp else 24.dp)
                                .padding(1.dp),
                            contentScale = ContentScale.Fit
                        )

                    } else {

                        Text(
                            homeName.take(1),
                            fontSize = if (compact) spx(11) else spx(12),
                            color = textMid,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // Two-line centred name, mirroring the away column.
                Text(
                    homeName,
                    fontSize = if (compact) spx(10) else spx(11),
                    color = textMid,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            }

            // Arrow
            Box(
                Modifier
                    .size(if (compact) 20.dp else 22.dp)
                    .clip(CircleShape)
                    .background(accent.copy(alpha = 0.95f)),
                contentAlignment = Alignment.Center
            ) {
                // White play glyph inside the small accent circle that closes the row.
                AppIcon(
                    AIcon.Play,
                    Color.White,
                    modifier = Modifier.size(dpx(13))
                )
            }
        }

        // ── Best source strip ──
        if (isBest && game.sources.isNotEmpty()) {

            // Drawn only when the game is marked best and at least one source is cached: a 2-high
            // gold bar along the bottom edge, ending 62 before the right edge. Otherwise a count
            // label appears only for more than one source, so a single source with isBest false
            // shows neither.
            Row(
                Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .padding(start = 2.dp, end = 62.dp, bottom = 0.dp)
                    .height(2.dp)
                    .clip(RoundedCornerShape(99.dp))
                    .background(goldDim)
            ) {

                // The inner box takes the full weight of the strip, so the bar appears solid gold
                // over the goldDim track.
                Box(
                    Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .background(gold)
                )
            }

        } else if (game.sources.size > 1) {

            // Text reads as the count plus " sources", e.g. three cached channels give "3
            // sources", placed bottom-left in the spot the strip would take.
            Text(
                "${game.sources.size} sources",
                fontSize = spx(8),
                color = accent,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 8.dp, bottom = 3.dp)
            )
        }

        // ── League label ──
        Text(
            (game.league).uppercase(),
            fontSize = if (compact) spx(8) else spx(10),
            color = accent.copy(alpha = 0.82f),
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(
                    start = if (compact) 10.dp else 14.dp,
                    end = if (compact) 124.dp else 168.dp,
                    bottom = if (compact) 4.dp else 7.dp
                )
        )

        // ── Play ──
        Box(
            Modifier
                .align(Alignment.CenterEnd)
                .padding(end = if (compact) 10.dp else 14.dp)
                .size(if (compact) 36.dp else 42.dp)
                .clip(CircleShape)
                .background(accent.copy(alpha = 0.97f))
                .border(2.dp, accent2.copy(alpha = 0.92f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The play circle is drawn after the team row and aligned centre-end with the row's
            // end padding, so it sits on top of the row's right end.
            AppIcon(
                AIcon.Play,
                Color.White,
                modifier = Modifier.size(dpx(16))
            )
        }

        // The favourite star is faded to 55% gold and padded in from the right by 58 or 74 so it
        // clears the play circle.
        if (isFav) {

            AppIcon(
                AIcon.Star,
                gold.copy(alpha = 0.55f),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = if (compact) 5.dp else 7.dp,
                        end = if (compact) 58.dp else 74.dp
                    )
                    .size(dpx(11))
            )
        }
    }
}


// ── Single featured match ──
@Composable
fun FeaturedMatchRow(
    game: SportData.Game,
    isFav: Boolean,
    onClick: () -> Unit
) {

    if (game == null) return
    if (game.home == null && game.away == null) return

    // compact falls back to false where no LocalSportLayout provider exists.
    val compact = LocalSportLayout.current.compact

    // Tokens are captured once for reuse across both team columns and the score box.
    val card = DS.card
    val border = Tok.line
    val accent = Tok.accent
    val textHi = Tok.textHi
    val textMid = Tok.textMid
    val panel = DS.panel

    // Rounded card with a tinted accent border; the league badge, favourite star and source count
    // are aligned inside it as overlays over the centred main row.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(if (compact) 20.dp else dpx(22)))
            .background(card)
            .border(
                1.dp,
                accent.copy(alpha = 0.32f),
                RoundedCornerShape(if (compact) 20.dp else dpx(22))
            )
            .clickable(onClick = onClick)
            .padding(
                horizontal = if (compact) 12.dp else dpx(18),
                vertical = 8.dp
            )
    ) {

        // ── League badge ──
        Text(
            (game.league).uppercase(),
            fontSize = if (compact) spx(7) else spx(9),
            color = accent2,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.8.sp,
            modifier = Modifier
                .align(Alignment.TopStart)
                .clip(RoundedCornerShape(99.dp))
                .background(accent2.copy(alpha = 0.12f))
                .border(1.dp, accent2.copy(alpha = 0.25f), RoundedCornerShape(99.dp))
                .padding(
                    horizontal = if (compact) 6.dp else 8.dp,
                    vertical = 2.dp
                )
        )

        // ── Main row ──
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 8.dp)
        ) {

            // Row weights are 0.14, 0.26, 0.18, 0.26 and 0.16, summing to 1.0, so the two team
            // columns get equal shares and the score box is centred; fixed gaps and spacing are
            // taken out before the weights divide the rest.
            Spacer(Modifier.weight(0.14f))

            // ── Away Team ──
            Column(
                Modifier.weight(0.26f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {

                // Away side sits left of the score here, as in SportMatchRow.
                val away = game.away
                // A missing name falls back to "Away team", also used for the description and
                // initial.
                val awayName = away.name ?: "Away team"

                Box(
                    Modifier
                        .size(if (compact) 40.dp else dpx(58))
                        .clip(CircleShape)
                        .background(panel)
                        .border(1.dp, border, CircleShape),
                    contentAlignment = Alignment.Center
                ) {

                    // Null or empty URL shows the name's first character in accent colour instead
                    // of an image.
                    if (!away.logo.isNullOrEmpty()) {

                        AsyncImage(
                            away.logo,
                            awayName,
                            modifier = Modifier
                                .size(if (compact) 30.dp else dpx(44))
                                .padding(2.dp),
                            contentScale = ContentScale.Fit
                        )

                    } else {

                        Text(
                            awayName.take(1),
                            fontSize = if (compact) spx(15) else spx(20),
                            color = accent,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                Text(
                    awayName,
                    fontSize = if (compact) spx(9) else spx(11),
                    color = textHi,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Fixed gap between the away column and the score box, added to the arrangement
            // spacing.
            Spacer(Modifier.width(if (compact) 4.dp else 8.dp))

            // ── Score / Time ──
            val isLive = game.state == 1
            // State 1 counts as live and 2 as finished here; any other value takes the else
            // branches below as an upcoming game.
            val isFin = game.state == 2

            // A live game tints the score box with the live colour at 12% alpha; finished and
            // upcoming games use the panel colour.
            Column(
                Modifier
                    .weight(0.18f)
                    .clip(RoundedCornerShape(if (compact) 10.dp else dpx(12)))
                    .then(
                        if (isLive) {
                            Modifier.background(Tok.live.copy(alpha = 0.12f))
                        } else {
                            Modifier.background(panel)
                        }
                    )
                    .padding(
                        horizontal = if (compact) 5.dp else dpx(10),
                        vertical = if (compact) 4.dp else dpx(7)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // scoreLine supplies the text for every state, so the same slot shows a score or a
                // time.
                val scoreStr = scoreLine(game)

                // Live scores are largest and brightest, finished ones smaller and mid-tone, and
                // anything else smallest in accent2; e.g. regular layout gives 15, 13 or 10 sp.
                Text(
                    scoreStr,
                    fontSize = when {
                        isLive -> if (compact) spx(12) else spx(15)
                        isFin -> if (compact) spx(11) else spx(13)
                        else -> if (compact) spx(8) else spx(10)
                    },
                    color = when {
                        isLive -> textHi
                        isFin -> textMid
                        else -> accent2
                    },
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Matching fixed gap on the home side keeps the score box centred.
            Spacer(Modifier.width(if (compact) 4.dp else 8.dp))

            // ── Home Team ──
            Column(
                Modifier.weight(0.26f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {

                // A missing name falls back to "Home team".
                val home = game.home
                val homeName = home.name ?: "Home team"

                Box(
                    Modifier
                        .size(if (compact) 40.dp else dpx(58))
                        .clip(CircleShape)
                        .background(panel)
                        .border(1.dp, border, CircleShape),
                    contentAlignment = Alignment.Center
                ) {

                    // Null or empty logo URL falls back to the first character of the name.
                    if (!home.logo.isNullOrEmpty()) {

                        AsyncImage(
                            home.logo,
                            homeName,
                            modifier = Modifier
                                .size(if (compact) 30.dp else dpx(44))
                                .padding(2.dp),
                            contentScale = ContentScale.Fit
                        )

                    } else {

                        Text(
                            homeName.take(1),
                            fontSize = if (compact) spx(15) else spx(20),
                            color = accent,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                // Full name below the logo, at most two lines with an ellipsis.
                Text(
                    homeName,
                    fontSize = if (compact) spx(9) else spx(11),
                    color = textHi,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Trailing spacer takes the last 0.16 of the weighted width.
            Spacer(Modifier.weight(0.16f))
        }

        // ── Fav star ──
        if (isFav) {

            // Gold star at the top-end corner, padded further in than the source count so the two
            // sit side by side rather than overlapping.
            AppIcon(
                AIcon.Star,
                DS.gold,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        end = if (compact) 28.dp else 36.dp,
                        top = if (compact) 6.dp else 2.dp
                    )
                    .size(if (compact) dpx(12) else dpx(16))
            )
        }

        // ── Sources count ──
        if (game.sources.size > 1) {

            // Shown only for more than one cached source, as the count plus " src", e.g. "2 src",
            // at the very top-end corner.
            Text(
                "${game.sources.size} src",
                fontSize = spx(8),
                color = muted,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        end = if (compact) 6.dp else 10.dp,
                        top = 2.dp
                    )
            )
        }
    }
}

/**
 * Wide match row: a 150-wide status cell, then either a solo event's title and leader or home,
 * score and away, then a 64-wide cell of icons. A best game with sources gets a faint gold border
 * instead of the line border.
 */
@Composable
fun BestMatchRow(
    game: SportData.Game,
    isBest: Boolean,
    isFav: Boolean,
    onClick: () -> Unit
) {

    // compact falls back to false without a LocalSportLayout provider.
    val compact = LocalSportLayout.current.compact

    val card = DS.card
    val border = Tok.line
    val gold = DS.gold
    // Fixed heights of 78 or 96 keep rows aligned in a list.
    val rowH = if (compact) 78.dp else 96.dp

    // The gold border applies only when isBest is true and at least one source is cached; every
    // other case gets the line colour.
    Row(
        Modifier
            .fillMaxWidth()
            .height(rowH)
            .clip(RoundedCornerShape(if (compact) 14.dp else 16.dp))
            .background(card)
            .then(
                if (isBest && game.sources.isNotEmpty()) {
                    Modifier.border(
                        1.dp,
                        gold.copy(alpha = 0.20f),
                        RoundedCornerShape(16.dp)
                    )
                } else {
                    Modifier.border(
                        1.dp,
                        border,
                        RoundedCornerShape(if (compact) 14.dp else 16.dp)
                    )
                }
            )
            .clickable(onClick = onClick)
            .padding(
                horizontal = if (compact) 8.dp else 14.dp,
                vertical = if (compact) 4.dp else 7.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(if (compact) 6.dp else 12.dp)
    ) {

        // ── Kickoff time or status ──
        Box(Modifier.width(dpx(150))) {

            // The plain kickoff time replaces MatchStatus only for a best game whose state and
            // statusKind are both 0; every other combination uses MatchStatus.
            if (isBest && game.state == 0 && statusKind(game) == 0) {
                Text(
                    hhmm(game.start),
                    color = accent2,
                    fontSize = spx(17),
                    fontWeight = FontWeight.Bold,
                    skipTranslation = false
                )
            } else {
                MatchStatus(game)
            }
        }

        // Solo events have no home and away pairing, so they show a title line and the leader from
        // field.
        if (game.solo) {

            // ── Solo event: title · note, then the leader ──
            Column(Modifier.weight(1f)) {

                // Joins the non-blank parts of title and note with " · ": both filled give "title
                // · note", a blank note gives the title alone, and both blank give an empty line.
                Text(
                    listOf(game.title, game.note)
                        .filter { !it.isBlank() }
                        .joinToString(" · "),
                    color = Tok.textHi,
                    fontSize = spx(17),
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    skipTranslation = false
                )

                // The first entry of field is treated as the leader; an empty field list leaves
                // only the title line.
                val leader = game.field.firstOrNull()
                if (leader != null) {
                    // Reads as "1. " plus the name, then two spaces and the value when the value
                    // is not blank.
                    Text(
                        "1. ${leader.name}${if (!leader.value.isBlank()) "  ${leader.value}" else ""}",
                        color = muted,
                        fontSize = spx(14),
                        maxLines = 1,
                        skipTranslation = false
                    )
                }
            }

        } else {

            // ── Home · score · away ──
            TeamName(game.home, game.state, Modifier.weight(1f), true)

            // Muted before the game starts (state 0), bright otherwise. The home score length
            // picks the style: up to 6 characters, or a null score counted as 0, gives 20 sp in a
            // 110 box; longer gives 14 sp in a 240 box, e.g. a 10-character score string.
            Text(
                scoreLine(game),
                color = if (game.state == 0) muted else Tok.textHi,
                fontSize = spx(if ((game.home.score?.length ?: 0) <= 6) 20 else 14),
                modifier = Modifier.width(dpx(if ((game.home.score?.length ?: 0) > 6) 240 else 110)),
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                maxLines = 2,
                skipTranslation = false
            )

            // In this layout home comes first and away last, the reverse of SportMatchRow and
            // FeaturedMatchRow.
            TeamName(game.away, game.state, Modifier.weight(1f))
        }

        // ── Right actions ──
        Row(
            Modifier.width(dpx(64)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(
                dpx(8),
                Alignment.End
            )
        ) {

            // isFav shows a play glyph in accent2 here, while the star below depends on
            // SportHubFavs.isFavGame instead of this parameter.
            if (isFav) {
                AppIcon(
                    AIcon.Play,
                    accent2,
                    size = dpx(18)
                )
            }

            // Star shown when SportHubFavs reports the game as a favourite, independent of isFav.
            if (SportHubFavs.isFavGame(game)) {
                AppIcon(
                    AIcon.Star,
                    gold,
                    size = dpx(18)
                )
            }
        }
    }
}

/**
 * Status badge for a game: statusKind picks the style and statusText the words, with text at 17 sp
 * in hub use and 13 sp otherwise.
 */
@Composable
fun MatchStatus(
    game: SportData.Game,
    isHub: Boolean = false
) {

    // Computed once and used by every branch.
    val statusText = statusText(game)

    val textHi = Tok.textHi

    // Kind 1 is styled as live, 2 as muted, 3 and 4 as outlined badges; any other value falls to
    // the accent style.
    val kind = statusKind(game)

    val size = spx(if (isHub) 17 else 13)

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dpx(8))
    ) {

        when (kind) {

            // Live: a white "LIVE" label on the live colour, followed by the status text on one
            // ellipsised line.
            1 -> {

                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(DS.radiusXs))
                        .background(PT.live)
                        .padding(
                            horizontal = dpx(8),
                            vertical = dpx(2)
                        )
                ) {

                    Text(
                        "LIVE",
                        color = Color.White,
                        fontSize = size,
                        fontWeight = FontWeight.ExtraBold
                    )
                }

                Text(
                    statusText,
                    color = textHi,
                    fontSize = size,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    skipTranslation = false
                )
            }

            // Kind 2 is muted text only, with no badge.
            2 -> {

                Text(
                    statusText,
                    color = muted,
                    fontSize = size,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    skipTranslation = false
                )
            }

            // Kinds 3 and 4 share an outlined badge; 3 uses gold for border and text, 4 uses the
            // danger colour for both.
            3,
            4 -> {

                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(DS.radiusXs))
                        .border(
                            1.dp,
                            if (kind == 3) {
                                DS.gold
                            } else {
                                DS.danger
                            },
                            RoundedCornerShape(DS.radiusXs)
                        )
                        .padding(
                            horizontal = dpx(8),
                            vertical = dpx(2)
                        )
                ) {

                    Text(
                        statusText,
                        color = if (kind == 3) {
                            DS.gold
                        } else {
                            DS.danger
                        },
                        fontSize = size,
                        fontWeight = FontWeight.Bold,
                        skipTranslation = false
                    )
                }
            }

            else -> {

                // Any other kind, including 0, shows plain accent2 text on one line.
                Text(
                    statusText,
                    color = accent2,
                    fontSize = size,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    skipTranslation = false
                )
            }
        }
    }
}

/** How the sport pages are laid out where they are shown: compact when embedded in another screen. */
class SportLayout(val compact: Boolean)

/**
 * Defaults to the non-compact layout where no provider is set; as a static local, providing a new
 * value recomposes everything below the provider, not only the rows that read it.
 */
val LocalSportLayout = staticCompositionLocalOf { SportLayout(compact = false) }

// The channels known to carry the game, as last resolved for it.
private val SportData.Game.sources: List<Item> get() = SportWatch.cachedChannels(this).orEmpty()
