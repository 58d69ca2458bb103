/*
 * Shows a modal warning whenever TlsFallback holds a pending host, and reports the user's choice
 * back to TlsFallback. TlsConsentDialog reads the pending host and composes nothing when there is
 * none; TlsConsentContent lays out the text and buttons. Both a dismiss request and Cancel call
 * dismissPending, while the connect button calls agreePending.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

@Composable
fun TlsConsentDialog() {
    // A null pendingAsk ends the function here, so no Dialog is composed.
    val host = TlsFallback.pendingAsk ?: return
    // remember keeps one lambda instance across recompositions instead of creating a new one for
    // onDismissRequest on each pass.
    val dismiss = remember { { TlsFallback.dismissPending() } }
    Dialog(onDismissRequest = dismiss) { TlsConsentContent(host) }
}

/**
 * Builds the dialog body: title, warning, target host, then the connect and cancel buttons in
 * that order.
 */
@Composable
private fun TlsConsentContent(host: String) {
    Column(
        Modifier.width(720.dp).clip(RoundedCornerShape(DS.radiusL)).background(Tok.glassStrong).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.Start,
    ) {
        Text("Unencrypted connection?", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text("This server's certificate does not match its address. The connection can continue without encryption. Login data and content can then be read on the network.",
            color = Color.White, fontSize = 17.sp)
        // Only the "Server" label goes through Lang.tr; the host string is inserted unchanged.
        Text("${Lang.tr("Server")}: $host", color = Color.White, fontSize = 15.sp, skipTranslation = true)
        PillButton(Lang.tr("Connect without encryption"), Modifier.fillMaxWidth()) { TlsFallback.agreePending() }
        // Cancel calls the same dismissPending as the dialog's onDismissRequest, so either way
        // ends the pending ask the same way.
        PillButton(Lang.tr("Cancel"), Modifier.fillMaxWidth(), sel = true) { TlsFallback.dismissPending() }
    }
}
