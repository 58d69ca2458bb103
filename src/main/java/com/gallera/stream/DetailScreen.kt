/*
 * Builds the focusable pieces of a TV-style series detail screen: episode rows and season entries,
 * plus a three-button choice dialog and helpers that hand a stream or trailer URL to another app.
 * Each composable keeps its own focus flag in remembered state. The flag is updated from
 * onFocusChanged and drives the scale, shadow, background, text colour and hints. Key handling
 * uses onPreviewKeyEvent, so Menu and D-pad right are caught before clickable and default focus
 * movement see them. Events go back to the caller through lambdas, and both intent helpers catch
 * any launch failure and show a translated toast instead.
 */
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
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.window.Dialog

private const val EP_PANE = 1
private const val FULL_TEXT_CHARS = 800

// ─── Quality classifier ──────────────────────────────────────────────────────
private val QORDER = listOf("4K", "FHD", "HD")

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
    // True while the row holds focus; set in onFocusChanged and read by the scale, shadow,
    // background, border, title colour, play overlay and hint below.
    var f by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(dpx(16))
    // Animates smoothly between 1 and focusScale(1.02f) whenever f flips. Applied in
    // graphicsLayer, it enlarges only the drawing, not the measured size, so neighbouring rows do
    // not shift.
    val scale by animateFloatAsState(if (f) focusScale(1.02f) else 1f, label = "ep")
    // Modifier order matters: the shadow comes before clip so it is drawn outside the rounded
    // bounds, the background and border follow the clip shape, and the final 14dp padding sits
    // inside the tinted area.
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
                    // Only the key-down of Menu is consumed. Returning true keeps it from reaching
                    // clickable and later handlers, while every other key passes on via false.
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
            // A still, if meta has one, is cropped to fill the 300 by 169 tile (about 16:9).
            // Otherwise the episode number is drawn as text, e.g. "E5".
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
                // Dark play icon on a near-white circle, centred over the still only while
                // focused.
                AppIcon(AIcon.Play, Color(0xFF05070D), size = dpx(26))
            }
            // Watched takes priority: a done episode shows the badge and never the bar. Otherwise
            // the bar appears only above 2 %, so 0.01 shows nothing and 0.5 fills half the tile
            // width.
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
        // weight(1f) gives the text column all width left after the 300dp tile and 22dp gap.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Title reads e.g. "3. Pilot", from meta.name or else episode.title. weight with
                // fill = false lets it shrink and ellipsize so the badges after it stay visible,
                // without stretching it when short.
                Text(
                    episode.num.toString() + ". " + (meta?.name ?: episode.title),
                    Modifier.weight(1f, fill = false),
                    color = if (f) Tok.textHi else Tok.textMid,
                    fontSize = spx(if (f) 26 else 24), fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    skipTranslation = true
                )
                // Quality badge only when the variant carries a quality value.
                variant.quality?.let { QualityBadge(it) }
                // Rating badge only when there is no IMDb badge
                if (meta?.imdb != null) Badge("IMDb ${meta.imdb}", Color(0xFFF5C518), Color.Black)
                // Together with the line above, at most one of the two appears: IMDb when meta has
                // it, otherwise the rating if present.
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
                    // Badge choice by progress: 100 gives "Downloaded". Any other non-negative
                    // value fills the translated template, e.g. 42 gives "Downloading 42 %". Null
                    // or negative shows no badge.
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
            // Air date is shown exactly as the string stored in meta.
            meta?.air?.let {
                Text(
                    it,
                    color = muted,
                    fontSize = spx(16),
                    skipTranslation = true
                )
            }
            // Synopsis is capped at three lines and ellipsized; it brightens while focused.
            meta?.overview?.let {
                Text(
                    it,
                    color = if (f) Tok.textMid else Tok.textLow,
                    fontSize = spx(18),
                    lineHeight = spx(25),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    skipTranslation = true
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

/**
 * Thin accessors over a MutableState value, so the focus flag can be read and written outside
 * composable scope.
 */
private fun readFlag(state: MutableState<Boolean>) = state.value

private fun writeFlag(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun readScale(state: State<Float>) = state.value

/**
 * Sets both axes from the same animated value, with the origin at the left edge and vertical
 * centre, so the element grows rightward and evenly up and down.
 */
private fun applyScale(state: State<Float>, scope: GraphicsLayerScope) {
    scope.scaleX = readScale(state)
    scope.scaleY = readScale(state)
    scope.transformOrigin = TransformOrigin(0f, 0.5f)
}

/**
 * Stores the new focus state in the flag, then notifies the caller. Losing focus only clears the
 * flag.
 */
private fun onEpisodeFocus(onFocus: () -> Unit, state: MutableState<Boolean>, focusState: FocusState) {
    writeFlag(state, focusState.isFocused)
    // gaining focus also notifies the caller
    if (focusState.isFocused) onFocus()
}

/** Season entry in the season list. It is highlighted while focused or selected; the selected
 *  entry shows an accent pill and its episode count. Pressing right or clicking calls onRight. */
@Composable
fun SeasonEntry(
    season: Int,
    count: Int,
    selected: Boolean,
    modifier: Modifier,
    onRight: () -> Unit,
) {
    // Local focus flag set by onFocusChanged; it drives the background and text colour.
    var focused by remember { mutableStateOf(false) }
    // Background priority is focused, then selected, then none, so a focused selected entry shows
    // the focus gradient. The transparent case is still a Brush, so background(bg) accepts all
    // three.
    val bg = if (focused) Brush.horizontalGradient(listOf(Color(0x2EFFFFFF), Color(0x14FFFFFF)))
    else if (selected) {
        Brush.horizontalGradient(listOf(Accent1.copy(alpha = 0.18f), Color.Transparent))
    }
    else Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent))
    Row(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dpx()))
            .background(bg)
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent {
                // Every key-down of D-pad right is consumed, so focus does not move right by
                // default. onRight runs only on the first press (repeatCount 0), so holding the
                // key calls it once.
                if (it.type == KeyEventType.KeyDown &&
                    it.key == Key.DirectionRight) {
                    if (it.nativeKeyEvent.repeatCount == 0) onRight()
                    true
                } else false
            }
            .clickable(onClick = onRight)
            .padding(horizontal = 14.dpx(), vertical = 12.dpx()),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dpx())) {
        // accent pill: taller and glowing for the selected season
        val pillH = if (selected) 46.dp else 24.dp
        // The pill is always 5dp wide and only turns transparent when unselected, so the text
        // column stays at the same x position in every entry.
        Box(Modifier.width(5.dp).height(pillH)
            .then(if (selected) Modifier.shadow(10.dpx(), RoundedCornerShape(50), ambientColor = Accent1, spotColor = Accent1) else Modifier)
            .clip(RoundedCornerShape(50))
            .background(if (selected) Accent1 else Color.Transparent))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Text is bright when selected or focused, and bold only when selected.
            Text("Season $season",
                color = if (selected || focused) Tok.TextHi else Tok.TextLow,
                fontSize = 26.spx(), fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1)
            // episode count under the selected season
            if (selected) {
                // Singular only for exactly 1, e.g. 1 gives "1 episode" and 0 gives "0 episodes".
                Text(if (count == 1) "1 episode" else "$count episodes", color = Muted, fontSize = 15.spx())
            }
        }
    }
}

