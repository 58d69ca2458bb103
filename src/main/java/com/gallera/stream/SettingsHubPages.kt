package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
// Page numbers follow SettingsNav: 2 player, 10 profiles, 17 home, 18 sport, 20 reset all.

private class HubEntry(val id: Int, val title: String, val body: @Composable (Context) -> Unit)

private val HUB_PAGES = listOf(
    HubEntry(0, "General") { GeneralSection(it) },
    HubEntry(8, "Playlists") { PlaylistsSection(it) },
    HubEntry(9, "Language") { LanguageSection(it) },
    HubEntry(7, "Menu") { MenuSection(it) },
    HubEntry(11, "Parental control") { ParentalSection(it) },
    HubEntry(12, "Network") { DnsSection(it) },
    HubEntry(13, "Updates") { UpdateSection(it) },
    HubEntry(14, "Storage") { StorageSection(it) },
    HubEntry(15, "Transfer") { TransferSection(it) },
    HubEntry(16, "Backup") { BackupSection(it) },
    HubEntry(19, "Licenses and source") { DonateKt.DonateSection(it, currentComposer, 0) },
)

@Composable
fun SettingsHub(context: Context) {
    // A page asked for by another screen (SettingsNav.openPage) opens first; otherwise General.
    var page by remember { mutableIntStateOf(HUB_PAGES.indexOfFirst { it.id == SettingsNav.INSTANCE.openPage }.coerceAtLeast(0)) }
    Row(Modifier.fillMaxSize().padding(horizontal = DS.pageX, vertical = DS.pageY), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        Column(Modifier.width(260.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            HUB_PAGES.forEachIndexed { i, p -> ChoiceChip(p.title, page == i) { page = i; SettingsNav.INSTANCE.openPage = -1 } }
        }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            SectionTitle(HUB_PAGES[page].title)
            HUB_PAGES[page].body(context)
        }
    }
}

/** Keep awake, auto start and the exit question (J98). */
@Composable
fun GeneralSection(context: Context) {
    ToggleRow("Keep the screen on", "Also while browsing, not only during playback.", General.keepAwakeBrowse) { General.setKeepAwakeBrowse(context, it) }
    ToggleRow("Start with the device", "Opens the app after the device has started.", General.autoStart) { General.setAutoStart(context, it) }
    ToggleRow("Ask before leaving", "Back on the home screen asks before the app closes.", General.confirmExit) { General.setConfirmExit(context, it) }
    // J94: mode 0 follows the measured memory tier, 1 forces the light profile, 2 the full one.
    val perf = listOf("Automatic", "Weak device", "Strong device")
    SelectRow("Device performance", perf[DevicePerf.mode], perf, DevicePerf.mode, DevicePerf.mode != 0) { DevicePerf.set(context, it) }
    Hint("Weak device: no animations, no background picture, no preview, smaller images and less work in the background – for sticks and boxes that stutter. Strong device: everything on, also with little memory. Automatic: with little memory it only saves what you do not see.")
    // Overscan (J94): the frame dialog moves the picture's edges until all four corners show.
    var fit by remember { mutableStateOf(false) }
    ChoiceChip("Adjust screen edge", false) { fit = true }
    if (fit) FitCalibration { fit = false }
}

/** App language (J91): the device's language or one of the catalog's columns. */
@Composable
fun LanguageSection(context: Context) {
    val codes = I18nCore.CODES
    val names = listOf(tr("Automatic (device)")) + I18nCore.NATIVE
    val cur = codes.indexOf(General.lang) + 1
    SelectRow("App language", names[cur], names, cur, cur != 0) { i -> General.setLang(context, if (i == 0) "" else codes[i - 1]) }
}

