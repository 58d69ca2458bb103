/*
 * Draws the app's vector icons straight onto a Compose Canvas and offers a row composable that
 * pairs those icons with a label. AppIcon sizes a square Canvas and hands drawing to drawAIcon.
 * drawAIcon finds how many pixels one grid unit takes, then picks a recipe for each AIcon entry
 * from a handful of local primitives (lines, rings, arcs, polylines, filled polygons). The eye and
 * bell helpers hold shapes that two entries each reuse. All coordinates are in grid units and get
 * scaled by the same factor, so the look stays the same at any size.
 */
package com.gallera.stream

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

/**
 * Shared vector icon set (the AIcon entries, declared in AIcon.java).
 *
 * Every icon is drawn in a DrawScope on a 24-unit grid, tinted with the given
 * color, at any density and without an external icon dependency, e.g.
 * `AppIcon(AIcon.Phone, color, size = 22.dp)`.
 */
@Composable
fun AppIcon(icon: AIcon, color: Color, modifier: Modifier = Modifier, size: Dp = 20.dp) {
    // The modifier passed in is applied first and size last. drawAIcon scales by the smaller side,
    // so a box that is not square still holds the whole glyph.
    Canvas(modifier.size(size)) { drawAIcon(icon, color) }
}

/**
 * App-wide "icon + label" unit: a row with an optional leading [icon], the
 * label text and an optional [trailingIcon].
 */
@Composable
fun IconLabel(
    icon: AIcon?,
    text: String,
    color: Color,
    fontSize: TextUnit,
    weight: FontWeight? = null,
    iconSize: Dp = 18.dp,
    iconColor: Color = color,
    trailingIcon: AIcon? = null,
    emphasized: Boolean = false,
    maxLines: Int = 1,
    modifier: Modifier = Modifier,
) {
    // spacedBy puts the 8.dp gap only between children that are actually emitted. A missing icon
    // or empty text therefore leaves no stray gap.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (icon != null) AppIcon(icon, iconColor, size = iconSize)
        // With empty text only the icons are emitted, so an icon-only call gets one gap between
        // its two icons, or none.
        if (text.isNotEmpty()) {
            Text(text, color = color, fontSize = fontSize, fontWeight = weight, maxLines = maxLines, overflow = TextOverflow.Ellipsis)
        }
        // The trailing icon shares iconColor and iconSize with the leading one; there is no
        // separate parameter for it.
        if (trailingIcon != null) AppIcon(trailingIcon, iconColor, size = iconSize)
    }
}

/**
 * Every nested helper captures c and u, so every branch draws in the one tint on the same 24-unit
 * grid. The only exception is the Tomato leaf, which passes its own color to fill.
 */
