/*
 * Draws the player's control-bar glyphs on a Compose canvas. PlayerIcon remembers a draw lambda,
 * and drawPIcon picks the glyph's shapes with a when over the icon. Every coordinate is written in
 * a 24-unit square and multiplied by a per-draw scale factor, so the same numbers work at any
 * size. Small path builders take a Path and that factor. fillShape, strokeShape and line turn them
 * into filled or stroked draws with round caps. Mirrored glyphs reuse another glyph's drawing
 * under a horizontal flip about the canvas centre.
 */
package com.gallera.stream

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

/**
 * Control-bar glyphs for the player: play, pause, replay/forward, previous/next episode,
 * audio & subtitles, speed, episodes, settings, channels, guide, stars, aspect, external,
 * check, chevron and close.
 *
 * Each path is drawn in a 24pt logical space and scaled to the canvas size, so every glyph
 * scales and keeps its stroke weight.
 */

/** Draws the [icon] glyph inline at [size] in [color] (24pt-path viewport). */
@Composable
fun PlayerIcon(
    icon: PIcon,
    color: Color,
    modifier: Modifier = Modifier,
    size: Dp = 26.dp,
) {
    // The size is applied after the caller's modifier, so the canvas is normally square and the
    // scale factor is size/24; at 26.dp and density 3 that is 78px, one unit is 3.25px, and a
    // 2-unit stroke is 6.5px.
    val modifier =
        modifier.size(size)
    // Keyed only on icon and color, so the lambda is rebuilt when either changes. A size change
    // needs no new lambda because the scale factor is read from the DrawScope at draw time.
    val lambda =
        remember<DrawScope.() -> Unit>(icon, color) {
            { drawIconOnScope(icon, color, this) }
        }
    Canvas(modifier = modifier, onDraw = lambda)
}

/**
 * Only forwards to drawPIcon with the scope moved to the first parameter.
 */
private fun drawIconOnScope(
    icon: PIcon,
    color: Color,
    scope: DrawScope,
) {
    drawPIcon(scope, icon, color)
}

