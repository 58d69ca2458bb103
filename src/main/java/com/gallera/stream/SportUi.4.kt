package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@Composable
fun SportMatchRow(
    game: SportData.Game,
    isBest: Boolean,
    isFav: Boolean,
    onClick: () -> Unit
) {

    if (game == null) return
    // A game with neither team draws nothing, so no empty card appears for it.
    if (game.home == null && game.away == null) return

    // Every size below chooses between a compact value and a regular value based on this layout
    // flag.
    val compact = LocalSportLayout.current.compact

    val card = DS.card
    val textMid = Tok.textMid
    val accent = Tok.accent
    val gold = DS.gold
    val goldDim = DS.goldDim
    val radiusMd = DS.radiusMd
    val bg = Tok.bg

    // The height is fixed, so the league label and the source strip anchored at the bottom always
    // overlay the teams row.
    val rowH = if (compact) 78.dp else 112.dp

    // Box children draw in order, so each later overlay sits on top of the teams row. The play
    // button uses the row's own end inset and covers the small arrow drawn at the row's end.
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
                // A null status becomes an empty string, leaving the bordered box empty. Up to two
                // lines fit in the 38 to 40dp height.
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

                // A null name falls back to "Away". That text also serves as the logo's content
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

                    // A logo that is null or empty falls back to the first letter of the name. An
                    // empty name gives an empty circle, because take(1) of "" is "".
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

                        // take(1) returns at most one character and never throws, even on an empty
                        // string.
                        Text(
                            awayName.take(1),
                            fontSize = if (compact) spx(11) else spx(12),
                            color = textMid,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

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

                val homeName = game.home.name ?: "Home"

                Box(
                    Modifier
                        .size(if (compact) 34.dp else 40.dp)
                        .clip(CircleShape)
                        .background(bg)
                        .border(1.dp, accent2.copy(alpha = 0.22f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {

                    // Same fallback as the away side: no logo means the name's first letter is
                    // shown instead.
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
                AppIcon(
                    AIcon.Play,
                    Color.White,
                    modifier = Modifier.size(dpx(13)),
                    alpha = 1f
                )
            }
        }

        // ── Best source strip ──
        if (isBest && game.sources.isNotEmpty()) {

            // The 62dp end inset keeps the 2dp strip short of the play button, which reaches 56dp
            // from the edge (14 padding + 42 size). The inset is the same in compact mode, where
            // the button reaches only 46dp.
            Row(
                Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .padding(start = 2.dp, end = 62.dp, bottom = 0.dp)
                    .height(2.dp)
                    .clip(RoundedCornerShape(99.dp))
                    .background(goldDim)
            ) {

                // This is the only weighted child, so the gold fill covers the whole strip.
                Box(
                    Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .background(gold)
                )
            }

        } else if (game.sources.size > 1) {

            // The count shows only when the gold strip is not drawn and there are at least two
            // sources. A single source shows no label.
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
            AppIcon(
                AIcon.Play,
                Color.White,
                modifier = Modifier.size(dpx(16)),
                alpha = 1f
            )
        }

        // The star is drawn last, so it sits above every other overlay.
        if (isFav) {

            // The end inset clears the play button at the right edge: 14 + 42 = 56dp, so 74 leaves
            // an 18dp gap. In compact mode 10 + 36 = 46dp, so 58 leaves 12dp.
            AppIcon(
                AIcon.Star,
                gold,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = if (compact) 5.dp else 7.dp,
                        end = if (compact) 58.dp else 74.dp
                    )
                    .size(dpx(11)),
                alpha = 0.55f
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

    val compact = LocalSportLayout.current.compact

    val card = DS.card
    val border = DS.border
    val accent = Tok.accent
    val textHi = Tok.textHi
    val textMid = Tok.textMid
    val panel = DS.panel

    // This card has no fixed height. It grows with the team columns plus 8dp of vertical padding,
    // and the league badge overlays the row's top-left.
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

            // The row weights add up to 1.0 (0.14 + 0.26 + 0.18 + 0.26 + 0.16). The two outer
            // spacers differ slightly, so the block sits a little left of centre.
            Spacer(Modifier.weight(0.14f))

            // ── Away Team ──
            Column(
                Modifier.weight(0.26f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {

                val away = game.away
                val awayName = away.name ?: "Away team"

                Box(
                    Modifier
                        .size(if (compact) 40.dp else dpx(58))
                        .clip(CircleShape)
                        .background(panel)
                        .border(1.dp, border, CircleShape),
                    contentAlignment = Alignment.Center
                ) {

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

            // This fixed spacer sits between two arrangement gaps. The full gap from a team column
            // to the score box is 3 × 8 = 24dp, or 3 × 4 = 12dp in compact mode.
            Spacer(Modifier.width(if (compact) 4.dp else 8.dp))

            // ── Score / Time ──
            val isLive = game.state == SportData.State.Live
            val isFin = game.state == SportData.State.Finished

            Column(
                Modifier
                    .weight(0.18f)
                    .clip(RoundedCornerShape(if (compact) 10.dp else dpx(12)))
                    .then(
                        if (isLive) {
                            // Live games get a tinted score box; every other state uses the panel
                            // colour.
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

                val scoreStr = scoreLine(game)

                Text(
                    scoreStr,
                    fontSize = when {
                        // Live scores get the largest text and finished ones the next size. Any
                        // other state gets the smallest text, because that content may need both
                        // allowed lines.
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

            Spacer(Modifier.width(if (compact) 4.dp else 8.dp))

            // ── Home Team ──
            Column(
                Modifier.weight(0.26f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {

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

            Spacer(Modifier.weight(0.16f))
        }

        // ── Fav star ──
        if (isFav) {

            // The end inset keeps the star left of the sources label, which is also anchored at
            // the top end with only 10dp (6dp compact) of inset.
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

            // At most two sources fit the short "src" suffix, and the label appears only when
            // there is more than one.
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

@Composable
fun MatchRow(
    game: SportData.Game,
    isBest: Boolean,
    isFav: Boolean,
    onClick: () -> Unit
) {

    val compact = LocalSportLayout.current.compact

    val card = DS.card
    val border = DS.border
    val gold = DS.gold
    val rowH = if (compact) 78.dp else 96.dp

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

            // The plain kickoff time appears only for the best row when state and status kind are
            // both 0. Every other case goes through MatchStatus, so its badges and colours apply.
            if (isBest && game.state == 0 && statusKind(game) == 0) {
                Text(
                    hhmm(game.start),
                    color = accent2,
                    fontSize = spx(17),
                    fontWeight = FontWeight.Bold,
                    translate = true
                )
            } else {
                MatchStatus(game)
            }
        }

        if (game.solo) {

            // ── Solo event: title · note, then the leader ──
            Column(Modifier.weight(1f)) {

                // Blank parts are dropped so no stray " · " separator appears. If both title and
                // note are blank, the line is empty.
                Text(
                    listOf(game.title, game.note)
                        .filter { !it.isBlank() }
                        .joinToString(" · "),
                    color = Tok.textHi,
                    fontSize = spx(17),
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    translate = true
                )

                // An empty field list shows no leader line. The value follows the name after two
                // spaces and only when it is not blank, for example "1. A  1:02".
                val leader = game.field.firstOrNull()
                if (leader != null) {
                    Text(
                        "1. ${leader.name}${if (!leader.value.isBlank()) "  ${leader.value}" else ""}",
                        color = muted,
                        fontSize = spx(14),
                        maxLines = 1,
                        translate = true
                    )
                }
            }

        } else {

            // ── Home · score · away ──
            TeamName(game.home, game.state, Modifier.weight(1f), true)

            // Both checks read the home score's length, with null counted as 0, and use
            // complementary tests (<= 6 and > 6). A score like "2-1" gets 20sp in a 110-unit box;
            // a score of 7 or more characters gets 14sp in a 240-unit box.
            Text(
                scoreLine(game),
                color = if (game.state == 0) muted else Tok.textHi,
                fontSize = spx(if ((game.home.score?.length ?: 0) <= 6) 20 else 14),
                modifier = Modifier.width(dpx(if ((game.home.score?.length ?: 0) > 6) 240 else 110)),
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                maxLines = 2,
                translate = true
            )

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

            // The play icon appears only when isFav is set.
            if (isFav) {
                AppIcon(
                    AIcon.Play,
                    accent2,
                    size = dpx(18)
                )
            }

            // The star reads favourite state from SportHubFavs, not from isFav. isFav controls
            // only the play icon, so either icon can appear without the other. Two 18-unit icons
            // plus the 8-unit gap fit in the 64-unit box.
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
 * Draws the status cell shared by match rows. isHub raises the text from 13 to 17.
 */
@Composable
fun MatchStatus(
    game: SportData.Game,
    isHub: Boolean = false
) {

    val statusText = statusText(game)

    val textHi = Tok.textHi

    val kind = statusKind(game)

    // One size is shared by the badge, the chip and the plain status text, so they stay aligned in
    // the row.
    val size = spx(if (isHub) 17 else 13)

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dpx(8))
    ) {

        // The status kind alone picks the styling. Kinds 3 and 4 share one outlined chip, 1 adds a
        // LIVE badge, and 0 or any other value falls to the plain accent text.
        when (kind) {

            // The white LIVE badge comes first, then the status text. This is the only branch that
            // ellipsizes the status.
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
                    translate = true
                )
            }

            2 -> {

                Text(
                    statusText,
                    color = muted,
                    fontSize = size,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    translate = true
                )
            }

            // The two kinds share one chip layout; only the border and text colour differ, gold
            // for 3 and danger for 4.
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

                    // Unlike the other branches, this text sets no maxLines, so a long status can
                    // wrap inside the chip.
                    Text(
                        statusText,
                        color = if (kind == 3) {
                            DS.gold
                        } else {
                            DS.danger
                        },
                        fontSize = size,
                        fontWeight = FontWeight.Bold,
                        translate = true
                    )
                }
            }

            else -> {

                Text(
                    statusText,
                    color = accent2,
                    fontSize = size,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    translate = true
                )
            }
        }
    }
}
