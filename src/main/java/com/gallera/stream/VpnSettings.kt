/*
 * Composable settings section that stores a WireGuard configuration and then connects, disconnects
 * or deletes it through AppVpn. A configuration arrives in one of two ways: from a picked
 * document, read on the IO dispatcher, or from a phone upload to the local PhoneImport server.
 * Both hand the text to AppVpn.save and put its reply into info. hasConfig is recomputed whenever
 * AppVpn.configVersion changes, and this choice selects between the picker button and the connect
 * controls. The import server lives as long as the composition and is stopped when it leaves.
 */
package com.gallera.stream

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader

/** WireGuard-Konfiguration über die Datei-Auswahl (oder Wi-Fi-Upload) hinterlegen und verbinden. */
@Composable
fun VpnSection(context: Context) {
    // Coroutines launched here for save, connect and disconnect are tied to this composition and
    // are cancelled when the section is removed.
    val scope = rememberCoroutineScope()
    // Last result or error text, shown by the StatusLine at the very end; deleting the
    // configuration clears it.
    var info by remember { mutableStateOf<String?>(null) }
    // configVersion macht hasConfig reaktiv (nach Import/Löschen)
    val hasConfig = remember(AppVpn.configVersion) { AppVpn.hasConfig(context) }
    // Set once a picker launch throws, so the hint about the Wi-Fi import stays visible from then
    // on.
    var noFilePicker by remember { mutableStateOf(false) }

    // Only RESULT_OK goes on to connect; any other result code, including cancelling the dialog,
    // shows the refusal text.
    val consentLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res ->
        if (res.resultCode == Activity.RESULT_OK) scope.launch { AppVpn.connect(context) }
        else info = "The VPN permission was not granted."
    }

    // A null uri means the user closed the picker without choosing, so nothing is saved or
    // reported.
    val pickLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        scope.launch {
            // Lesefehler ergeben null statt einer Ausnahme
            val text = withContext(Dispatchers.IO) {
                // A thrown exception and a null stream both end as null, which is then saved as an
                // empty string.
                runCatching {
                    context.contentResolver.openInputStream(uri)?.let { stream ->
                        BufferedReader(
                            InputStreamReader(stream, Charsets.UTF_8), 8192
                        ).use { reader ->
                            val sb = StringBuilder()
                            val buf = CharArray(4096)
                            // The cap is checked before each read, so up to one more buffer can
                            // follow: at exactly 16384 chars another 4096 may come in, giving at
                            // most 20480 chars, and the rest of a larger file is dropped.
                            while (sb.length <= 16_384) {
                                val n = reader.read(buf)
                                if (n < 0) break
                                sb.append(buf, 0, n)
                            }
                            sb.toString()
                        }
                    }
                }.getOrNull()
            }
            // A null reply from save counts as success and shows the saved text; any returned
            // string is shown as it is.
            info = AppVpn.save(context, text ?: "") ?: "Configuration saved."
        }
    }

    var importing by remember { mutableStateOf(false) }
    // The address is read only once per composition and is not refreshed if the network changes
    // while the section is shown.
    val localIp = remember { PhoneImport.localIp() }
    // The server is built once per composition; its upload callback is set after construction and
    // not passed to the constructor.
    val importServer = remember {
        PhoneImport { }.also {
            // Übertragene WireGuard-Datei auf dem Hauptthread in den VPN-Speicher legen
            it.onVpn = { cfg ->
                Handler(Looper.getMainLooper()).post {
                    info = AppVpn.save(context, cfg) ?: "Configuration saved."
                }
            }
        }
    }
    // Stopping on dispose keeps the upload server from running after the section leaves the
    // screen.
    DisposableEffect(Unit) { onDispose { importServer.stop() } }

    SectionTitle("VPN")
    Hint(
        "Connects the device through WireGuard to the server of your VPN provider, " +
            "also for the video stream. Download a WireGuard configuration file (.conf) " +
            "from your provider and choose it here. The key is stored encrypted and never " +
            "shown. There is no kill switch: if the connection drops, traffic continues " +
            "without the VPN. Whether the VPN works on your device has not been verified."
    )
    Hint("Or send the file from your phone over Wi-Fi.")

    if (!hasConfig) {
        PillButton("Choose WireGuard file", sel = true) {
            try {
                // Launching can throw when no activity handles the open-document intent; the flag
                // then shows a hint instead of crashing.
                pickLauncher.launch(arrayOf("*/*"))
            } catch (e: Exception) {
                noFilePicker = true
            }
        }
    } else {
        AppVpn.server(context)?.let {
            Text("Server: $it", color = muted, fontSize = 15.sp, skipTranslation = true)
        }

        // Status + Auf-/Abbauen
        val st = AppVpn.state
        // The when covers all four states, so a new St value would not compile until it is handled
        // here.
        val statusText = when (st) {
            AppVpn.St.ON -> "VPN connected"
            AppVpn.St.CONNECTING -> "Connecting \u2026"
            AppVpn.St.ERROR -> AppVpn.message ?: "Error"
            AppVpn.St.OFF -> "VPN off"
        }
        StatusLine(statusText)
        // CONNECTING also gets the disconnect button, so an attempt can be cancelled before it
        // finishes.
        if (st == AppVpn.St.ON || st == AppVpn.St.CONNECTING) {
            PillButton("Disconnect VPN") { scope.launch { AppVpn.disconnect(context) } }
        } else {
            PillButton("Connect VPN", sel = true) {
                // A null consent intent connects at once; otherwise the consent launcher's result
                // decides whether to connect.
                val consent = AppVpn.consentIntent(context)
                if (consent == null) scope.launch { AppVpn.connect(context) }
                else consentLauncher.launch(consent)
            }
        }

        PillButton("Choose another file") {
            try {
                pickLauncher.launch(arrayOf("*/*"))
            } catch (e: Exception) {
                noFilePicker = true
            }
        }
        ConfirmPill("Delete VPN configuration") {
            scope.launch {
                // Disconnect finishes before remove, because both run in order in the same
                // coroutine, so the tunnel is down before its configuration goes.
                AppVpn.disconnect(context)
                AppVpn.remove(context)
                info = null
            }
        }
    }
    if (noFilePicker) {
        Text("This device has no file picker. Use the Wi-Fi import.", color = Color(0xFFFFB86B), fontSize = 15.sp)
    }

    // WLAN-Import der WireGuard-Datei vom Handy
    if (!importing) {
        PillButton("Start import over Wi-Fi", icon = AIcon.Phone) {
            // importing follows start()'s return value, so the panel only opens when the server
            // reports that it started.
            importing = importServer.start()
        }
    } else {
        Column(
            Modifier.clip(RoundedCornerShape(DS.radiusM))
                .background(Color(0x14FFFFFF)).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Without a local address no URL or code is shown, but the stop button below is still
            // offered.
            if (localIp == null) {
                Text("The device is not connected to Wi-Fi.", color = Color(0xFFFFB86B), fontSize = 16.sp)
            } else {
                Text("Open on your phone (same Wi-Fi):", color = muted, fontSize = 15.sp)
                // The same string drives the large text and the QR code, so both always point to
                // the same host and port.
                val addr = "http://$localIp:${importServer.port}/"
                Text(addr, color = accent2, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, skipTranslation = true)
                QrWithLabel(addr)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Code", color = muted, fontSize = 16.sp)
                    Text(
                        importServer.code, color = Color.White, fontSize = 28.sp,
                        fontWeight = FontWeight.ExtraBold, skipTranslation = true
                    )
                }
                Text(
                    "On the phone, choose \u201cWireGuard configuration (VPN)\u201d, enter the code and " +
                        "upload the .conf file.",
                    color = muted, fontSize = 14.sp
                )
            }
            // Stops the server and closes the panel; the button can then start it again.
            PillButton("Stop import") { importServer.stop(); importing = false }
        }
    }
    StatusLine(info)
}
