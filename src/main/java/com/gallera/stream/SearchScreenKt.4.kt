package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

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
    onModeKey: (String) -> Unit,
    onModeDown: () -> Unit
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
                    onModeKey = onModeKey,
                    onModeRight = if (index == KB_DIGITS.lastIndex) onModeDown else null,
                    onAction = { onKey(ch.toString()) }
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
                        onModeKey = onModeKey,
                        onAction = {
                            shifted = !shifted
                            accented = false
                        }
                    )
                }
                row.forEachIndexed { index, ch ->
                    KbKey(
                        text = ch.toString(),
                        modifier = Modifier.weight(1f),
                        onModeKey = onModeKey,
                        onModeRight = if (rowIndex < 2 && index == row.lastIndex) onModeDown else null,
                        onAction = { onKey(ch.toString()) }
                    )
                }
                if (rowIndex == 1 && !shifted) Spacer(Modifier.weight(0.5f))
                if (rowIndex == 2) {
                    KbKey(
                        text = "⌫",
                        modifier = Modifier.weight(1.5f),
                        onModeKey = onModeKey,
                        onModeRight = onModeDown,
                        onAction = onBackspace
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
                onModeKey = onModeKey,
                onAction = onSpace
            )
            onPhone?.let {
                KbKey("Phone", modifier = Modifier.weight(1.9f), onModeKey = onModeKey, icon = AIcon.Phone, onAction = it)
            }
            onMic?.let {
                // The mic key shows only its icon, so it gets an empty label and the narrowest
                // weight.
                KbKey("", modifier = Modifier.weight(0.9f), onModeKey = onModeKey, icon = AIcon.Mic, onAction = it)
            }
            KbKey(
                text = if (accented) "abc" else "äöü",
                modifier = Modifier.weight(1.5f),
                onModeKey = onModeKey,
                onAction = {
                    accented = !accented
                    shifted = false
                }
            )
            // As the row's last key, Clear all hands focus right through onModeDown.
            KbKey("Clear all", modifier = Modifier.weight(1.8f), onModeKey = onModeKey, onModeRight = onModeDown, onAction = onClear)
        }
    }
}