/** Sidebar tabs (J91): shown or hidden, and their order; Home and Settings always stay. */
@Composable
fun MenuSection(context: Context) {
    val labels = StoreKt.getMENU_LABELS()
    AppSettings.menuOrder.toList().forEach { id ->
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Box(Modifier.weight(1f)) {
                if (id == MenuLogic.HOME || id == MenuLogic.SETTINGS) Text(labels[id], color = Color.White, fontSize = 18.sp)
                else ToggleRow(labels[id], null, id !in AppSettings.menuHidden) { AppSettings.toggleMenu(context, id) }
            }
            SmallPill("▲") { AppSettings.moveMenu(context, id, -1) }
            SmallPill("▼") { AppSettings.moveMenu(context, id, 1) }
        }
    }
    ConfirmPill("Default") { AppSettings.setMenuDefault(context) }
}

/** Storage and caches (J93): each area with its size; clearing one counts the sizes again. */
@Composable
fun StorageSection(context: Context) {
    val scope = rememberCoroutineScope()
    val tick = remember { mutableIntStateOf(0) }
    val sizes by produceState<List<Long>?>(null, tick.intValue) { value = withContext(Dispatchers.IO) { storageAreaSizes(context) } }
    General.AREAS.forEachIndexed { i, area ->
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Column(Modifier.weight(1f)) {
                Text(area.name, color = Color.White, fontSize = 18.sp)
                Text(tr(area.note) + (sizes?.getOrNull(i)?.let { "  ·  " + SettingsLogic.fmtBytes(it) } ?: ""), color = Muted, fontSize = 14.sp, skipTranslation = true)
            }
            ConfirmPill("Clear") { scope.launch { clearAreaAndTick(context, area, tick) } }
        }
    }
    SectionTitle("Cache, history, resume")
    ConfirmPill("Clear history") { General.clearHistory(context) }
    ConfirmPill("Clear continue watching") { General.clearResume(context) }
}

/** PIN and adult filter (J82): the page asks for the PIN when one is set, then shows the switches. */
@Composable
fun ParentalSection(context: Context) {
    var error by remember { mutableStateOf<String?>(null) }
    var setting by remember { mutableStateOf(false) }
    if (Parental.pinSet && !Parental.unlocked && !setting) {
        PinPad("Enter PIN", "Parental control is protected by a PIN.", error, { pin ->
            if (Parental.verify(context, pin)) { Parental.setUnlocked(true); error = null } else error = Parental.pinError()
        }, { error = null })
        return
    }
    if (setting) {
        PinPad("New PIN", "Four digits.", error, { pin ->
            if (ParentalLogic.validPin(pin)) { Parental.setPin(context, pin); Parental.setUnlocked(true); setting = false; error = null }
            else error = "Wrong PIN"
        }, { setting = false; error = null })
        return
    }
    ToggleRow("Hide adult content", "Adult categories and titles disappear everywhere.", Parental.hideAdult) { Parental.setHide(context, it) }
    ToggleRow("Hide adult content on Home", null, Parental.homeHide) { Parental.setHomeHide(context, it) }
    ChoiceChip(if (Parental.pinSet) "Change PIN" else "Set PIN", false) { setting = true }
    if (Parental.pinSet) ConfirmPill("Remove PIN") { Parental.clearPin(context) }
}

/** The in-app update (J85): automatic checks, a check now, and the update with its progress. */
@Composable
fun UpdateSection(context: Context) {
    val scope = rememberCoroutineScope()
    var status by remember { mutableStateOf<String?>(null) }
    var auto by remember { mutableStateOf(AppUpdate.auto(context)) }
    ToggleRow("Check for updates automatically", null, auto) { auto = it; AppUpdate.setAuto(context, it) }
    ChoiceChip("Check now", false) {
        scope.launch {
            status = AppUpdate.check(context, force = true).fold(
                { info -> if (info == null) "The app is up to date." else "Version ${info.name} is available." },
                { e -> e.message ?: "Error" })
        }
    }
    AppUpdate.available?.let { info ->
        ChoiceChip("Update now", true) { scope.launch { AppUpdate.downloadAndInstall(context, info) { status = it } } }
    }
    StatusLine(status)
}
