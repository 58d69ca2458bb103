/*
 * Shows a full-screen "What's new" dialog while WhatsNew.show is set, listing the notes stored in
 * WhatsNew.NOTES for the current WhatsNew.name. The notes sit in a scrolling column between a
 * fixed title and a fixed button row. Focus goes to the OK button, which consumes Up/Down to
 * scroll the notes. Both the OK button and the dialog's own dismiss request go through
 * WhatsNew.dismiss(context).
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch

@Composable
fun WhatsNewHost() {
    // While the flag is false nothing is composed, and no remembered state or focus request is
    // created.
    if (!WhatsNew.show) return
    val context = LocalContext.current
    // A name with no entry gives an empty list, so the dialog then shows only the title, version
    // line and button.
    val notes = WhatsNew.NOTES[WhatsNew.name].orEmpty()
    val okFocus = remember { FocusRequester() }
    val scroll = rememberScrollState()
    val scope = rememberCoroutineScope()

    // Keyed on context, so one lambda instance serves both onDismissRequest and onClick until the
    // context changes.
    val dismiss = remember(context) { { WhatsNew.dismiss(context) } }

    // Give the dialog a moment to attach before moving focus to the OK button
    LaunchedEffect(Unit) {
        kotlinx.coroutines.delay(150)
        // requestFocus throws if the requester is not yet attached to a node, so a failure here
        // leaves the button unfocused instead of crashing.
        runCatching { okFocus.requestFocus() }
    }

    // Turning off the platform width lets the Box below fill the whole window, so the backdrop
    // covers the screen.
    Dialog(onDismissRequest = dismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // ARGB with alpha 0xE6 (230 of 255), a backdrop about 90% opaque black.
        Box(modifier = Modifier.fillMaxSize().background(Color(0xE6000000)), contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier
                    .widthIn(max = 760.dp)
                    .fillMaxHeight(0.9f)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Tok.glassStrong)
                    .padding(28.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text("What’s new", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
                Text("${Lang.tr("Version")} ${WhatsNew.name}", color = Tok.textMid, fontSize = 18.sp, skipTranslation = true)
                // weight(1f) gives the notes only the height left inside the 90% column, so the
                // header and button row stay visible and the overflow scrolls.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(scroll),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    notes.forEach { line ->
                        // Lines starting with "## " are section headings
                        if (line.startsWith("## ")) {
                            // Headings are shown as written, while bullet lines go through Lang.tr
                            // first.
                            Text(line.removePrefix("## "), color = accent2, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp), skipTranslation = true)
                        } else {
                            Text("•  ${Lang.tr(line)}", color = Color.White, fontSize = 16.sp, lineHeight = 22.sp, skipTranslation = true)
                        }
                    }
                }
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    PillButton(
                        t = "OK",
                        modifier = Modifier
                            .focusRequester(okFocus)
                            // Up/Down while the OK button has focus scroll the notes
                            .onPreviewKeyEvent { ev ->
                                if (ev.type == KeyEventType.KeyDown) {
                                    // Returning true consumes the arrow key so focus stays on the
                                    // button; other keys and all KeyUp events return false and
                                    // pass on.
                                    when (Key(ev.nativeKeyEvent.keyCode)) {
                                        // Each press scrolls 240 px, and scroll state keeps the
                                        // offset within 0..maxValue at either end.
                                        Key.DirectionDown -> { scope.launch { scroll.animateScrollBy(240f) }; true }
                                        Key.DirectionUp -> { scope.launch { scroll.animateScrollBy(-240f) }; true }
                                        else -> false
                                    }
                                } else false
                            },
                        sel = true,
                        onClick = dismiss,
                    )
                    // maxValue is above zero only when the notes overflow their area, so the hint
                    // appears only when scrolling does something.
                    if (scroll.maxValue > 0) {
                        Text("Up/Down scrolls", color = muted, fontSize = 14.sp)
                    }
                }
            }
        }
    }
}
