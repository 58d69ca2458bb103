/*
 * Builds the settings hub from one table that pairs a page id with a title and a composable body.
 * SettingsHub draws the table's titles as chips on the left and the chosen entry's body on the
 * right. Each body is a section composable that reads current values from shared holders such as
 * General, Look, Profiles and Parental, and writes changes back through their setters with the
 * Context. Sections keep only small remembered state of their own, such as an open editor, a
 * reload counter or a phone server. The key entry and diagnostics pages share PhoneAddress to show
 * a running server.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.DisposableEffect
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The settings hub (sidebar tab 5): the list of pages on the left, the open page on the right.
// Page numbers follow SettingsNav: 2 player (opened from the player), 10 profiles, 17 home, 18 sport, 20 reset all;
// 1 is simple mode (Boomer Mode), 21 the view page (cards, sidebar, grid, start page, categories) and
// 22 the design page, which nothing opens by number.

private class HubEntry(val id: Int, val title: String, val body: @Composable (Context) -> Unit)

/**
 * List order is the order of the chips, not the id order, and SettingsHub keeps a list index, so
 * ids matter only when matching SettingsNav openPage; if two entries shared an id, the earlier one
 * would win. Each body's it is the Context handed in by SettingsHub, which is why a nested lambda
 * that needs the picked index, as in the aspect row, names its parameter i instead.
 */
private val HUB_PAGES = listOf(
    HubEntry(0, "General") { GeneralSection(it); RefreshPlanSection(it) },
    HubEntry(2, "Player") {
        // The aspect a new playback opens in, the player's aspect panel's choices.
        SelectRow("Default aspect ratio", General.ASPECT_NAMES[General.defaultAspect], General.ASPECT_NAMES, General.defaultAspect,
            General.defaultAspect != 0) { i -> General.setAspect(it, i) }
        // The remaining player sections follow the aspect row in this order, each given the same
        // Context.
        TrackSettingsSection(it); AudioLevelSettingsSection(it); SourceSettingsSection(it)
    },
    HubEntry(3, "Live TV") { LiveBufferSection(it); ChannelListsSection(it); CatchupSection(); ReminderSettingsSection(it); PlayerButtonPrefsKt.PlayerButtonsSection(it, currentComposer, 0) },
    HubEntry(4, "API keys") { ApiKeysSection(it) },
    HubEntry(5, "VPN") { VpnSection(it) },
    HubEntry(6, "Diagnostics") { DiagSection(it) },
    HubEntry(8, "Playlists") { PlaylistsSection(it) },
    HubEntry(9, "Region") { RegionSection(it) },
    HubEntry(21, "View") { ViewPage(it) },
    HubEntry(22, "Design") { DesignSection(it) },
    HubEntry(SettingsNav.HOME, "Home screen") { HomeLayoutPage(it) },
    HubEntry(7, "Menu") { MenuSection(it) },
    HubEntry(SettingsNav.PROFILES, "Profiles") { ProfilesSection(it) },
    HubEntry(11, "Parental control") { ParentalSection(it) },
    HubEntry(1, "Boomer Mode") { BoomerMenu(it) },
    HubEntry(12, "Network") { DnsSection(it) },
    HubEntry(13, "Updates") { UpdateSection(it) },
    HubEntry(14, "Storage") { StorageSection(it) },
    HubEntry(15, "Transfer") { TransferSection(it) },
    HubEntry(16, "Backup") { BackupSection(it) },
    HubEntry(SettingsNav.SPORT, "Sports") { SportSettingsPage(it) },
    HubEntry(19, "Licenses and source") { DonateKt.DonateSection(it, currentComposer, 0) },
    HubEntry(SettingsNav.RESET_ALL, "Reset") { ResetSection(it) },
)

