/*
 * Renders the live-TV layer for a channel: a cross-fading colour backdrop, a pulsing `LIVE` badge,
 * and a panel showing the programme on air, its progress and what follows. LiveBackdrop keeps a
 * list of BackdropFade layers. Each new item adds a layer, the alphas of all layers animate in
 * parallel, and then every layer except the newest is dropped. Each layer draws BackdropTint.
 * LiveNowPanel cross-fades per channel and seeds its guide from Epg.peek, calling Epg.now off the
 * main thread only when the peek gave null. Look.motion equal to 0 gives the backdrop and panel
 * fades zero duration and freezes the badge dot at full opacity.
 */
package com.gallera.stream

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The artwork wash behind a channel: two radial glows in the channel's colour and, if it has one,
 *  its logo, faint, in the top-right corner. */
@Composable
private fun BackdropTint(item: Item, modifier: Modifier) {
    val tint = colorFor(item)
    Box(modifier = modifier) {
        // The first glow uses a fixed pixel centre (1500, 380) and a radius of 1400, so where it
        // lands depends on the box's actual size. It runs from 55% of the tint to transparent.
        Box(modifier = Modifier.fillMaxSize().background(Brush.radialGradient(listOf(tint.copy(alpha = .55f), Color.Transparent),
            center = Offset(1500f, 380f), radius = 1400f)))
        // The second, smaller glow sits lower right. It uses the tint mixed 20% toward white, at
        // 22% alpha.
        Box(modifier = Modifier.fillMaxSize().background(Brush.radialGradient(listOf(lerp(tint, Color.White, .20f).copy(alpha = .22f), Color.Transparent),
            center = Offset(1900f, 900f), radius = 900f)))
        // A null logo draws only the two glows.
        item.logo?.let { logo ->
            AsyncImage(logo, null, contentScale = ContentScale.Fit, modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = dpx(60), end = dpx(80))
                .size(dpx(360))
                .graphicsLayer { alpha = .12f })
        }
    }
}

/** Cross-fades the backdrop from one channel to the next and veils it with the background colour. */
@Composable
fun LiveBackdrop(item: Item?, modifier: Modifier = Modifier) {
    // Offscreen compositing renders the stacked, semi-transparent layers and veils into one buffer
    // before it reaches the screen.
    Box(modifier = modifier
        .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .background(Bg)) {
        // Track the layers rather than a single "current" item: every layer stays in the list
        // until the newest one has faded in.
        val layers = remember { mutableStateListOf<BackdropFade>().apply { if (item != null) add(BackdropFade(item, Animatable(1f))) } }
        // Keyed on item, so a new item cancels a fade still running. The cancelled run never
        // reaches removeAll, so its old layers stay in the list. The next run then fades them out,
        // because it animates every layer it finds.
        LaunchedEffect(item) {
            // Nothing to do when the channel is already on top, or when there is none and nothing is shown.
            if (item == layers.lastOrNull()?.item && item != null || (item == null && layers.isEmpty())) return@LaunchedEffect
            // A new layer starts fully transparent. A null item adds nothing.
            val incoming = item?.let { BackdropFade(it, Animatable(0f)) }
            if (incoming != null) layers.add(incoming)
            // 700 ms fades, or 0 so every alpha jumps straight to its target.
            val motion = if (Look.motion == 0) 0 else 700
            // coroutineScope waits until every launched animation finishes, so layers are only
            // removed once they are invisible.
            coroutineScope {
                // Layers are compared by identity. After A, B, A, the older A layer fades to 0
                // like any other while the new A layer fades in.
                layers.forEach { layer ->
                    launch { layer.alpha.animateTo(if (incoming === layer) 1f else 0f, tween(motion)) }
                }
            }
            // Only the newly arrived layer survives.
            layers.removeAll { it !== incoming }
        }
        // Drawn in list order, so the newest layer paints on top. key(layer) keeps each layer's
        // composition tied to its object when earlier entries are removed.
        layers.forEach { layer ->
            key(layer) {
                BackdropTint(layer.item, Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // The alpha is read inside the graphicsLayer block, so animation frames
                        // update the layer without recomposing BackdropTint.
                        alpha = layer.alpha.value
                        // ModulateAlpha applies the alpha to each draw call instead of allocating
                        // a buffer per layer.
                        compositingStrategy = CompositingStrategy.ModulateAlpha
                    })
            }
        }
        // Darken the whole spread, not just the left edge.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Brush.horizontalGradient(
                0.00f to Bg, 0.30f to Bg.copy(alpha = .9f), 0.55f to Bg.copy(alpha = .35f), 1.00f to Bg.copy(alpha = .15f))))
        // Transparent down to 55% of the height, then darkening to 90% background at the bottom
        // edge.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(0.55f to Color.Transparent, 1.0f to Bg.copy(alpha = .9f))))
    }
}

