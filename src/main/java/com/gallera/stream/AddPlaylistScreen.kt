/*
 * Lets the user add a playlist source by typing a link, an Xtream login or a Stalker portal, or by
 * using the file picker, the phone page or the sign-in screen. Every field lives in remembered
 * Compose state created at the top of the screen, and the same state objects are handed to the
 * submit handlers, so what the handlers write shows up on the next recomposition. A submit first
 * saves any sublist filter, then onSubmit turns the current mode's fields into one source address,
 * records Xtream backups, sets busy and loads the address in the screen's coroutine scope. The
 * phone card keeps a PhoneImport server alive only while it is in composition, and its receiver
 * turns what the phone sends into an address in a similar way.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The add-source screen: an M3U link, an Xtream login (with backup servers) or a Stalker portal
 * (address, MAC, box model). "Add" loads it through PlaylistStore and calls [onDone] once it is on
 * screen; the handlers are AddPlaylistScreenLambda29/32 and AddPlaylistScreenReceiver. An M3U file
 * or a backup comes from the system picker (AddPlaylistScreenLambda23, PickFile, PickBackup); the
 * phone card serves the phone page while it is open (PhoneImport, AddPlaylistScreenOnDispose).
 * Without any saved playlist, "Continue without playlist" shows the demo catalogue.
 */