/**
 * page is an index into HUB_PAGES, not a page id. indexOfFirst gives -1 when openPage matches no
 * entry, for example -1 after a chip was chosen, and coerceAtLeast(0) turns that into the first
 * entry. The value sits in remember without keys, so a later change of openPage does not switch
 * pages while the hub stays composed.
 */
@Composable
fun SettingsHub(context: Context) {
    // A page asked for by another screen (SettingsNav.openPage) opens first; otherwise General.
    var page by remember { mutableIntStateOf(HUB_PAGES.indexOfFirst { it.id == SettingsNav.INSTANCE.openPage }.coerceAtLeast(0)) }
    Row(Modifier.fillMaxSize().padding(horizontal = DS.pageX, vertical = DS.pageY), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        // The list has its own scroll state, apart from the page column, so scrolling a long page
        // leaves the list where it is.
        Column(Modifier.width(260.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Choosing a chip also sets openPage to -1, so a request from another screen is used
            // once and a later visit starts on General; the chip whose index equals page is drawn
            // selected.
            HUB_PAGES.forEachIndexed { i, p -> ChoiceChip(p.title, page == i) { page = i; SettingsNav.INSTANCE.openPage = -1 } }
        }
        // weight(1f) gives the page all the width left after the 260 dp list and the 24 dp gap.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            SectionTitle(HUB_PAGES[page].title)
            HUB_PAGES[page].body(context)
        }
    }
}

/** Keep awake, auto start and the exit question. */
@Composable
fun GeneralSection(context: Context) {
    // ToggleRow holds no state: each row shows the current General value and passes the flipped
    // value to its setter, so the switch moves only when General's value changes.
    ToggleRow("Keep the screen on", "Also while browsing, not only during playback.", General.keepAwakeBrowse) { General.setKeepAwakeBrowse(context, it) }
    ToggleRow("Start with the device", "Opens the app after the device has started.", General.autoStart) { General.setAutoStart(context, it) }
    ToggleRow("Resume the last channel at start", "The app starts playing the channel you watched last.", General.resumeLive) { General.setResumeLive(context, it) }
    ToggleRow("Resume the last movie or episode at start", "The app opens it again and plays on where you stopped.", General.resumeVod) { General.setResumeVod(context, it) }
    ToggleRow("Ask before leaving", "Back on the home screen asks before the app closes.", General.confirmExit) { General.setConfirmExit(context, it) }
    // Mode 0 follows the measured memory tier, 1 forces the light profile, 2 the full one.
    val perf = listOf("Automatic", "Weak device", "Strong device")
    // DevicePerf.mode is used directly as an index into perf, so it must be 0, 1 or 2, and the
    // picked index is stored unchanged as the mode; the row is highlighted unless it is Automatic.
    SelectRow("Device performance", perf[DevicePerf.mode], perf, DevicePerf.mode, DevicePerf.mode != 0) { DevicePerf.set(context, it) }
    Hint("Weak device: no animations, no background picture, no preview, smaller images and less work in the background – for sticks and boxes that stutter. Strong device: everything on, also with little memory. Automatic: with little memory it only saves what you do not see.")
    // Overscan: the frame dialog moves the picture's edges until all four corners show.
    var fit by remember { mutableStateOf(false) }
    // The chip is never drawn selected; it only sets fit, and the callback given to FitCalibration
    // clears fit to close the dialog. fit is remembered here, so the dialog starts closed each
    // time the page is composed anew.
    ChoiceChip("Adjust screen edge", false) { fit = true }
    if (fit) FitCalibration { fit = false }
}