/** Dialog with three choices for an episode: the two given labels and "Cancel". */
@Composable
internal fun WatchedChoiceDialog(
    series: String, episode: String, onWatched: () -> Unit, onNotWatched: () -> Unit, onCancel: () -> Unit) {
    // Back or an outside tap dismisses the dialog through onCancel, the same path as the Cancel
    // button.
    Dialog(onDismissRequest = onCancel) {
        Column(
            Modifier.width(560.dp)
                .clip(RoundedCornerShape(DS.radiusL))
                .background(Tok.glassStrong)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The first button, labelled with the series text, calls onWatched; the second,
            // labelled with the episode text, calls onNotWatched. Both are drawn as selected,
            // Cancel in the default style.
            PillButton(series, sel = true, onClick = { onWatched() })
            PillButton(episode, sel = true, onClick = { onNotWatched() })
            PillButton("Cancel", onClick = { onCancel() })
        }
    }
}

/** Open the stream URL in an external video player picked from a chooser; the title goes along
 * as an extra. */
fun openExternal(context: Context, url: String, title: String) {
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(android.net.Uri.parse(url), "video/*")
        .putExtra("title", title)
    try {
        // The chooser is shown even when a default handler exists. NEW_TASK lets it start from a
        // non-Activity context, and NO_USER_ACTION keeps the current activity's onUserLeaveHint
        // from firing.
        context.startActivity(Intent.createChooser(intent, "External player")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION))
    } catch (_: Exception) {
        // Any exception from the launch, such as no matching activity, ends in a long toast rather
        // than a crash.
        Toast.makeText(context, Lang.tr("No external player installed (e.g. VLC)"), Toast.LENGTH_LONG).show()
    }
}

/** Open the trailer URL with whichever app handles it. */
fun openTrailer(context: Context, name: String?, year: String) {
    // The URL is built by TrailerLogic from the name, which may be null, and the year.
    val url = TrailerLogic.externalUrl(name, year)
    // No chooser here: the system resolves the URL to its default handler, and NO_USER_ACTION
    // again suppresses onUserLeaveHint.
    val app = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
    // starting an activity from a non-Activity context needs a new task
    if (context !is android.app.Activity) app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        // A failed launch, e.g. no app for the URL, is caught and reported with a long toast.
        context.startActivity(app)
    } catch (_: Exception) {
        Toast.makeText(context, Lang.tr("No app found to open the trailer"), Toast.LENGTH_LONG).show()
    }
}
