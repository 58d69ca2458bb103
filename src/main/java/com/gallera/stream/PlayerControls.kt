/*
 * Compose pieces for a D-pad-driven player overlay: a clock, chips, option panels, round transport
 * buttons and a seek bar. Playback values come in as lambdas, and the seek track and time bubble
 * call them inside draw and layout blocks. If those lambdas read Compose state, a moving position
 * then redraws or re-places without recomposing. Most controls keep a local focused flag fed by
 * onFocusChanged and pick colours, weights and scale from it. Panels form one focus group that
 * focus cannot leave. PSeekBar does not seek itself: it turns taps, drags and arrow keys into
 * callbacks and draws through PSeekTrack and PTimeBubble.
 */
package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** Vorschau der Uhr auf einem Verlaufshintergrund. */
@Composable
fun ClockSample(modifier: Modifier = Modifier) {
    // Fixed 220x84 dp tile, so the clock can be judged against a mixed-colour backdrop with the
    // current clock settings.
    val shape = RoundedCornerShape(10.dp)
    Box(
        modifier = modifier.width(220.dp).height(84.dp).clip(shape)
            .background(Brush.linearGradient(listOf(Color(0xFF3A5A8C), Color(0xFFB07A3C), Color(0xFF1E3A2F))))
            .border(1.dp, Color(0x33FFFFFF), shape),
        contentAlignment = Alignment.Center,
    ) {
        // Uses no corner alignment here; the tile centres the text.
        ClockText()
    }
}

/** Uhrzeit in der eingestellten Ecke. */
@Composable
fun BoxScope.PClock() {
    val pos = AppSettings.clockPos
    // Setting values map to corners as 0 top-right, 1 top-left, 2 bottom-right; any other value,
    // including out-of-range ones, falls to bottom-left.
    val align = when (pos) {
        0 -> Alignment.TopEnd; 1 -> Alignment.TopStart; 2 -> Alignment.BottomEnd; else -> Alignment.BottomStart
    }
    // Padding comes after align, so the 12 dp gap is kept from the chosen screen edges.
    ClockText(Modifier.align(align).padding(12.dp))
}

@Composable
private fun ClockText(modifier: Modifier = Modifier) {
    // Holds epoch milliseconds; changing it is what recomposes the text.
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    // The Unit key starts the loop once when the clock enters composition; Compose cancels it when
    // the clock leaves, so the endless loop does not outlive the view.
    LaunchedEffect(Unit) {
        // Refreshing every 10 s means the minute shown can lag the real minute change by up to 10
        // s.
        while (true) { now = System.currentTimeMillis(); delay(10_000) }
    }
    val s = AppSettings.clockSize
    // Size setting 0 gives 16 sp, 2 gives 30 sp, anything else 22 sp.
    val sz = when (s) { 0 -> 16; 2 -> 30; else -> 22 }
    // Milliseconds are divided by 1000 before formatting, so hhmm is given seconds; opacity
    // settings are percentages, e.g. 80 becomes alpha 0.8.
    Text(
        hhmm(now / 1000L),
        color = Color.White.copy(alpha = AppSettings.clockOpacity / 100f),
        fontSize = sz.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, style = TNUM,
        modifier = modifier.then(if (AppSettings.clockBg)
            Modifier.background(Color.Black.copy(alpha = AppSettings.clockBgOpacity / 100f),
                RoundedCornerShape(10.dp)) else Modifier).padding(horizontal = 12.dp, vertical = 6.dp))
}

/** Kleiner Chip mit optionalem Icon. */
@Composable
fun PChip(
    text: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    icon: AIcon? = null,
    raw: Boolean = false,
) {
    // Fixed 26 dp height with horizontal padding only, so the chip width follows the label.
    Box(modifier = modifier.height(26.dp)
        .clip(RoundedCornerShape(DS.radiusXs))
        .background(if (selected) Color.White else Color(0x29FFFFFF))
        .padding(horizontal = 10.dp), contentAlignment = Alignment.Center) {
        // Selected chips invert to a white fill with ink-coloured text and icon.
        IconLabel(icon, text, if (selected) PT.ink else Color.White, 14.sp, FontWeight.Bold, 15.dp)
    }
}

// ===== p3: Panel-Chrome =====

/** Spaltenüberschrift. */
@Composable
fun PColumnHeader(t: String) {
    Text(t, color = PT.t2, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 1,
        modifier = Modifier.padding(start = 16.dp, bottom = 8.dp))
}