/** Update automatically: the general plan, which every playlist without its own plan follows. */
@Composable
fun RefreshPlanSection(context: Context) {
    SectionTitle("Update automatically")
    val p = General.plan()
    // A label's position is its mode number: p.mode picks the shown label and the picked index is
    // stored as the mode, so choosing "Daily" stores mode 2 and reordering labels would change
    // what stored modes mean.
    val modes = listOf("On every app start", "Every few hours", "Daily", "Weekly", "Manual only")
    SelectRow("Update playlist", modes[p.mode], modes, p.mode, p.mode != General.DEFAULT_REFRESH_MODE) { General.setPlan(context, mode = it) }
    // The callback writes all five fields of the returned Spec in one setPlan call rather than
    // only the field that changed.
    RefreshPlanRows(PlaylistRefreshLogic.Spec(p.mode, p.intervalH, p.hour, p.minute, p.dow)) {
        General.setPlan(context, it.mode, it.intervalH, it.hour, it.minute, it.dow)
    }
}

/** App language: the device's language or one of the catalog's columns. */
@Composable
fun LanguageSection(context: Context) {
    // names has one more entry than codes: index 0 is the automatic choice and index k stands for
    // codes[k - 1].
    val codes = I18nCore.CODES
    val names = listOf(tr("Automatic (device)")) + I18nCore.NATIVE
    // indexOf gives -1 for a language not in codes, so cur becomes 0 and Automatic is shown; a
    // current language at codes[2] gives cur 3.
    val cur = codes.indexOf(General.lang) + 1
    // Choosing Automatic stores an empty code, any other choice stores the catalog code one place
    // before the picked index.
    SelectRow("App language", names[cur], names, cur, cur != 0) { i -> General.setLang(context, if (i == 0) "" else codes[i - 1]) }
}

/** Region: app language, then the time zone and clock format that guide and clock times use. */
@Composable
fun RegionSection(context: Context) {
    LanguageSection(context)
    val zones = SettingsLogic.ZONES
    // An id not in ZONES falls back to index 0, the same entry the row uses for its unhighlighted
    // state.
    val z = zones.indexOfFirst { it.id == General.tzId }.coerceAtLeast(0)
    // A zone with an empty label is shown with the translated automatic label.
    val zoneNames = zones.map { it.label.ifEmpty { tr("Automatic (device)") } }
    SelectRow("Time zone", zoneNames[z], zoneNames, z, z != 0) { General.setTz(context, zones[it].id) }
    val fmts = listOf("Automatic (device)", "24 hours", "12 hours")
    // timeFmt is both the index into fmts and the stored value, so 0 is automatic, 1 is 24 hours
    // and 2 is 12 hours.
    SelectRow("Time format", fmts[General.timeFmt], fmts, General.timeFmt, General.timeFmt != 0) { General.setTimeFmt(context, it) }
}

