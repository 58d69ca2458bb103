/*
 * Composables for the TV home rows, hero area and detail pages, built on shared helpers such as
 * DS, focusScale, focusGlow, ArtImage and the badges. Each focusable part keeps its own focused
 * flag, set from onFocusChanged, which drives an animated zoom, the focus fill or border and the
 * glow together. The cards read a title's metadata through rememberMetaState and pick their art in
 * a fixed order, falling back to the item's logo or a placeholder only once that state reports
 * done. RowTitle differs: its pills share one focus modifier that scrolls the whole title row into
 * view.
 */
package com.gallera.stream

import androidx.compose.ui.draw.shadow
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

// Shared parts of the title rows and detail pages: row titles, hints, pills, cards and their art.

/**
 * Title above a home row, with an optional [subtitle] and leading [icon]. While the home layout
 * is edited ([editing]) the actions given follow (move up/down, show or hide); [onAll] adds an
 * "All" pill. A focused action scrolls the title into view.
 */
@Composable
fun RowTitle(
    title: String, subtitle: String?, icon: AIcon?, editing: Boolean,
    onUp: (() -> Unit)?, onDown: (() -> Unit)?, onToggle: (() -> Unit)?, onAll: (() -> Unit)?,
) {
    // One requester sits on the Row, and the bring modifier is handed to every pill, so focusing
    // any action scrolls the whole padded title row, not just that pill.
    val requester = remember { BringIntoViewRequester() }
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // The launch runs in the remembered scope, which is cancelled when RowTitle leaves the
    // composition; losing focus does nothing.
    val bring = Modifier.onFocusChanged {
        if (it.isFocused) scope.launch { bringRowTitleIntoView(density, requester) }
    }
    Row(
        Modifier.bringIntoViewRequester(requester).padding(start = DS.pageX, end = DS.pageX, top = 18.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) AppIcon(icon, Look.accent2, size = 22.dp)
        Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        if (!subtitle.isNullOrBlank()) Text(subtitle, color = Muted, fontSize = 16.sp, maxLines = 1)
        // Each edit action appears only while editing and only if its callback is non-null, so a
        // caller can leave out Up or Down. The up and down pills pass an empty label and show
        // their icon alone.
        if (editing) {
            Spacer(Modifier.width(12.dp))
            if (onUp != null) SmallPill("", bring, icon = AIcon.Up, onClick = onUp)
            if (onDown != null) SmallPill("", bring, icon = AIcon.Down, onClick = onDown)
            if (onToggle != null) SmallPill("Show/hide", bring, icon = AIcon.Eye, onClick = onToggle)
        }
        // The All pill does not depend on editing; it shows whenever onAll is given.
        if (onAll != null) SmallPill("All", bring, trailing = AIcon.Right, onClick = onAll)
    }
}

/** Centered note where a row or page has nothing to show. */
@Composable
fun EmptyHint(text: String) {
    Text(
        text, Modifier.fillMaxWidth().padding(horizontal = DS.pageX, vertical = 28.dp),
        color = Muted, fontSize = 17.sp, textAlign = TextAlign.Center,
    )
}

/**
 * Year · genres · running time (or seasons) of a title with its rating and quality, under the
 * hero title. [active] draws it in full white (the hero in focus), else in the mid tone.
 */
@Composable
fun HeroMetaLine(item: Item, meta: Meta?, active: Boolean) {
    val color = if (active) Color.White else Tok.textMid
    // Order of the parts: year, at most three genres, running time or series info, then age. The
    // metadata year wins over the item's own year, and blank values are skipped so no empty
    // separator appears.
    val parts = buildList {
        (meta?.year ?: item.year?.toString())?.takeIf { it.isNotBlank() }?.let { add(it) }
        meta?.genres?.take(3)?.forEach { add(tr(it)) }
        val runtime = meta?.runtime
        // A series shows seriesInfo instead of a running time, even when a runtime is known; zero
        // or negative runtimes are left out.
        if (item.kind == Kind.SERIES) {
            seriesInfo(item).takeIf { it.isNotEmpty() }?.let { add(it) }
        } else if (runtime != null && runtime > 0) {
            // Minutes as hours and minutes: 112 gives "1 h 52 min", 45 gives "45 min".
            add(if (runtime >= 60) "${runtime / 60} h ${runtime % 60} min" else "$runtime min")
        }
        meta?.age?.takeIf { it.isNotBlank() }?.let { add(it) }
    }
    Row(
        Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The rating badge goes left of the text and the quality badge right; the text is one line
        // with an ellipsis. Genres already went through tr above, and the joined line is passed
        // with skipTranslation.
        meta?.score()?.let { RatingBadge(it) }
        if (parts.isNotEmpty()) {
            Text(
                parts.joinToString("  \u00b7  "), color = color, fontSize = 17.sp,
                fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis,
                skipTranslation = true,
            )
        }
        qualityOf(item)?.let { QualityBadge(it) }
    }
}

