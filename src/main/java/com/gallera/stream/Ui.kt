/*
 * Shared Compose building blocks for D-pad screens: colour getters, a text field, a pill button,
 * loading indicators, a status line, and button-colour and glow helpers. The colour getters read
 * Look on every access instead of keeping a copy, so a palette change shows up on the next read.
 * The text field is focused first as a box and only becomes editable after a click. It hands focus
 * back to the box, or on to a neighbour, when editing ends. The spinner and shimmer check
 * Look.motion, and the row-focus and glow styling check PlayerSafetyLogic.usesGlassEffects, both
 * at the time they are read.
 */
package com.gallera.stream

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each of these getters goes back to Look on every call, so no value from an earlier palette can
 * linger.
 */
val accent1: Color
    get() = Look.accent1

val accent2: Color
    get() = Look.accent2

val bg: Color
    get() = Look.bg

val surf: Color
    get() = Look.surf

val surf2: Color
    get() = Look.surf2

val onAccent: Color
    get() = Look.onAccent

/**
 * Unlike the colours around it, this is a fixed constant and does not follow Look.
 */
val Muted = Color(0xFFA0A6B8)

// The same palette under the names the screens use.
@get:JvmName("getmutedOf") val muted: Color get() = Muted
/**
 * Each of these lowercase/uppercase pairs (muted/Muted, bg/Bg and so on) would compile to the same
 * JVM getter name, so JvmName gives the second getter of each pair its own name.
 */
@get:JvmName("getBgOf") val Bg: Color get() = Look.bg
@get:JvmName("getSurfOf") val Surf: Color get() = Look.surf
@get:JvmName("getSurf2Of") val Surf2: Color get() = Look.surf2
@get:JvmName("getAccent1Of") val Accent1: Color get() = Look.accent1
@get:JvmName("getAccent2Of") val Accent2: Color get() = Look.accent2
val TextSec: Color get() = Tok.TextMid

/** The focus scale after the motion setting (LookKt.focusScale). */
fun focusScale(focus: Float): Float = LookKt.focusScale(focus)

/** Dezente Fokus-Hinterlegung für Listenzeilen. */
val rowFocus: Color
    get() {
        // The solid surface is lifted 8% toward white. When glass effects are off, this opaque
        // colour is the whole result.
        val base = androidx.compose.ui.graphics.lerp(Look.solidSurf, Color.White, 0.08f)
        if (!PlayerSafetyLogic.usesGlassEffects(Look.glassEffective, Look.glassLockedForPlayback)) {
            return base
        }
        // With glass effects on, the hue stays the same and only the alpha changes, taken from
        // GlassLogic for the current glass level.
        return base.copy(alpha = GlassLogic.focusAlpha(Look.glassEffective))
    }

/**
 * Eingabefeld für die D-Pad-Bedienung: zuerst wird die Box fokussiert,
 * ein Klick startet das Bearbeiten mit Bildschirmtastatur.
 */
