/*
 * Draws a remote-driven PIN entry screen: a title, a message, four dots for the digits typed so
 * far, an optional error line, and a 4×3 key grid. Every key goes through one press handler that
 * edits the local pin string. The fourth digit hands the PIN to onSubmit and empties the entry, so
 * the dots reset at once. Focus starts on key "1" once the pad is first composed.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A 4-digit PIN pad for the remote: digit keys, delete and cancel. The fourth digit submits the
 * PIN and clears the entry; [error] is shown under the dots.
 */
@Composable
fun PinPad(title: String, message: String, error: String?, onSubmit: (String) -> Unit, onCancel: () -> Unit) {
    // The caller never sees partial input, only a complete four-digit PIN through onSubmit.
    var pin by remember { mutableStateOf("") }
    val first = remember { FocusRequester() }
    // runCatching stops a failed focus request from throwing out of the effect.
    LaunchedEffect(Unit) { runCatching { first.requestFocus() } }
    val press = { key: String ->
        when (key) {
            "⌫" -> pin = pin.dropLast(1)
            "✕" -> { pin = ""; onCancel() }
            else -> {
                pin += key
                // The digits are copied before clearing, because reading pin after pin = "" would
                // pass an empty string. For example, "123" then "4" submits "1234" and the dots go
                // back to ○ ○ ○ ○.
                if (pin.length == 4) { val entered = pin; pin = ""; onSubmit(entered) }
            }
        }
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(14.dp)) {
        BasicText(Lang.tr(title), style = TextStyle(color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold))
        BasicText(Lang.tr(message), style = TextStyle(color = DS.textSoft, fontSize = 16.sp))
        // Position i shows ● when i < pin.length, so with "12" typed the row reads ● ● ○ ○.
        BasicText((0 until 4).joinToString(" ") { if (it < pin.length) "●" else "○" },
            style = TextStyle(color = Color.White, fontSize = 30.sp))
        // The error is shown as given, while the title and message go through Lang.tr.
        if (error != null) BasicText(error, style = TextStyle(color = DS.danger, fontSize = 16.sp))
        // ✕ and ⌫ are matched by their exact text in press, so a glyph changed here must change
        // there too.
        listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf("✕", "0", "⌫")).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                row.forEach { key ->
                    var focused by remember { mutableStateOf(false) }
                    // Only key "1" carries the shared requester. Each key keeps its own focused
                    // flag, which swaps in the focus fill and ink colours.
                    Box(
                        Modifier.size(72.dp).clip(RoundedCornerShape(DS.radiusM))
                            .then(if (key == "1") Modifier.focusRequester(first) else Modifier)
                            .onFocusChanged { focused = it.isFocused }
                            .background(if (focused) DS.focusFill else DS.overlay2)
                            .clickable { press(key) }
                            .padding(8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        BasicText(key, style = TextStyle(color = if (focused) DS.focusInk else Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold))
                    }
                }
            }
        }
    }
}