/** Pill on the detail page (actions, people, groups); [isSelected] carries the accent. */
@Composable
fun DetailPill(
    label: String, mod: Modifier = Modifier, icon: AIcon? = null, isSelected: Boolean = false,
    onClick: () -> Unit
) {
    PillButton(label, mod, isSelected, icon, onClick = onClick)
}

/**
 * 16:9 card with the title's backdrop (the logo for channels) and its title below;
 * [progress] (0..1) draws the watched part along the bottom edge.
 */
@Composable
fun LandscapeCard(item: Item, modifier: Modifier = Modifier, progress: Float? = null, onClick: () -> Unit) {
    val state = rememberMetaState(item)
    val meta = state.meta
    // Local focus flag; the scale animates to focusScale(1.08f) while focused and back to 1.
    var f by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (f) focusScale(1.08f) else 1f, label = "landscape")
    val shape = RoundedCornerShape(DS.radiusM)
    val isLive = item.kind == Kind.LIVE
    // Live channels always use their logo. Otherwise the small backdrop comes first, then the card
    // poster; the logo is used only once loading is done, so while loading art stays null and only
    // the gradient shows.
    val art = if (isLive) item.logo else {
        meta?.backdrop?.let { DevicePerfLogic.smallBackdrop(it, DevicePerf.profile.smallImages) }
            ?: meta?.poster?.let { cardPoster(it) } ?: if (state.done) item.logo else null
    }
    // Scaling through graphicsLayer changes only the drawing, so a focused card grows over its
    // neighbours without moving them.
    Column(
        modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .onFocusChanged { f = it.isFocused }
            .clickable(onClick = onClick)
            .padding(bottom = 12.dp),
    ) {
        // The border is always drawn, transparent when unfocused, so gaining focus changes its
        // colour but never the card's size.
        Box(
            Modifier.fillMaxWidth().aspectRatio(16f / 9f)
                .focusGlow(f, shape)
                .clip(shape)
                .background(Brush.linearGradient(listOf(colorFor(item).copy(alpha = 0.75f), Surf2)))
                .border(DS.focusBorder, if (f) Accent2 else Color.Transparent, shape),
            contentAlignment = Alignment.Center,
        ) {
            // The placeholder appears only when loading finished and no art was found; both
            // branches can be false while loading.
            if (art == null && state.done) ArtPlaceholder(item = item, modifier = Modifier.fillMaxSize())
            if (art != null) {
                // Logos are fitted inside 24dp of padding; backdrops and posters are cropped to
                // fill the 16:9 box.
                ArtImage(
                    url = art, contentDescription = item.title,
                    modifier = if (isLive) Modifier.fillMaxSize().padding(24.dp) else Modifier.fillMaxSize(),
                    contentScale = if (isLive) ContentScale.Fit else ContentScale.Crop,
                )
            }
            meta?.rating?.let { r ->
                Box(Modifier.align(Alignment.TopEnd).padding(8.dp)) { RatingBadge(r) }
            }
            // The fraction is clamped before use: 1.4 draws a full bar and -0.2 an empty one, over
            // a translucent white track 5dp high.
            if (progress != null) {
                Box(Modifier.align(Alignment.BottomStart).fillMaxWidth().height(5.dp).background(Color(0x66FFFFFF))) {
                    Box(Modifier.fillMaxHeight().fillMaxWidth(progress.coerceIn(0f, 1f)).background(Accent2))
                }
            }
        }
        Text(
            item.title, Modifier.padding(top = 8.dp), color = Color.White, fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis,
            skipTranslation = true,
        )
    }
}

/**
 * Poster of a row or grid, [w] dp wide with the height from [aspect] (width / height). [side]
 * tells where the card sits: 1 in the left half, 2 in the right half (it zooms towards the
 * middle of the screen so it stays on it), 0 from its centre. [showTitle] adds the title below.
 */
