/*
 * Builds the Google Drive sync settings. It connects through a device code that the user confirms
 * on a phone, switches live sync, stores a sync password, backs up, lists and restores remote
 * backups, undoes a restore, and turns Drive failures into messages. DriveSection is the entry
 * point: while DriveSync is not connected it shows DriveConnect, and afterwards it shows the
 * controls and passes the loaded backup list to DriveRestore. Long work runs in coroutines from
 * rememberCoroutineScope, and the tasks receive MutableState objects so they can write results
 * back and clear busy flags. Messages travel up through onMessage callbacks into one status string
 * that StatusLine shows.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Step 1 of the Google connection: the sign-in code and the wait for the phone.
 */
@Composable
private fun DriveConnect(context: Context, onMessage: (String) -> Unit) {
    val scope = rememberCoroutineScope()
    // The MutableState object is kept as well as the delegated var so driveConnectFlow can write
    // the device code; once it is set, the next recomposition switches from the Connect button to
    // the code panel.
    val deviceCodeS = remember { mutableStateOf<DriveSync.DeviceCode?>(null) }; var deviceCode by deviceCodeS
    // Holds the running connect job so that disposal and the Cancel button can stop the same job.
    var poll by remember { mutableStateOf<Job?>(null) }

    // Cancels polling when this composable leaves the composition, so the flow does not keep
    // waiting after the section is gone.
    DisposableEffect(Unit) { onDispose { poll?.cancel() } }

    val code = deviceCode
    if (code == null) {
        PillButton("Connect with Google", onClick = {
            if (poll?.isActive != true) {
                onMessage("Please wait …")
                poll = scope.launch {
                    driveConnectFlow(onMessage, context, deviceCodeS)
                }
            }
        })
        // Without a code only the button is shown; the focus and scroll setup below exists only
        // while a code is displayed.
        return
    }

    val myFocus = remember { FocusRequester() }
    val scrollRequester = remember { BringIntoViewRequester() }
    // Keyed on the code, so it runs again for each new code, moving focus to Cancel and scrolling
    // the panel into view; failures of either step are ignored so neither stops the other.
    LaunchedEffect(code) {
        try {
            myFocus.requestFocus()
        } catch (_: Throwable) {
        }
        try {
            scrollRequester.bringIntoView()
        } catch (_: Throwable) {
        }
    }
    Column(
        Modifier.bringIntoViewRequester(scrollRequester).clip(RoundedCornerShape(DS.radiusM))
            .background(Color(0x14FFFFFF)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text("Open on your phone and enter the code:", color = muted, fontSize = 15.sp)
        Text(code.url.removePrefix("https://"), color = accent2, fontSize = 24.sp,
            fontWeight = FontWeight.ExtraBold, skipTranslation = true)
        QrWithLabel(code.url)
        Text(code.user, color = Color.White, fontSize = 30.sp,
            fontWeight = FontWeight.ExtraBold, skipTranslation = true)
        Text("Waiting for confirmation on the phone …", color = muted, fontSize = 14.sp)
        // Cancelling stops the job and clears the code, which brings back the Connect button, and
        // empties the message.
        PillButton("Cancel", Modifier.focusRequester(myFocus), onClick = {
            poll?.cancel()
            deviceCode = null
            onMessage("")
        })
    }
}

/**
 * Lists the backups in Drive and restores the chosen areas of one of them.
 */
@Composable
private fun DriveRestore(
    context: Context,
    remotes: List<DriveSync.Remote>,
    passphrase: String,
    onMessage: (String) -> Unit
) {
    val scope = rememberCoroutineScope()
    var picked by remember { mutableStateOf<DriveSync.Remote?>(null) }
    // Like the other state objects here, this is handed to driveRestoreFlow, which fills in the
    // payload, summary and toggle defaults and clears busy when done.
    val payloadS = remember { mutableStateOf<String?>(null) }; var payload by payloadS
    val summaryS = remember { mutableStateOf<Backup.Summary?>(null) }; var summary by summaryS
    val favoritesS = remember { mutableStateOf(true) }; var favorites by favoritesS
    val historyS = remember { mutableStateOf(true) }; var history by historyS
    val settingsS = remember { mutableStateOf(true) }; var settings by settingsS
    val wantPlaylistsS = remember { mutableStateOf(true) }; var wantPlaylists by wantPlaylistsS
    // This busy flag belongs to the restore panel only and is separate from DriveSection's flag.
    val busyS = remember { mutableStateOf(false) }; var busy by busyS

    Text("Choose a backup to restore:",
        color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    remotes.forEach { r ->
        val secs = r.modified / 1000
        val name = r.deviceName ?: Lang.tr("Unknown device")
        val date = if (secs > 0) "${dayLabel(secs)} ${hhmm(secs)}" else "?"
        val here = if (r.isThisDevice(context)) " · ${Lang.tr("this device")}" else ""
        // The backup whose id matches the picked one is highlighted. Tapping clears the old
        // payload and summary first, so the contents panel disappears until the new backup has
        // loaded.
        PillButton("$name · $date$here", Modifier.fillMaxWidth(), sel = picked?.id == r.id, onClick = {
            if (busy) return@PillButton
            busy = true
            picked = r
            payload = null
            summary = null
            onMessage("Loading …")
            scope.launch {
                driveRestoreFlow(context, r, onMessage, payloadS, summaryS, favoritesS, historyS, settingsS, wantPlaylistsS, busyS)
            }
        })
    }
    // The contents panel appears only after both summary and payload are set; until then the
    // function ends here.
    val sum = summary ?: return
    val content = payload ?: return
    Column(
        Modifier.clip(RoundedCornerShape(DS.radiusM))
            .background(Color(0x14FFFFFF)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text("Backup contents",
            color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        sum.appVersion?.let { Text("App-Version $it", color = muted, fontSize = 14.sp) }
        Text("Profile: ${sum.profiles}", color = muted, fontSize = 14.sp)
        Text("Favorites: ${sum.favorites}", color = muted, fontSize = 14.sp)
        // hasSecure is checked first, so a backup with both secure and plain playlists shows the
        // encrypted text.
        Text(when {
            sum.hasSecure -> "Contains playlists and API keys (encrypted)."
            sum.hasPlainPlaylists -> "Contains playlists."
            else -> "Without playlists."
        }, color = muted, fontSize = 14.sp)
        // Each category toggle is shown only when the backup contains that category.
        if (SyncLogic.Category.FAVORITES in sum.categories) {
            ToggleRow("Favorites and lists", null, favorites, { favorites = it })
        }
        if (SyncLogic.Category.HISTORY in sum.categories) {
            ToggleRow("History and continue watching", null, history, { history = it })
        }
        if (SyncLogic.Category.SETTINGS in sum.categories) {
            ToggleRow("Settings, profiles and hidden items", null, settings, { settings = it })
        }
        // The playlist toggle appears only when the backup has playlists of either kind.
        if (sum.hasSecure || sum.hasPlainPlaylists) {
            ToggleRow("Add playlists",
                "Existing playlists stay. Missing API keys are filled in.",
                wantPlaylists, { wantPlaylists = it })
        }
        Hint("The chosen areas are replaced on this device. Before that, the app automatically makes a backup that you can bring back with \"Undo last restore\". The parental control PIN stays on this device. The app restarts afterwards.")
        ConfirmPill("Restore") {
            if (busy) return@ConfirmPill
            val cats = buildSet {
                if (favorites) add(SyncLogic.Category.FAVORITES)
                if (history) add(SyncLogic.Category.HISTORY)
                if (settings) add(SyncLogic.Category.SETTINGS)
            }
            // With no area and no playlists chosen, only a message is shown and no task starts.
            if (cats.isEmpty() && !wantPlaylists) {
                onMessage("Please choose at least one area.")
                return@ConfirmPill
            }
            // A password is needed only when playlists are wanted and the backup holds the
            // encrypted part; plain playlists restore without one.
            if (wantPlaylists && sum.hasSecure &&
                !SyncLogic.validPassphrase(passphrase)
            ) {
                onMessage("To restore the playlists, enter the sync password above.")
                return@ConfirmPill
            }
            // busy is set before launching, and DriveRestoreTask receives busyS so it can reset
            // the flag.
            busy = true
            onMessage("Restoring …")
            scope.launch {
                DriveRestoreTask(sum, context, passphrase, onMessage, content, cats, wantPlaylistsS, busyS)
            }
        }
    }
}

/**
 * Entry point of the Drive settings. The status and busy states created here are shared by the
 * connect flow, the restore panel and the backup and list tasks, and one busy flag keeps those two
 * tasks from overlapping.
 */
@Composable
fun DriveSection(context: Context) {
    val scope = rememberCoroutineScope()
    // Initialises DriveSync once for this composition.
    remember { DriveSync.init(context); 0 }
    val statusS = remember { mutableStateOf("") }; var status by statusS
    val busyS = remember { mutableStateOf(false) }; var busy by busyS

    SectionTitle("Google Drive")
    Hint("Syncs favorites, history and settings between your devices. The app creates the folder \"Wicked Vortex Sync\" in your Google Drive and only sees this folder, nothing else.")

    if (!DriveSync.connected) {
        DriveConnect(context) { status = it }
    } else {
        // The three live switches are read from LiveSync once and kept here. Each toggle writes
        // all three back together, so the stored values always match what is shown.
        var live by remember { mutableStateOf(LiveSync.isOn(context)) }
        var liveFav by remember { mutableStateOf(LiveSync.favoritesOn(context)) }
        var liveHist by remember { mutableStateOf(LiveSync.historyOn(context)) }
        ToggleRow("Live sync",
            "Syncs favorites and history with your other devices automatically whenever something changes. Switch it on separately on each device.",
            live, { live = it; LiveSync.setSwitches(context, it, liveFav, liveHist) })
        if (live) {
            ToggleRow("Favorites and lists", null, liveFav,
                { liveFav = it; LiveSync.setSwitches(context, live, it, liveHist) })
            ToggleRow("History and continue watching", null, liveHist,
                { liveHist = it; LiveSync.setSwitches(context, live, liveFav, it) })
            // lastOk is in milliseconds, and 0 means no sync has completed yet.
            val last = LiveSync.lastOk
            val when_ = if (last > 0) "Last synced: ${dayLabel(last / 1000)} ${hhmm(last / 1000)}"
            else "Not synced yet."
            Text(when_, color = muted, fontSize = 15.sp)
            if (LiveSync.lastError.isNotEmpty()) {
                Text("Live sync error: " + LiveSync.lastError,
                    color = muted, fontSize = 14.sp)
            }
        }

        // Starts from the stored password, or empty if none; the secrets toggle starts on exactly
        // when a stored password exists.
        val passphraseS = remember { mutableStateOf(DriveSync.passphrase(context) ?: "") }; var passphrase by passphraseS
        val withSecretsS = remember { mutableStateOf(passphrase.isNotEmpty()) }; var withSecrets by withSecretsS
        val remotesS = remember { mutableStateOf<List<DriveSync.Remote>?>(null) }; var remotes by remotesS

        ToggleRow("Also back up playlists and API keys",
            "Encrypted with your sync password. Without the password nobody can read them, not even Google.",
            withSecrets, { withSecrets = it })
        if (withSecrets) {
            // Input is cut to 64 characters. The password is saved only when the keyboard action
            // fires and it passes validPassphrase.
            Field(passphrase, { passphrase = it.take(64) },
                "Sync password (at least 8 characters)",
                Modifier.widthIn(max = 760.dp), password = true, onDone = {
                    if (SyncLogic.validPassphrase(passphrase)) DriveSync.savePassphrase(context, passphrase)
                })
            Hint("Use the same password on all devices. On Fire TV you can also type with the Fire TV app on your phone. If you forget it, the playlists in Drive can no longer be read.")
        }

        if (DriveSync.lastBackup > 0) {
            Text("Last backup from this device: " +
                "${dayLabel(DriveSync.lastBackup / 1000)} ${hhmm(DriveSync.lastBackup / 1000)}",
                color = muted, fontSize = 15.sp)
        }

        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // With secrets on, an invalid password stops the backup before busy is set, so nothing
            // stays locked.
            PillButton("Back up to Drive now", onClick = {
                if (busy) return@PillButton
                if (withSecrets && !SyncLogic.validPassphrase(passphrase)) {
                    status = "The sync password needs at least 8 characters."
                    return@PillButton
                }
                busy = true
                status = "Backing up …"
                scope.launch {
                    DriveSectionBackupTask(context, withSecretsS, passphraseS, statusS, busyS)
                }
            })
            // The listing task fills remotesS, which makes the restore panel below appear.
            PillButton("Show backups in Drive", onClick = {
                if (busy) return@PillButton
                busy = true
                status = "Loading …"
                scope.launch {
                    DriveSectionListTask(context, remotesS, statusS, busyS)
                }
            })
        }

        // A null list (not loaded yet) and an empty list both hide the restore panel.
        remotes?.takeIf { it.isNotEmpty() }?.let {
            DriveRestore(context, it, passphrase) { message -> status = message }
        }
        // Besides disconnecting, this clears the loaded list and the password field on this
        // screen.
        ConfirmPill("Disconnect from Google") {
            DriveSync.disconnect(context)
            remotes = null
            passphrase = ""
            status = "Disconnected. The backups in Google Drive are kept."
        }
    }
    // Shown in both branches, so connect messages and sync messages use the same line.
    StatusLine(status)
}

/** Undo the last restore. It only shows up while there is something to undo. */
@Composable
fun UndoRestoreRow(context: Context) {
    // Read once, when this row enters the composition; later changes show only after it is
    // composed anew.
    val at = remember { Backup.undoAvailableAt(context) }
    // A value of 0 or less means there is nothing to undo, and the row renders nothing.
    if (at <= 0) return
    val statusS = remember { mutableStateOf("") }; var status by statusS
    val scope = rememberCoroutineScope()
    val secs = at / 1000
    Hint("Vor der letzten Wiederherstellung (${dayLabel(secs)} ${hhmm(secs)}) hat die App automatisch eine Sicherung angelegt.")
    ConfirmPill("Undo last restore") {
        // UndoRestoreTask reports its progress through statusS into the status line below.
        scope.launch { UndoRestoreTask(context, statusS) }
    }
    StatusLine(status)
}

/** Turns a failure from Drive into a message for the user. */
internal fun driveError(e: Throwable): String {
    // Any failure that is not a DriveException only shows its class name.
    val d = e as? DriveSync.DriveException
        ?: return "Unknown error: " + e.javaClass.simpleName
    // The when is used as an expression, so it must cover every Reason; a new Reason value will
    // not compile until it is handled here.
    return when (d.reason) {
        DriveSync.Reason.NOT_CONNECTED ->
            "Not connected to Google. Please connect again."
        DriveSync.Reason.NETWORK ->
            if (d.detail.isNotEmpty())
                "No connection to Google (${d.detail}). Please check your internet."
            else "No connection to Google. Please check the internet."
        DriveSync.Reason.GOOGLE ->
            when {
                // Detail and code together take priority; for example code 403 with detail "quota"
                // gives "Google Drive reported an error (403): quota". A code of 0 or less counts
                // as absent.
                d.detail.isNotEmpty() && d.code > 0 ->
                    "Google Drive reported an error (${d.code}): ${d.detail}"
                d.detail.isNotEmpty() ->
                    "Google Drive reported an error: ${d.detail}"
                d.code > 0 ->
                    "Google Drive reported an error (${d.code})."
                else -> "Google Drive reports an error."
            }
        DriveSync.Reason.NOT_FOUND ->
            "This backup no longer exists in Google Drive."
        DriveSync.Reason.TOO_BIG ->
            "This backup is too big."
    }
}