private fun DrawScope.drawAIcon(icon: AIcon, c: Color) {
    // One grid unit in pixels. For example, 20.dp at density 2 gives 40px, so u ≈ 1.667 and a
    // 2-unit stroke is about 3.3px wide.
    val u = size.minDimension / 24f
    // Round caps reach half a stroke width past each endpoint. Strokes that end near 2 or 22 on
    // the grid can therefore touch the canvas edge.
    fun ln(a: Float, b: Float, x: Float, y: Float, w: Float = 2f) = drawLine(c, Offset(a * u, b * u), Offset(x * u, y * u), strokeWidth = w * u, cap = StrokeCap.Round)
    fun ring(cx: Float, cy: Float, r: Float, w: Float = 2f) = drawCircle(c, radius = r * u, center = Offset(cx * u, cy * u), style = Stroke(w * u))
    // The arc is placed by its bounding square, computed as center minus radius. Angles are in
    // degrees, with 0 at three o'clock and positive values turning clockwise; useCenter=false
    // keeps the arc open.
    fun arc(cx: Float, cy: Float, r: Float, start: Float, sweep: Float, w: Float = 2f) = drawArc(c, start, sweep, useCenter = false, topLeft = Offset((cx - r) * u, (cy - r) * u), size = Size(2 * r * u, 2 * r * u), style = Stroke(w * u, cap = StrokeCap.Round))
    // pts alternate x and y. The code reads pts[0], pts[1] and each pair after them, so the array
    // must hold an even count of at least two values.
    fun poly(close: Boolean, w: Float, vararg pts: Float) {
        val path = Path().apply {
            moveTo(pts[0] * u, pts[1] * u)
            for (i in 2 until pts.size step 2) lineTo(pts[i] * u, pts[i + 1] * u)
            if (close) close()
        }
        drawPath(path, c, style = Stroke(w * u, cap = StrokeCap.Round, join = StrokeJoin.Round))
    }
    // Because color comes after the vararg, it can only be set by name, as the Tomato branch does.
    // The path always closes.
    fun fill(vararg pts: Float, color: Color = c) {
        val path = Path().apply { moveTo(pts[0] * u, pts[1] * u); for (i in 2 until pts.size step 2) lineTo(pts[i] * u, pts[i + 1] * u); close() }
        drawPath(path, color)
        // A thin round stroke over the fill softens the polygon corners.
        drawPath(path, color, style = Stroke(1.2f * u, cap = StrokeCap.Round, join = StrokeJoin.Round))
    }

    when (icon) {
        // A closed triangle pointing right, filled, with its corners softened by fill's stroke.
        AIcon.Play -> fill(8f, 5.5f, 18.5f, 12f, 8f, 18.5f)
        AIcon.Star -> {
            val path = Path().apply {
                // Ten vertices alternate between an outer radius of 9.2 and an inner radius of
                // 4.0, stepping 36° (π/5) from straight up. For example, i=0 gives (12, 3.6), and
                // i=1 at -54° gives about (14.35, 9.56).
                for (i in 0 until 10) {
                    val r = if (i % 2 == 0) 9.2f else 4.0f
                    val a = -Math.PI / 2 + i * Math.PI / 5
                    val x = (cos(a) * r + 12f).toFloat(); val y = (sin(a) * r + 12.8f).toFloat()
                    if (i == 0) moveTo(x * u, y * u) else lineTo(x * u, y * u)
                }
                close()
            }
            // The fill is followed by a 1.4-unit stroke with round joins to blunt the five points.
            drawPath(path, c); drawPath(path, c, style = Stroke(1.4f * u, join = StrokeJoin.Round))
        }
        // Same ten-vertex geometry as Star, but drawn only as a 1.9-unit outline.
        AIcon.StarOutline -> {
            val path = Path().apply {
                for (i in 0 until 10) {
                    val r = if (i % 2 == 0) 9.2f else 4.0f
                    val a = -Math.PI / 2 + i * Math.PI / 5
                    val x = (cos(a) * r + 12f).toFloat(); val y = (sin(a) * r + 12.8f).toFloat()
                    if (i == 0) moveTo(x * u, y * u) else lineTo(x * u, y * u)
                }
                close()
            }
            drawPath(path, c, style = Stroke(1.9f * u, cap = StrokeCap.Round, join = StrokeJoin.Round))
        }
        AIcon.Check -> poly(false, 2.6f, 5f, 12.5f, 10f, 17.5f, 19f, 7f)
        AIcon.Close -> { ln(6.5f, 6.5f, 17.5f, 17.5f, 2.4f); ln(17.5f, 6.5f, 6.5f, 17.5f, 2.4f) }
        AIcon.Plus -> { ln(12f, 5f, 12f, 19f, 2.4f); ln(5f, 12f, 19f, 12f, 2.4f) }
        // A triangle outline, then a vertical bar from 9.5 to 14, then a solid dot at y=17 below
        // it.
        AIcon.Warning -> { poly(true, 2f, 12f, 3.5f, 21.5f, 20f, 2.5f, 20f); ln(12f, 9.5f, 12f, 14f, 2.2f); drawCircle(c, radius = 1.3f * u, center = Offset(12f * u, 17f * u)) }
        AIcon.Bell -> bell(c, u)
        // The slash is drawn after the bell, so it lies on top of the outline.
        AIcon.BellOff -> { bell(c, u); ln(4f, 3.5f, 20f, 20.5f, 2.2f) }
        // The arc goes from 0° to 180°, sweeping through the bottom. With radius 6 and center y 11
        // it bottoms out at y 17, which is exactly where the stem starts.
        AIcon.Mic -> { drawRoundRect(c, topLeft = Offset(9f * u, 3f * u), size = Size(6f * u, 11f * u), cornerRadius = CornerRadius(3f * u), style = Stroke(2f * u)); arc(12f, 11f, 6f, 0f, 180f); ln(12f, 17f, 12f, 20.5f); ln(8.5f, 20.5f, 15.5f, 20.5f) }
        AIcon.Phone -> { drawRoundRect(c, topLeft = Offset(7f * u, 2.5f * u), size = Size(10f * u, 19f * u), cornerRadius = CornerRadius(2.4f * u), style = Stroke(2f * u)); ln(10.5f, 18f, 13.5f, 18f, 1.8f) }
        AIcon.Info -> { ring(12f, 12f, 9f); ln(12f, 11f, 12f, 16.5f, 2.2f); drawCircle(c, radius = 1.3f * u, center = Offset(12f * u, 7.8f * u)) }
        // Two x positions times two y positions give four 6.5-unit squares. They span 4–10.5 and
        // 13.5–20, leaving a 3-unit gap in each direction.
        AIcon.Grid -> { for (x in floatArrayOf(4f, 13.5f)) for (y in floatArrayOf(4f, 13.5f)) drawRoundRect(c, topLeft = Offset(x * u, y * u), size = Size(6.5f * u, 6.5f * u), cornerRadius = CornerRadius(1.6f * u), style = Stroke(2f * u)) }
        AIcon.Categories -> { drawRoundRect(c, topLeft = Offset(3.5f * u, 4f * u), size = Size(7f * u, 7f * u), cornerRadius = CornerRadius(1.6f * u), style = Stroke(2f * u)); ring(17f, 7.5f, 3.6f); drawRoundRect(c, topLeft = Offset(3.5f * u, 13.5f * u), size = Size(7f * u, 7f * u), cornerRadius = CornerRadius(1.6f * u), style = Stroke(2f * u)); poly(true, 2f, 17f, 13.5f, 20.8f, 20.5f, 13.2f, 20.5f) }
        AIcon.Lists -> { for (y in floatArrayOf(6.5f, 12f, 17.5f)) { drawCircle(c, radius = 1.4f * u, center = Offset(4.8f * u, y * u)); ln(9f, y, 20f, y) } }
        // A sweep of 300° from -60° ends at 240°, leaving a 60° opening at the top. The filled
        // triangle at the upper right acts as the arrow head.
        AIcon.Refresh -> { arc(12f, 12.5f, 7.5f, -60f, 300f); fill(15.2f, 2.8f, 19.8f, 6.4f, 14.8f, 8.4f) }
        AIcon.External -> { poly(false, 2f, 10f, 5f, 5f, 5f, 5f, 19f, 19f, 19f, 19f, 14f); ln(12.5f, 11.5f, 19.5f, 4.5f); poly(false, 2f, 14.5f, 4.5f, 19.5f, 4.5f, 19.5f, 9.5f) }
        AIcon.Up -> poly(false, 2.4f, 5.5f, 15f, 12f, 8.5f, 18.5f, 15f)
        AIcon.Down -> poly(false, 2.4f, 5.5f, 9f, 12f, 15.5f, 18.5f, 9f)
        AIcon.Left -> poly(false, 2.4f, 15f, 5.5f, 8.5f, 12f, 15f, 18.5f)
        AIcon.Right -> poly(false, 2.4f, 9f, 5.5f, 15.5f, 12f, 9f, 18.5f)
        AIcon.Caret -> fill(7f, 9.5f, 17f, 9.5f, 12f, 15.5f)
        AIcon.Dot -> drawCircle(c, radius = 4.5f * u, center = Offset(12f * u, 12f * u))
        // Eight teeth sit 45° apart, offset by 22.5°, and run from radius 6 out to 9.2. Butt caps
        // keep the tooth ends square. The 6.4-radius ring drawn afterwards covers the inner ends
        // of the teeth.
        AIcon.Gear -> { for (i in 0 until 8) { val a = Math.PI / 4 * i + Math.PI / 8; drawLine(c, Offset((cos(a) * 6 + 12).toFloat() * u, (sin(a) * 6 + 12).toFloat() * u), Offset((cos(a) * 9.2f + 12).toFloat() * u, (sin(a) * 9.2f + 12).toFloat() * u), strokeWidth = 3.6f * u, cap = StrokeCap.Butt) }; ring(12f, 12f, 6.4f, 2.6f); ring(12f, 12f, 2.2f, 2f) }
        // Two four-pointed stars of eight vertices each: a large one centered near (10, 11) and a
        // small one near (18, 18).
        AIcon.Sparkle -> { fill(10f, 3f, 12f, 9f, 18f, 11f, 12f, 13f, 10f, 19f, 8f, 13f, 2f, 11f, 8f, 9f); fill(18f, 14.5f, 19f, 17f, 21.5f, 18f, 19f, 19f, 18f, 21.5f, 17f, 19f, 14.5f, 18f, 17f, 17f) }
        AIcon.Music -> { ln(9f, 17f, 9f, 5f); ln(19f, 15f, 19f, 3.5f); ln(9f, 5f, 19f, 3.5f, 2.6f); drawCircle(c, radius = 2.6f * u, center = Offset(6.6f * u, 17.4f * u)); drawCircle(c, radius = 2.6f * u, center = Offset(16.6f * u, 15.4f * u)) }
        AIcon.Tag -> { poly(true, 2f, 3.5f, 4.5f, 11.5f, 4.5f, 20f, 13f, 13f, 20f, 3.5f, 11.5f); drawCircle(c, radius = 1.6f * u, center = Offset(7.8f * u, 8.8f * u)) }
        // A center dot with two concentric pairs of 80° arcs. One arc of each pair is centered on
        // 0° (right side) and the other on 180° (left side), at radii 5.5 and 9.
        AIcon.Live -> { drawCircle(c, radius = 2.4f * u, center = Offset(12f * u, 12f * u)); arc(12f, 12f, 5.5f, -40f, 80f); arc(12f, 12f, 5.5f, 140f, 80f); arc(12f, 12f, 9f, -40f, 80f); arc(12f, 12f, 9f, 140f, 80f) }
        AIcon.Download -> { ln(12f, 3.5f, 12f, 14.5f); poly(false, 2f, 7.5f, 10.5f, 12f, 15f, 16.5f, 10.5f); poly(false, 2f, 4.5f, 15.5f, 4.5f, 20f, 19.5f, 20f, 19.5f, 15.5f) }
        AIcon.Person -> { ring(12f, 8f, 4f); arc(12f, 21f, 7.5f, 180f, 180f) }
        AIcon.Lock -> { drawRoundRect(c, topLeft = Offset(5f * u, 10.5f * u), size = Size(14f * u, 10f * u), cornerRadius = CornerRadius(2.2f * u), style = Stroke(2f * u)); arc(12f, 10.5f, 4.5f, 180f, 180f); ln(7.5f, 10.5f, 7.5f, 9.5f); ln(16.5f, 10.5f, 16.5f, 9.5f); drawCircle(c, radius = 1.4f * u, center = Offset(12f * u, 15.5f * u)) }
        // The top ellipse is drawn whole. The two lower bands are bottom half-ellipses, 0° to
        // 180°. The lower band spans y 15.5–20.5, so its ends sit at y 18, where the side lines
        // stop.
        AIcon.Storage -> { drawOval(c, topLeft = Offset(4.5f * u, 3.5f * u), size = Size(15f * u, 5f * u), style = Stroke(2f * u)); ln(4.5f, 6f, 4.5f, 18f); ln(19.5f, 6f, 19.5f, 18f); drawArc(c, 0f, 180f, false, topLeft = Offset(4.5f * u, 9.5f * u), size = Size(15f * u, 5f * u), style = Stroke(2f * u)); drawArc(c, 0f, 180f, false, topLeft = Offset(4.5f * u, 15.5f * u), size = Size(15f * u, 5f * u), style = Stroke(2f * u)) }
        AIcon.Pulse -> poly(false, 2.2f, 2.5f, 12.5f, 7f, 12.5f, 9.5f, 6f, 13.5f, 18.5f, 16f, 12.5f, 21.5f, 12.5f)
        AIcon.Backspace -> { poly(true, 2f, 8f, 5.5f, 20.5f, 5.5f, 20.5f, 18.5f, 8f, 18.5f, 2.5f, 12f); ln(11.5f, 9f, 17f, 15f); ln(17f, 9f, 11.5f, 15f) }
        // A 300° sweep from 200° ends at 140°, leaving an opening on the left. The filled triangle
        // sits in that opening, and two line hands are drawn from the center.
        AIcon.History -> { // Clock face with a counter-clockwise arrow head
            arc(12.5f, 12.5f, 8f, 200f, 300f)
            fill(2.6f, 8.6f, 6.8f, 8.2f, 4.2f, 12.6f)
            ln(12.5f, 8f, 12.5f, 12.8f)
            ln(12.5f, 12.8f, 15.6f, 14.8f)
        }
        // Uses the same ring and arrow head as History, with a filled play triangle in place of
        // the clock hands.
        AIcon.Catchup -> {
            arc(12.5f, 12.5f, 8f, 200f, 300f)
            fill(2.6f, 8.6f, 6.8f, 8.2f, 4.2f, 12.6f)   // rewind head (↺)
            fill(10.5f, 9f, 16f, 12.5f, 10.5f, 16f)      // play wedge inside
        }
        // A solid body circle, then a seven-point leaf filled in a fixed color rather than the
        // tint, so the leaf ignores c.
        AIcon.Tomato -> { drawCircle(c, radius = 8f * u, center = Offset(12f * u, 13.5f * u)); fill(12f, 3f, 14f, 6.5f, 18f, 5.5f, 15f, 8.5f, 9f, 8.5f, 6f, 5.5f, 10f, 6.5f, color = Color(0xFF2E9E4F)) }
        // Solid double-triangle transport glyphs (fills, not strokes).
        AIcon.Rewind -> { fill(12f, 6f, 12f, 18f, 3f, 12f); fill(21f, 6f, 21f, 18f, 12f, 12f) }
        // The two triangles share the vertical edge at x=12. FastForward is the mirror image of
        // Rewind.
        AIcon.FastForward -> { fill(3f, 6f, 3f, 18f, 12f, 12f); fill(12f, 6f, 12f, 18f, 21f, 12f) }
        AIcon.Eye -> eye(c, u)
        // The slash is drawn over the eye, the same way BellOff slashes the bell.
        AIcon.EyeOff -> { eye(c, u); ln(4f, 4f, 20f, 20f, 2.2f) }
        AIcon.Globe -> { ring(12f, 12f, 9f); drawOval(c, topLeft = Offset(8f * u, 3f * u), size = Size(8f * u, 18f * u), style = Stroke(1.8f * u)); ln(3.5f, 9f, 20.5f, 9f, 1.8f); ln(3.5f, 15f, 20.5f, 15f, 1.8f) }
        AIcon.Edit -> { poly(true, 2f, 15.5f, 4.5f, 19.5f, 8.5f, 9f, 19f, 4.5f, 19.5f, 5f, 15f); ln(13.5f, 6.5f, 17.5f, 10.5f) }
        // Both entries build one outline. The filled variant paints the interior first, and both
        // then draw the same 2-unit stroke, so their outer size matches.
        AIcon.Heart, AIcon.HeartFilled -> {
            val path = Path().apply {
                moveTo(12f * u, 19.5f * u)
                cubicTo(5f * u, 14.5f * u, 3f * u, 11.5f * u, 3f * u, 8.6f * u)
                cubicTo(3f * u, 6f * u, 5f * u, 4f * u, 7.5f * u, 4f * u)
                cubicTo(9.4f * u, 4f * u, 11f * u, 5.1f * u, 12f * u, 6.8f * u)
                cubicTo(13f * u, 5.1f * u, 14.6f * u, 4f * u, 16.5f * u, 4f * u)
                cubicTo(19f * u, 4f * u, 21f * u, 6f * u, 21f * u, 8.6f * u)
                cubicTo(21f * u, 11.5f * u, 19f * u, 14.5f * u, 12f * u, 19.5f * u)
                close()
            }
            if (icon == AIcon.HeartFilled) drawPath(path, c)
            drawPath(path, c, style = Stroke(2f * u, cap = StrokeCap.Round, join = StrokeJoin.Round))
        }
        // Two full-width tracks, with solid knobs set at different x positions (9 and 15).
        AIcon.Sliders -> { ln(4f, 7f, 20f, 7f); ln(4f, 17f, 20f, 17f); drawCircle(c, radius = 2.6f * u, center = Offset(9f * u, 7f * u), style = androidx.compose.ui.graphics.drawscope.Fill); drawCircle(c, radius = 2.6f * u, center = Offset(15f * u, 17f * u), style = androidx.compose.ui.graphics.drawscope.Fill) }
        // A closed diamond on top, plus an open chevron below it that follows the diamond's lower
        // edges.
        AIcon.Layers -> { poly(true, 2f, 12f, 4f, 21f, 9f, 12f, 14f, 3f, 9f); poly(false, 2f, 3f, 13f, 12f, 18f, 21f, 13f) }
    }
}