@Composable
fun RowPosterCard(
    item: Item, w: Float, modifier: Modifier = Modifier, side: Int = 0, aspect: Float = 2f / 3f,
    showTitle: Boolean = false, onClick: () -> Unit
) {
    val state = rememberMetaState(item)
    val meta = state.meta
    var f by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (f) focusScale(1.08f) else 1f, label = "rowPoster")
    val shape = RoundedCornerShape(DS.radiusM)
    // The origin is the edge the card grows away from: side 1 pins the left edge so it zooms
    // rightwards, side 2 the right edge. Any other value, 0 included, zooms from the centre.
    val origin = when (side) {
        1 -> TransformOrigin(0f, 0.5f)
        2 -> TransformOrigin(1f, 0.5f)
        else -> TransformOrigin.Center
    }
    // Unlike LandscapeCard there is no backdrop step: the poster, then the logo once loading is
    // done.
    val poster = if (item.kind == Kind.LIVE) item.logo else {
        meta?.poster?.let { cardPoster(it) } ?: if (state.done) item.logo else null
    }
    Column(
        modifier
            .width(w.dp)
            .graphicsLayer { scaleX = scale; scaleY = scale; transformOrigin = origin }
            .onFocusChanged { f = it.isFocused }
            .clickable(onClick = onClick),
    ) {
        // Height is width over aspect: with w = 150 and the default 2/3 the box is 225dp tall.
        // aspect must be greater than zero.
        Box(
            Modifier.width(w.dp).height((w / aspect).dp)
                .focusGlow(f, shape)
                .clip(shape)
                .background(Brush.linearGradient(listOf(colorFor(item).copy(alpha = 0.75f), Surf2)))
                .border(DS.focusBorder, if (f) Accent2 else Color.Transparent, shape),
            contentAlignment = Alignment.Center,
        ) {
            if (poster == null && state.done) ArtPlaceholder(item = item, modifier = Modifier.fillMaxSize())
            if (poster != null) {
                ArtImage(
                    url = poster, contentDescription = item.title, modifier = Modifier.fillMaxSize(),
                    contentScale = if (item.kind == Kind.LIVE) ContentScale.Fit else ContentScale.Crop,
                )
            }
            // Quality sits top right and rating bottom right, where LandscapeCard puts its rating
            // top right.
            qualityOf(item)?.let { q ->
                Box(Modifier.align(Alignment.TopEnd).padding(8.dp)) { QualityBadge(q) }
            }
            meta?.rating?.let { r ->
                Box(Modifier.align(Alignment.BottomEnd).padding(8.dp)) { RatingBadge(r) }
            }
        }
        // Without showTitle the card is only the art box, so its height is exactly w / aspect.
        if (showTitle) {
            Text(
                item.title, Modifier.padding(top = 8.dp), color = Color.White, fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis,
                skipTranslation = true,
            )
        }
    }
}

/**
 * Large action button of the hero and detail areas: icon and label, [height] dp tall. [primary]
 * fills it with the accent; focus gives the bright focus fill and zooms it slightly.
 */
@Composable
fun HeroButton(
    label: String, icon: AIcon, primary: Boolean = false, modifier: Modifier = Modifier,
    height: Int = 44, onClick: () -> Unit
) {
    var f by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (f) focusScale(1.05f) else 1f, label = "herobtn")
    val shape = RoundedCornerShape(DS.radiusS)
    // Focus wins over primary for both the ink and the fill, so a focused primary button looks
    // like any focused button.
    val fg = if (f) DS.focusInk else if (primary) Look.onAccent else Color.White
    // Sizes follow height: with the default 44, the horizontal padding is 0.55 × 44 = 24.2, the
    // gap 9.68, and the icon and text 17.6 each, passed through dpx and spx.
    Row(
        modifier
            .height(dpx(height))
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .focusGlow(f, shape)
            .clip(shape)
            .background(if (f) DS.focusFill else if (primary) Accent1 else Surf2)
            .onFocusChanged { f = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = dpx(height * 0.55f)),
        horizontalArrangement = Arrangement.spacedBy(dpx(height * 0.22f), Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIcon(icon, fg, size = dpx(height * 0.4f))
        Text(label, color = fg, fontSize = spx(height * 0.4f), fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

// Accent rail followed by a single-line label.
@Composable
internal fun Kicker(text: String, emphasized: Boolean = true) {
    Row(horizontalArrangement = Arrangement.spacedBy(dpx(12)), verticalAlignment = Alignment.CenterVertically) {
        val rail = accent1
        // The shadow takes the rail's own colour as ambient and spot colour, so the 5-wide bar
        // glows in the accent.
        Box(Modifier
            .width(dpx(5)).height(24.dp)
            .shadow(dpx(10), RoundedCornerShape(0.dp), ambientColor = rail, spotColor = rail)
            .clip(RoundedCornerShape(0.dp))
            .background(rail))
        // The label is drawn in the second accent colour with 3sp letter spacing, on one line.
        Text(text, fontSize = spx(17), fontWeight = FontWeight.SemiBold, color = accent2, letterSpacing = 3.sp, maxLines = 1)
    }
}