private fun drawPIcon(
    scope: DrawScope,
    icon: PIcon,
    color: Color,
) {
    // The scale factor comes from the smaller side, so on a non-square canvas the 24-unit box fits
    // that side and starts at the top-left corner.
    val unit = scope.size.minDimension / 24f
    val drawScope = scope
    val halfWidth = drawScope.size.width / 2f
    val fHalfHeight = drawScope.size.height / 2f
    // This is the pivot for the horizontal flips below. On a square canvas it is (12u, 12u), so a
    // flip maps viewport x to 24 − x.
    val center = Offset(halfWidth, fHalfHeight)

    when (icon) {
        PIcon.Play -> fillShape(drawScope, color, unit, 2f, ::playTriangle)
        PIcon.Pause -> {
            val rect = CornerRadius(unit * 1.4f)
            // The two bars span x 6.5–10.3 and 13.7–17.5, which is symmetric about x = 12 since
            // 6.5 + 17.5 = 24.
            drawScope.drawRoundRect(color, Offset(unit * 6.5f, unit * 5f), Size(unit * 3.8f, unit * 14f), rect)
            drawScope.drawRoundRect(color, Offset(unit * 13.7f, unit * 5f), Size(unit * 3.8f, unit * 14f), rect)
        }
        PIcon.Replay, PIcon.Forward, PIcon.Back, PIcon.Fwd -> {
            if (icon == PIcon.Forward || icon == PIcon.Fwd) {
                // Forward is the replay glyph mirrored horizontally.
                val drawContext = drawScope.drawContext
                val size = drawContext.size
                // The save/restore pair is in try/finally so the flip is undone even if drawing
                // throws; otherwise every later draw on this canvas would stay mirrored.
                drawContext.canvas.save()
                try {
                    drawContext.transform.scale(-1f, 1f, center)
                    drawReplayIcon(color, unit, drawScope)
                } finally {
                    drawContext.canvas.restore()
                    // Writes back the size recorded before the transform, so later draws in this
                    // scope see the original bounds.
                    drawContext.size = size
                }
            } else {
                drawReplayIcon(color, unit, drawScope)
            }
        }
        PIcon.PrevEp, PIcon.NextEp -> {
            if (icon == PIcon.NextEp) {
                // Next episode is the previous-episode glyph mirrored horizontally.
                val drawContext2 = drawScope.drawContext
                val size2 = drawContext2.size
                // Same save/flip/restore sequence as the forward case, here applied to the skip
                // glyph.
                drawContext2.canvas.save()
                try {
                    drawContext2.transform.scale(-1f, 1f, center)
                    drawSkipIcon(color, unit, drawScope)
                } finally {
                    drawContext2.canvas.restore()
                    drawContext2.size = size2
                }
            } else {
                drawSkipIcon(color, unit, drawScope)
            }
        }
        PIcon.AudioSubs -> {
            // The frame spans 3–21 by 5–19. The two text rows below each have a gap splitting them
            // into a short and a long dash.
            drawScope.drawRoundRect(
                color,
                Offset(unit * 3f, unit * 5f),
                Size(unit * 18f, unit * 14f),
                CornerRadius(unit * 3f),
                Stroke(width = unit * 2f),
            )
            line(drawScope, color, unit, 7f, 10.4f, 11f, 10.4f, 1.8f)
            line(drawScope, color, unit, 13f, 10.4f, 17f, 10.4f, 1.8f)
            line(drawScope, color, unit, 7f, 14.2f, 9.8f, 14.2f, 1.8f)
            line(drawScope, color, unit, 11.8f, 14.2f, 17f, 14.2f, 1.8f)
        }
        PIcon.Speed -> {
            // Compose measures angles clockwise from 3 o'clock. Starting at 180° and sweeping 180°
            // draws the upper half of an oval centred at (12, 14) with radius 8.5.
            drawScope.drawArc(
                color,
                180f,
                180f,
                false,
                Offset(unit * 3.5f, unit * 5.5f),
                Size(unit * 17f, unit * 17f),
                style = Stroke(width = unit * 2f, cap = StrokeCap.Round),
            )
            // The two ticks sit at the arc's ends at y = 14. The needle runs from the hub at (12,
            // 14) up-right at 45° to (16.2, 9.8), about 5.9 units long.
            line(drawScope, color, unit, 3.5f, 14f, 6f, 14f, 2f)
            line(drawScope, color, unit, 18f, 14f, 20.5f, 14f, 2f)
            line(drawScope, color, unit, 12f, 14f, 16.2f, 9.8f, 2f)
            drawScope.drawCircle(color, unit * 1.7f, Offset(unit * 12f, unit * 14f))
        }
        PIcon.Episodes -> {
            line(drawScope, color, unit, 7f, 4.8f, 17f, 4.8f, 1.8f)
            // The box spans 4–20 by 8.2–20, under the bar at y 4.8. The small play triangle falls
            // inside it and uses a 1-unit outline.
            drawScope.drawRoundRect(
                color,
                Offset(unit * 4f, unit * 8.2f),
                Size(unit * 16f, unit * 11.8f),
                CornerRadius(unit * 2.6f),
                Stroke(width = unit * 2f),
            )
            fillShape(drawScope, color, unit, 1f, ::smallPlayTriangle)
        }
        PIcon.Settings -> {
            val ySliders = floatArrayOf(6.5f, 12f, 17.5f)
            val thumbsX = floatArrayOf(15f, 8.5f, 14f)
            for (i in 0 until 3) {
                val y = ySliders[i]
                val x = thumbsX[i]
                // Each track stops 3.6 units either side of its thumb. The round cap adds half the
                // 2-unit width, so the track reaches 2.6 units from the thumb centre, inside the
                // ring's stroke band of 1.35–3.25. For the first row (thumb at 15) the pieces are
                // 4–11.4 and 18.6–20.
                line(drawScope, color, unit, 4f, y, x - 3.6f, y, 2f)
                line(drawScope, color, unit, x + 3.6f, y, 20f, y, 2f)
                drawScope.drawCircle(color, unit * 2.3f, Offset(x * unit, y * unit), style = Stroke(width = unit * 1.9f))
            }
        }
        PIcon.Channels -> {
            val ys = floatArrayOf(7f, 12f, 17f)
            for (i in 0 until 3) {
                val y = ys[i]
                // A filled dot at x = 5 of radius 1.5 with a list line from 9 to 20 on each of
                // rows 7, 12 and 17.
                drawScope.drawCircle(color, unit * 1.5f, Offset(unit * 5f, y * unit))
                line(drawScope, color, unit, 9f, y, 20f, y, 2f)
            }
        }
        PIcon.Guide -> {
            drawScope.drawRoundRect(
                color,
                Offset(unit * 3.5f, unit * 4.5f),
                Size(unit * 17f, unit * 15f),
                CornerRadius(unit * 2.6f),
                Stroke(width = unit * 2f),
            )
            // The header line spans the frame's full width, 3.5–20.5. The two rows below are split
            // into short and long cells.
            line(drawScope, color, unit, 3.5f, 9.6f, 20.5f, 9.6f, 1.8f)
            line(drawScope, color, unit, 7f, 13f, 11f, 13f, 1.8f)
            line(drawScope, color, unit, 13f, 13f, 17f, 13f, 1.8f)
            line(drawScope, color, unit, 7f, 16.2f, 9.6f, 16.2f, 1.8f)
            line(drawScope, color, unit, 11.6f, 16.2f, 17f, 16.2f, 1.8f)
        }
        PIcon.StarOn -> {
            val star = starPath(unit)
            // The star is filled and then outlined with round joins, which rounds its sharp points
            // and thickens it by 0.7 units on each side. StarOff draws only the outline, at 1.9.
            drawScope.drawPath(star, color)
            drawScope.drawPath(star, color, style = Stroke(width = unit * 1.4f, cap = StrokeCap.Round, join = StrokeJoin.Round))
        }
        PIcon.StarOff -> {
            drawScope.drawPath(
                starPath(unit),
                color,
                style = Stroke(width = unit * 1.9f, cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
        }
        PIcon.Aspect -> {
            // Four open L-shaped corners, each 5 units per leg, frame the square 4–20. The inner
            // rectangle spans 8.6–15.4 by 9.2–14.8 and is centred on (12, 12).
            strokeShape(drawScope, color, unit, 2f, ::cornerTopLeft)
            strokeShape(drawScope, color, unit, 2f, ::cornerTopRight)
            strokeShape(drawScope, color, unit, 2f, ::cornerBottomRight)
            strokeShape(drawScope, color, unit, 2f, ::cornerBottomLeft)
            drawScope.drawRoundRect(
                color,
                Offset(unit * 8.6f, unit * 9.2f),
                Size(unit * 6.8f, unit * 5.6f),
                CornerRadius(unit * 1.2f),
                Stroke(width = unit * 1.8f),
            )
        }
        PIcon.External -> {
            // The rounded bracket runs from (10, 5) down the left side and along the bottom to
            // (19, 14), leaving the top-right open. The diagonal ends at (19.5, 4.5), the corner
            // of the small arrowhead drawn next.
            strokeShape(drawScope, color, unit, 2f, ::roundedBracket)
            line(drawScope, color, unit, 12.5f, 11.5f, 19.5f, 4.5f, 2f)
            strokeShape(drawScope, color, unit, 2f, ::arrowCornerSmall)
        }
        PIcon.Check -> strokeShape(drawScope, color, unit, 2.4f, ::checkMark)
        PIcon.Chevron -> strokeShape(drawScope, color, unit, 2.4f, ::chevronRight)
        // The left chevron is the right one mirrored about x = 12.
        PIcon.ChevLeft -> strokeShape(drawScope, color, unit, 2.4f) { path, u ->
            path.moveTo(15f * u, 5.5f * u); path.lineTo(8.5f * u, 12f * u); path.lineTo(15f * u, 18.5f * u)
        }
        // Error: a ring with an exclamation mark.
        PIcon.Error -> {
            // The ring has radius 9 around the centre. The bar runs from 7 to 13.5 and the dot
            // sits below it at y = 17.
            drawScope.drawCircle(color, unit * 9f, Offset(unit * 12f, unit * 12f), style = Stroke(unit * 2f))
            line(drawScope, color, unit, 12f, 7f, 12f, 13.5f, 2.4f)
            drawScope.drawCircle(color, unit * 1.4f, Offset(unit * 12f, unit * 17f))
        }
        PIcon.Close -> {
            line(drawScope, color, unit, 6f, 6f, 18f, 18f, 2.4f)
            line(drawScope, color, unit, 18f, 6f, 6f, 18f, 2.4f)
        }
    }
}

/**
 * The circular-arrow replay glyph — a 300° arc starting at the top plus a filled arrowhead.
 */
private fun drawReplayIcon(
    color: Color,
    unit: Float,
    scope: DrawScope,
) {
    // The arc is centred at (12, 13.5) with radius 8 and starts at the top, (12, 5.5). It sweeps
    // clockwise 300° and ends at 210°, 60° short of the top on the upper-left, leaving the gap.
    scope.drawArc(
        color,
        270f,
        300f,
        false,
        Offset(unit * 4f, unit * 5.5f),
        Size(unit * 16f, unit * 16f),
        style = Stroke(width = unit * 2f, cap = StrokeCap.Round),
    )
    // The arrowhead's base is centred on y 5.5 at the arc's start and its tip points left, giving
    // the arc its direction.
    fillShape(scope, color, unit, 1.2f, ::upTriangle)
}

/** Previous/next-episode glyph — a short bar and a filled triangle. */
private fun drawSkipIcon(
    color: Color,
    unit: Float,
    scope: DrawScope,
) {
    // The bar spans x 5.5–7.7. The triangle's tip is at x 10, so a short gap separates them.
    scope.drawRoundRect(
        color,
        Offset(unit * 5.5f, unit * 5.5f),
        Size(unit * 2.2f, unit * 13f),
        CornerRadius(unit * 1.1f),
    )
    fillShape(scope, color, unit, 1.4f, ::leftTriangle)
}

/** Play triangle fragment. */
private fun playTriangle(
    path: Path,
    unit: Float,
) {
    // The triangle's tip is at (17.5, 12). Its base spans y 6.5–17.5 at x 9, so it sits slightly
    // right of centre.
    path.moveTo(9f * unit, 6.5f * unit)
    path.lineTo(17.5f * unit, 12f * unit)
    path.lineTo(9f * unit, 17.5f * unit)
    path.close()
}

private fun upTriangle(
    path: Path,
    unit: Float,
) {
    // The tip is at (9.2, 5.5) and the base is vertical at x = 13 from 2.8 to 8.2, so the triangle
    // points left and is centred on y 5.5.
    path.moveTo(9.2f * unit, 5.5f * unit)
    path.lineTo(13f * unit, 2.8f * unit)
    path.lineTo(13f * unit, 8.2f * unit)
    path.close()
}

/** Left-pointing (filled-left) triangle fragment. */
private fun leftTriangle(
    path: Path,
    unit: Float,
) {
    // The tip is at (10, 12) and the base spans y 6.5–17.5 at x = 18.5.
    path.moveTo(18.5f * unit, 6.5f * unit)
    path.lineTo(10f * unit, 12f * unit)
    path.lineTo(18.5f * unit, 17.5f * unit)
    path.close()
}

private fun smallPlayTriangle(
    path: Path,
    unit: Float,
) {
    // Lies inside the Episodes frame, centred near y 14.1 of the box's 8.2–20 span.
    path.moveTo(10.6f * unit, 11.4f * unit)
    path.lineTo(14.8f * unit, 14.1f * unit)
    path.lineTo(10.6f * unit, 16.8f * unit)
    path.close()
}

// -- Vector primitives. All coordinates are in the 24pt viewport. -----------------------------

private fun cornerTopLeft(
    path: Path,
    unit: Float,
) {
    // The four corner builders leave the path open. strokeShape gives both leg ends round caps.
    path.moveTo(4f * unit, 9f * unit)
    path.lineTo(4f * unit, 4f * unit)
    path.lineTo(9f * unit, 4f * unit)
}

private fun cornerTopRight(
    path: Path,
    unit: Float,
) {
    path.moveTo(15f * unit, 4f * unit)
    path.lineTo(20f * unit, 4f * unit)
    path.lineTo(20f * unit, 9f * unit)
}

private fun cornerBottomRight(
    path: Path,
    unit: Float,
) {
    path.moveTo(20f * unit, 15f * unit)
    path.lineTo(20f * unit, 20f * unit)
    path.lineTo(15f * unit, 20f * unit)
}

private fun cornerBottomLeft(
    path: Path,
    unit: Float,
) {
    path.moveTo(9f * unit, 20f * unit)
    path.lineTo(4f * unit, 20f * unit)
    path.lineTo(4f * unit, 15f * unit)
}

private fun roundedBracket(
    path: Path,
    unit: Float,
) {
    // The three quadratic segments round the corners with a 3-unit radius, each using the square's
    // corner point as its control point.
    path.moveTo(10f * unit, 5f * unit)
    path.lineTo(7f * unit, 5f * unit)
    path.quadraticTo(4f * unit, 5f * unit, 4f * unit, 8f * unit)
    path.lineTo(4f * unit, 17f * unit)
    path.quadraticTo(4f * unit, 20f * unit, 7f * unit, 20f * unit)
    path.lineTo(16f * unit, 20f * unit)
    path.quadraticTo(19f * unit, 20f * unit, 19f * unit, 17f * unit)
    path.lineTo(19f * unit, 14f * unit)
}

private fun arrowCornerSmall(
    path: Path,
    unit: Float,
) {
    path.moveTo(14.5f * unit, 4.5f * unit)
    path.lineTo(19.5f * unit, 4.5f * unit)
    path.lineTo(19.5f * unit, 9.5f * unit)
}

private fun checkMark(
    path: Path,
    unit: Float,
) {
    // Two strokes: down-right from (5, 12.5) to (10, 17.5), then a longer rise to (19, 7).
    path.moveTo(5f * unit, 12.5f * unit)
    path.lineTo(10f * unit, 17.5f * unit)
    path.lineTo(19f * unit, 7f * unit)
}

private fun chevronRight(
    path: Path,
    unit: Float,
) {
    // The tip is at (15.5, 12) and the two arms reach back to x = 9.
    path.moveTo(9f * unit, 5.5f * unit)
    path.lineTo(15.5f * unit, 12f * unit)
    path.lineTo(9f * unit, 18.5f * unit)
}

// -- Drawing primitives. ----------------------

/** Fill [build]'s shape and stroke it at [widthScale]× with round caps and joins. */
private fun fillShape(
    scope: DrawScope,
    color: Color,
    unit: Float,
    widthScale: Float = 1.4f,
    build: (Path, Float) -> Unit,
) {
    // The path is first filled and then stroked with round joins. The stroke rounds the corners
    // and grows the shape by widthScale/2 units on every edge; Play's width of 2 adds 1 unit.
    val path = Path()
    build(path, unit)
    scope.drawPath(path, color)
    scope.drawPath(
        path,
        color,
        style = Stroke(width = widthScale * unit, cap = StrokeCap.Round, join = StrokeJoin.Round),
    )
}

/** Stroke [build]'s open shape at [widthScale]× the glyph scale. */
private fun strokeShape(
    scope: DrawScope,
    color: Color,
    unit: Float,
    widthScale: Float = 2f,
    build: (Path, Float) -> Unit,
) {
    // The path is never closed, so both ends get round caps and the stroke reaches half its width
    // past each end.
    val path = Path()
    build(path, unit)
    scope.drawPath(
        path,
        color,
        style = Stroke(width = widthScale * unit, cap = StrokeCap.Round, join = StrokeJoin.Round),
    )
}

private fun line(
    scope: DrawScope,
    color: Color,
    unit: Float,
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float,
    widthScale: Float = 2f,
) {
    // The endpoints are given in viewport units and multiplied by the scale factor here. The round
    // cap extends each end by widthScale/2 units.
    scope.drawLine(
        color,
        Offset(x1 * unit, y1 * unit),
        Offset(x2 * unit, y2 * unit),
        strokeWidth = widthScale * unit,
        cap = StrokeCap.Round,
    )
}

/** A 5-point star in the 24pt viewport. */
private fun starPath(unit: Float): Path {
    val path = Path()
    val cx = 12f
    val cy = 12.8f
    val outer = 9.2f
    val inner = 4f
    // The ten vertices alternate between the outer radius 9.2 and the inner radius 4, one every
    // 36° (π/5). Index 0 is at −90°, which with y pointing down is the top point (12, 12.8 − 9.2)
    // = (12, 3.6).
    for (i in 0 until 10) {
        val r = if (i % 2 == 0) outer else inner
        val angle = i * Math.PI / 5 - Math.PI / 2
        // The angle maths runs in Double and is converted to Float before scaling.
        val x = (cx + r * cos(angle)).toFloat() * unit
        val y = (cy + r * sin(angle)).toFloat() * unit
        if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
    }
    // Closing joins the last inner vertex, at 324° from the start, back to the top point.
    path.close()
    return path
}