@Composable
fun AddPlaylistScreen(onDone: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A snapshot list, so adding, removing or editing a backup field (backups[i] = it) recomposes
    // the Xtream form.
    val backups = remember { SnapshotStateList<String>() }
    val mode = remember { mutableStateOf(0) }            // 0 M3U link, 1 Xtream login, 2 Stalker portal
    val m3u = remember { mutableStateOf("") }
    val server = remember { mutableStateOf("") }
    val user = remember { mutableStateOf("") }
    val pass = remember { mutableStateOf("") }
    val portal = remember { mutableStateOf("") }
    val mac = remember { mutableStateOf("") }
    // Starts at StalkerModelLogic.DEFAULT; the "Model" button steps it with
    // StalkerModelLogic.next.
    val model = remember { mutableStateOf(StalkerModelLogic.DEFAULT) }
    // Set true by onSubmit just before the load starts and reset in its finally block; it disables
    // Add and decides whether PlaylistStore.phase is shown.
    val busy = remember { mutableStateOf(false) }
    // Written by onSubmit on every submit: null once an address could be built, otherwise the text
    // explaining what is missing.
    val message = remember { mutableStateOf<String?>(null) }
    val name = remember { mutableStateOf("") }           // the name the playlist is saved under
    val shown = remember { mutableStateOf(false) }       // password shown in clear
    val tries = remember { mutableStateOf(0) }
    // submit and submitKeys get the same state objects and differ only in the last argument, 0 or
    // 1; submit is used by Add and submitKeys by the keyboard's Done action.
    val submit = AddPlaylistScreenLambda32(backups, context, scope, mode, m3u, server, user, pass, portal, mac,
        model, busy, message, name, shown, tries, onDone, 0)
    val submitKeys = AddPlaylistScreenLambda32(backups, context, scope, mode, m3u, server, user, pass, portal, mac,
        model, busy, message, name, shown, tries, onDone, 1)
    // "Use sublist": only the entries matching the filter are loaded (SublistFilter).
    val sub = remember { mutableStateOf(false) }
    val subName = remember { mutableStateOf("") }
    val subKind = remember { mutableStateOf<Kind?>(null) }
    val subGroups = remember { mutableStateOf("") }
    val subTitles = remember { mutableStateOf("") }
    val subLangs = remember { mutableStateOf("") }
    val subAdult = remember { mutableStateOf(true) }
    // Does nothing while the sublist panel is closed; otherwise the filter is saved and made
    // active before submit is called, because every caller runs useSub() first.
    val useSub = { if (sub.value) useSublist(context, subName.value, subKind.value, subGroups.value, subTitles.value, subLangs.value, subAdult.value) }
    // Attached only to the last field of each mode (M3U link, password, MAC), so Done there
    // behaves like pressing Add.
    val keys = KeyboardActions(onDone = { useSub(); submitKeys() })
    // OpenDocument yields null when the picker is cancelled, so only a chosen file is imported;
    // the import runs in the screen's scope and gets onDone.
    val pickFile = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch { importPickedFile(context, onDone, uri) }
    }
    // A restored backup does not call onDone, so the user stays on this screen afterwards.
    val pickBackup = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch { restorePickedBackup(context, uri) }
    }
    // Closing the phone card removes it from composition, and that runs the importer's dispose
    // handler in PhoneCard.
    val phoneOpen = remember { mutableStateOf(false) }
    val signIn = remember { mutableStateOf(false) }
    // While sign-in is open it replaces the whole form, and the early return skips every field
    // below.
    if (signIn.value) {
        // Back returns here; the sign-in screen's own Back (with playlists saved) closes it the same way.
        BackHandler { signIn.value = false }
        // Remembered once when sign-in opens. For example, if savedUrl was null before and holds
        // an address after sign-in, the dismiss calls onDone; if it is unchanged, the user returns
        // to this form.
        val before = remember { PlaylistStore.savedUrl(context) }
        SignInScreen(onDismiss = { signIn.value = false; if (PlaylistStore.savedUrl(context) != before) onDone() })
        return
    }
    // Shows the Done key; only the fields that also get keys use it.
    val ime = KeyboardOptions(imeAction = ImeAction.Done)

    // Scrolls vertically because the form grows with the chosen mode, the backup fields and the
    // sublist panel.
    Column(
        Modifier.fillMaxSize().background(Color(0xFF0E1116)).verticalScroll(rememberScrollState()).padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Add playlist", color = Color.White, fontSize = 26.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The list index is the mode value, so the order here must match the when branches
            // below; the selected mode is drawn as a filled button.
            listOf("M3U link", "Xtream login", "Stalker portal").forEachIndexed { i, label ->
                if (mode.value == i) Button(onClick = { mode.value = i }) { Text(label) }
                else OutlinedButton(onClick = { mode.value = i }) { Text(label) }
            }
        }
        // The else branch covers mode 2, and also any other value the state might hold.
        when (mode.value) {
            0 -> OutlinedTextField(m3u.value, { m3u.value = it }, Modifier.fillMaxWidth(), label = { Text("M3U link") },
                singleLine = true, keyboardOptions = ime, keyboardActions = keys)
            1 -> {
                OutlinedTextField(server.value, { server.value = it }, Modifier.fillMaxWidth(),
                    label = { Text("Server (e.g. http://server.tld:8080)") }, singleLine = true)
                OutlinedTextField(user.value, { user.value = it }, Modifier.fillMaxWidth(), label = { Text("Username") }, singleLine = true)
                OutlinedTextField(pass.value, { pass.value = it }, Modifier.fillMaxWidth(), label = { Text("Password") },
                    singleLine = true, keyboardOptions = ime, keyboardActions = keys,
                    visualTransformation = if (shown.value) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = { TextButton(onClick = { shown.value = !shown.value }) { Text(if (shown.value) "Hide" else "Show") } })
                // One field for each backup entry; an edit replaces the entry at the same index.
                backups.forEachIndexed { i, b ->
                    OutlinedTextField(b, { backups[i] = it }, Modifier.fillMaxWidth(), label = { Text("Backup server") }, singleLine = true)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { AddPlaylistScreenLambda29(backups, 0)() }) { Text("+ Backup server") }
                    // Remove only appears when there is at least one backup field.
                    if (backups.isNotEmpty()) OutlinedButton(onClick = { AddPlaylistScreenLambda29(backups, 1)() }) { Text("Remove") }
                }
            }
            else -> {
                OutlinedTextField(portal.value, { portal.value = it }, Modifier.fillMaxWidth(), label = { Text("Portal address") }, singleLine = true)
                OutlinedTextField(mac.value, { mac.value = it }, Modifier.fillMaxWidth(),
                    label = { Text("MAC address (e.g. 00:1A:79:12:34:56)") }, singleLine = true, keyboardOptions = ime, keyboardActions = keys)
                // Each press moves to the next model; the label shows the current one, which
                // onSubmit passes unchanged into the Stalker source.
                OutlinedButton(onClick = { model.value = StalkerModelLogic.INSTANCE.next(model.value) }) { Text("Model: " + model.value) }
            }
        }
        // Applied only after a successful load, when onSubmit's callback renames the active
        // playlist; a blank name keeps whatever name the load gave it.
        OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("Name (optional)") }, singleLine = true)
        // The filled "Use sublist" button closes the panel again, which makes useSub a no-op while
        // the typed filter values are kept.
        if (sub.value) {
            Button(onClick = { sub.value = false }) { Text("Use sublist") }
            Text("Only load entries matching the filter. Saves memory and loads large playlists faster.", color = Color.White, fontSize = 15.sp)
            OutlinedTextField(subName.value, { subName.value = it }, Modifier.fillMaxWidth(), label = { Text("Sublist name") }, singleLine = true)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // null stands for "Any"; useSublist then files the same lists under every Kind.
                listOf<Kind?>(null, Kind.LIVE, Kind.MOVIE, Kind.SERIES).forEach { k ->
                    val label = k?.displayName ?: "Any"
                    if (subKind.value == k) Button(onClick = { subKind.value = k }) { Text(label) }
                    else OutlinedButton(onClick = { subKind.value = k }) { Text(label) }
                }
            }
            // Comma-separated; useSublist splits the text, trims each part and drops empty parts.
            OutlinedTextField(subGroups.value, { subGroups.value = it }, Modifier.fillMaxWidth(), label = { Text("Category contains") },
                placeholder = { Text("e.g. UK, Sport, News") }, singleLine = true)
            OutlinedTextField(subTitles.value, { subTitles.value = it }, Modifier.fillMaxWidth(), label = { Text("Title contains") },
                placeholder = { Text("e.g. CNN, 4K, Bundesliga") }, singleLine = true)
            // Lower-cased in useSublist before it is split.
            OutlinedTextField(subLangs.value, { subLangs.value = it }, Modifier.fillMaxWidth(), label = { Text("Language") },
                placeholder = { Text("e.g. de, en, tr") }, singleLine = true)
            OutlinedButton(onClick = { subAdult.value = !subAdult.value }) { Text("Include adult content: " + if (subAdult.value) "On" else "Off") }
        } else OutlinedButton(onClick = { sub.value = true }) { Text("Use sublist") }
        // This screen's own validation message is shown first, then the store's error; the store's
        // loading phase appears only while this screen's submit is busy.
        message.value?.let { Text(it, color = Color(0xFFFF8A80), fontSize = 15.sp) }
        PlaylistStore.error?.let { Text(it, color = Color(0xFFFF8A80), fontSize = 15.sp) }
        PlaylistStore.phase?.takeIf { busy.value }?.let { Text(it, color = Color.White, fontSize = 15.sp) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Disabled while busy; onSubmit also returns early when busy, which covers the
            // keyboard path.
            Button(onClick = { useSub(); submit() }, enabled = !busy.value) { Text("Add") }
            OutlinedButton(onClick = { AddPlaylistScreenLambda23(pickFile, 0)() }) { Text("Choose file") }
            OutlinedButton(onClick = { AddPlaylistScreenLambda23(pickBackup, 1)() }) { Text("Restore backup") }
            // Offered only while no playlist is saved; it enters demo mode and leaves the screen
            // straight away.
            if (PlaylistStore.lists.isEmpty())
                OutlinedButton(onClick = { DemoMode.enter(); onDone() }) { Text("Continue without playlist") }
        }
        // The card gets a close callback that only hides it; leaving composition is what stops the
        // importer.
        if (phoneOpen.value) PhoneCard(context, scope, onDone) { phoneOpen.value = false }
        else OutlinedButton(onClick = { phoneOpen.value = true }) { Text("Easier with your phone") }
        // Service-account sign-in: the line's login gives the panel playlist.
        if (SiteConfig.configured) OutlinedButton(onClick = { signIn.value = true }) { Text("Sign in") }
    }
}