@Composable
fun Field(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    boxModifier: Modifier = Modifier,
    password: Boolean = false,
    numeric: Boolean = false,
    onDone: (() -> Unit)? = null,
    startEditing: Boolean = false,
    height: Dp = 62.dp,
    search: Boolean = false,
) {
    // focused drives the border colour, and editing switches between the clickable overlay box and
    // direct text input.
    var focused by remember { mutableStateOf(false) }
    var editing by remember { mutableStateOf(startEditing) }
    // Only finishEdit sets this flag. An Up/Down exit leaves it false, so the effect below does
    // not pull focus back from wherever moveFocus sent it.
    var returnToBox by remember { mutableStateOf(false) }
    val boxReq = remember { FocusRequester() }
    val textReq = remember { FocusRequester() }
    val fm = LocalFocusManager.current
    val kb = LocalSoftwareKeyboardController.current

    // Beim Bearbeiten Fokus ins Textfeld, danach zurück auf die Box.
    LaunchedEffect(editing) {
        // Each change of editing reruns this effect. runCatching keeps a failed focus request from
        // ending the effect with an exception.
        if (editing) {
            runCatching { textReq.requestFocus() }
            kb?.show()
        } else if (returnToBox) {
            returnToBox = false
            runCatching { boxReq.requestFocus() }
        }
    }

    // onDone runs while the field is still in edit mode. returnToBox is set before editing flips,
    // so the flag is already true when the effect keyed on editing runs.
    fun finishEdit() {
        onDone?.invoke()
        kb?.hide()
        returnToBox = true
        editing = false
    }

    val shape = RoundedCornerShape(16.dp)
    // Both onDone and onSearch call finishEdit, so whichever IME action is shown ends editing the
    // same way.
    val ime = if (search) ImeAction.Search else ImeAction.Done
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clip(shape)
            .background(surf)
            .border(DS.border, if (focused) accent2 else surf2, shape)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The overlay exists only while not editing, where it takes focus and clicks. Moving over
        // the field therefore does not open the keyboard, and a click is needed to start typing.
        if (!editing) {
            Box(
                boxModifier
                    .fillMaxSize()
                    .focusRequester(boxReq)
                    .onFocusChanged { focused = it.isFocused || it.hasFocus }
                    .clickable { editing = true },
            )
        }
        // Text-field focus only ever sets focused to true. It is set back to false only through
        // the overlay box's focus callback.
        BasicTextField(
            value,
            onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(textReq)
                .onFocusChanged { if (it.isFocused) focused = true }
                .onPreviewKeyEvent { event ->
                    // Hoch/Runter beendet das Bearbeiten und gibt den Fokus weiter.
                    val up = event.key == Key.DirectionUp
                    // Only KeyDown of Up or Down is consumed, which keeps those keys from reaching
                    // the text field. For example, Down while editing hides the keyboard, drops
                    // editing (which brings the overlay back) and moves focus to the item below.
                    if (event.type == KeyEventType.KeyDown && (up || event.key == Key.DirectionDown)) {
                        kb?.hide()
                        editing = false
                        fm.moveFocus(if (up) FocusDirection.Up else FocusDirection.Down)
                        true
                    } else {
                        false
                    }
                },
            textStyle = TextStyle(color = Color.White, fontSize = 20.sp),
            keyboardOptions = if (numeric) {
                KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ime)
            } else {
                KeyboardOptions(imeAction = ime)
            },
            keyboardActions = KeyboardActions(
                onDone = { finishEdit() },
                onSearch = { finishEdit() },
            ),
            singleLine = true,
            visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
            cursorBrush = SolidColor(accent2),
            decorationBox = { inner ->
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                    // The placeholder is drawn only for an empty value, beneath the inner text.
                    if (value.isEmpty()) {
                        Text(placeholder, color = Muted, fontSize = 20.sp)
                    }
                    inner()
                }
            },
        )
    }
}

