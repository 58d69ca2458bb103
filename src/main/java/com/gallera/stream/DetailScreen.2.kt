package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Episode row: 300dp still, title with badges, air date, synopsis and a hold-OK hint while focused.
 */
@Composable
fun EpisodeRow(
    episode: Episode, meta: EpMeta?, variant: Variant,
    pos: ResumeLogic.EpPos?,
    modifier: Modifier,
    onFocus: () -> Unit,
    onFavKey: () -> Unit,
    progress: Int? = null,   // download progress in percent
    onMenu: (() -> Unit)? = null,                          // invoked on the Menu key
    onClick: () -> Unit,
) {
    // Focus flag for this row. It drives the scale, shadow, colours, play overlay, title size and
    // the hold-OK hint.
    var f by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(dpx(16))
    // The row animates back to 1 when focus leaves.
    val scale by animateFloatAsState(if (f) focusScale(1.02f) else 1f, label = "ep")
    // The shadow comes before clip so it is drawn outside the rounded shape. The clickable sits
    // after clip so its press feedback stays rounded. The inner 14dp padding keeps content off the
    // border.
    Row(
        modifier
            .fillMaxWidth()
            .padding(vertical = dpx(6))
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .then(
                if (f) Modifier.shadow(
                    dpx(24),
                    shape,
                    ambientColor = Tok.lift,
                    spotColor = Tok.lift
                ) else Modifier
            )
            .clip(shape)
            .background(Color(if (f) 0x1FFFFFFF else 0x08FFFFFF))
            .border(1.dp, if (f) Color(0x33FFFFFF.toInt()) else Color.Transparent, shape)
            .onFocusChanged { if (it.isFocused) onFocus(); f = it.isFocused }
            .favKeys(onFavKey)
            .then(
                if (onMenu != null) Modifier.onPreviewKeyEvent {
                    // Consumes only the Menu KeyDown so the press does not reach the row's other
                    // key handlers; the matching KeyUp and all other keys pass through.
                    if (it.type == KeyEventType.KeyDown && it.key == Key.Menu) {
                        onMenu(); true
                    } else false
                } else Modifier
            )
            .clickable(onClick = onClick)
            .padding(dpx(14)),
        horizontalArrangement = Arrangement.spacedBy(dpx(22)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 16:9 content tile
        Box(
            Modifier
                .width(dpx(300))
                .height(169.dp)
                .clip(RoundedCornerShape(dpx(12)))
                .background(
                    Brush.linearGradient(
                        listOf(
                            lerp(surf2, accent1, 0.22f),
                            surf2
                        )
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // Without a still, the tile shows the episode number, e.g. "E5".
            if (meta?.still != null) AsyncImage(
                meta.still, null, Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            else Text(
                "E${episode.num}", color = Color.White, fontSize = 26.sp,
                fontWeight = FontWeight.ExtraBold
            )
            // Play overlay while focused
            if (f) Box(
                Modifier
                    .align(Alignment.Center)
                    .size(dpx(58))
                    .clip(CircleShape)
                    .background(Color(0xEBF4F6FB)),
                contentAlignment = Alignment.Center
            ) {
                // The dark icon contrasts with the near-white circle behind it.
                AppIcon(AIcon.Play, Color(0xFF05070D), size = dpx(26))
            }
            // A finished episode shows only the Watched badge, never the bar. The bar needs more
            // than 2% progress, so 0.02 or less draws nothing. At fraction 0.5 it fills half the
            // tile width.
            if (pos != null && pos.done) Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
            ) {
                Badge("Watched", DS.scrim, accent2, AIcon.Check)
            }
            else if (pos != null && pos.fraction > 0.02f) Box(
                Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .height(4.dp)
                    .background(Color(0x66FFFFFF))
            ) {
                // Resume progress bar
                Box(
                    Modifier
                        .fillMaxWidth(pos.fraction)
                        .fillMaxHeight()
                        .background(accent2)
                )
            }
        }
        // Takes all width left after the 300dp tile and the 22dp gap.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Reads e.g. "3. Pilot", preferring the meta name over episode.title. fill = false
                // lets a short title stay narrow, while a long one ellipsizes instead of pushing
                // the badges out.
                Text(
                    episode.num.toString() + ". " + (meta?.name ?: episode.title),
                    Modifier.weight(1f, fill = false),
                    color = if (f) Tok.textHi else Tok.textMid,
                    fontSize = spx(if (f) 26 else 24), fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    raw = true
                )
                variant.quality?.let { QualityBadge(it) }
                // Rating badge only when there is no IMDb badge
                if (meta?.imdb != null) Badge("IMDb ${meta.imdb}", Color(0xFFF5C518), Color.Black)
                if (meta?.imdb == null) meta?.rating?.let {
                    RatingBadge(
                        it.toDouble(),
                        Color(0x26FFFFFF)
                    )
                }
                // Runtime badge  (e.g. 48 Min)
                meta?.runtime?.let { Badge("${it.toInt()} Min") }
                // Download-status badge for episode (100 = completed, 0-99 = in progress)
                when {
                    // The 100 branch must stay first because 100 also passes the >= 0 test. A null
                    // or negative progress shows no badge.
                    progress == 100 -> Badge(
                        "Downloaded",
                        DS.scrim,
                        accent2
                    )
                    (progress != null && progress >= 0) -> Badge(
                        Lang.tr("Downloading {0} %").replace("{0}", progress.toString()),
                        DS.scrim,
                        accent2
                    )
                }
            }
            // The air date is shown as given, with no formatting.
            meta?.air?.let {
                Text(
                    it,
                    color = muted,
                    fontSize = spx(16),
                    raw = true
                )
            }
            // The synopsis is capped at three lines so rows keep a steady height.
            meta?.overview?.let {
                Text(
                    it,
                    color = if (f) Tok.textMid else Tok.textLow,
                    fontSize = spx(18),
                    lineHeight = spx(25),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    raw = true
                )
            }
            // Hint for the hold-OK watched toggle
            if (f) Text(
                (if (pos?.done == true) "Hold OK = mark as unwatched" else "Hold OK = mark as watched"),
                color = muted,
                fontSize = spx(14)
            )
        }
    }
}
