package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ── On-screen keyboard ───────────────────────

private val KB_DIGITS = "1234567890"

private val KB_LETTERS = listOf("qwertyuiop", "asdfghjkl", "zxcvbnm")

private val KB_SYMBOLS = listOf("1234567890-_.,'+&#!?", "@~^%\"/\\:;()'", "_$[]`´˜{}=*~%€+#)")

private val KB_SPECIAL = listOf("1234567890-_.,'+&#!?", "@ äöüß+-÷x×", "^°*/'\"`´่=~%€+#)(")

@Composable
private fun SketchKeyboard(
        modifier: Modifier,
        onKey: (String) -> Unit,
        onSpace: () -> Unit,
        onBackspace: () -> Unit,
        onClearAll: () -> Unit,
        onPhone: (() -> Unit)?,
        onMic: (() -> Unit)?,
        requester: FocusRequester,
        onKeyFocus: (String) -> Unit,
        onRight: () -> Unit,
        onUp: () -> Boolean = { false }
) {
        // Only one of layer and specialLayer is ever true after a toggle key runs, because each
        // toggle clears the other flag. With both false, the letter rows are shown.
        var layer by remember { mutableStateOf(false) }
        var specialLayer by remember { mutableStateOf(false) }
        val rows =
                when {
                        layer -> KB_SYMBOLS
                        specialLayer -> KB_SPECIAL
                        else -> KB_LETTERS
                }
        // One gap value is shared by every row, so keys with equal weight line up in width across
        // rows.
        val gap = 9.sk()

        Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(10.sk()),
                horizontalAlignment = Alignment.Start
        ) {
                // Number row
                Row(
                        modifier =
                                Modifier.fillMaxWidth().onPreviewKeyEvent { ev ->
                                        if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionUp) {
                                                // onUp reports whether it handled the press. The
                                                // default returns false so normal focus search still
                                                // moves up from the digit row.
                                                onUp()
                                        } else {
                                                false
                                        }
                                },
                        horizontalArrangement = Arrangement.spacedBy(gap),
                        verticalAlignment = Alignment.Top
                ) {
                        // The first digit key holds the requester, so a focus request from the
                        // caller lands on "1".
                        KB_DIGITS.forEachIndexed { index, c ->
                                SketchKey(
                                        label = c.toString(),
                                        modifier = Modifier.weight(1f).then(
                                                if (index == 0) Modifier.focusRequester(requester) else Modifier
                                        ),
                                        onKeyFocus = onKeyFocus,
                                        onRight = if (index == KB_DIGITS.length - 1) onRight else null,
                                        onClick = { onKey(c.toString()) }
                                )
                        }
                }
                // Letter rows
                rows.forEachIndexed { ri, row ->
                        Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(gap),
                                verticalAlignment = Alignment.Top
                        ) {
                                // The third row starts with the key that toggles the symbol layer.
                                // Its label names the layer it switches to, not the one shown.
                                // Every row list has exactly three rows, so this key is always
                                // drawn.
                                if (ri == 2) {
                                        SketchKey(
                                                label = if (layer) "ABC" else "#+=",
                                                modifier = Modifier.weight(1.5f),
                                                onKeyFocus = onKeyFocus,
                                                onClick = {
                                                        layer = !layer
                                                        specialLayer = false
                                                }
                                        )
                                }
                                row.forEachIndexed { i, c ->
                                        val endOfTopRow = i == row.length - 1 && ri == 0
                                        SketchKey(
                                                label = c.toString(),
                                                modifier = Modifier.weight(1f),
                                                onKeyFocus = onKeyFocus,
                                                onRight = if (endOfTopRow) onRight else null,
                                                onClick = { onKey(c.toString()) }
                                        )
                                }
                                // Backspace ends the middle row, and "-" ends the third row on
                                // every layer.
                                if (ri == 1) {
                                        SketchKey(
                                                label = "⌫",
                                                modifier = Modifier.weight(1f),
                                                onKeyFocus = onKeyFocus,
                                                onRight = onRight,
                                                onClick = { onBackspace() }
                                        )
                                }
                                if (ri == 2) {
                                        SketchKey(
                                                label = "-",
                                                modifier = Modifier.weight(1f),
                                                onKeyFocus = onKeyFocus,
                                                onRight = onRight,
                                                onClick = { onKey("-") }
                                        )
                                }
                        }
                }
                // Bottom row
                Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(gap),
                        verticalAlignment = Alignment.Top
                ) {
                        SketchKey(
                                label = if (specialLayer) "abc" else "äöü",
                                modifier = Modifier.weight(103f),
                                onKeyFocus = onKeyFocus,
                                onClick = {
                                        specialLayer = !specialLayer
                                        layer = false
                                }
                        )
                        // mono gives Space a 16sp label instead of the 14sp used on other keys.
                        SketchKey(
                                label = "Space",
                                modifier = Modifier.weight(147f),
                                onKeyFocus = onKeyFocus,
                                mono = true,
                                onClick = { onSpace() }
                        )
                        if (onPhone != null) {
                                SketchKey(
                                        label = "Phone",
                                        modifier = Modifier.weight(102f),
                                        onKeyFocus = onKeyFocus,
                                        onClick = { onPhone() }
                                )
                        }
                        if (onMic != null) {
                                // The label is left empty because the icon is drawn instead of
                                // text. Focus reporting falls back to the icon name.
                                SketchKey(
                                        label = "",
                                        modifier = Modifier.weight(55f),
                                        onKeyFocus = onKeyFocus,
                                        icon = AIcon.Mic,
                                        onClick = { onMic() }
                                )
                        }
                        SketchKey(
                                label = "Clear all",
                                modifier = Modifier.weight(148f),
                                onKeyFocus = onKeyFocus,
                                onRight = onRight,
                                onClick = { onClearAll() }
                        )
                }
        }
}

@Composable
private fun SketchKey(
        label: String,
        modifier: Modifier,
        onKeyFocus: (String) -> Unit,
        onRight: (() -> Unit)? = null,
        icon: AIcon? = null,
        mono: Boolean = false,
        onClick: () -> Unit
) {
        
        // The same radius is used for the focus shape and the background, so their corners line
        // up.
        val r = 8.sp.scaleSp()
        Box(
            modifier = modifier
                .height(50.scaleDp())
                .focusCardish(
                    shape = RoundedCornerShape(r), 
                    maxScale = 0.05f,
                    focusElevation = 10.dp
                ) { onKeyFocus(label.ifBlank { icon?.name ?: "" }) }
                .background(Brush.verticalGradient(listOf(GalleraColors.Key2, GalleraColors.Key1)), shape = RoundedCornerShape(r))
                .then(onRight?.let { rf -> Modifier.onPreviewKeyEvent { ev -> if (ev.type == KeyEventType.KeyUp && ev.key == Key.DirectionRight) { rf(); true } else false } } ?: Modifier)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
                // When an icon is given it replaces the label text entirely.
                if (icon != null) {
                        AIconView(
                                icon = icon,
                                tint = Color.White,
                                size =
                                        AIcon.Size(
                                                AIcon.Scale(19.scaleDp().value),
                                                AIcon.Scale(19.scaleDp().value)
                                        )
                        )
                } else {
                        Text(
                                label,
                                fontFamily = InterFamily,
                                fontWeight = FontWeight.SemiBold,
                                fontSize = (if (mono) 16.sp else 14.sp).scaleSp(),
                                color = GalleraColors.KeyText
                        )
                }
                
        }
}
