package com.gallera.stream

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** Holds whether the remote UI is shown. */
object RemoteUi { var show by mutableStateOf(false) }

/**
 * Overlay that starts the local RemoteHub server and shows its QR code, link and code for the phone.
 */
@Composable
fun RemoteOverlay(modifier: Modifier = Modifier) {
    val ctx = LocalContext.current
    val focus = remember { FocusRequester() }
    val ip = remember { PhoneImport.localIp() }
    // remember keeps the server from being started again on every recomposition. A null result is
    // shown below as the start failure.
    val srv = remember { RemoteHub.start(ctx) }
    val interaction = remember { MutableInteractionSource() }
    BackHandler { close() }
    // The short delay lets the Close button attach its requester first. runCatching absorbs the
    // exception requestFocus throws if it is still unattached.
    LaunchedEffect(Unit) { delay(150); runCatching { focus.requestFocus() } }

    Box(
        modifier = modifier.fillMaxSize()
            .background(Color(0xCC000000))
            .onPreviewKeyEvent { ev ->
                if (ev.key == Key.Back) {
                    // Only KeyDown closes, but both down and up return true, so the matching KeyUp
                    // cannot reach content behind the overlay.
                    if (ev.type == KeyEventType.KeyDown) close()
                    true
                } else false
            }
            // Swallows clicks on the backdrop so they don't reach the content behind it.
            .clickable(interactionSource = interaction, indication = null) { },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.widthIn(max = 640.dp)
                .clip(DS.cardShape)
                .background(Color(0xFF0F1730))
                .padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Search with your phone", color = Color.White, fontSize = 26.sp,
                fontWeight = FontWeight.ExtraBold)
            when {
                // The Wi-Fi check comes first, so a device with no local IP never reports a server
                // failure.
                ip == null -> Text("The device is not connected to Wi-Fi.",
                    color = Color(0xFFFFB86B), fontSize = 17.sp)
                srv == null -> Text("The server could not be started.",
                    color = Color(0xFFFFB86B), fontSize = 17.sp)
                else -> {
                    // Only the QR link carries the code. The printed link omits it, so a typed
                    // link needs the separately shown code.
                    val link = "http://$ip:${srv.port}/r?code=${srv.code}"
                    QrImage(link, size = 280.dp)
                    Text("Scan with your phone camera", color = Muted, fontSize = 16.sp)
                    Text("http://$ip:${srv.port}/r",
                        color = Accent2, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, skipTranslation = true)
                    Row(verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text("Code", color = Muted, fontSize = 16.sp)
                        Text(srv.code, color = Color.White, fontSize = 26.sp,
                            fontWeight = FontWeight.ExtraBold, skipTranslation = true)
                    }
                    Text("Search and start movies, series and channels on your phone. Phone and TV must be on the same Wi-Fi.",
                        color = Muted, fontSize = 14.sp)
                }
            }
            PillButton("Close", modifier = Modifier.focusRequester(focus), sel = true, onClick = { close() })
        }
    }
}

/**
 * Every close path (back key, BackHandler, button) hides the overlay just by clearing this flag.
 */
private fun close() { RemoteUi.show = false }
