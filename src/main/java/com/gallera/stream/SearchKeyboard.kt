package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import kotlinx.coroutines.launch
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.focus.focusRequester
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.produceState
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.focus.FocusDirection
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Brush
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

// ── On-screen search keyboard ─────────────────────────────────────────────────

private val KB_DIGITS = "1234567890"
/**
 * QWERTY letter rows of 10, 9 and 7 keys.
 */
private val KB_LETTERS = listOf("qwertyuiop", "asdfghjkl", "zxcvbnm")
/**
 * Three rows of nine keys each; the escaped quote is a single key.
 */
private val KB_SYMBOLS = listOf("-/:;()&@\"", ".,?!'+=_%", "#*<>[]{}~")
private val KB_SPECIAL = listOf(
    "äöüßéèêàâç", "ñışğčćšžđå", "øæœíóúáãõ")

@Composable
fun SearchKeyboard(
    modifier: Modifier,
    onKey: (String) -> Unit,
    onSpace: () -> Unit,
    onBackspace: () -> Unit,
    onClear: () -> Unit,
    onPhone: (() -> Unit)?,
    onMic: (() -> Unit)?,
    modeKeyRequester: FocusRequester,
    onModeKey: (Boolean) -> Unit,
    onModeDown: () -> Boolean
) {
    var shifted by remember { mutableStateOf(false) }
    var accented by remember { mutableStateOf(false) }
    // Symbols win if both flags are set, but each toggle clears the other flag, so at most one is
    // true.
    val rows = when {
        shifted -> KB_SYMBOLS
        accented -> KB_SPECIAL
        else -> KB_LETTERS
    }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The first digit key takes modeKeyRequester so outside code can focus the keyboard's
            // top-left key. The last key of each row hands focus right through onModeDown.
            KB_DIGITS.forEachIndexed { index, ch ->
                KbKey(
                    text = ch.toString(),
                    modifier = Modifier
                        .weight(1f)
                        .then(if (index == 0) Modifier.focusRequester(modeKeyRequester) else Modifier),
                    onFocus = onModeKey,
                    onRight = if (index == KB_DIGITS.lastIndex) onModeDown else null,
                    onClick = { onKey(ch.toString()) }
                )
            }
        }
        rows.forEachIndexed { rowIndex, row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Half-width spacers on both sides indent the middle row, but not in the symbol
                // layout.
                if (rowIndex == 1 && !shifted) Spacer(Modifier.weight(0.5f))
                if (rowIndex == 2) {
                    // Switching to symbols turns accents off so the two layouts never mix.
                    KbKey(
                        text = if (shifted) "ABC" else "#+=",
                        modifier = Modifier.weight(1.5f),
                        onFocus = onModeKey,
                        onClick = {
                            shifted = !shifted
                            accented = false
                        }
                    )
                }
                row.forEachIndexed { index, ch ->
                    KbKey(
                        text = ch.toString(),
                        modifier = Modifier.weight(1f),
                        onFocus = onModeKey,
                        onRight = if (rowIndex < 2 && index == row.lastIndex) onModeDown else null,
                        onClick = { onKey(ch.toString()) }
                    )
                }
                if (rowIndex == 1 && !shifted) Spacer(Modifier.weight(0.5f))
                if (rowIndex == 2) {
                    KbKey(
                        text = "⌫",
                        modifier = Modifier.weight(1.5f),
                        onFocus = onModeKey,
                        onRight = onModeDown,
                        onClick = onBackspace
                    )
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The space bar takes up the room left by absent phone and mic keys.
            KbKey(
                text = "Space",
                modifier = Modifier.weight(
                    if (onPhone == null) {
                        // Row weights with the mic: 3.9 + 0.9 = 4.8 without phone, 2 + 1.9 + 0.9 =
                        // 4.8 with it. Without the mic: 4.5 alone, or 2.6 + 1.9 = 4.5.
                        if (onMic != null) 3.9f else 4.5f
                    } else if (onMic != null) 2f else 2.6f
                ),
                onFocus = onModeKey,
                onClick = onSpace
            )
            onPhone?.let {
                KbKey("Phone", modifier = Modifier.weight(1.9f), onFocus = onModeKey, icon = AIcon.Phone, onClick = it)
            }
            onMic?.let {
                // The mic key shows only its icon, so it gets an empty label and the narrowest
                // weight.
                KbKey("", modifier = Modifier.weight(0.9f), onFocus = onModeKey, icon = AIcon.Mic, onClick = it)
            }
            KbKey(
                text = if (accented) "abc" else "äöü",
                modifier = Modifier.weight(1.5f),
                onFocus = onModeKey,
                onClick = {
                    accented = !accented
                    shifted = false
                }
            )
            // As the row's last key, Clear all hands focus right through onModeDown.
            KbKey("Clear all", modifier = Modifier.weight(1.8f), onFocus = onModeKey, onRight = onModeDown, onClick = onClear)
        }
    }
}

/**
 * Keyboard key that scales and recolours while focused.
 */
@Composable
private fun KbKey(
    text: String,
    modifier: Modifier,
    onFocus: (Boolean) -> Unit,
    onRight: (() -> Boolean)? = null,
    icon: AIcon? = null,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (focused) focusScale(1.08f) else 1f,
        label = "kbkey",
    )
    Box(
        modifier =
            modifier
                .height(42.dp)
                .graphicsLayer {
                    // graphicsLayer scales only the drawing, so a focused key grows without
                    // pushing its neighbours in the layout.
                    scaleX = scale
                    scaleY = scale
                }.clip(RoundedCornerShape(12.dp))
                .background(if (focused) DS.focusFill else DS.overlay2)
                // A right-arrow key press goes to onRight, when given; its result tells whether it was consumed.
                .onPreviewKeyEvent { e ->
                    if (onRight != null && e.type == KeyEventType.KeyDown &&
                        e.key == Key.DirectionRight
                    ) {
                        // Returning onRight's result lets a false answer pass the press on, so the
                        // default focus move to the right still happens.
                        onRight()
                    } else {
                        // Key-up events and all other keys are never consumed here.
                        false
                    }
                }.onFocusChanged {
                    // onFocusChanged also fires when the key is first attached and when focus
                    // moves among children, so onFocus runs only when the focused state actually
                    // flips.
                    if (it.isFocused != focused) {
                        focused = it.isFocused
                        onFocus(it.isFocused)
                    }
                }.clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                AppIcon(
                    icon,
                    color = if (focused) DS.focusInk else Color.White,
                    size = 18.dp,
                )
            }
            // With empty text and an icon, the key shows the icon alone.
            if (text.isNotEmpty()) {
                // A single character is shown at 20sp; longer labels drop to 15sp so they fit the
                // 42dp key.
                Text(
                    text,
                    color = if (focused) DS.focusInk else Color.White,
                    fontSize = if (text.length > 1) 15.sp else 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
        }
    }
}
