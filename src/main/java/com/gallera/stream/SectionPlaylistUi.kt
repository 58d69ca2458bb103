/*
 * Shows a compact pill with a section's playlist choice and opens a popup where the playlists
 * feeding that section can be toggled. Both the pill and the popup read the section's stored key
 * set from AreaSource, keyed on its version, so they refresh when it changes. A click in the popup
 * goes through SectionSourceLogic to get the new key set, which is written back with
 * AreaSource.setKeys. PlaylistStore.showAsync is called when a playlist needs loading.
 * sectionPlaylistValue turns the key set into the pill's text.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.delay

/**
 * Renders a playlist that cannot serve this section: dimmed to 40% white, one line, with no click
 * handler, so it cannot be toggled.
 */
@Composable
private fun DisabledRow(label: String) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(label, color = Color.White.copy(alpha = 0.4f), fontSize = 16.sp, fontWeight = FontWeight.Normal,
            maxLines = 1)
    }
}

@Composable
fun SectionPlaylistPill(section: Int) {
    val ctx = LocalContext.current
    // Set to true by the pill's click and back to false by the popup's onDismiss. It survives
    // recomposition.
    val open = remember { mutableStateOf(false) }
    // Keyed on AreaSource.INSTANCE.version, so the stored selection is read again whenever that version
    // changes.
    val sel = remember(AreaSource.INSTANCE.version) { AreaSource.INSTANCE.selectedKeys(ctx, section) }
    Box(contentAlignment = Alignment.TopStart) {
        val value = sectionPlaylistValue(ctx, section, sel)
        // && binds tighter than ||, so the pill is highlighted when there is more than one source
        // and an explicit selection, or when the selection is the none case.
        val active = PlaylistStore.sourceNames.size > 1 && sel.isNotEmpty() ||
            SectionSourceLogic.isNone(sel)
        FilterPill(Lang.tr("Playlist") + ": " + value, active, filterIcon = FIcon.Grid,
            compact = true, onClick = { open.value = true })
        // The popup sits in the same Box as the pill, so its position provider gets the pill as
        // its anchor.
        if (open.value) SectionPlaylistPopup(section, onDismiss = { open.value = false })
    }
}