/** Pille mit fokusgesteuertem Zoom. */
@Composable
fun FocusButton(
    text: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    small: Boolean = false,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // The target scale of 1.07 goes through focusScale, and animateFloatAsState eases between it
    // and 1.
    val scale by animateFloatAsState(
        if (focused) focusScale(1.07f) else 1f,
        label = "btn",
    )
    val shape = RoundedCornerShape(50)
    // Fokus = HELL (Feedback beim Drüberfahren). Ausgewählt =
    // deutlicher Akzent-Anteil.
    //   aktiv (Drüberfahren)  → DS.focusFill
    //   ausgewählt            → Akzent deutlich beigemischt
    //   sonst                 → DS.overlay3
    val fill = when {
        // Focus is checked before selection, so a focused selected button shows the focus fill. A
        // merely selected one mixes 32% of accent1 into overlay3.
        focused  -> DS.focusFill
        selected -> androidx.compose.ui.graphics.lerp(DS.overlay3, Look.accent1, 0.32f)
        else     -> DS.overlay3
    }
    Box(
        modifier = modifier
            .graphicsLayer {
                // Scaling in a graphics layer leaves the layout size unchanged, so neighbours do
                // not shift. Because it comes before clip and background, both of those scale too.
                scaleX = scale
                scaleY = scale
            }
            .clip(shape)
            .background(SolidColor(fill))
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(
                horizontal = if (small) 20.dp else 28.dp,
                vertical = if (small) 9.dp else 14.dp,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The text colour switches with focus so it contrasts with DS.focusFill.
        Text(
            text,
            color = if (focused) DS.focusInk else Color.White,
            fontSize = if (small) 16.sp else DS.textLead,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/** Ladeplaceholder mit dezentem Puls; ohne Bewegung eine statische Fläche. */
@Composable
fun SkeletonBox(modifier: Modifier, color: Color = shimmerColor(), shape: Shape = RoundedCornerShape(DS.radiusXs)) {
    // The pulse comes only from the default color, shimmerColor(). Passing any fixed colour gives
    // a static box.
    Box(
        modifier = modifier
            .clip(shape)
            .background(color),
    )
}

/** Kleiner Kreiswirbel als Ladeindikator. */
@Composable
fun Spinner(color: Color, modifier: Modifier = Modifier) {
    // The angle goes from 0 to 360 over 1100 ms with linear easing, then restarts.
    val angle by rememberInfiniteTransition("spin").animateFloat(
        0f, 360f,
        infiniteRepeatable(tween(1100, easing = LinearEasing)), label = "spinA",
    )
    // Perf-Schalter: ohne Animation kein permanentes Zeichnen.
    val rotation = if (Look.motion > 0) angle else 0f
    // When the rotation is exactly 0, the graphics layer is left off and the arcs are drawn
    // unrotated.
    Canvas(if (rotation == 0f) modifier else modifier.graphicsLayer(rotationZ = rotation)) {
        // The stroke is 9% of the shorter side. The arcs are inset by half a stroke so the stroke
        // stays inside the canvas. For a 40-pixel canvas, the stroke is 3.6, the inset 1.8 and the
        // arc box 36.4 on each side.
        val stroke = size.minDimension * 0.09f
        // A full ring at 18% alpha serves as the faint track.
        drawArc(
            color = color.copy(alpha = 0.18f),
            startAngle = 0f, sweepAngle = 360f, useCenter = false,
            topLeft = Offset(stroke / 2, stroke / 2),
            size = Size(size.width - stroke, size.height - stroke),
            style = Stroke(width = stroke),
        )
        // A 100° arc with round caps starts at the top (-90°). The layer rotation turns it around
        // the track.
        drawArc(
            color = color,
            startAngle = -90f, sweepAngle = 100f, useCenter = false,
            topLeft = Offset(stroke / 2, stroke / 2),
            size = Size(size.width - stroke, size.height - stroke),
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
    }
}

/** Status-/Meldungstext. Scrollt sich beim Erscheinen in die Sicht. */
@Composable
fun StatusLine(
    text: String?,
    color: Color = accent2,
    fontSize: TextUnit = 16.sp,
    modifier: Modifier = Modifier,
) {
    // A null or blank text returns before any state is remembered, so nothing is composed for it.
    if (text.isNullOrBlank()) return
    val bringStatusIntoView = remember { BringIntoViewRequester() }
    // The effect is keyed on text, so every new message asks to be scrolled into view. A failed
    // request is swallowed by runCatching.
    LaunchedEffect(text) {
        runCatching { bringStatusIntoView.bringIntoView() }
    }
    Text(
        text,
        modifier = modifier.bringIntoViewRequester(bringStatusIntoView),
        color = color,
        fontSize = fontSize,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Button-Farben passend zum Look. Ausgewählt/Primär-Variante bleibt deutlich.
 */
fun buttonColors(selected: Boolean, outlined: Boolean): ButtonColors {
    // selected wins over outlined. The outlined variant uses the same 32% accent mix as a selected
    // FocusButton.
    return when {
        selected -> ButtonColors(DS.focusFill, DS.focusInk)
        outlined -> ButtonColors(
            androidx.compose.ui.graphics.lerp(
                DS.overlay3,
                Look.accent1,
                0.32f,
            ),
            Color.White,
        )
        else -> ButtonColors(DS.overlay3, Color.White)
    }
}

/**
 * The glow is applied only when selected and DevicePerf.reduceVisuals is off. Otherwise the
 * receiver is returned unchanged.
 */
fun Modifier.focusGlow(selected: Boolean, shape: Shape, outlined: Boolean = false): Modifier {
    if (selected && !DevicePerf.reduceVisuals) {
        // The glass path applies only when glass effects are in use and GlassLogic gives a glow
        // above 0 dp. Its border alpha is GlassLogic's value plus 0.08.
        if (PlayerSafetyLogic.usesGlassEffects(Look.glassEffective, Look.glassLockedForPlayback) &&
            GlassLogic.focusGlowDp(Look.glassEffective, false, outlined) > 0f
        ) {
            // Glas-Modus: weicher Akzent-Schein mit hellem Rand
            return shadow(
                elevation = GlassLogic.focusGlowDp(Look.glassEffective, false, outlined).dp,
                shape = shape,
                clip = false,
                ambientColor = Color.White.copy(alpha = 0.3f),
                spotColor = Look.accent1.copy(alpha = 0.4f),
            ).border(1.dp, Color.White.copy(alpha = GlassLogic.borderAlpha(Look.glassEffective) + 0.08f), shape)
        }
        // Without the glass glow, a non-outlined item gets a fixed 10 dp lift shadow. An outlined
        // item gets nothing.
        if (!outlined) {
            return shadow(
                elevation = 10.dp, shape = shape, clip = false,
                ambientColor = Tok.lift, spotColor = Tok.lift,
            )
        }
    }
    return this
}

/**
 * The alpha pulses from 0.05 to 0.12 over 900 ms and back. With Look.motion at 0 or below, it
 * stays at 0.08, between those bounds.
 */
@Composable
fun shimmerColor(): Color {
    val a by rememberInfiniteTransition("sk").animateFloat(
        0.05f, 0.12f,
        infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "ska",
    )
    return Color.White.copy(alpha = if (Look.motion > 0) a else 0.08f)
}
