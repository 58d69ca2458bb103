/*
 * Compose screens for moving app data between devices, either over the local network or through
 * backup files. QrImage draws a boolean matrix as black squares on white. TransferSection keeps
 * one PhoneImport for as long as it is shown, connects its backup, restore and crash callbacks to
 * Backup and ImportFiles, and stops it when the section leaves composition. The serving flag
 * switches between the start button and a panel with the URL, QR and code, and focus follows
 * whichever button is showing. BackupSection runs its file work in coroutines started from buttons
 * and document-picker results.
 */
package com.gallera.stream

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.launch
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun QrImage(content: String, size: androidx.compose.ui.unit.Dp = 160.dp) {
    // The encoding is remembered per content string, so recomposing with the same text reuses the
    // matrix; if encode yields null, the composable returns before drawing anything.
    val matrix = remember(content) { QrCode.INSTANCE.encode(content) } ?: return
    Canvas(Modifier.size(size).clip(RoundedCornerShape(8.dp)).background(Color.White)) {
        // The matrix is widened by four modules, two empty ones on each side; for example, a 400
        // px canvas and a 21-wide matrix give 400 / 25 = 16 px per module, and the first dark
        // module starts at 32 px.
        val module = this.size.minDimension / (matrix.size + 4)   // 2-module quiet zone
        for (row in matrix.indices) for (col in matrix[row].indices) {
            // Only true cells are painted; false cells leave the white background visible.
            if (matrix[row][col]) {
                // slightly oversized so neighbouring modules overlap
                drawRect(
                    color = Color.Black,
                    topLeft = Offset((col + 2) * module, (row + 2) * module),
                    size = Size(module * 1.02f, module * 1.02f)
                )
            }
        }
    }
}

/** QR code with a caption beside it — ready to be scanned directly with the camera. */
@Composable
fun QrWithLabel(content: String, size: androidx.compose.ui.unit.Dp = 160.dp, compact: Boolean = true) {
    // The default compact=true gives the "Or scan" wording, which fits beneath the typed URL in
    // TransferSection.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        QrImage(content, size)
        Text(
            if (compact) "Or scan with your phone camera" else "Scan with your phone camera",
            color = muted, fontSize = 15.sp
        )
    }
}

@Composable
fun TransferSection(context: Context) {
    SectionTitle("Transfer to another device")
    Hint("Take your history, continue watching, favorites, lists and settings with you – e.g. from the Fire TV to your phone. Optionally also the playlists with logins.")
    var serving by remember { mutableStateOf(false) }
    // The address is looked up once per composition; null replaces the URL, QR and code with a
    // warning, but the stop button still shows.
    val ip = remember { PhoneImport.localIp() }
    // Remembering keeps a single server instance across recompositions. Restore counts as
    // successful when restoreText returns zero or more; the restart is then posted to the main
    // looper 1500 ms later, so the callback returns its result first.
    val importer = remember {
        PhoneImport { _ -> }.apply {
            backup = { full -> Backup.exportText(context, full) }
            restore = { json ->
                val ok = Backup.restoreText(context, json) >= 0
                if (ok) Handler(Looper.getMainLooper()).postDelayed({ Profiles.restart(context) }, 1500)
                ok
            }
            crash = { ImportFiles.crashText(context) }
        }
    }
    // Stopping the server on dispose means it ends when the section leaves the screen.
    DisposableEffect(Unit) { onDispose { importer.stop() } }
    val stopFocus = remember { FocusRequester() }
    val startFocus = remember { FocusRequester() }
    // This flag keeps the first composition, where serving starts false, from pulling focus to the
    // start button; after the first start, every change of serving moves focus.
    var serveWasActive by remember { mutableStateOf(false) }
    LaunchedEffect(serving) {
        if (serving || serveWasActive) {
            serveWasActive = true
            // The short delay lets the newly shown button compose and attach its FocusRequester;
            // runCatching absorbs the failure if it is still not attached.
            delay(50)
            runCatching { if (serving) stopFocus.requestFocus() else startFocus.requestFocus() }
        }
    }
    if (!serving) {
        // serving takes the result of start(), so a failed start keeps this button on screen.
        PillButton(
            "Start transfer over Wi-Fi",
            icon = AIcon.Phone,
            onClick = { serving = importer.start() },
            modifier = Modifier.focusRequester(startFocus)
        )
    } else {
        Column(
            modifier = Modifier.clip(RoundedCornerShape(DS.radiusM))
                .background(Color(0x14FFFFFF)).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (ip == null) {
                Text("The device is not connected to Wi-Fi.",
                    color = Color(0xFFFFB86B), fontSize = 16.sp)
            } else {
                Text("Open on your phone (same Wi-Fi):", color = muted, fontSize = 15.sp)
                // The same string is shown as text and encoded in the QR, so typing it and
                // scanning it lead to the same place.
                val url = "http://$ip:${importer.port}/transfer"
                Text(url, color = accent2, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, skipTranslation = true)
                QrWithLabel(url)
                Row(verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("Code", color = muted, fontSize = 16.sp)
                    Text(importer.code, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold, skipTranslation = true)
                }
                Text(
                    "Old device: download the backup. New device: start this here too and upload the file. The app then restarts.",
                    color = muted, fontSize = 14.sp
                )
            }
            // Stopping first and then clearing serving brings back the start button, and the
            // effect above moves focus onto it.
            PillButton(
                "Stop transfer",
                onClick = { importer.stop(); serving = false },
                modifier = Modifier.focusRequester(stopFocus)
            )
        }
    }

    UndoRestoreRow(context)

    // Drive sync is only offered when developer options are unlocked
    if (DevFlags.unlocked && DriveSync.available()) {
        DriveSection(context)
    }
}

/**
 * Backup to a file: "Create backup" writes gallera_backup.json, "Save as" writes a full backup
 * where the user picks, "Restore backup" reads the file made here and another file comes from the
 * picker (at most 4 MiB); the app restarts after a restore.
 */
@Composable
fun BackupSection(context: Context) {
    val scope = rememberCoroutineScope()
    // made holds the result of Create backup, and msg holds the other outcomes; the status line
    // prefers msg whenever it is non-null.
    val made = remember { mutableStateOf("") }
    val msg = remember { mutableStateOf<String?>(null) }
    // A cancelled picker delivers a null uri, and then nothing runs.
    val saveAs = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) scope.launch { saveAsFullBackup(context, uri, msg) }
    }
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch { restorePickedBackup(context, uri) }
    }
    SectionTitle("Backup")
    Hint("Settings, favorites, history, continue watching and profiles are backed up. Playlists and credentials are not included. The app restarts when restoring.")
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        // msg is cleared first so that the status line falls back to the new made text.
        PillButton("Create backup", onClick = { msg.value = null; scope.launch { exportBackup(context, made) } })
        // The suggested file name is the name of the default backup file.
        PillButton("Save as …", onClick = { saveAs.launch(Backup.file(context).name) })
        PillButton("Restore backup", onClick = { scope.launch { restoreBackupJob(context, msg) } })
        PillButton("Choose another file", onClick = { AddPlaylistScreenLambda23(pick, 1)() })
    }
    StatusLine(msg.value ?: made.value)
    // Any playlist store error is shown as a second status line below the backup status.
    PlaylistStore.error?.let { StatusLine(it) }
}