/** Uhrzeit, zu der die Wiedergabe bei aktueller Geschwindigkeit endet. */
@Composable
fun PEndsAt(position: () -> Long, duration: () -> Long, speed: () -> Float) {
    // Remaining time is clamped at zero, so a position past the duration never yields a negative
    // remainder; e.g. duration 3600, position 3000 gives 600.
    val left = (duration() - position()).coerceAtLeast(0)
    // Reads the wall clock during composition, so the end time only moves when this text
    // recomposes.
    Text("Endet um " + hhmm(endClockSec(System.currentTimeMillis(), left, speed())),
        color = muted, fontSize = 14.sp, maxLines = 1, style = TNUM)
}

/** Panel-Hülle, rechts verankert. */
@Composable
fun BoxScope.PPanelFrame(
    width: Dp,
    title: String,
    sub: String,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val cfg = LocalConfiguration.current
    // Leaves 64 dp of the screen height free but never goes below 240; e.g. a 720 dp screen gives
    // 656 dp, a 280 dp screen 240 dp.
    val availH = (cfg.screenHeightDp - 64).coerceAtLeast(240)
    // The caller's modifier is chained after focusGroup and before the 24 dp padding, so its key
    // handlers wrap the whole panel including every row, and the padding stays inside the border.
    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.align(Alignment.TopEnd)
            .padding(top = PT.marginY, end = PT.marginY)
            .width(width)
            .heightIn(max = availH.dp)
            .clip(RoundedCornerShape(PT.panelRadius))
            .background(PT.panelBg)
            .border(1.dp, PT.panelBorder, RoundedCornerShape(PT.panelRadius))
            // Ganzes Panel als eine Fokusgruppe; der Fokus verlässt es nie.
            .focusProperties { onExit = { cancelFocusChange() } }
            .focusGroup()
            .then(modifier)
            .padding(24.dp),
    ) {
        // Title and subtitle sit above the caller's content inside the same column and padding.
        Text(title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
        Text(sub, color = muted, fontSize = 14.sp, maxLines = 1,
            modifier = Modifier.padding(top = 2.dp, bottom = 16.dp))
        content()
    }
}

/** Wertzeile in Option-Panels. */
@Composable
fun PPanelRow(
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    value: String? = null,
    chevron: Boolean = false,
    highlighted: Boolean = false,
    icon: AIcon? = null,
    raw: Boolean = false,
    onClick: () -> Unit,
) {
    // Local to this row; drives the inverted white look and the bold label.
    var focused by remember { mutableStateOf(false) }
    // The order matters: the Right handler is placed before clickable, so a Right press on a value
    // or chevron row calls onClick without moving focus.
    Row(
        modifier = modifier.fillMaxWidth()
            .height(PT.rowHeight)
            .clip(RoundedCornerShape(DS.radiusS))
            .background(if (focused) Color.White
                else if (highlighted) DS.overlay1 else Color.Transparent)
            .onFocusChanged { focused = it.isFocused }
            // Rechts löst wie OK aus, wenn die Zeile einen Wert oder Chevron hat.
            .then(if (chevron || value != null) Modifier.onPreviewKeyEvent {
                // Only key-down is handled; key-up and every other key fall through to clickable
                // and normal focus search.
                if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionRight) {
                    onClick()
                    true
                } else false
            } else Modifier)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) lets the label take the free width and pushes value, icon and marker to the
        // right edge; raw only affects the label, not the value text.
        Text(label, color = if (focused) PT.ink else Color.White, fontSize = 17.sp,
            fontWeight = if (focused || selected) FontWeight.Bold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = raw,
            modifier = Modifier.weight(1f))
        // Value text is optional; when present it also enables the Right-key shortcut.
        if (value != null)
            Text(value, color = if (focused) PT.inkSoft else PT.t2, fontSize = 17.sp, maxLines = 1,
                modifier = Modifier.padding(start = 12.dp))
        if (icon != null)
            AppIcon(icon, color = if (focused) PT.inkSoft else PT.gold,
                modifier = Modifier.padding(start = 12.dp), size = 18.dp)
        // Chevron wins over the check mark: a selected row that also has a chevron shows only the
        // chevron.
        if (chevron)
            PlayerIcon(PIcon.Chevron, color = if (focused) PT.ink else PT.t2,
                modifier = Modifier.padding(start = 8.dp), size = 20.dp)
        else if (selected)
            PlayerIcon(PIcon.Check,
                color = if (focused) PT.ink else accent2,
                modifier = Modifier.padding(start = 8.dp), size = 20.dp)
    }
}

