/*
 * Draws shared visuals for the stream screens: a gradient artwork placeholder, an empty-state
 * panel with an optional action button, and a fade-and-slide entry modifier. ArtPlaceholder builds
 * its gradient from the colour colorFor gives the item, then layers the item's initials from
 * initialsOf, a kind icon from iconOf and the title. rememberPulse keeps one Animatable and
 * coroutine scope across recompositions and hands them to a Pulse. The entry animation runs only
 * when Look.motion is non-zero.
 */
package com.gallera.stream

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun ArtPlaceholder(item: Item, modifier: Modifier = Modifier, showTitle: Boolean = true) {
    val c = colorFor(item)
    // The gradient runs from a slightly darkened item colour, through the background tinted 22%
    // toward it, to plain background; an end of Offset.Infinite stretches it to the box's far
    // corner.
    val grad = Brush.linearGradient(
        listOf(lerp(c, Color.Black, 0.15f), lerp(Look.bg, c, 0.22f), Look.bg),
        start = Offset(0f, 0f), end = Offset.Infinite
    )
    Box(modifier.background(grad), contentAlignment = Alignment.TopStart) {
        // Drawn first at 14% white, the initials sit as a faint watermark beneath the icon and
        // title.
        Text(initialsOf(item.title), color = Color.White.copy(alpha = 0.14f),
            fontSize = spx(54), fontWeight = FontWeight.Bold, maxLines = 1, skipTranslation = true,
            modifier = Modifier.align(Alignment.Center))
        AppIcon(iconOf(item.kind), Color.White.copy(alpha = 0.55f), Modifier.align(Alignment.TopEnd).padding(10.dp), dpx(20))
        if (showTitle) Text(item.title, color = Tok.textHi, fontSize = spx(16),
            fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 3, skipTranslation = true,
            modifier = Modifier.align(Alignment.BottomStart).padding(12.dp))
    }
}

/**
 * Because this is an expression-bodied when, every Kind value needs a branch, so a new constant
 * won't compile until it is mapped to an icon.
 */
private fun iconOf(kind: Kind) = when (kind) { Kind.LIVE -> AIcon.Live; Kind.SERIES -> AIcon.Layers; Kind.MOVIE -> AIcon.Play }

@Composable fun EmptyState(
    icon: AIcon,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    actionModifier: Modifier = Modifier,
    onAction: (() -> Unit)? = null
) {
    Column(modifier.widthIn(max = dpx(760)).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(dpx(14))) {
        Box(Modifier.size(dpx(84)).clip(CircleShape).background(
            Brush.radialGradient(listOf(accent1.copy(alpha = 0.28f), Color.Transparent))
        ), contentAlignment = Alignment.Center) { AppIcon(icon, accent2, size = dpx(40)) }
        Text(title, color = Tok.textHi, fontSize = spx(30), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Text(subtitle, color = Tok.textLow, fontSize = spx(19), lineHeight = spx(27), textAlign = TextAlign.Center)
        // The button appears only when both the label and the callback are given; a label alone
        // shows nothing.
        if (actionLabel != null && onAction != null) {
            Row(Modifier.padding(top = dpx(8)), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                HeroButton(actionLabel, AIcon.Right, true, actionModifier, 48, { onAction() })
            }
        }
    }
}

// Up to two letters taken from the first words of the title.
private fun initialsOf(s: String): String {
    // Characters other than letters, digits and spaces become spaces first. For example
    // "Star-Wars: Rise" splits into Star, Wars and Rise, giving "SW", and "matrix" gives "MA".
    val words = s.replace(Regex("[^\\p{L}\\p{N} ]"), " ").split(' ').filter { it.isNotBlank() }
    // A title with no letters or digits, such as "!!!", ends up with no words and falls back to
    // "?".
    if (words.isEmpty()) return "?"
    if (words.size == 1) return words[0].take(2).uppercase()
    return (words[0].take(1) + words[1].take(1)).uppercase()
}

@Composable fun rememberPulse(): Pulse {
    // Both values are remembered, so recompositions reuse the same Animatable (starting at 1f) and
    // the scope tied to this composition.
    val scope = rememberCoroutineScope()
    val a = remember { Animatable(1f) }
    return remember { Pulse(a, scope) }
}

/** Fades and slides the content in whenever [key] changes; does nothing when motion is off. */
@Composable fun Modifier.screenEnter(key: Any? = Unit): Modifier {
    // With motion off, no animation state is created and the content shows at full opacity in
    // place.
    if (Look.motion == 0) return this
    // Keying on key resets progress to 0 and restarts the effect, so every key change replays the
    // entry.
    val p = remember(key) { Animatable(0f) }
    LaunchedEffect(key) { p.animateTo(1f, tween(ThemeMath.screenEnterMs(Look.motion), easing = FastOutSlowInEasing)) }
    return this.graphicsLayer {
        alpha = p.value
        // At p = 0 the content sits 18dp low, and it rises to 0 at p = 1; for example, p = 0.5
        // gives 9dp.
        translationY = (1f - p.value) * 18f.dp.toPx()
        compositingStrategy = CompositingStrategy.ModulateAlpha
    }
}