// Eye outline + centered pupil, shared by the Eye/EyeOff glyphs.
private fun DrawScope.eye(c: Color, u: Float) {
    // Each quadratic curve reaches halfway from its endpoints toward its control point. The lids
    // therefore peak at y 7.25 and y 16.75, not at 2.5 and 21.5.
    val path = Path().apply {
        moveTo(2.5f * u, 12f * u)
        quadraticTo(12f * u, 2.5f * u, 21.5f * u, 12f * u)
        quadraticTo(12f * u, 21.5f * u, 2.5f * u, 12f * u)
        close()
    }
    drawPath(path, c, style = Stroke(2f * u, join = StrokeJoin.Round))
    // The pupil is a 3-unit outline ring, not a filled dot.
    drawCircle(c, radius = 3f * u, center = Offset(12f * u, 12f * u), style = androidx.compose.ui.graphics.drawscope.Stroke(2f * u))
}

// Notification bell outline with the clapper arc below and a short stem on top.
private fun DrawScope.bell(c: Color, u: Float) {
    // The flared base runs from x 5 to 19 at y 17. The two cubic curves form the dome, which peaks
    // at (12, 4.5).
    val path = Path().apply {
        moveTo(5f * u, 17f * u); lineTo(6.5f * u, 14.5f * u); lineTo(6.5f * u, 10.5f * u)
        cubicTo(6.5f * u, 7f * u, 9f * u, 4.5f * u, 12f * u, 4.5f * u)
        cubicTo(15f * u, 4.5f * u, 17.5f * u, 7f * u, 17.5f * u, 10.5f * u)
        lineTo(17.5f * u, 14.5f * u); lineTo(19f * u, 17f * u); close()
    }
    drawPath(path, c, style = Stroke(2f * u, cap = StrokeCap.Round, join = StrokeJoin.Round))
    // The bottom half of a circle of radius 2.2 centered at (12, 18.6). It hangs below the base
    // line as the clapper.
    drawArc(c, 0f, 180f, false, topLeft = Offset((12f - 2.2f) * u, (18.6f - 2.2f) * u), size = Size(4.4f * u, 4.4f * u), style = Stroke(2f * u, cap = StrokeCap.Round))
    // The stem ends at y 4.5, which is exactly the top of the dome, so it joins the outline.
    drawLine(c, Offset(12f * u, 2.8f * u), Offset(12f * u, 4.5f * u), strokeWidth = 2f * u, cap = StrokeCap.Round)
}