/**
 * "Easier with your phone": while open, the phone page runs on this device's Wi-Fi address; a link,
 * an Xtream login or an uploaded file sent from there loads like "Add".
 */
@Composable
private fun PhoneCard(context: Context, scope: CoroutineScope, onDone: () -> Unit, onClose: () -> Unit) {
    // Read once while the card is open; null leads to the "unavailable" text.
    val ip = remember { PhoneImport.localIp() }
    // Attached to the Close button so the remote lands on it once the card opens.
    val close = remember { FocusRequester() }
    // Created once per card. The receiver keeps the context, scope and onDone of the first
    // composition, and the upload folder and save hook are set before start() runs in the effect
    // below.
    val importer = remember {
        PhoneImport(phoneReceiver(context, scope, onDone)).apply {
            uploadDir = ImportFiles.tmpDir(context)
            saveUpload = { name, tmp -> ImportFiles.save(context, name, tmp) }
        }
    }
    // Holds start()'s result; false shows the same "unavailable" text as a missing address.
    val running = remember { mutableStateOf(false) }
    // Keyed to importer, so start() runs once per card; the last expression, built from
    // AddPlaylistScreenOnDispose(importer), is the effect's dispose handler and runs when the card
    // leaves composition.
    DisposableEffect(importer) {
        running.value = importer.start()
        AddPlaylistScreenOnDispose(importer)
    }
    LaunchedEffect(Unit) { requestFocusAfterDelay(close) }
    Column(Modifier.fillMaxWidth().background(Color(0x14FFFFFF)).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Easier with your phone", color = Color.White, fontSize = 20.sp)
        if (ip == null || !running.value) {
            Text("Transfer from phone is currently unavailable. This device must be connected to Wi-Fi.", color = Color(0xFFFFB86B), fontSize = 15.sp)
        } else {
            // Built from the device address and the port the importer reports after start, with a
            // trailing slash; the QR code encodes the same text.
            val url = "http://$ip:${importer.port}/"
            Text("Typing with the remote is tedious. Send the details from your phone instead:", color = Color.White, fontSize = 15.sp)
            Text("Connect your phone to the same Wi-Fi as this device.", color = Color.White, fontSize = 15.sp)
            Text("Open this address in the phone's browser:", color = Color.White, fontSize = 15.sp)
            Text(url, color = Color.White, fontSize = 22.sp)
            QrWithLabel(url)
            Text("Enter the code shown here:", color = Color.White, fontSize = 15.sp)
            Text(importer.code, color = Color.White, fontSize = 26.sp)
            Text("Fill in the details and send. The playlist then loads automatically.", color = Color.White, fontSize = 15.sp)
        }
        OutlinedButton(onClick = onClose, modifier = Modifier.focusRequester(close)) { Text("Close") }
    }
}