/** Design: ready designs, accent, background, motion, size, font and text size, beside the live preview panel. */
@Composable
fun DesignSection(context: Context) {
    // Marks the preview visible once when the page enters composition; what leaving does is left
    // to the result DesignPageDisposable returns.
    DisposableEffect(Unit) { DesignPreview.visible = true; DesignPageDisposable() }
    // look writes accent, background, motion and size together, each defaulting to its current
    // value, so a call naming one of them changes only that one; Look.custom is passed through as
    // it is.
    fun look(accent: Int = Look.accentIdx, bg: Int = Look.bgIdx, motion: Int = Look.motionChoice, scale: Int = Look.uiScale) =
        AppSettings.setLook(context, accent, Look.custom, bg, motion, scale)
    Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val designs = Look.DESIGNS
            // d is -1 when no ready design has both the current accent and background; the row
            // then reads "Own" and passes -1 as the marked index. Without a highlight argument
            // this row is never highlighted.
            val d = designs.indexOfFirst { it.accent == Look.accentIdx && it.bg == Look.bgIdx }
            // A ready design sets only accent and background; motion and size stay as they are.
            SelectRow("Ready design", designs.getOrNull(d)?.name ?: tr("Own"), designs.map { it.name }, d) { look(designs[it].accent, designs[it].bg) }
            val accents = Look.ACCENTS.map { it.name }
            // getOrNull shows "Own colour" for an accent index outside ACCENTS, while the rows
            // below index their lists directly, so their indexes must be in range.
            SelectRow("Accent colour", accents.getOrNull(Look.accentIdx) ?: tr("Own colour"), accents, Look.accentIdx, Look.accentIdx != Look.DEFAULT_ACCENT) { look(accent = it) }
            SelectRow("Background", Look.BGS[Look.bgIdx].name, Look.BGS.map { it.name }, Look.bgIdx, Look.bgIdx != Look.DEFAULT_BG) { look(bg = it) }
            // Motion 2, text size 1 and font 0 count as the defaults here, since the highlight
            // compares against those numbers.
            SelectRow("Motion", Look.MOTION[Look.motionChoice], Look.MOTION, Look.motionChoice, Look.motionChoice != 2) { look(motion = it) }
            SelectRow("Size", Look.SCALES[Look.uiScale], Look.SCALES, Look.uiScale, Look.uiScale != Look.DEFAULT_SCALE) { look(scale = it) }
            SelectRow("Font", General.FONTS[General.fontIdx], General.FONTS, General.fontIdx, General.fontIdx != 0) { General.setFont(context, it) }
            SelectRow("Text size", General.TEXT_SCALES[General.textScaleIdx], General.TEXT_SCALES, General.textScaleIdx, General.textScaleIdx != 1) { General.setTextScale(context, it) }
        }
        // The panel is drawn only while DesignPreview.visible is true, which the effect above set
        // on entry.
        if (DesignPreview.visible) DesignPreviewPanel(Modifier)
    }
}

/** Sidebar tabs: shown or hidden, and their order; Home and Settings always stay. */
@Composable
fun MenuSection(context: Context) {
    // labels is indexed by menu id, so every id in menuOrder must be a valid index into it.
    val labels = StoreKt.getMENU_LABELS()
    // toList copies the order first, so a move made during this pass does not change the list
    // being drawn.
    AppSettings.menuOrder.toList().forEach { id ->
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Box(Modifier.weight(1f)) {
                // Home and Settings get plain text instead of a toggle, so they cannot be hidden
                // here, though their arrows still move them.
                if (id == MenuLogic.HOME || id == MenuLogic.SETTINGS) Text(labels[id], color = Color.White, fontSize = 18.sp)
                else ToggleRow(labels[id], null, id !in AppSettings.menuHidden) { AppSettings.toggleMenu(context, id) }
            }
            // -1 moves the tab one place up and 1 one place down; what happens at either end is up
            // to moveMenu.
            SmallPill("▲") { AppSettings.moveMenu(context, id, -1) }
            SmallPill("▼") { AppSettings.moveMenu(context, id, 1) }
        }
    }
    // Going back to the default order needs two presses, as ConfirmPill asks first.
    ConfirmPill("Default") { AppSettings.setMenuDefault(context) }
}

/** Profiles (page 10): switch to, rename or remove each profile, add one, and whether the start asks. */
@Composable
fun ProfilesSection(context: Context) {
    // editing is the profile being renamed; name is the field's own copy, seeded from that
    // profile's name when Rename is pressed.
    var editing by remember { mutableStateOf<Profile?>(null) }
    var name by remember { mutableStateOf("") }
    // toList copies the profiles, so a switch or removal during this pass does not change the list
    // being drawn.
    Profiles.list.toList().forEach { p ->
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(Profiles.displayName(p), Modifier.weight(1f), color = Color.White, fontSize = 18.sp, skipTranslation = true)
            // The active profile gets a label instead of a Switch button.
            if (p.id == Profiles.active) Text("Active", color = Muted, fontSize = 15.sp) else SmallPill("Switch") { Profiles.switchTo(context, p.id) }
            SmallPill("Rename") { editing = p; name = p.name }
            // Profile 0 and the active profile never get a Remove pill.
            if (p.id != 0 && p.id != Profiles.active) ConfirmPill("Remove") { Profiles.remove(context, p.id) }
        }
    }
    // The editor shows only while editing is set; Save renames that profile by id and clears
    // editing, which closes it.
    editing?.let { p ->
        OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Name") }, singleLine = true)
        ChoiceChip("Save name", true) { Profiles.rename(context, p.id, name); editing = null }
    }
    // Add profile disappears once the list holds Profiles.MAX entries.
    if (Profiles.list.size < Profiles.MAX) ChoiceChip("Add profile", false) { Profiles.add(context) }
    ToggleRow("Ask at start", "With more than one profile the app asks who is watching.", Profiles.askAtStart) { Profiles.setAsk(context, it) }
}

