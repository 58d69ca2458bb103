/*
 * Builds the simple-mode settings page and the picker that fills the simple-mode channel and title
 * lists. While `newPin` is set, BoomerMenu shows only a PIN pad. Only a valid PIN from that pad
 * both stores the PIN and switches simple mode on. The `picker` state opens at most one list at a
 * time: null shows none, false the channels, true the movies and series. Every pick or clear goes
 * through Boomer's toggle functions, so each change is saved to the active profile right away.
 */
package com.gallera.stream

import android.content.Context
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Settings page of simple mode: the PIN it needs, "Start Boomer Mode now", the automatic
 * start, the rows its screen shows ([BoomerLayout]) and the channels and titles picked for it.
 */
@Composable
fun BoomerMenu(context: Context) {
    // Set when the start chip is pressed while no PIN exists; it replaces the page with the PIN
    // pad until a valid PIN or cancel clears it.
    var newPin by remember { mutableStateOf(false) }
    // Error text for the PIN pad, reset whenever the pad closes.
    var error by remember { mutableStateOf<String?>(null) }
    // Without a PIN the start first sets one; the same PIN later leaves simple mode.
    if (newPin) {
        // A valid PIN is saved, closes the pad and starts simple mode in one step; a rejected one
        // keeps the pad open with "Wrong PIN". Cancel clears both flags and starts nothing.
        PinPad("New PIN", "Boomer Mode needs a 4-digit PIN. It also protects the parental controls.", error, { pin ->
            if (ParentalLogic.validPin(pin)) { Parental.setPin(context, pin); newPin = false; error = null; Boomer.setEnabled(context, true) }
            else error = "Wrong PIN"
        }, { newPin = false; error = null })
        // Returning here leaves the pad as the only content while it shows.
        return
    }
    Hint("A very simple screen for parents and grandparents: big tiles with pictures, no menu, no search, no settings. You set everything up here, the person in front of the TV only has to choose.")
    Hint(if (Parental.pinSet) "Boomer Mode is protected by your parental-control PIN." else "Boomer Mode needs a 4-digit PIN. It also protects the parental controls.")
    // With a PIN already set, simple mode starts at once; otherwise the PIN pad comes first.
    ChoiceChip("Start Boomer Mode now", true) { if (Parental.pinSet) Boomer.setEnabled(context, true) else newPin = true }
    Hint("The app switches to the simple screen right away. Set everything up first. Back to the normal app: hold the Back button for 10 seconds, then enter the PIN.")
    // BootReceiver opens the app at boot while simple mode is on; starting from the background needs the overlay permission.
    Hint(if (Settings.canDrawOverlays(context)) "Automatic start after power-on: ready"
        else "Automatic start: the permission “Display over other apps” is missing")
    Hint("In Boomer Mode, Wicked Vortex opens by itself as soon as the TV or box is switched on. Some devices (e.g. certain Fire TV models) block this anyway.")
    SectionTitle("What the screen shows")
    BlockLayoutPage(context, BoomerLayout.INSTANCE, "Switch rows on or off and move them with “Up” and “Down”. Rows without content stay hidden automatically.")
    // null means no picker is open, false the channel picker and true the movie and series picker;
    // pressing the open picker's chip again closes it.
    var picker by remember { mutableStateOf<Boolean?>(null) }
    SectionTitle("Choose channels")
    Hint("Pick channels from your whole channel list, with logos. They appear in the “My channels” row. Without a selection, the mode shows your live favorites.")
    ChoiceChip("Choose channels …", picker == false) { picker = if (picker == false) null else false }
    // Clearing works over a copy, because each toggle removes the id from the very list being
    // walked; every toggle also saves.
    if (Boomer.channels.isNotEmpty()) ConfirmPill("Clear selection") { Boomer.channels.toList().forEach { Boomer.toggleChannel(context, it) } }
    if (picker == false) BoomerPicker(context, false)
    SectionTitle("Choose movies and series")
    Hint("Pick movies and series for the “My movies and series” row. A movie starts right away; for a series, the episode list opens.")
    ChoiceChip("Choose movies and series …", picker == true) { picker = if (picker == true) null else true }
    if (Boomer.vods.isNotEmpty()) ConfirmPill("Clear selection") { Boomer.vods.toList().forEach { Boomer.toggleVod(context, it) } }
    if (picker == true) BoomerPicker(context, true)
}

/** The catalogue's channels ([vod] false) or movies and series by group; a click picks or unpicks one. */
@Composable
private fun BoomerPicker(context: Context, vod: Boolean) {
    val all = PlaylistStore.channels
    // Keeps live items for the channel picker and every other kind for the movie and series
    // picker: an item stays when its being live differs from `vod`.
    val list = remember(all, vod) { all.filter { (it.kind == Kind.LIVE) != vod } }
    val groups = remember(list) { boomerPickerGroups(list) }
    // Starts at the first group, or empty when there are none; an empty choice shows the whole
    // list. A new group list resets the choice.
    val catState = remember(groups) { mutableStateOf(groups.firstOrNull().orEmpty()) }
    val items = list.filter { catState.value.isEmpty() || it.group == catState.value }
    val chip = BoomerPickerChipItem(groups, catState)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(groups.size, BoomerPickerKeyFn({ _, g -> g as String }, groups), BoomerPickerCountFn(groups)) { i -> chip.invoke(this, i) }
    }
    // Counts every pick of this kind, not only those in the shown group.
    Text(tr("Selected") + ": " + (if (vod) Boomer.vods else Boomer.channels).size, color = Muted, fontSize = 15.sp, skipTranslation = true)
    // The picked ids go in as a set built during this composition, which decides which rows are
    // ticked.
    val rows = `BoomerKt$$ExternalSyntheticLambda30`(items, (if (vod) Boomer.vods else Boomer.channels).toSet(), vod, context)
    LazyColumn(Modifier.fillMaxWidth().height(420.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) { rows.invoke(this) }
}

/** The picker's list: one row per item of the chosen group, the [picked] ones ticked. */
internal fun boomerPickerRows(items: List<Item>, picked: Set<String>, vod: Boolean, context: Context, scope: LazyListScope) {
    val row = BoomerPickerRowItem(items, picked, vod, context)
    // Each row is keyed by its item's id.
    scope.items(items.size, BoomerPickerKeyFnB({ _, it -> (it as Item).id }, items), BoomerPickerCountFnB(items)) { i -> row.invoke(this, i) }
}