/** LIVE-Chip. */
@Composable
fun PLiveChip(modifier: Modifier = Modifier, behind: Long = 0) {
    // Ab 3 s Rückstand wird der Abstand zur Live-Kante angezeigt.
    val delayed = behind >= 3L
    // 3 seconds or more behind, the chip turns grey instead of the live colour.
    Box(modifier = modifier.height(26.dp)
        .clip(RoundedCornerShape(DS.radiusXs))
        .background(if (delayed) Color(0xFF555B6E) else PT.live)
        .padding(horizontal = 10.dp), contentAlignment = Alignment.Center) {
        // behind is split as minutes and seconds; e.g. 125 becomes "LIVE  −2:05", and 2 gives
        // plain "LIVE".
        val txt = if (delayed) "LIVE  −${behind / 60}:${(behind % 60).toString().padStart(2, '0')}" else "LIVE"
        Text(txt,
            color = Color.White, fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp, maxLines = 1)
    }
}

/** Mini-Leiste (nur Fortschritt). */
@Composable
fun PMiniSeek(
    position: () -> Long,
    duration: () -> Long,
    buffered: () -> Long,
    segments: () -> List<Seg>,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        // Fixed 32 dp box; the time bubble is placed above it by negative offset, so it draws
        // outside this box.
        Box(Modifier.fillMaxWidth().height(32.dp)) {
            // focused = true draws the track at full height with the thumb ring, and the bubble is
            // always shown, unlike PSeekBar.
            PSeekTrack(Modifier.fillMaxSize(), position, duration, buffered, segments, focused = true)
            PTimeBubble(position, duration)
        }
        PTimeRow(position, duration)
    }
}

// ===== p3b: Transportleiste (Watch) =====

/** Button ohne Fokusrahmen — nur Weiß + Schriftfarbe invertiert. */
@Composable
fun PRoundButton(
    modifier: Modifier = Modifier,
    size: Dp = PT.btnSize,
    enabled: Boolean = true,
    focusLabel: String = "",
    onFocus: (String) -> Unit = {},
    onClick: () -> Unit,
    content: @Composable (Color) -> Unit,
) {
    // Local focus flag; the scale, fill and content colour all follow it.
    var focused by remember { mutableStateOf(false) }
    // Fokus macht Buttons sichtbar größer, weich eingeblendet.
    val grow by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (focused) focusScale(1.12f) else 1f,
        animationSpec = androidx.compose.animation.core.tween(140), label = "pbtn",
    )
    // graphicsLayer scales only the drawing, so a growing button does not push its neighbours in
    // the row.
    Box(
        modifier = modifier
            // Nicht-aktive Knöpfe sind nicht fokussierbar.
            .focusProperties { canFocus = enabled }
            .graphicsLayer { scaleX = grow; scaleY = grow }
            .size(size).clip(CircleShape)
            .background(if (focused) Color.White else PT.btnBg)
            .onFocusChanged {
                // onFocus runs only on gaining focus, with the caller's label, e.g. to show what
                // the focused button does.
                focused = it.isFocused
                if (it.isFocused) onFocus(focusLabel)
            }
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { content(if (!enabled) Color(0x59FFFFFF) else if (focused) PT.ink else Color.White) }
}

/** Scrubberleiste: Position, Puffer, Segmente. */
@Composable
fun PSeekBar(
    modifier: Modifier,
    position: () -> Long,
    duration: () -> Long,
    buffered: () -> Long,
    segments: () -> List<Seg>,
    dragging: () -> Boolean,
    onFocusChange: (Boolean) -> Unit,
    onDown: () -> Unit,
    onSeekKey: (Int) -> Unit,
    onSeekKeyRepeat: (Int) -> Unit,
    onPointer: (Float, Int) -> Unit = { _, _ -> },
) {
    // active also covers a drag from outside, so the bubble and thick track stay while dragging
    // without focus.
    var focused by remember { mutableStateOf(false) }
    val active = focused || dragging()
    Box(
        modifier = modifier.height(32.dp)
            .pointerInput(Unit) {
                // Reports the tap x and the bar width in pixels; mapping to a time is left to the
                // caller.
                detectTapGestures { onPointer(it.x, size.width) }
            }
            .pointerInput(Unit) {
                // The drag is consumed so parents do not also scroll; each move reports the finger
                // x with the width.
                detectHorizontalDragGestures { change, _ ->
                    change.consume()
                    onPointer(change.position.x, size.width)
                }
            }
            .onFocusChanged {
                focused = it.isFocused
                // Focus changes are forwarded so the caller can react, e.g. show or hide other
                // controls.
                onFocusChange(it.isFocused)
            }
            // Links/Rechts spulen (gehalten: Wiederholungs-Callback), Runter verlässt die Leiste.
            .onKeyEvent {
                // Only key-down counts; returning false lets Up, OK and other keys reach focus
                // handling.
                if (it.type != KeyEventType.KeyDown) return@onKeyEvent false
                when (it.key) {
                    // repeatCount above zero means the key is being held, so held presses go to
                    // the repeat callback and the first press to onSeekKey; -1 means backward.
                    Key.DirectionLeft -> {
                        (if (it.nativeKeyEvent.repeatCount > 0) onSeekKeyRepeat else onSeekKey)(-1)
                        true
                    }
                    Key.DirectionRight -> {
                        (if (it.nativeKeyEvent.repeatCount > 0) onSeekKeyRepeat else onSeekKey)(1)
                        true
                    }
                    // Down is consumed and delegated, so focus leaves the bar only as onDown
                    // decides.
                    Key.DirectionDown -> {
                        onDown()
                        true
                    }
                    else -> false
                }
            }
            .focusable(),
    ) {
        // Track and bubble share the same lambdas, so both show the same position.
        PSeekTrack(Modifier.fillMaxSize(), position, duration, buffered, segments, focused = active)
        if (active) PTimeBubble(position, duration)
    }
}

