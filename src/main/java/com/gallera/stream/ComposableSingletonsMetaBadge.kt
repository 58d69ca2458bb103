/*
 * Draws a fixed-width progress badge from the global Classifier state: a ring that fills clockwise
 * from the top, plus two text lines naming the phase and showing done and total counts with a
 * percentage. The lambda reads Classifier.total, progress and phase on each composition and clamps
 * the counts. It then animates the fraction over 500 ms, so the ring and the percentage glide
 * between updates. It runs as AnimatedVisibilityScope content, so the caller decides when the
 * badge shows.
 */
package com.gallera.stream

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.text.NumberFormat

/**
 * Shared composable lambda for the meta badge: a progress ring and the classifier's
 * current phase with its progress counts.
 */
internal object ComposableSingletonsMetaBadge {

  /**
   * Clamping keeps the target fraction within 0..1. Total is raised to at least 1 to avoid
   * dividing by zero, and progress is held within 0..total. For example, total 0 with progress 5
   * becomes 1 and 1, giving 1.0; total 200 with progress 50 gives 0.25.
   */
  @JvmField
  val lambda1: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    val total = Classifier.total.coerceAtLeast(1)
    val progress = Classifier.progress.coerceIn(0, total)
    val target = progress.toFloat() / total
    val frac = animateFloatAsState(target, tween(500), label = "meta")
    val num = NumberFormat.getIntegerInstance()
    val accent = accent1
    val shape = RoundedCornerShape(DS.radiusM)
    Row(
      Modifier
        .width(MetaBadgeWidth.dp)
        .clip(shape)
        .background(surf.copy(alpha = 0.92f))
        .border(1.dp, Color.White.copy(alpha = 0.08f), shape)
        .padding(horizontal = 14.dp, vertical = 10.dp),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Canvas(Modifier.size(22.dp)) {
        // Each arc is inset by half the stroke width on every side, so the 2.5dp line stays inside
        // the 22dp canvas rather than being cut at its edges.
        val th = 2.5.dp.toPx()
        // Faint full circle as the track, then the progress arc starting at the top.
        drawArc(
          color = Color.White.copy(alpha = 0.1f),
          startAngle = 0f,
          sweepAngle = 360f,
          useCenter = false,
          style = Stroke(th),
          topLeft = Offset(th / 2, th / 2),
          size = Size(size.width - th, size.height - th),
        )
        // A start angle of -90 degrees puts zero at twelve o'clock. The sweep follows the animated
        // value rather than the raw target; for example, 0.25 sweeps 90 degrees to three o'clock.
        drawArc(
          color = accent,
          startAngle = -90f,
          sweepAngle = 360f * frac.value,
          useCenter = false,
          style = Stroke(th, cap = StrokeCap.Round),
          topLeft = Offset(th / 2, th / 2),
          size = Size(size.width - th, size.height - th),
        )
      }
      Column(verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.Start) {
        // Only the exact phase string "Countries" selects the countries label; every other phase
        // value shows the genres label.
        Text(
          if (Classifier.phase == "Countries") "Adding countries" else "Detecting genres",
          color = Color.White.copy(alpha = 0.92f),
          fontSize = 13.sp,
          fontWeight = FontWeight.Medium,
          maxLines = 1,
        )
        // Counts use the default locale's integer format. The percentage comes from the animated
        // fraction and is truncated, so it can trail the counts until the animation settles.
        Text(
          "${num.format(progress)} / ${num.format(total)} · ${(frac.value * 100).toInt()} %",
          color = muted,
          fontSize = 13.sp,
          maxLines = 1,
        )
      }
    }
  }
}