/** The red `LIVE` pill: a red capsule, a dot that pulses between 0.3 and 1.0 opacity every 1.6s,
 *  and `LIVE` in extra bold white with 2sp of tracking. */
@Composable
fun LiveBadge() {
    // Current dot alpha. It starts at 1, which is also its value while motion is off.
    val frame = remember { mutableFloatStateOf(1f) }
    // A 16-step triangle wave, 100 ms a step, between 1.0 and 0.3 alpha.
    if (Look.motion != 0) LaunchedEffect(Unit) {
        // Runs for as long as the badge is composed and is cancelled when it leaves.
        var ticks = 0
        delay(100)
        while (true) {
            // Example trace: tick 1 gives phase 1 and alpha 1 − 1/8·0.7 = 0.9125. Tick 8 reaches
            // 0.3. Tick 12 gives phase 4 and alpha 0.65. Tick 0, after 15, returns to 1.0. Sixteen
            // 100 ms steps make the 1.6 s cycle.
            ticks = (ticks + 1) % 16
            val phase = if (ticks <= 8) ticks.toFloat() else (16 - ticks).toFloat()
            frame.floatValue = 1f - phase / 8f * 0.7f
            delay(100)
        }
    }
    val capsule = RoundedCornerShape(dpx(8))
    Row(modifier = Modifier
        .clip(capsule)
        .background(Color(0xFFE11D48))
        .padding(horizontal = dpx(12), vertical = dpx(4)),
        horizontalArrangement = Arrangement.spacedBy(dpx(8)), verticalAlignment = Alignment.CenterVertically) {
        // With motion off, the dot ignores frame and stays fully opaque.
        Box(modifier = Modifier
            .size(dpx(9))
            .graphicsLayer { alpha = if (Look.motion == 0) 1f else frame.floatValue }
            .clip(CircleShape)
            .background(Color.White))
        Text("LIVE", color = Color.White, fontSize = spx(15), fontWeight = FontWeight.ExtraBold, letterSpacing = 2.sp, skipTranslation = true)
    }
}

/** The live programme of a channel: `LIVE` badge over the programme title, guide timings, a
 *  progress bar and the next programmes. Renders nothing for a null item. */