/** What the phone sends (a link, or an Xtream login) loads like "Add". */
internal fun phoneReceiver(context: Context, scope: CoroutineScope, onDone: () -> Unit): (PhoneInput) -> Unit = { input ->
    val url = if (input.isXtream) PlaylistStore.xtreamUrl(input.host, input.user, input.pass) else input.url
    if (url == null) PlaylistStore.setError("Details incomplete: server, username and password are required.")
    else scope.launch { loadPlaylistFromUrl(context, url, onDone) }
}

/**
 * "Use sublist": saves the filter under its name (names comma-separated, for the chosen type or
 * every type) and makes it the profile's active sublist; nothing without a name.
 */
internal fun useSublist(context: Context, name: String, kind: Kind?, groups: String, titles: String, langs: String, adult: Boolean) {
    // A blank or whitespace-only name returns before anything is stored, so no filter is saved and
    // the active sublist stays as it was.
    val n = name.trim().takeIf { it.isNotEmpty() } ?: return
    // For example, "UK, Sport," with kind LIVE gives {LIVE: [UK, Sport]}; with kind null every
    // Kind.entries value maps to [UK, Sport]; text with no non-empty part gives an empty map.
    fun byKind(s: String) = s.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        .takeIf { it.isNotEmpty() }?.let { v -> (kind?.let { listOf(it) } ?: Kind.entries).associateWith { v } } ?: emptyMap()
    // The filter's first argument is true, and the language text is lower-cased before byKind
    // splits it.
    val f = SublistFilter(true, kind, byKind(groups), byKind(titles), byKind(langs.lowercase()), includeAdult = adult)
    // Stored under the active profile before it is named active, so setActive refers to a
    // definition that has just been saved.
    SublistStore.upsert(context, Profiles.active, SublistDef(n, f))
    SublistStore.setActive(context, Profiles.active, n)
}

/** Opens the system file picker for an M3U file. */
internal fun launchFilePicker(launcher: ManagedActivityResultLauncher<*, *>) {
    // The launcher passed in was created with OpenDocument, whose input is an array of MIME types;
    // the generic text and binary types let files whose playlist type is not registered still be
    // picked.
    @Suppress("UNCHECKED_CAST")
    (launcher as ManagedActivityResultLauncher<Array<String>, Uri?>).launch(arrayOf("audio/x-mpegurl", "audio/mpegurl", "application/x-mpegurl", "text/plain", "application/octet-stream"))
}

