/*
 * Shows a full-screen calibration dialog where d-pad keys change the stored side and top/bottom
 * margins, each as a percentage of the screen. A key press clamps the new value to 0..MAX and
 * passes it to General.setFit. The canvas then reads General.fitX and General.fitY to draw the
 * inset white frame and its corner dots. Focus must reach the key-handling box before any input is
 * seen, so it is requested after a short delay.
 */
package com.gallera.stream

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay

/**
 * Player calibration: the user nudges the white box with the remote's
 * d-pad until all four dot-corners are visible (i.e. no edge is cropped by
 * overscan). Left/Right moves the sides, Up/Down the top/bottom; OK/Enter
 * saves and closes via `done`.
 */
@Composable
fun FitCalibration(done: () -> Unit) {
    val ctx = LocalContext.current
    val focus = remember { FocusRequester() }
    // Ask for focus once it's in the tree (the Dialog window attaches
    // after first composition, so wait briefly first).
    LaunchedEffect(Unit) {
        delay(150)
        // runCatching drops any exception from requestFocus, so a failed attempt is not retried
        // and the box stays unfocused.
        runCatching { focus.requestFocus() }
    }
    // Turning off the platform default width lets the dialog cover the whole screen, so the red
    // outline marks the real display edge; dismissing, for example with Back, also calls done.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = done,
        properties = androidx.compose.ui.window.DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // Only KeyDown is handled, so a held key repeats the step. Returning true consumes the
        // event, and false lets it pass on.
        Box(
            Modifier.fillMaxSize().background(Color.Black)
                .focusRequester(focus).focusable()
                .onPreviewKeyEvent { e ->
                    if (e.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    val k = androidx.compose.ui.input.key.Key(e.nativeKeyEvent.keyCode)
                    // Each arrow moves its margin by one percentage point, clamped to 0..MAX; with
                    // fitX at 10, Right leaves it at 10.
                    when (k) {
                        // LEFT/RIGHT move the side edges; DOWN/UP move the
                        // top/bottom edges; OK/Enter saves and closes.
                        Key.DirectionRight ->
                            { General.setFit(ctx, x = (General.fitX + 1).coerceAtMost(MAX)); true }
                        Key.DirectionLeft ->
                            { General.setFit(ctx, x = (General.fitX - 1).coerceAtLeast(0)); true }
                        // A single fitY value is applied to the top and bottom alike, so Down
                        // moves both edges inward together.
                        Key.DirectionDown ->
                            { General.setFit(ctx, y = (General.fitY + 1).coerceAtMost(MAX)); true }
                        Key.DirectionUp ->
                            { General.setFit(ctx, y = (General.fitY - 1).coerceAtLeast(0)); true }
                        // Saving is not done here; OK only calls done, and the values were already
                        // written by each arrow press.
                        Key.Enter, Key.DirectionCenter, Key.NumPadEnter ->
                            { done(); true }
                        else -> false
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Canvas(Modifier.fillMaxSize()) {
                val w = size.width
                val h = size.height
                // screen edge (red), adjustable margin edge (white), dots
                drawRect(Color(0xFFFF4D4D), Offset.Zero, size, style = Stroke(width = 2.dp.toPx()))
                // The margin is applied on each side. On a 1920 px wide canvas with fitX 5, mx is
                // 96, so the frame spans 96..1824.
                val mx = w * General.fitX / 100f
                val my = h * General.fitY / 100f
                // The 3dp inset is half the 6dp stroke, and a stroke is centred on its path, so
                // the frame's outer edge lies exactly on the margin line.
                val tl = Offset(mx + 3.dp.toPx(), my + 3.dp.toPx())
                // Subtracting 2·mx plus 6dp keeps the frame symmetric. At MAX both margins
                // together take 20% of each axis.
                val bs = Size(w - 2 * mx - 6.dp.toPx(), h - 2 * my - 6.dp.toPx())
                drawRect(Color.White, tl, bs, style = Stroke(width = 6.dp.toPx()))
                // This is a radius of about 13.3dp, so each dot is about 26.7dp across.
                val r = 40.dp.toPx() / 3f
                // The dots are centred on the frame's four corners, so any corner the TV crops
                // loses its dot.
                listOf(
                    Offset(tl.x, tl.y), Offset(tl.x + bs.width, tl.y),
                    Offset(tl.x, tl.y + bs.height), Offset(tl.x + bs.width, tl.y + bs.height)
                ).forEach { drawCircle(Color(0xFF4ADE80), r, it) }
            }

            // The Column is placed after the Canvas, so the text draws over the frame.
            Column(
                Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "Adjust screen edge",
                    color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold
                )
                // The translucent black background keeps the text readable where it crosses frame
                // lines.
                Text(
                    "You see a white frame with four green dots. If a corner is missing, your TV is cropping the edge. Left/Right moves the edge sideways, Up/Down at the top and bottom, until all four corners are visible. OK saves.",
                    color = Color(0xFFD0D0D6), fontSize = 18.sp,
                    modifier = Modifier.background(Color(0xCC000000)),
                    textAlign = TextAlign.Center
                )
                // Already translated via Lang.tr
                Text(
                    "${Lang.tr("Sides")}: ${General.fitX} %    ${Lang.tr("Top/bottom")}: ${General.fitY} %",
                    color = Color(0xFF4ADE80), fontSize = 22.sp, fontWeight = FontWeight.Bold,
                    skipTranslation = true
                )
            }
        }
    }
}

/**
 * Caps each margin at 10 percent of the width or height per side.
 */
private const val MAX = 10
