/*
 * Edits one playlist: its stored settings are copied into a Draft snapshot and into separate
 * states, and on Apply a second Draft is compared with the snapshot through
 * PlaylistManageLogic.changes so only the changed parts are written to PlaylistStore, PlaylistMode
 * and PlaylistRefresh. Make main list, Reload and Delete act at once and close the dialog,
 * bypassing Apply. RefreshEditor and RefreshPlanRows draw a refresh Spec and report each edit as a
 * modified copy through onChange, so the caller keeps the state.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.text.DateFormatSymbols
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Editor for one playlist: name, content mode, shown-additionally toggle,
 * backups, refresh schedule, the main-list switch, the reload and the delete
 * confirmation. All edits stay in dialog state and are committed on "Apply"
 * (even for the main list); Cancel discards them.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PlaylistEditDialog(
    context: Context,
    idx: Int,
    scope: CoroutineScope,
    onEmpty: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Draws nothing when idx no longer points at a list; the url read here keys all remembered
    // state below, so another playlist gets a fresh snapshot.
    val url = PlaylistStore.lists.getOrNull(idx)?.url ?: return
    // isMain is fixed at composition; Apply reads PlaylistStore.active again instead.
    val isMain = idx == PlaylistStore.active
    val isXt = XtreamLogic.fromUrl(url) != null

    // shown is forced to false for the main list, which also hides its row, so Apply on the main
    // list never sees a shown change.
    val initial = remember(url) {
        PlaylistManageLogic.Draft(
            PlaylistStore.displayName(url),
            PlaylistMode.INSTANCE.get(context, url),
            PlaylistStore.isShown(idx) && !isMain,
            PlaylistStore.backups(context, url),
            PlaylistRefresh.INSTANCE.get(context, url),
        )
    }
    val name = remember(url) { mutableStateOf(initial.name) }
    val mode = remember(url) { mutableStateOf(initial.mode) }
    val shown = remember(url) { mutableStateOf(initial.shown) }
    val refresh = remember(url) { mutableStateOf(initial.refresh) }
    // The backup list is changed in place (add below) and copied with toList() when Apply builds
    // its Draft.
    val backups = remember(url) { backupList(initial.backups) }
    // Set only by Apply's backup validation and shown under the backup fields.
    val bkErr = remember { mutableStateOf<String?>(null) }
    val focusReq = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties()) {
        // Focus the name field when the dialog opens.
        LaunchedEffect(Unit) {
            // Give the dialog window a moment to attach before requesting focus.
            delay(50)
            // If requestFocus fails, for example because the field is not attached yet, the
            // failure is ignored and the dialog stays open unfocused.
            runCatching { focusReq.requestFocus() }
        }
        // Screen height minus 24 dp, but never below 240 dp: a 600 dp screen gives 576 dp, a 200
        // dp screen still gives 240 dp.
        val dlgMax = (LocalConfiguration.current.screenHeightDp - 24).coerceAtLeast(240).dp
        Column(
            Modifier
                .width(760.dp)
                .heightIn(max = dlgMax)
                .clip(RoundedCornerShape(DS.radiusL))
                .background(Tok.glassStrong)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(Lang.tr("Edit playlist"), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(PlaylistNameLogic.INSTANCE.type(StalkerLogic.parse(url) != null, XtreamLogic.fromUrl(url) != null), color = muted, fontSize = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)

            // Scrollable body; bring-into-view scrolling happens without animation.
            CompositionLocalProvider(
                LocalBringIntoViewSpec provides instantSpec
            ) {
                // weight with fill = false lets this body shrink inside dlgMax so the hint and
                // buttons below stay visible while the body scrolls.
                Column(
                    Modifier
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Field(name.value, { name.value = it }, "Playlist name", modifier = Modifier.focusRequester(focusReq))
                    SelectRow("Playlist content", PlaylistMode.INSTANCE.labels[mode.value], PlaylistMode.INSTANCE.labels, mode.value, mode.value != 0) { mode.value = it }
                    if (!isMain)
                        // Option 0 is On and option 1 is Off, so the chosen index maps back to a
                        // boolean with it == 0.
                        SelectRow("Shown additionally", if (shown.value) "On" else "Off", listOf("On", "Off"), if (shown.value) 0 else 1) { shown.value = it == 0 }

                    RefreshEditor(context, url, refresh.value) { refresh.value = it }

                    if (isXt) {
                        // Server details appear only when the parsed URL has a base.
                        val base = XtreamLogic.fromUrl(url)?.base
                        if (base != null) {
                            Text("Hauptserver: $base", color = Color.White, fontSize = 15.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                            HostHealthLine(base)
                        }
                        BackupFields(backups)
                        // Adds an empty entry to fill in; entries are checked only on Apply, and
                        // only if the backup list differs from the initial one.
                        PillButton("+ Backup server", onClick = { backups.add("") })
                        Hint("If the server goes down, the app switches to a backup server by itself. Providers often list these as extra server or DNS addresses; the username and password stay the same.")
                        StatusLine(bkErr.value, Color(0xFFFF8A80), 15.sp)
                    }

                    if (!isMain)
                        PillButton("Make main list", modifier = Modifier.fillMaxWidth(), sel = true) {
                            // Switches immediately; any unapplied edits are dropped because the
                            // dialog closes.
                            PlaylistStore.switchAsync(context, idx)
                            onDismiss()
                        }

                    // The main list is loaded afresh; another list is refreshed in the background and stays where it is.
                    PillButton("Reload", modifier = Modifier.fillMaxWidth()) {
                        if (isMain) PlaylistStore.reloadAsync(context, idx) else PlaylistStore.reloadOtherAsync(context, idx)
                        onDismiss()
                    }

                    ConfirmPill("Delete") {
                        // The dialog closes before the list is removed, and the removal may shift
                        // PlaylistStore.active.
                        onDismiss()
                        PlaylistStore.remove(context, idx)
                        // With no list left the caller takes over through onEmpty; if the main
                        // list was removed, whatever list active now points to is loaded in the
                        // caller's scope.
                        if (PlaylistStore.lists.isEmpty()) onEmpty()
                        else if (isMain) {
                            val next = PlaylistStore.lists[PlaylistStore.active].url
                            scope.launch { PlaylistStore.load(context, next, false) }
                        }
                    }
                }
            }
            Hint("Changes only take effect when you choose \"Apply\".")
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                PillButton("Apply", sel = true) {
                    // Reads the current states into a Draft in the same field order as the initial
                    // snapshot.
                    val d = PlaylistManageLogic.Draft(name.value, mode.value, shown.value, backups.toList(), refresh.value)
                    val ch = PlaylistManageLogic.changes(initial, d)
                    // Returns before any commit, so an invalid backup leaves every setting
                    // unchanged and the dialog open with the error shown.
                    if (ch.backups && !backupsValid(backups)) { bkErr.value = "Invalid backup server: enter an address like http://server.tld:8080."; return@PillButton }
                    // Commit only what changed.
                    if (ch.rename) PlaylistStore.rename(context, idx, name.value)
                    if (ch.backups) PlaylistStore.setBackups(context, url, backups.toList())
                    if (ch.mode) PlaylistMode.INSTANCE.set(context, url, mode.value)
                    // Updater.apply runs only when the refresh spec changed.
                    if (ch.refresh) { PlaylistRefresh.INSTANCE.set(context, url, refresh.value); Updater.apply(context) }
                    // Only switching shown off is stored here; switching it on goes through
                    // showAsync further down.
                    if (ch.shown && !shown.value) PlaylistStore.setShown(context, idx, false)
                    // A mode change on the active list takes the synchronous modeChanged path; on
                    // any other list it is handled in the coroutine below.
                    val modeOnMain = ch.mode && idx == PlaylistStore.active
                    if (modeOnMain) PlaylistStore.modeChanged(context)
                    // && binds tighter than ||: the coroutine starts for a mode change on a
                    // non-active list, or when shown was switched off.
                    if (ch.mode && !modeOnMain || ch.shown && !shown.value) {
                        scope.launch {
                            // applyMode runs only when reapplyLanguages returns false; either runs
                            // before applyMulti.
                            if (ch.mode && !modeOnMain && !PlaylistStore.reapplyLanguages(context))
                                PlaylistStore.applyMode(context)
                            if (ch.shown) PlaylistStore.applyMulti(context)
                        }
                    }
                    if (ch.shown && shown.value) PlaylistStore.showAsync(context, listOf(idx))
                    // The dialog closes right after launching the work; the launched coroutine
                    // runs in the caller's scope.
                    onDismiss()
                }
                PillButton("Cancel", onClick = onDismiss)
            }
        }
    }
}

/** Refresh-schedule editor for one playlist. */
@Composable
private fun RefreshEditor(
    context: Context,
    url: String,
    spec: PlaylistRefreshLogic.Spec,
    onChange: (PlaylistRefreshLogic.Spec) -> Unit,
) {
    // Spec mode -1 is General setting; modes 0 to 4 follow the option list order, so mode 2
    // (Daily) is option index 3.
    val s = spec
    // Spec mode -1 follows the general setting; the option index is mode + 1.
    val modes = listOf("General setting", "On every app start", "Every few hours", "Daily", "Weekly", "Manual only")
    // Choosing option 0 stores mode -1; the last argument is true whenever the playlist has its
    // own schedule.
    SelectRow("Update playlist", modes[s.mode + 1], modes, s.mode + 1, s.mode != -1) {
        onChange(s.copy(mode = it - 1))
    }
    // Called for every mode; it draws rows only for modes 1, 2 and 3.
    RefreshPlanRows(s, onChange)
    if (s.mode == -1) {
        Hint("This playlist follows the general setting under \"Update automatically\". A playlist that is not the main list is then not updated automatically.")
    } else {
        // Effective plan with the last and the next update time.
        val effective = PlaylistRefreshLogic.plan(s, General.plan())
        val last = PlaylistRefresh.INSTANCE.lastFor(context, url)
        // last is divided by 1000 before formatting, in the same unit as System.currentTimeMillis
        // passed to nextDue; a value of 0 or below reads "never".
        val lastLine = if (last > 0) "${dayLabel(last / 1000)} ${hhmm(last / 1000)}" else "never"
        Text("Last updated: $lastLine", color = muted, fontSize = 14.sp)
        // No next-update line is drawn when nextDue returns null.
        SettingsLogic.nextDue(effective, last, System.currentTimeMillis(), General.zone())?.let { due ->
            Text("Next update: ${dayLabel(due / 1000)} ${hhmm(due / 1000)}", color = accent2, fontSize = 14.sp)
        }
    }
}

