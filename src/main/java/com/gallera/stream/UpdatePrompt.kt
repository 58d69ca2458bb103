/*
 * Shows a full-screen modal offering an app update when AppUpdate.available holds one and
 * AppUpdate.shouldShowPrompt allows it, given the playback flag and whether the update is
 * required. "Update now" runs AppUpdate.downloadAndInstall in a coroutine and streams its messages
 * into local status. While that runs, a busy flag blocks repeat clicks, dismissal and Later.
 * Dismissing or choosing Later otherwise calls AppUpdate.snooze. Focus moves to the primary button
 * shortly after the dialog opens.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Focus-trapped popup that prompts the user to install an available app update. */
@Composable
fun UpdatePromptHost() {
    val ctx = androidx.compose.ui.platform.LocalContext.current
    // With no pending update, nothing is composed and none of the state below is created.
    val info = AppUpdate.available ?: return
    val nowPlaying = com.gallera.stream.AppNav.playing

    val required = AppUpdate.isRequired(ctx, info)
    // The playback flag is passed both as is and negated, alongside required; a false result shows
    // nothing.
    if (!AppUpdate.shouldShowPrompt(ctx, nowPlaying, !nowPlaying, required)) return

    val scope = rememberCoroutineScope()
    // Keyed on info, so a newer update starts with empty status and busy cleared.
    var status by remember(info) { mutableStateOf("") }
    var busy by remember(info) { mutableStateOf(false) }

    val focus = remember { FocusRequester() }
    // The 150 ms wait gives the dialog content time to compose and attach the requester.
    // runCatching swallows any exception from requestFocus so the prompt still shows.
    LaunchedEffect(info) {
        delay(150)
        runCatching { focus.requestFocus() }
    }

    Dialog(
        // Dismissing snoozes the prompt unless an install is already running.
        onDismissRequest = { if (!busy) AppUpdate.snooze(ctx, info) },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Because platform default width is off, this Box fills the window and dims it; the card
        // itself is capped at 560 dp.
        Box(
            modifier = Modifier.fillMaxSize().background(Color(0xE6000000)),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .widthIn(max = 560.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Tok.glassStrong)
                    .padding(32.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text("Update available", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
                // Placeholders are replaced after Lang.tr, so the lookup key keeps literal {0} and
                // {1}. For example, 2.1 over 2.0 gives "New version 2.1 (installed: 2.0)".
                Text(
                    Lang.tr("New version {0} (installed: {1})")
                        .replace("{0}", info.name)
                        .replace("{1}", AppUpdate.currentName(ctx)),
                    color = Tok.textMid, fontSize = 18.sp, skipTranslation = true,
                )
                if (info.notes.isNotBlank()) {
                    Text(info.notes, color = muted, fontSize = 16.sp, lineHeight = 22.sp, skipTranslation = true)
                }
                if (required) {
                    Text(
                        "This update is required.",
                        color = accent2, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                    )
                }
                Text(
                    "Your playlists and settings are kept. Android asks once before installing.",
                    color = muted, fontSize = 15.sp, lineHeight = 21.sp,
                )
                // Status stays empty until downloadAndInstall reports, so this line appears only
                // during or after an install attempt.
                if (status.isNotBlank()) {
                    Text(status, color = accent2, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                }
                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    PillButton(
                        t = if (busy) "Please wait \u2026" else "Update now",
                        modifier = Modifier.focusRequester(focus),
                        sel = true,
                        onClick = {
                            if (!busy) {
                                // Set before launching so a second click cannot start a parallel
                                // download.
                                busy = true
                                scope.launch {
                                    AppUpdate.downloadAndInstall(ctx, info) { s -> status = s }
                                    // Runs after downloadAndInstall returns, re-enabling the
                                    // buttons and dismissal; the last status message stays
                                    // visible.
                                    busy = false
                                }
                            }
                        },
                    )
                    // Required updates get no Later button, though dismissing the dialog while
                    // idle still snoozes.
                    if (!required) {
                        PillButton(
                            t = "Later",
                            onClick = { if (!busy) AppUpdate.snooze(ctx, info) },
                        )
                    }
                }
            }
        }
    }
}