/** Storage and caches: each area with its size; clearing one counts the sizes again. */
@Composable
fun StorageSection(context: Context) {
    val scope = rememberCoroutineScope()
    // tick is a reload counter: it is a key of produceState, so any change to it restarts the
    // producer and measures the areas again on the IO dispatcher.
    val tick = remember { mutableIntStateOf(0) }
    // sizes stays null until the first measurement ends, and meanwhile each line shows only its
    // note.
    val sizes by produceState<List<Long>?>(null, tick.intValue) { value = withContext(Dispatchers.IO) { storageAreaSizes(context) } }
    General.AREAS.forEachIndexed { i, area ->
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Column(Modifier.weight(1f)) {
                Text(area.name, color = Color.White, fontSize = 18.sp)
                // getOrNull leaves out the size when the list is null or shorter than AREAS, so a
                // missing size never throws.
                Text(tr(area.note) + (sizes?.getOrNull(i)?.let { "  ·  " + SettingsLogic.fmtBytes(it) } ?: ""), color = Muted, fontSize = 14.sp, skipTranslation = true)
            }
            // The counter is handed to clearAreaAndTick with the area; any change it makes to the
            // counter restarts the measurement above.
            ConfirmPill("Clear") { scope.launch { clearAreaAndTick(context, area, tick) } }
        }
    }
    SectionTitle("Cache, history, resume")
    // These two clears run directly and do not touch the counter, so the sizes above are not
    // measured again.
    ConfirmPill("Clear history") { General.clearHistory(context) }
    ConfirmPill("Clear continue watching") { General.clearResume(context) }
}

/** PIN and adult filter: the page asks for the PIN when one is set, then shows the switches. */
@Composable
fun ParentalSection(context: Context) {
    var error by remember { mutableStateOf<String?>(null) }
    var setting by remember { mutableStateOf(false) }
    DisposableEffect(Unit) { ParentalPageDisposable() }
    // With a PIN set and the page locked, only the pad is drawn and return skips the switches; a
    // wrong PIN shows Parental.pinError and the second callback clears the message.
    if (Parental.pinSet && !Parental.unlocked && !setting) {
        PinPad("Enter PIN", "Parental control is protected by a PIN.", error, { pin ->
            if (Parental.verify(context, pin)) { Parental.setUnlocked(true); error = null } else error = Parental.pinError()
        }, { error = null })
        return
    }
    // Setting mode is reached only from the unlocked page. A PIN that passes validPin is stored,
    // unlocks the page and ends the mode, while cancelling ends the mode without storing anything.
    if (setting) {
        PinPad("New PIN", "Four digits.", error, { pin ->
            if (ParentalLogic.validPin(pin)) { Parental.setPin(context, pin); Parental.setUnlocked(true); setting = false; error = null }
            else error = "Wrong PIN"
        }, { setting = false; error = null })
        return
    }
    ToggleRow("Hide adult content", "Adult categories and titles disappear everywhere.", Parental.hideAdult) { Parental.setHide(context, it) }
    ToggleRow("Hide adult content on Home", null, Parental.homeHide) { Parental.setHomeHide(context, it) }
    // The same chip sets a first PIN or changes the current one; both lead to the pad above.
    ChoiceChip(if (Parental.pinSet) "Change PIN" else "Set PIN", false) { setting = true }
    if (Parental.pinSet) ConfirmPill("Remove PIN") { Parental.clearPin(context) }
}

