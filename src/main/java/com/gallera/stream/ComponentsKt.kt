/*
 * Builds the Compose pills, cards, badges and header used in grids and rows, plus helpers that
 * feed them. Each interactive piece keeps its own focus flag from onFocusChanged, and that flag
 * drives animated scale, border and colours. LiveCard and PosterCard read Library, DeadLinks and
 * QualityStore to choose their corner overlays. PosterCard gets its art and year from
 * rememberMetaState, which starts from the cache and may fetch in the background after a short
 * delay. colorFor gives each title a stable gradient colour from the palette.
 */
package com.gallera.stream

import androidx.compose.animation.animateColorAsState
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

// Card background colours, picked per item from its title hash
private val palette = listOf(
    0xFF7C5CFF, 0xFF00B8AE, 0xFFE0566B, 0xFFE59A2F, 0xFF3F8EE8, 0xFFA855F7
).map { Color(it) }

// ── Small pill button used in grids / rows ───────────────────────────────────
@Composable
fun PillButton(
    t: String, modifier: Modifier = Modifier, sel: Boolean = false,
    icon: AIcon? = null, trailing: AIcon? = null, dim: Boolean = false, onClick: () -> Unit
) {
    // Focus flag, set by onFocusChanged below; it picks the scale target and the colours from
    // buttonColors.
    var f by remember { mutableStateOf(false) }
    val pulse = rememberPulse()
    // When focused the target is whatever focusScale returns for 1.07f, otherwise 1f;
    // animateFloatAsState eases between the two instead of jumping.
    val scale by animateFloatAsState(if (f) focusScale(1.07f) else 1f, label = "pill")
    val shape = RoundedCornerShape(50)
    val colors = buttonColors(f, sel)
    // The click pulse and the focus scale multiply in graphicsLayer, so a click on a focused pill
    // stacks both. onFocusChanged sits before clickable, which is the focus target, so it sees
    // that target's focus changes. Padding comes last, so the padded area is inside the clickable
    // and clipped pill.
    Box(
        modifier = modifier.graphicsLayer { scaleX = pulse.scale * scale; scaleY = pulse.scale * scale }
            .clip(shape).background(colors.bg).onFocusChanged { f = it.isFocused }
            .clickable { pulse.pulse(); onClick() }
            .padding(horizontal = 24.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // dim only swaps the text colour to Muted; background and focus colours still follow
        // buttonColors.
        IconLabel(
            icon = icon, trailingIcon = trailing, text = t, color = if (dim) Muted else colors.text,
            fontSize = 17.sp, weight = FontWeight.SemiBold, iconSize = 18.dp
        )
    }
}

// ── Smaller pill ─────────────────────────────────────────────────────────────
@Composable
fun SmallPill(
    t: String, modifier: Modifier = Modifier, icon: AIcon? = null,
    trailing: AIcon? = null, onClick: () -> Unit
) {
    // Same focus, pulse and scale handling as PillButton, but never selected, with tighter padding
    // and DS.textSmall text.
    var f by remember { mutableStateOf(false) }
    val pulse = rememberPulse()
    val scale by animateFloatAsState(if (f) focusScale(1.07f) else 1f, label = "small")
    val shape = RoundedCornerShape(50)
    val colors = buttonColors(f, false)
    Box(
        modifier = modifier.graphicsLayer { scaleX = pulse.scale * scale; scaleY = pulse.scale * scale }
            .clip(shape).background(colors.bg).onFocusChanged { f = it.isFocused }
            .clickable { pulse.pulse(); onClick() }
            .padding(horizontal = 16.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center
    ) {
        IconLabel(
            icon = icon, trailingIcon = trailing, text = t, color = colors.text,
            fontSize = DS.textSmall, weight = FontWeight.SemiBold, iconSize = 15.dp
        )
    }
}

// ── Live card: logo slot + text, with LIVE badge ─────────────────────────────
@Composable
fun LiveCard(
    item: Item, onClick: () -> Unit, modifier: Modifier = Modifier,
    onLeft: (() -> Unit)? = null, right: String? = null, progress: Float? = null
) {
    // Context is only needed for the default favourite toggle in favKeys.
    val ctx = LocalContext.current
    var f by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (f) focusScale(1.08f) else 1f, label = "live")
    // The border is always drawn at DS.focusBorder width and only its colour animates, so gaining
    // focus does not shift the layout.
    val border by animateColorAsState(if (f) Accent2 else Color.Transparent, label = "lborder")
    val shape = RoundedCornerShape(DS.radiusM)
    Column(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .focusGlow(f, shape)
            .clip(shape).background(Surf)
            .border(DS.focusBorder, border, shape)
            .onFocusChanged { f = it.isFocused }
            .favKeys { if (onLeft != null) onLeft() else Library.toggleFav(ctx, item.id) }
            .clickable(onClick = onClick)
    ) {
        // Fixed 110dp art strip with a gradient from the item's palette colour at 80% alpha into
        // Surf2.
        Box(
            modifier = Modifier.fillMaxWidth().height(110.dp)
                .background(Brush.linearGradient(listOf(colorFor(item).copy(alpha = 0.8f), Surf2))),
            contentAlignment = Alignment.Center
        ) {
            val logo = item.logo
            if (logo != null) {
                ArtImage(
                    url = logo, contentDescription = item.title,
                    modifier = Modifier.fillMaxSize().padding(20.dp),
                    contentScale = ContentScale.Fit
                )
            } else {
                // Without a logo, a monogram of the first two title characters is shown, e.g.
                // "news" gives "NE"; a one-character title shows just that character.
                Text(
                    item.title.take(2).uppercase(), color = Color.White,
                    fontSize = 32.sp, fontWeight = FontWeight.ExtraBold, skipTranslation = true
                )
            }
            Text(
                "LIVE", Modifier.align(Alignment.TopStart).padding(10.dp)
                    .clip(RoundedCornerShape(DS.radiusXs)).background(Color(0xFFFF3B5C))
                    .padding(horizontal = 7.dp, vertical = 2.dp),
                color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold
            )
            // A favourite star and the quality badge share the TopEnd corner, so quality only
            // shows for non-favourites.
            if (Library.isFav(item.id)) {
                AppIcon(AIcon.Star, DS.gold, Modifier.align(Alignment.TopEnd).padding(10.dp), 20.dp)
            } else {
                qualityOf(item)?.let { q ->
                    Box(Modifier.align(Alignment.TopEnd).padding(8.dp)) { QualityBadge(q) }
                }
            }
            // Items whose URL DeadLinks reports dead get a warning icon in the bottom-right corner
            // of the art.
            if (DeadLinks.isDead(item.url)) {
                AppIcon(AIcon.Warning, DS.gold, Modifier.align(Alignment.BottomEnd).padding(8.dp), 20.dp)
            }
        }
        Column(Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
            Text(
                item.title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true
            )
            // A caller-supplied right text replaces the group line.
            if (right != null) {
                Text(right, color = Muted, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
            } else {
                Text(item.group, color = Muted, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
            }
            if (progress != null) {
                Box(Modifier.padding(top = 6.dp).fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)).background(Surf2)) {
                    // The fill fraction is clamped, so 1.4 draws a full bar and -0.2 draws none.
                    Box(Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).fillMaxHeight().background(Accent2))
                }
            }
        }
    }
}