/** Gezeichnete Leiste: Spur, Puffer, Fortschritt mit Schein, Segmente und Knopf. */
@Composable
fun PSeekTrack(
    modifier: Modifier,
    position: () -> Long,
    duration: () -> Long,
    buffered: () -> Long,
    segments: () -> List<Seg>,
    focused: Boolean,
) {
    // 0 to 1 over 120 ms; it scales the track height, thumb radius and ring.
    val focus by animateFloatAsState(if (focused) 1f else 0f, tween(120), label = "seekfocus")
    Canvas(modifier) {
        // Clamping to 1 avoids dividing by zero before the duration is known; every ratio below is
        // then clamped to 0..1.
        val dur = duration().coerceAtLeast(1L).toFloat()
        val w = size.width
        val cy = size.height / 2f
        // Height goes from 6 dp unfocused to 10 dp focused; r is half of it, so the ends are fully
        // round.
        val h = (focus * 4f + 6f).dp.toPx()
        val r = h / 2f
        val top = cy - r
        val corner = CornerRadius(r, r)
        drawRoundRect(PT.track, topLeft = Offset(0f, top), size = Size(w, h), cornerRadius = corner)
        // Width is a share of the total; e.g. buffered 300 of 600 on a 1000 px track gives 500 px.
        val bufW = (buffered() / dur).coerceIn(0f, 1f) * w
        if (bufW > 0f) {
            drawRoundRect(PT.buffered, topLeft = Offset(0f, top), size = Size(bufW, h), cornerRadius = corner)
        }
        val posW = (position() / dur).coerceIn(0f, 1f) * w
        if (posW > 0f) {
            // Weicher Schein um den gespielten Teil.
            val glow = 1.2f * h
            // The glow is 2.4 times the bar height and starts 0.7 h above it, so it extends 0.7 h
            // above and below the played part.
            drawRoundRect(accent1.copy(alpha = 0.22f), topLeft = Offset(0f, top - 0.7f * h),
                size = Size(posW, 2.4f * h), cornerRadius = CornerRadius(glow, glow))
        }
        if (posW > 0f) {
            drawRoundRect(accent1, topLeft = Offset(0f, top), size = Size(posW, h), cornerRadius = corner)
        }
        // Segments are drawn over the progress; those under about 1 px wide, or with end at or
        // before start, are skipped.
        for (seg in segments()) {
            val x = (seg.start / dur).coerceIn(0f, 1f) * w
            val segW = (seg.end / dur).coerceIn(0f, 1f) * w - x
            if (segW > 1f) {
                drawRoundRect(accent2.copy(alpha = 0.85f), topLeft = Offset(x, top), size = Size(segW, h),
                    cornerRadius = corner)
            }
        }
        // Thumb radius grows from 7 dp to 11 dp with focus.
        val thumbR = 7.dp.toPx() + 4.dp.toPx() * focus
        val maxX = w - thumbR
        // The thumb centre is clamped so the circle stays inside the bar; coerceAtLeast keeps the
        // range valid when the bar is narrower than two radii.
        val cx = posW.coerceIn(thumbR, maxX.coerceAtLeast(thumbR))
        // The accent disc fades in with focus; the white circle drawn on it shrinks by 3 dp,
        // leaving a 3 dp accent ring when fully focused.
        if (focus > 0.01f) {
            drawCircle(accent2, radius = thumbR, center = Offset(cx, cy), alpha = focus)
        }
        drawCircle(Color.White, radius = thumbR - 3.dp.toPx() * focus, center = Offset(cx, cy))
    }
}