/** The in-app update: automatic checks, a check now, and the update with its progress. */
@Composable
fun UpdateSection(context: Context) {
    val scope = rememberCoroutineScope()
    var status by remember { mutableStateOf<String?>(null) }
    // auto is seeded once from AppUpdate.auto and kept here, so the switch flips at once while
    // setAuto stores the value.
    var auto by remember { mutableStateOf(AppUpdate.auto(context)) }
    ToggleRow("Check for updates automatically", null, auto) { auto = it; AppUpdate.setAuto(context, it) }
    ChoiceChip("Check now", false) {
        scope.launch {
            // fold maps the result to one status line: a null info means no newer version, a
            // failure shows its message or "Error".
            status = AppUpdate.check(context, force = true).fold(
                { info -> if (info == null) "The app is up to date." else "Version ${info.name} is available." },
                { e -> e.message ?: "Error" })
        }
    }
    // Update now appears only while AppUpdate.available holds an update; the download's callback
    // writes its progress into status.
    AppUpdate.available?.let { info ->
        ChoiceChip("Update now", true) { scope.launch { AppUpdate.downloadAndInstall(context, info) { status = it } } }
    }
    StatusLine(status)
}

/** Own API keys: TMDB, OMDb and the two subtitle services; Save stores them and checks each once. */
@Composable
fun ApiKeysSection(context: Context) {
    val scope = rememberCoroutineScope()
    // The four fields are seeded once from Config and then edited locally until Save writes them.
    val tmdb = remember { mutableStateOf(Config.ownTmdb(context)) }
    val omdb = remember { mutableStateOf(Config.ownOmdb(context)) }
    val os = remember { mutableStateOf(Config.OS_KEY) }
    val sd = remember { mutableStateOf(Config.SD_KEY) }
    // List(4) calls remember four times in a fixed order, so each status state keeps its slot
    // across recompositions; st[i] belongs to the field at position i below.
    val st = List(4) { remember { mutableStateOf("") } }
    val busy = remember { mutableStateOf(false) }
    // Saving comes first, then busy is set and the check is launched; checkApiKeys gets every
    // field with its status state and busy.
    fun saveAndCheck() {
        Config.save(context, tmdb.value, omdb.value)
        Config.saveSubs(context, os.value, sd.value)
        busy.value = true
        scope.launch { checkApiKeys(tmdb, st[0], omdb, st[1], os, st[2], sd, st[3], busy) }
    }
    // The order of this list must match st: TMDB uses st[0], OMDb st[1], OpenSubtitles st[2] and
    // SubDL st[3].
    listOf("TMDB API key" to tmdb, "OMDb API key" to omdb, "OpenSubtitles API key" to os, "SubDL API key" to sd)
        .forEachIndexed { i, (label, v) ->
            OutlinedTextField(v.value, { v.value = it }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
            StatusLine(st[i].value)
        }
    // While busy the chip shows the checking label and ignores presses.
    ChoiceChip(if (busy.value) "Checking \u2026" else "Save and check", true) { if (!busy.value) saveAndCheck() }
    // Phone entry (/keys): the keys sent with the code fill the fields and are saved and checked like typed ones.
    var phone by remember { mutableStateOf(false) }
    // remember keeps one server for the page's lifetime, so its port and code stay the same across
    // recompositions.
    val server = remember {
        PhoneImport { }.also {
            it.onKeys = { k ->
                Handler(Looper.getMainLooper()).post {
                    // Only keys present in the map overwrite a field; the others keep what was
                    // typed.
                    k["tmdb"]?.let { tmdb.value = it }; k["omdb"]?.let { omdb.value = it }
                    k["os"]?.let { os.value = it }; k["sd"]?.let { sd.value = it }
                    saveAndCheck()
                }
            }
        }
    }
    // The effect is keyed on the server, so its cleanup is tied to this one instance.
    DisposableEffect(server) { ApiKeysPhoneEntryDisposable(server) }
    // phone takes the result of start, so if start returns false the chip stays and no address is
    // shown.
    if (!phone) ChoiceChip("Enter on the phone", false, icon = AIcon.Phone) { phone = server.start() }
    else PhoneAddress(server, "On the phone, choose \u201cEnter API keys\u201d and enter the code.")
}

/** Address, QR code and one-time code of a running phone server. */
@Composable
private fun PhoneAddress(server: PhoneImport, hint: String) {
    // The address is looked up once per composition of this block; without one a warning replaces
    // the address and return skips the rest.
    val ip = remember { PhoneImport.localIp() }
    if (ip == null) { Text("The device is not connected to Wi-Fi.", color = Color(0xFFFFB86B), fontSize = 16.sp); return }
    val addr = "http://$ip:${server.port}/"
    Text(addr, color = accent2, fontSize = 22.sp, skipTranslation = true)
    // The QR code carries the same address that is shown as text.
    QrWithLabel(addr)
    Text("Code  " + server.code, color = Color.White, fontSize = 22.sp, skipTranslation = true)
    Hint(hint)
}

/** Diagnostics: the session's faults and notes, newest first, the broken-links list, and the same report on the phone. */
@Composable
fun DiagSection(context: Context) {
    // errorCount is a Long, so it is compared with 0L.
    Text(if (Diag.errorCount == 0L) "No errors in this session." else "${Diag.errorCount} errors in this session",
        color = Color.White, fontSize = 18.sp)
    Diag.lastError?.let { Text("Last error: $it", color = Muted, fontSize = 15.sp, skipTranslation = true) }
    // asReversed gives a reversed view without copying, so the newest line comes first. at is
    // divided by 1000 before hhmm, for example 90500 becomes 90.
    Diag.history.asReversed().forEach { (at, msg) ->
        Text("${hhmm(at / 1000)}  $msg", color = Muted, fontSize = 14.sp, skipTranslation = true)
    }
    var phone by remember { mutableStateOf(false) }
    // The server's crash callback builds the report through diagReport each time it is called.
    val server = remember { PhoneImport { }.also { it.crash = { diagReport(context) } } }
    DisposableEffect(server) { DiagPageServerDisposable(server) }
    if (!phone) ChoiceChip("Show on the phone", false, icon = AIcon.Phone) { phone = server.start() }
    else PhoneAddress(server, "On the phone, open the crash report and enter the code.")
    DeadLinksSection(context)
}

/** The report the phone view shows: the last crash, then the session's lines, oldest first. */
internal fun diagReport(context: Context): String = buildString {
    // Only the message of the last crash is used; the second part of the pair is ignored.
    CrashLog.last(context)?.let { (msg, _) -> append("Last crash: ").append(msg).append('\n') }
    // Unlike the screen, the report lists lines in stored order, oldest first.
    Diag.history.forEach { (at, msg) -> append(hhmm(at / 1000)).append("  ").append(msg).append('\n') }
}

/** Per-page resets and reset all: each group's keys go back to their defaults (SettingsReset). */
@Composable
fun ResetSection(context: Context) {
    // The position in names is the group number passed to SettingsReset.page, so "Player" resets
    // group 5 and the order must match what SettingsReset expects.
    val names = listOf("General", "Region", "View", "Design", "Menu", "Player", "Audio and subtitles", "Genres", "Live TV")
    names.forEachIndexed { i, n -> ConfirmPill("Reset $n") { SettingsReset.page(context, i) } }
    SectionTitle("Everything")
    // Reset all also goes through ConfirmPill, so it needs two presses within four seconds.
    ConfirmPill("Reset all settings") { SettingsReset.all(context) }
}