/** Opens the system file picker for a backup file. */
internal fun launchBackupPicker(launcher: ManagedActivityResultLauncher<*, *>) {
    // Same cast as for the M3U picker; JSON, plain text and any binary file can be chosen.
    @Suppress("UNCHECKED_CAST")
    (launcher as ManagedActivityResultLauncher<Array<String>, Uri?>).launch(arrayOf("application/json", "text/plain", "application/octet-stream"))
}

/** "+ Backup server": one more empty backup field. */
@Suppress("UNCHECKED_CAST")
internal fun addScreenListAction(list: SnapshotStateList<*>) { (list as SnapshotStateList<String>).add("") }

/** Drops the last backup field. */
internal fun editDialogListAction(list: SnapshotStateList<*>) { if (list.isNotEmpty()) list.removeAt(list.size - 1) }

/**
 * Builds the source address from the fields of the chosen kind and loads it; a missing or invalid
 * field gives a message instead. Backup servers are kept for an Xtream login.
 */
@Suppress("UNCHECKED_CAST")
internal fun onSubmit(
    list: SnapshotStateList<*>, context: Context, scope: CoroutineScope,
    mode: MutableState<*>, m3u: MutableState<*>, server: MutableState<*>, user: MutableState<*>, pass: MutableState<*>,
    portal: MutableState<*>, mac: MutableState<*>, model: MutableState<*>, busy: MutableState<*>, message: MutableState<*>,
    name: MutableState<*>, shown: MutableState<*>, tries: MutableState<*>, onDone: Function0<*>,
) {
    // The state is typed as Any?, hence the comparison with true; a second submit during a load
    // returns here.
    if (busy.value == true) return
    // Mode 0 normalizes the M3U text, mode 1 builds an Xtream address, and any other mode encodes
    // a Stalker source; a null result counts as incomplete input below.
    val url = when (mode.value) {
        0 -> PlaylistLogic.INSTANCE.normalizeUrl(m3u.value as String)
        // A null return from xtreamUrl is reported with the general "incomplete or invalid"
        // message.
        1 -> PlaylistStore.xtreamUrl(server.value as String, user.value as String, pass.value as String)
        else -> StalkerLogic.Source((portal.value as String).trim(), (mac.value as String).trim().uppercase(), model.value as String)
            .encode().takeIf { StalkerLogic.parse(it) != null }
    }
    (message as MutableState<String?>).value = when {
        // The message is cleared once an address exists; only mode 2 gets its own text naming the
        // portal and MAC fields.
        url != null -> null
        mode.value == 2 -> "Incomplete: portal address and MAC address (e.g. 00:1A:79:12:34:56) needed."
        else -> "Input incomplete or invalid."
    }
    // Returns after setting the message, before any backup, counter or busy state changes.
    if (url == null) return
    // Backups are stored against the built Xtream address, with blank fields dropped; no other
    // mode stores them.
    if (mode.value == 1) PlaylistStore.setBackups(context, url, (list as List<String>).filter { it.isNotBlank() })
    (tries as MutableState<Int>).value = tries.value + 1
    (busy as MutableState<Boolean>).value = true
    // The load runs in the screen's scope, and finally resets busy whether the load returns,
    // throws or is cancelled, so Add is enabled again.
    scope.launch {
        try {
            // The completion callback renames the playlist that PlaylistStore.active points to
            // when it runs, then calls onDone.
            loadPlaylistFromUrl(context, url) {
                (name.value as String).trim().takeIf { it.isNotEmpty() }?.let { PlaylistStore.rename(context, PlaylistStore.active, it) }
                (onDone as Function0<Unit>)()
            }
        } finally { busy.value = false }
    }
}

/** The keyboard's Done key submits like the Add button. */
internal fun onSubmitFromKeyboard(
    list: SnapshotStateList<*>, context: Context, scope: CoroutineScope,
    mode: MutableState<*>, m3u: MutableState<*>, server: MutableState<*>, user: MutableState<*>, pass: MutableState<*>,
    portal: MutableState<*>, mac: MutableState<*>, model: MutableState<*>, busy: MutableState<*>, message: MutableState<*>,
    name: MutableState<*>, shown: MutableState<*>, tries: MutableState<*>, onDone: Function0<*>,
) = onSubmit(list, context, scope, mode, m3u, server, user, pass, portal, mac, model, busy, message, name, shown, tries, onDone)