/** Panel mit Links-Taste als optionalem Schließen. */
@Composable
fun BoxScope.PSimplePanel(
    width: Dp,
    title: String,
    sub: String,
    onClose: () -> Unit,
    leftBack: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The key handlers go in as PPanelFrame's modifier, so they see events from any row inside the
    // panel.
    PPanelFrame(width, title, sub,
        Modifier
            // Links schließt nur mit leftBack, wird aber immer verbraucht.
            .onPreviewKeyEvent {
                // Preview runs before the rows, so rows never receive Left; it is consumed even
                // when leftBack is off.
                if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft) {
                    // Without leftBack, Left does nothing and the panel stays open.
                    if (leftBack) onClose()
                    true
                } else false
            }
            .onKeyEvent { it.type == KeyEventType.KeyDown && it.key == Key.DirectionRight },
        content)
}

/** Pille zum Überspringen (z. B. nächste Folge). */
@Composable
fun PSkipPill(label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The focus flag drives scale, fill, border and the "(OK)" hint.
    var focused by remember { mutableStateOf(false) }
    // Grows by focusScale(1.05f) on focus; graphicsLayer keeps the layout size unchanged.
    val scale by animateFloatAsState(if (focused) focusScale(1.05f) else 1f, tween(120), label = "skip")
    val shape = RoundedCornerShape(50)
    Row(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .height(38.dp).clip(shape)
            .background(if (focused) DS.focusFill else Color(0x8C000000))
            .border(if (focused) 3.dp else 1.dp, if (focused) accent1 else Color(0x59FFFFFF), shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PlayerIcon(PIcon.NextEp, color = if (focused) DS.focusInk else Color.White, size = 16.dp)
        // "(OK)" and trailing spaces are stripped before translation and added back when focused
        // or when the label had it; e.g. "Next (OK)" gives the translated "Next" plus "  (OK)".
        // skipTranslation avoids translating the result a second time.
        Text(Lang.tr(label.removeSuffix("(OK)").trimEnd()) +
            (if (focused || label.endsWith("(OK)")) "  (OK)" else ""),
            color = if (focused) DS.focusInk else Color.White, fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold, maxLines = 1, skipTranslation = true)
    }
}

/** Zeitblase über der Leiste, folgt der Position. */
@Composable
private fun PTimeBubble(position: () -> Long, duration: () -> Long) {
    val shape = RoundedCornerShape(DS.radiusXs)
    // Custom layout: measures the bubble at its own size, then reports that size so it takes no
    // extra room in the parent box.
    Box(
        modifier = Modifier
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
                // maxWidth is the bar width passed by the parent; the bubble is centred on the
                // position within it.
                val maxW = constraints.maxWidth
                val dur = duration().coerceAtLeast(1L)
                val x = position().toFloat() / dur * maxW
                // The centred left edge is clamped so the bubble stays inside the bar; e.g. width
                // 80 on 1000 px at the end gives 960, clamped to 920.
                val left = (x - placeable.width / 2f).toInt()
                    .coerceIn(0, (maxW - placeable.width).coerceAtLeast(0))
                layout(placeable.width, placeable.height) {
                    // A negative y lifts the bubble by its own height plus 6 dp, so it floats
                    // above the track.
                    placeable.place(left, -(6.dp.roundToPx() + placeable.height))
                }
            }
            .clip(shape)
            .background(surf)
            .border(1.dp, PT.panelBorder, shape)
            .height(28.dp)
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Shows the position only, not the duration.
        Text(fmtTime(position()), color = Color.White, fontSize = 15.sp,
            fontWeight = FontWeight.Bold, maxLines = 1, style = TNUM)
    }
}

/** Zeiten unter der Leiste. */
@Composable
fun PTimeRow(position: () -> Long, duration: () -> Long) {
    // SpaceBetween puts elapsed time at the left edge and remaining time at the right edge.
    Row(Modifier.fillMaxWidth().height(20.dp), horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Text(fmtTime(position()), color = Color.White, fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold, maxLines = 1, style = TNUM)
        // Remaining time is clamped at zero and shown with a leading minus.
        Text("−" + fmtTime((duration() - position()).coerceAtLeast(0)),
            color = PT.t2, fontSize = 16.sp, maxLines = 1, style = TNUM)
    }
}
