/*
 * Draws one small line icon, picked by the FIcon value, onto a square Compose canvas. Every shape
 * is given in a 24-unit grid and turned into pixels by one scale factor taken from the canvas
 * width, so the icon grows with the size argument. Each stroke, whether drawn as a line or as an
 * outline, is 2 grid units wide with round caps, so all icons share one visual weight. Nothing is
 * kept between draws; each recomposition redraws from the arguments alone.
 */
package com.gallera.stream

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

/**
 * The size value sets both width and height through Modifier.size, so the width-based scale also
 * fits the height, and color is applied to every shape.
 */
@Composable
fun FilterIcon(icon: FIcon, color: Color, size: Dp = 20.dp) {
    Canvas(Modifier.size(size)) {
        // Icons are laid out on a 24x24 grid scaled to the canvas width
        val scale = this.size.width / 24f
        // Maps a grid point to pixels. For example, a 40 px canvas gives scale 40/24 ≈ 1.667, so
        // p(12f, 12f) lands at (20, 20), the centre.
        fun p(x: Float, y: Float) = Offset(x * scale, y * scale)
        // Shared by outlined shapes (paths, rounded rects, circle, oval, arc) so their outlines
        // match the 2-unit width of the drawLine calls.
        val stroke = Stroke(width = 2f * scale, cap = StrokeCap.Round, join = StrokeJoin.Round)
        when (icon) {
            FIcon.Sort -> {
                // Three left-aligned bars starting at x = 4, with lengths of 16, 11 and 6 units
                // from top to bottom.
                drawLine(color, p(4f, 6f), p(20f, 6f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
                drawLine(color, p(4f, 12f), p(15f, 12f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
                drawLine(color, p(4f, 18f), p(10f, 18f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
            }
            FIcon.Rating -> {
                val path = Path()
                // Ten vertices 36 degrees apart, alternating outer radius 9.5 and inner radius
                // 4.2, starting straight up at -90 degrees; vertex 0 lands at (12, 3.3) because
                // its centre is (12, 12.8).
                repeat(10) { idx ->
                    val radius = if (idx % 2 == 0) 9.5f else 4.2f
                    val angle = Math.toRadians(-90.0 + idx * 36.0)
                    val x = (cos(angle) * radius).toFloat() + 12f
                    val y = (sin(angle) * radius).toFloat() + 12.8f
                    if (idx == 0) path.moveTo(x * scale, y * scale) else path.lineTo(x * scale, y * scale)
                }
                // Closing joins the last inner vertex back to the top point, so the outline has no
                // gap.
                path.close()
                drawPath(path, color, style = stroke)
            }
            FIcon.Year -> {
                // The body spans from (3.5, 5.5) to (20.5, 20.5), with a divider at y = 10.5 and
                // two short uprights at x = 8 and 16 that rise above the top edge to y = 3.
                drawRoundRect(color, topLeft = p(3.5f, 5.5f), size = Size(17f * scale, 15f * scale), cornerRadius = CornerRadius(3f * scale, 3f * scale), style = stroke)
                drawLine(color, p(3.5f, 10.5f), p(20.5f, 10.5f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
                drawLine(color, p(8f, 3f), p(8f, 7f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
                drawLine(color, p(16f, 3f), p(16f, 7f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
            }
            FIcon.Genre -> {
                // A body from y 9.5 to 20.5 under a bar at y 4.5, linked by three slanted strokes
                // that each shift 2 units to the right going up.
                drawRoundRect(color, topLeft = p(3.5f, 9.5f), size = Size(17f * scale, 11f * scale), cornerRadius = CornerRadius(2.5f * scale, 2.5f * scale), style = stroke)
                drawLine(color, p(3.5f, 9.5f), p(5.5f, 4.5f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
                drawLine(color, p(5.5f, 4.5f), p(20.5f, 4.5f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
                drawLine(color, p(10f, 9.5f), p(12f, 4.5f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
                drawLine(color, p(15.5f, 9.5f), p(17.5f, 4.5f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
            }
            FIcon.Country -> {
                drawCircle(color, radius = 9f * scale, center = p(12f, 12f), style = stroke)
                drawLine(color, p(3f, 12f), p(21f, 12f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
                // The 8x18 oval spans y 3 to 21, matching the circle's vertical extent of radius 9
                // around y = 12.
                drawOval(color, topLeft = p(8f, 3f), size = Size(8f * scale, 18f * scale), style = stroke)
            }
            FIcon.Language -> {
                drawRoundRect(color, topLeft = p(3.5f, 4.5f), size = Size(17f * scale, 12f * scale), cornerRadius = CornerRadius(3f * scale, 3f * scale), style = stroke)
                // Two strokes meet at (6, 20.5) to form a tail below the box's bottom edge at y =
                // 16.5.
                drawLine(color, p(8f, 16.5f), p(6f, 20.5f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
                drawLine(color, p(6f, 20.5f), p(12f, 16.5f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
                drawLine(color, p(7f, 9f), p(17f, 9f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
                drawLine(color, p(7f, 12.5f), p(14f, 12.5f), strokeWidth = 2f * scale, cap = StrokeCap.Round)
            }
            FIcon.View -> {
                // Below the wide panel, three 4-unit boxes sit at x 3.5, 10 and 16.5, spaced 2.5
                // apart; the last ends at 20.5, in line with the panel's right edge.
                drawRoundRect(color, topLeft = p(3.5f, 4f), size = Size(17f * scale, 9.5f * scale), cornerRadius = CornerRadius(2.5f * scale, 2.5f * scale), style = stroke)
                drawRoundRect(color, topLeft = p(3.5f, 16.5f), size = Size(4f * scale, 3.5f * scale), cornerRadius = CornerRadius(1f * scale, 1f * scale), style = stroke)
                drawRoundRect(color, topLeft = p(10f, 16.5f), size = Size(4f * scale, 3.5f * scale), cornerRadius = CornerRadius(1f * scale, 1f * scale), style = stroke)
                drawRoundRect(color, topLeft = p(16.5f, 16.5f), size = Size(4f * scale, 3.5f * scale), cornerRadius = CornerRadius(1f * scale, 1f * scale), style = stroke)
            }
            FIcon.Grid -> {
                // The nested loops draw four 7x7 squares at each pairing of 3.5 and 13.5, leaving
                // a 3-unit gap between them and outer edges at 20.5.
                listOf(3.5f, 13.5f).forEach { x ->
                    listOf(3.5f, 13.5f).forEach { y ->
                        drawRoundRect(color, topLeft = p(x, y), size = Size(7f * scale, 7f * scale), cornerRadius = CornerRadius(2f * scale, 2f * scale), style = stroke)
                    }
                }
            }
            FIcon.Reset -> {
                // Compose measures angles clockwise from 3 o'clock, so the sweep runs from 40 to
                // 330 degrees and leaves the right side open. With its centre at (12, 12) and
                // radius 7.5, the arc ends near (18.5, 8.25).
                drawArc(color, startAngle = 40f, sweepAngle = 290f, useCenter = false, topLeft = p(4.5f, 4.5f), size = Size(15f * scale, 15f * scale), style = stroke)
                // Three points with no close make an open chevron whose corner at (18.8, 7.2) sits
                // at the arc's upper end.
                val arrow = Path().apply {
                    moveTo(p(17.5f, 2.5f).x, p(17.5f, 2.5f).y)
                    lineTo(p(18.8f, 7.2f).x, p(18.8f, 7.2f).y)
                    lineTo(p(14f, 7.8f).x, p(14f, 7.8f).y)
                }
                drawPath(arrow, color, style = stroke)
            }
        }
    }
}