@Composable
fun LiveNowPanel(item: Item?, modifier: Modifier = Modifier, compact: Boolean = false) {
    // A null item composes nothing at all, not even an empty Crossfade.
    if (item == null) return
    // Cross-fade between channels; no animation when motion is off.
    Crossfade(targetState = item, modifier = modifier,
        animationSpec = tween(if (Look.motion == 0) 0 else 400), label = "liveNow") { channel ->
        // Start from the cached guide; fetch it in the background only when nothing is cached.
        val programs by produceState(initialValue = Epg.peek(channel), channel.id) {
            // produceState restarts when channel.id changes. The fetch runs on Dispatchers.Default
            // only when peek returned null, and its result may itself be null.
            if (value == null) { value = withContext(Dispatchers.Default) { Epg.now(channel) } }
        }
        // A guide still loading or absent is treated as an empty list below.
        val list = programs.orEmpty()
        val current = Epg.current(list)
        // The following programmes. Anchor on the programme on air now, so the next ones follow it.
        val upcoming = current?.let { cur -> list.filter { it.start >= cur.end }.take(2) } ?: list.take(2)

        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(dpx(if (compact) 8 else 18)), horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(14))) {
                LiveBadge()
                // With a programme on air the header reads title · start – end. Otherwise it shows
                // the channel title alone.
                Text(channel.title + (current?.let { "  ·  ${it.start.hhmm()} – ${it.end.hhmm()}" } ?: ""),
                    color = Tok.textMid, fontSize = spx(if (compact) 16 else 20),
                    overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
            }
            // Falls back to the channel title when no programme is on air.
            Text(current?.title ?: channel.title, color = Tok.textHi, fontSize = spx(if (compact) 34 else 68),
                fontWeight = FontWeight.ExtraBold, letterSpacing = (if (compact) -0.5 else -1.2).sp,
                lineHeight = spx(if (compact) 36 else 70), overflow = TextOverflow.Ellipsis,
                maxLines = if (compact) 1 else 2, skipTranslation = true)
            // A blank or missing description adds no row.
            current?.desc?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = Tok.textMid, fontSize = spx(if (compact) 16 else 21),
                    lineHeight = spx(if (compact) 22 else 30), overflow = TextOverflow.Ellipsis,
                    maxLines = if (compact) 2 else 3, skipTranslation = true)
            }
            current?.let { c ->
                // 0…1 through the programme
                val frac = ((System.currentTimeMillis() / 1000 - c.start).toFloat() / (c.end - c.start).coerceAtLeast(1L))
                    .coerceIn(0f, 1f)
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(16))) {
                    Text(c.start.hhmm(), color = Muted, fontSize = spx(17), skipTranslation = true)
                    Box(modifier = Modifier
                        .weight(1f)
                        .height(dpx(8))
                        .clip(CircleShape)
                        .background(Color(0x33FFFFFF))) {
                        // The filled part takes frac of the track's width.
                        Box(modifier = Modifier.fillMaxWidth(frac).fillMaxHeight().clip(CircleShape).background(Accent1))
                    }
                    Text(c.end.hhmm(), color = Muted, fontSize = spx(17), skipTranslation = true)
                }
            }
            // Example: if the current programme ends at 21:00 and the list holds programmes at
            // 20:00, 21:00, 21:30 and 22:00, the cards show 21:00 and 21:30. With no current
            // programme they show the first two entries, whatever their times. Compact mode hides
            // the cards.
            if (!compact && upcoming.isNotEmpty()) {
                Row(modifier = Modifier.padding(top = dpx(12)), horizontalArrangement = Arrangement.spacedBy(dpx(16))) {
                    upcoming.forEachIndexed { i, p ->
                        Column(modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(dpx(18)))
                            .background(Color(0x12FFFFFF))
                            .border(1.dp, Color(0x1AFFFFFF), RoundedCornerShape(dpx(18)))
                            .padding(dpx(18)), verticalArrangement = Arrangement.spacedBy(dpx(8))) {
                            // Only the first card carries the translated "Next" prefix and the
                            // accent colour.
                            Text((if (i == 0) "${Lang.tr("Next")} · " else "") + p.start.hhmm(),
                                color = if (i == 0) Accent2 else Muted,
                                fontSize = spx(15), fontWeight = FontWeight.Bold, letterSpacing = 1.5.sp,
                                maxLines = 1, skipTranslation = true)
                            Text(p.title, color = Tok.textHi, fontSize = spx(21), fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis, maxLines = 2, skipTranslation = true)
                        }
                    }
                }
            }
            // Shown only once a guide has arrived and turned out empty. While programs is still
            // null, nothing is shown here.
            if (programs != null && current == null && list.isEmpty()) {
                Text("There is no programme guide for this channel.", color = Muted, fontSize = spx(18))
            }
        }
    }
}