/** The plan's rows under its mode: the interval (every few hours), or weekday, hour and minute (daily, weekly); also Settings > General's plan. */
@Composable
internal fun RefreshPlanRows(s: PlaylistRefreshLogic.Spec, onChange: (PlaylistRefreshLogic.Spec) -> Unit) {
    // Mode 1: every few hours.
    if (s.mode == 1) {
        val h = listOf(3, 6, 12, 24, 48)
        fun every(n: Int) = Lang.tr("every {0} hours").replace("{0}", n.toString())
        // An interval not in the list, say 8, still shows "every 8 hours" as its label, while
        // indexOf's -1 is raised to 0 for the selection.
        SelectRow("Interval", every(s.intervalH), h.map { every(it) }, h.indexOf(s.intervalH).coerceAtLeast(0)) { onChange(s.copy(intervalH = h[it])) }
    }
    // Mode 2: daily, mode 3: weekly.
    if (s.mode == 2 || s.mode == 3) {
        if (s.mode == 3) {
            // Day names in the app's locale, not the phone's.
            val days = DateFormatSymbols(Lang.locale()).weekdays
            // DateFormatSymbols.weekdays follows Calendar numbering, 1 = Sunday to 7 = Saturday
            // with an empty slot 0, so option index 0 maps to dow 2 (Monday) and index 6 to dow 1.
            val order = listOf(2, 3, 4, 5, 6, 7, 1)   // Monday first
            // days[s.dow] needs dow within 1 to 7; a dow outside the order list selects option 0.
            SelectRow("Day of week", days[s.dow], order.map { days[it] }, order.indexOf(s.dow).coerceAtLeast(0)) { onChange(s.copy(dow = order[it])) }
        }
        // The hour doubles as the option index, so hour 7 selects option 7 ("07").
        SelectRow("Hour", "%02d".format(s.hour), (0..23).map { "%02d".format(it) }, s.hour) { onChange(s.copy(hour = it)) }
        val minutes = listOf(0, 15, 30, 45)
        // Only quarter hours can be chosen; a stored minute such as 10 shows "10" but selects
        // option 0.
        SelectRow("Minute", "%02d".format(s.minute), minutes.map { "%02d".format(it) }, minutes.indexOf(s.minute).coerceAtLeast(0)) { onChange(s.copy(minute = minutes[it])) }
    }
}