// ── Poster: 2:3 art (enriched with metadata when available) + title + info line ─
@Composable
fun PosterCard(
    item: Item, onClick: () -> Unit, modifier: Modifier = Modifier,
    progress: Float? = null, right: String? = null, cardWidth: Dp? = null,
    onFocus: () -> Unit = {}, titleLines: Int = 1, showTitle: Boolean = true
) {
    // meta may be null while loading or after a miss; state.done tells the two apart.
    val state = rememberMetaState(item)
    val meta = state.meta
    var f by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (f) focusScale(1.08f) else 1f, label = "poster")
    val border by animateColorAsState(if (f) Accent2 else Color.Transparent, label = "pborder")
    val shape = RoundedCornerShape(DS.radiusM)

    val isLive = item.kind == Kind.LIVE
    val loading = !state.done
    // Live items always use their logo. Others prefer the metadata poster via cardPoster; while
    // loading with no such poster this is null, so the logo is not shown and then swapped out.
    // Once done with no poster it falls back to item.logo, e.g. meta null and done true gives
    // item.logo.
    val poster = if (isLive) item.logo else {
        meta?.poster?.let { cardPoster(it) } ?: if (loading) null else item.logo
    }

    Column(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .onFocusChanged { f = it.isFocused; if (it.isFocused) onFocus() }
            .clickable(onClick = onClick)
            .padding(bottom = 14.dp)
    ) {
        Box(
            modifier = (if (cardWidth != null) Modifier.fillMaxWidth().height(cardWidth) else Modifier.fillMaxWidth().aspectRatio(2f / 3f))
                .focusGlow(f, shape)
                .clip(shape)
                .background(Brush.linearGradient(listOf(colorFor(item).copy(alpha = 0.75f), Surf2)))
                .border(DS.focusBorder, border, shape),
            contentAlignment = Alignment.Center
        ) {
            // painted placeholder art under the image
            if (!isLive && (state.done || poster != null) || isLive && poster == null && state.done) {
                // Since && binds tighter than ||, the placeholder is drawn for non-live items once
                // loading is done or a poster exists, and for live items only when done with no
                // logo. A non-live item still loading without a poster shows only the gradient.
                ArtPlaceholder(item = item, modifier = Modifier.fillMaxSize())
            }
            if (poster != null) {
                // Live logos are fitted inside 20dp padding; posters are cropped to fill the whole
                // box.
                ArtImage(
                    url = poster, contentDescription = item.title,
                    modifier = if (isLive) Modifier.fillMaxSize().padding(20.dp) else Modifier.fillMaxSize(),
                    contentScale = if (isLive) ContentScale.Fit else ContentScale.Crop
                )
            }
            // status/type badge, quality, rating, watchlist marker and progress
            Box(Modifier.align(Alignment.TopStart).padding(8.dp)) {
                // Series never get the Broken badge. When showTitle is false and the link is not
                // dead, this corner stays empty.
                if (item.kind != Kind.SERIES && DeadLinks.isDead(item.url)) {
                    Badge("Broken", DS.scrim, DS.gold, AIcon.Warning)
                } else if (showTitle) Badge(kindLabel(item.kind), DS.scrim)
            }
            // Unlike LiveCard, the quality badge here does not depend on favourite status.
            qualityOf(item)?.let { q ->
                Box(Modifier.align(Alignment.TopEnd).padding(8.dp)) { QualityBadge(q) }
            }
            meta?.rating?.let { r ->
                Box(Modifier.align(Alignment.BottomEnd).padding(8.dp)) { RatingBadge(r) }
            }
            // Items on the watch list get a checked List badge in the bottom-left corner of the
            // art.
            if (Library.isWatch(item.id)) {
                Box(Modifier.align(Alignment.BottomStart).padding(8.dp)) {
                    Badge("List", DS.scrim, Accent2, AIcon.Check)
                }
            }
            if (progress != null) {
                Box(
                    Modifier.align(Alignment.BottomStart).fillMaxWidth().height(5.dp)
                        .background(Color(0x66FFFFFF))
                ) {
                    // The inner bar's width is the progress fraction of the translucent white
                    // track along the bottom edge.
                    Box(Modifier.fillMaxHeight().fillMaxWidth(progress).background(Accent2))
                }
            }
        }
        Text(
            item.title, modifier = Modifier.padding(top = 8.dp), color = Color.White,
            fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis, maxLines = titleLines, skipTranslation = true
        )
        // Info line: right wins. Movies use the metadata year, then item.year, then "Movie".
        // Series use seriesInfo, and live items use their group.
        val info = when {
            right != null -> right
            item.kind == Kind.MOVIE -> meta?.year?.toString() ?: item.year?.toString() ?: "Movie"
            item.kind == Kind.SERIES -> seriesInfo(item)
            else -> item.group
        }
        Text(info, color = Muted, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

// ── Badges ───────────────────────────────────────────────────────────────────
@Composable
fun Badge(
    text: String, bg: Color = Color(0x26FFFFFF), fg: Color = Color.White,
    icon: AIcon? = null, iconColor: Color = fg
) {
    // With no icon the badge is a single Text. With an icon it becomes a Row, and an empty text
    // gives an icon-only badge.
    if (icon == null) {
        Text(
            text, Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(bg)
                .padding(horizontal = 10.dp, vertical = 5.dp),
            color = fg, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1
        )
    } else {
        Row(
            Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(bg)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppIcon(icon, iconColor, Modifier, 14.dp)
            if (text.isNotEmpty()) {
                Text(text, color = fg, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            }
        }
    }
}

@Composable
fun QualityBadge(q: String) {
    // Only the exact string "4K" gets the amber background with black text; any other label is
    // white on translucent black.
    val is4k = q == "4K"
    Badge(
        q,
        Color(if (is4k) 0xFFFFB300 else 0xCC000000),
        if (is4k) Color.Black else Color.White
    )
}

@Composable
fun RatingBadge(r: Double, bg: Color = DS.scrim) {
    // The rating is formatted to one decimal in the default locale, e.g. 7.46 becomes "7.5", and
    // some locales print a comma instead.
    Badge("%.1f".format(r), bg, DS.gold, AIcon.Star)
}

@Composable
fun SectionHeader(t: String) {
    // A 4dp by 22dp Accent1 bar, then 12dp of space, before the title, all indented by DS.pageX.
    Row(Modifier.padding(start = DS.pageX, top = 22.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.width(4.dp).height(22.dp).clip(RoundedCornerShape(2.dp)).background(Accent1))
        Spacer(Modifier.width(12.dp))
        Text(t, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    }
}

// ── Helpers ──────────────────────────────────────────────────────────────────
fun cardPoster(url: String): String =
    DevicePerfLogic.cardPoster(url, DevicePerf.profile.smallImages)

/**
 * Masking with 0x7fffffff clears the sign bit, so the modulo is never negative. A hash of -7 masks
 * to 2147483641, and 2147483641 % 6 is 1, giving the second colour. The same title always gets the
 * same colour.
 */
fun colorFor(item: Item): Color =
    palette[(item.title.hashCode() and 0x7fffffff) % palette.size]

/**
 * The when covers every Kind, so adding a kind fails compilation here until it gets a label.
 */
fun kindLabel(kind: Kind): String = when (kind) {
    Kind.LIVE -> "LIVE"
    Kind.MOVIE -> "MOVIE"
    Kind.SERIES -> "SERIES"
}

/**
 * A QualityStore entry for the id takes priority over the item's own quality.
 */
fun qualityOf(item: Item): String? = QualityStore.get(item.id) ?: item.quality

@Composable
fun rememberMeta(item: Item): Meta? = rememberMetaState(item).meta

/**
 * The item's full metadata (overview, genres, runtime, age, trailer) as the detail page loads it
 * ([MetaRepo.extended]); [meta], the basic record, stands in until it arrives. Live items keep [meta].
 */
@Composable
fun rememberFullMeta(item: Item, meta: Meta?): Meta? {
    // Context for MetaRepo.extended inside the effect.
    val ctx = LocalContext.current
    // Keyed on item.id, so a different item starts again from null rather than showing the
    // previous item's data.
    var full by remember(item.id) { mutableStateOf<Meta?>(null) }
    // The effect runs once per id; live items never fetch, so they always return the passed meta.
    LaunchedEffect(item.id) { if (item.kind != Kind.LIVE) full = MetaRepo.extended(ctx, item) }
    // If extended yields null, the basic meta passed in is still returned.
    return full ?: meta
}

// Metadata for the item; fetched in the background when it is not cached yet
@Composable
fun rememberMetaState(item: Item): MetaState {
    val ctx = LocalContext.current
    // Starts from the cached record and is reset whenever item.id changes.
    var m by remember(item.id) { mutableStateOf(MetaRepo.cached(item)) }
    // done is true from the start when a record is cached, the repo is disabled, the item is live,
    // or MetaRepo records a miss; in those cases no first fetch happens.
    var done by remember(item.id) {
        mutableStateOf(m != null || !MetaRepo.enabled() || item.kind == Kind.LIVE || MetaRepo.missed(item))
    }
    // The effect is cancelled if the card leaves composition or the id changes. The delay means
    // cards scrolled past quickly never start a fetch.
    LaunchedEffect(item.id) {
        if (m == null && !done) {
            // A 250ms wait before fetching.
            delay(250)
            m = MetaRepo.basic(ctx, item)
            // done is set even when basic returns null, so the card moves on to the logo or
            // placeholder.
            done = true
        } else {
            val cur = m
            // cached entry without details: refresh it
            if (cur != null && cur.overview == null && cur.tmdbId > 0) {
                // A cached record with no overview but a positive tmdbId is refreshed after 700ms.
                // The result replaces it only when non-null, and done is already true.
                delay(700)
                MetaRepo.basic(ctx, item)?.let { m = it }
            }
        }
    }
    // A new MetaState is built on each recomposition from the two state values.
    return MetaState(m, done)
}

fun seriesInfo(item: Item): String {
    // lazily loaded series have no season/episode data to show
    if (XtreamLogic.isLazy(item) || StalkerLogic.isLazy(item)) return ""
    // The season text always appears, even "0 seasons" when seasonCount is zero.
    val seasons = item.seasonCount()
    val episodes = item.episodes.size
    val s = if (seasons == 1) "1 season" else "$seasons seasons"
    // With no episodes only the season text is returned, e.g. "2 seasons".
    if (episodes <= 0) return s
    // Joined with a middle dot, e.g. 2 seasons and 14 episodes give "2 seasons · 14 episodes", and
    // a single one gives "1 episode".
    return s + " \u00b7 " + (if (episodes == 1) "1 episode" else "$episodes episodes")
}