// Toggle-Popup: Klick setzt/entfernt die Auswahl der Sektion.
@Composable
fun SectionPlaylistPopup(section: Int, onChanged: () -> Unit = {}, onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    // The popup reads its own copy of the selection rather than receiving the pill's, using the
    // same version key.
    val sel = remember(AreaSource.INSTANCE.version) { AreaSource.INSTANCE.selectedKeys(ctx, section) }
    // This snapshot copy keeps the indices used below consistent for the whole composition.
    val lists = PlaylistStore.lists.toList()
    PlaylistStore.multi
    // Keys der eingeblendeten Playlists.
    val shownKeys = lists.indices.filter { PlaylistStore.isShown(it) }
        .map { PlaylistStore.key(lists[it].url) }.toSet()
    // Playlists, deren Modus zur Sektion passt.
    val eligible = lists.indices.filter {
        SectionSourceLogic.eligible(PlaylistMode.INSTANCE.get(ctx, lists[it].url), section)
    }
    // Keys, die geeignet und zugleich eingeblendet sind.
    val eligibleShown = eligible.map { PlaylistStore.key(lists[it].url) }
        .filter { it in shownKeys }.toSet()

    // Attached to the All playlists row, so that row gets the initial focus.
    val firstFocus = remember { FocusRequester() }
    Popup(
        popupPositionProvider = BelowAnchor,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // Waits briefly so the popup content can attach the requester. runCatching swallows the
        // failure if it is still unattached.
        LaunchedEffect(Unit) {
            delay(50)
            runCatching { firstFocus.requestFocus() }
        }
        val shape = RoundedCornerShape(DS.radiusM)
        Column(
            Modifier.width(320.dp).heightIn(max = 400.dp)
                .clip(shape)
                .background(surf.copy(alpha = 0.97f))
                .border(1.dp, DS.overlay3, shape)
                .padding(8.dp)
                .onPreviewKeyEvent { e ->
                    if (e.type == KeyEventType.KeyDown) {
                        // Only KeyDown is handled, so one press acts once. Up and Down return
                        // false and are left to normal focus movement through the list.
                        when (Key(e.nativeKeyEvent.keyCode)) {
                            // Horizontal = Popup schließen
                            Key.DirectionLeft, Key.DirectionRight -> { onDismiss(); true }
                            else -> false
                        }
                    } else false
                }
        ) {
            // Non-filling weight lets the list shrink to its content while leaving room under the
            // 400 dp cap for the status lines below.
            LazyColumn(Modifier.weight(1f, fill = false)) {
                item {
                    // Checked only when there is no explicit selection and every eligible playlist
                    // is shown. Example: eligible 0 and 2, both shown, empty sel, so checked. If 2
                    // is hidden, it is unchecked. With no eligible playlists, all() is true.
                    val allChecked = sel.isEmpty() && eligible.all { i ->
                        PlaylistStore.key(lists[i].url) in shownKeys
                    }
                    val allMod = Modifier.focusRequester(firstFocus)
                    OptionRow(Lang.tr("All playlists"), allChecked, modifier = allMod) {
                        // clickAll maps the current checked state to the new key set.
                        val click = SectionSourceLogic.clickAll(allChecked)
                        AreaSource.INSTANCE.setKeys(ctx, section, click)
                        // Leere Auswahl = alle geeigneten Listen laden.
                        if (click.isEmpty()) PlaylistStore.showAsync(ctx, eligible)
                        onChanged()
                    }
                }
                itemsIndexed(lists) { i, pl ->
                    val key = PlaylistStore.key(pl.url)
                    val mode = PlaylistMode.INSTANCE.get(ctx, pl.url)
                    // Ineligible playlists stay visible but disabled, labelled with their mode. A
                    // mode with no label falls back to an empty string. The early return skips the
                    // OptionRow.
                    if (!SectionSourceLogic.eligible(mode, section)) {
                        val ml = PlaylistMode.INSTANCE.labels
                        DisabledRow(
                            PlaylistStore.displayName(pl.url) + " · " +
                                Lang.tr(ml.getOrElse(mode) { "" })
                        )
                        return@itemsIndexed
                    }
                    // isChecked means shown in PlaylistStore, not selected. checked() combines it
                    // with sel to get the tick.
                    val isChecked = key in shownKeys
                    OptionRow(PlaylistStore.displayName(pl.url),
                        SectionSourceLogic.checked(isChecked, true, key, sel)) {
                        // click yields the new selection and whether this playlist must be loaded.
                        // The key set is written only when it actually changed.
                        val click = SectionSourceLogic.click(sel, eligibleShown, key, isChecked)
                        if (click.selection != sel) AreaSource.INSTANCE.setKeys(ctx, section, click.selection)
                        // The index is looked up in the live store list by URL, not taken from the
                        // snapshot's i.
                        if (click.load) PlaylistStore.showAsync(ctx,
                            listOf(PlaylistStore.lists.indexOfFirst { it.url == pl.url }))
                        onChanged()
                    }
                }
            }
            // Shown while PlaylistStore.loading is true.
            if (PlaylistStore.loading) {
                Text(Lang.tr("Loading …"), color = accent2, fontSize = 14.sp,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp), skipTranslation = true)
            }
            // Any extra error is shown translated, capped at three lines.
            PlaylistStore.extraError?.let {
                Text(Lang.tr(it), color = DS.danger, fontSize = 14.sp,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp), maxLines = 3,
                    skipTranslation = true)
            }
        }
    }
}

/**
 * Checks run in this order: none gives No playlist. Fewer than two sources gives the active list's
 * name, or empty text. Otherwise the display names of the lists whose key is in sel are joined.
 * Example: sel {k1, k9} where only k1 matches News gives "News". An empty sel, or keys matching no
 * list, gives All playlists.
 */
fun sectionPlaylistValue(ctx: android.content.Context, section: Int, sel: Set<Int>): String {
    if (SectionSourceLogic.isNone(sel)) return Lang.tr("No playlist")
    val lists = PlaylistStore.lists.toList()
    if (PlaylistStore.sourceNames.size < 2) return lists.getOrNull(PlaylistStore.active)?.name ?: ""
    val selected = lists.filter { PlaylistStore.key(it.url) in sel }
    val selNames = selected.map { PlaylistStore.displayName(it.url) }
    if (sel.isEmpty() || selNames.isEmpty()) return Lang.tr("All playlists")
    return selNames.joinToString(", ")
}
