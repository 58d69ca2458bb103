package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Composables + Modifiers that apply the [Look]-resolved glass level using values from [GlassLogic].
 *
 * This file holds only the composition-side application of the rules. The pure decisions
 * (alphas, blur radii, scrim, focus ring, etc.) live in [GlassLogic].
 */
@Composable
internal fun GlassPanel(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(DS.radiusM),
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier.glassChrome(borderless = false, shape = shape),
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}

/**
 * Applies [Look.glassEffective] chrome (border + top highlight) on top of an already-painted
 * background. This only adds the "glass" edge and inner highlight; the border is skipped when
 * [borderless] is set.
 */
internal fun Modifier.glassChrome(
    borderless: Boolean = false,
    shape: Shape = RectangleShape,
): Modifier {
    // Read once when the modifier is built; the drawing lambda uses the captured alphas.
    val level = Look.glassEffective
    // When glass is not in use for this level or for playback, the modifier is returned unchanged,
    // with no border and no highlight.
    if (!PlayerSafetyLogic.usesGlassEffects(level, Look.glassLockedForPlayback)) return this
    val border = GlassLogic.borderAlpha(level)
    val highlight = GlassLogic.highlightAlpha(level)

    // borderless keeps the highlight but drops the stroke; at Off the border alpha is already 0.
    val withBorder = if (border > 0f && !borderless) {
        border(1.dp, Color.White.copy(alpha = border), shape)
    } else {
        this
    }

    // Content is drawn first, so the highlight paints over it.
    return withBorder.drawWithContent {
        drawContent()
        if (highlight > 0f) {
            // Fades from full highlight at the top to 45% at 12% of the height, and is transparent
            // from 42% down. At Medium (0.32) that gives 0.144 at 12%.
            drawRect(
                brush = Brush.verticalGradient(
                    0f to Color.White.copy(alpha = highlight),
                    0.12f to Color.White.copy(alpha = highlight * 0.45f),
                    0.42f to Color.Transparent,
                ),
            )
            // A 1.5 dp top line at 70% of the highlight, e.g. about 0.31 at Strong (0.44).
            val strokePx = 1.5.dp.toPx()
            drawRect(
                color = Color.White.copy(alpha = highlight * 0.7f),
                size = Size(
                    width = size.width,
                    height = strokePx,
                ),
            )
        }
    }
}

/**
 * Rounded black scrim behind `Text` so white type stays legible over artwork / video
 * when glass effects are in use. Not applied when glass effects are off.
 */
internal fun Modifier.textScrim(): Modifier {
    // This uses the same gate as glassChrome, so the scrim and the chrome appear together.
    if (!PlayerSafetyLogic.usesGlassEffects(Look.glassEffective, Look.glassLockedForPlayback)) return this
    val a = GlassLogic.scrimAlpha(Look.glassEffective)
    if (a <= 0f) return this
    return background(Color.Black.copy(alpha = a), RoundedCornerShape(6.dp))
}
