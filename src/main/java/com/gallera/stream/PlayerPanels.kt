/*
 * Composables for the player's side panels: an episode picker grouped by season, a generic choice
 * list, subtitle sync step rows, and an audio and subtitle track panel. Focus arrives as
 * FocusRequesters, and each LazyColumn starts scrolled so that the current row sits a little below
 * the top. Track lists are read from the player whenever playerTick changes. A choice either
 * rewrites the ExoPlayer's track selection parameters or runs a per-row click action, and the
 * panel then closes. Preview key handlers intercept D-pad Left and Right to move between columns
 * or to call the back, search and appearance callbacks.
 */
package com.gallera.stream

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Episode list grouped by season, with range headers for long seasons.
@Composable
fun BoxScope.EpisodesPanel(list: List<Episode>, season: Int, num: Int, requester: FocusRequester, onClose: () -> Unit, onJump: (Episode) -> Unit) {
    // Rows are rebuilt only when list changes. A season change emits a "Season N" header, and a
    // season with more than 60 episodes also gets a range header every 30 episodes. Example: a
    // 75-episode season gets range headers before its 1st, 31st and 61st episodes, and the last
    // one spans g[60] to g[74].
    val rows = remember(list) {
        val out = ArrayList<EpRow>()
        val groups = LinkedHashMap<Int, MutableList<Episode>>()
        list.forEach { groups.getOrPut(it.season) { ArrayList() }.add(it) }
        // cur starts at -1, so the first episode always opens a header; sub counts episodes within
        // the current season and resets at each new season.
        var cur = -1; var sub = 0
        for (e in list) {
            if (e.season != cur) { cur = e.season; out.add(EpRow("Season ${cur}", null)); sub = 0 }
            val g = groups.getValue(cur)
            // The range end is clamped to the group's last entry. g is indexed by sub, so this
            // expects each season's episodes to appear together and in list order.
            if (g.size > 60 && sub % 30 == 0) out.add(EpRow("Folgen ${e.num}–${g[minOf(sub + 29, g.size - 1)].num}", null))
            out.add(EpRow(null, e)); sub++
        }
        out
    }
    // multi depends on the total list size, not on any one season, so it can be true when no range
    // headers exist. Here it only picks the hint and is passed on to the items.
    val multi = list.size > 60
    // Holds each episode row that directly follows a header or starts the list, i.e. the first
    // episode of every block.
    val epIdxs = remember(rows) { rows.indices.filter { rows[it].ep != null && (it == 0 || rows[it - 1].ep == null) } }
    // First row whose episode matches both season and num, or -1 when that episode is not in the
    // list.
    val targetIdx = run { for ((i, r) in rows.withIndex()) if (r.ep != null && r.ep.season == season && r.ep.num == num) return@run i; -1 }
    // Without a match the panel opens on the first episode row, skipping the leading header.
    val initial = if (targetIdx < 0) rows.indexOfFirst { it.ep != null } else targetIdx
    // Starting two rows above the target keeps its header and some context visible; maxOf prevents
    // a negative index near the top.
    val state = rememberLazyListState(initialFirstVisibleItemIndex = maxOf(initial - 2, 0))
    // Per-row focus requesters keyed by row index, discarded whenever rows is rebuilt.
    val requesters = remember(rows) { HashMap<Int, FocusRequester>() }
    val scope = rememberCoroutineScope()
    val hint = if (multi) "Right / fast-forward = 50 ahead · Rewind = back · Left closes" else "Left closes the menu"
    PSimplePanel(520.dp, "Episodes", hint, onClose) {
        LazyColumn(state = state, verticalArrangement = Arrangement.spacedBy(PT.rowGap)) {
            // Headers and episode rows (EpisodesPanelItem; its EpisodesKeyHandler jumps between the block starts).
            items(rows.size) { i -> EpisodesPanelItem(rows, initial, requester, requesters, targetIdx, multi, epIdxs, scope, state, onJump)(this, i) }
        }
    }
}

@Composable
fun PChoiceList(items: List<String>, selectedIndex: Int, requester: FocusRequester, onPick: (Int) -> Unit) {
    // Opens three rows above the selected item, clamped at 0, so the current choice is not pinned
    // to the top edge.
    val state = rememberLazyListState(initialFirstVisibleItemIndex = maxOf(selectedIndex - 3, 0))
    LazyColumn(state = state, verticalArrangement = Arrangement.spacedBy(PT.rowGap)) {
        items(items.size) { i -> PChoiceListItem(items, selectedIndex, requester, onPick)(this, i) }
    }
}

@Composable
fun SyncRows(offset: Int, step: Int, big: Int, requester: FocusRequester, cur: String, bigLab: String, curHint: String, onPick: (Int) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(PT.rowGap)) {
        Text("${Lang.tr("Current")}: ${PlayerSync.label(offset)}", color = accent2, fontSize = 17.sp, modifier = Modifier.padding(start = 16.dp, bottom = 4.dp), skipTranslation = true)
        // Only this first row takes the requester. Each label drops the first character of
        // PlayerSync.label and puts a fixed plus or minus sign in front; the row picks offset
        // shifted by step or big.
        PPanelRow("${Lang.tr(cur)} (+${PlayerSync.label(step).drop(1)})", false, Modifier.focusRequester(requester)) { onPick(offset + step) }
        PPanelRow("${Lang.tr(bigLab)} (\u2212${PlayerSync.label(step).drop(1)})", false) { onPick(offset - step) }
        PPanelRow("${Lang.tr(cur)} (+${PlayerSync.label(big).drop(1)})", false) { onPick(offset + big) }
        PPanelRow("${Lang.tr(bigLab)} (\u2212${PlayerSync.label(big).drop(1)})", false) { onPick(offset - big) }
        // Reset, unlike the steps above, is a plain row.
        PPanelRow("Reset", offset == 0) { onPick(0) }
        Text(curHint, color = muted, fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))
    }
}

@Composable
fun BoxScope.TracksPanel(player: Player, playerTick: Int, onClose: () -> Unit, audioFocus: FocusRequester, subsFocus: FocusRequester, onBack: () -> Unit, onSubtitleAppearance: () -> Unit, onSearch: (() -> Unit)? = null) {
    // Tracks are re-read only when playerTick changes, so the caller must change it for the lists
    // to refresh.
    val audio = remember(playerTick) { PlayerTracksKt.collectTracks(player, C.TRACK_TYPE_AUDIO) }
    val subs = remember(playerTick) { PlayerTracksKt.collectTracks(player, C.TRACK_TYPE_TEXT) }
    // The player must be an ExoPlayer, or this cast throws. Disabled text tracks mean "Off" is the
    // current subtitle choice.
    val disabled = (player as ExoPlayer).trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)
    // Subtitle rows count "Off" as 0, so the selected track's index is shifted by one; with
    // nothing selected, indexOfFirst gives -1 and the result is 0. Example: subs [en, de] with de
    // selected gives 2.
    val selectedSub = if (disabled) 0 else (subs.indexOfFirst { it.selected } + 1).let { if (it < 0) 0 else it }
    val audioState = rememberLazyListState(initialFirstVisibleItemIndex = 0)
    val subState = rememberLazyListState(initialFirstVisibleItemIndex = maxOf(selectedSub - 3, 0))
    // Focus the audio column, or the subtitles when there is no audio choice; retry until the rows exist.
    LaunchedEffect(Unit) {
        // Waits 200 ms, then makes up to 8 attempts 70 ms apart, about 760 ms at most. runCatching
        // counts a throw from a requester that is not yet attached as a failed attempt.
        delay(200)
        repeat(8) { if (runCatching { (if (audio.isEmpty()) subsFocus else audioFocus).requestFocus() }.getOrDefault(false)) return@LaunchedEffect; kotlinx.coroutines.delay(70) }
    }
    PPanelFrame(680.dp, "Audio & subtitles", "Left closes the menu  ·  Right switches to subtitles") {
        Row(Modifier.weight(1f, fill = false), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Preview handlers see the key before the focused row does, so every Left or Right
            // pressed inside the audio column is consumed here.
            Column(Modifier.weight(1f).onPreviewKeyEvent { ev ->
                if (ev.type != KeyEventType.KeyDown) false
                else when (ev.key) {
                    Key.DirectionRight -> { subsFocus.requestFocus(); true }
                    Key.DirectionLeft -> { onBack(); true }
                    else -> false
                }
            }) {
                PColumnHeader("Audio")
                if (audio.isEmpty()) {
                    // This focusable placeholder holds audioFocus when there is no audio track, so
                    // Left from the subtitle column still has a target.
                    Text("No selection available", modifier = Modifier.focusRequester(audioFocus).focusable().padding(16.dp), color = muted, fontSize = 15.sp)
                } else {
                    LazyColumn(state = audioState, verticalArrangement = Arrangement.spacedBy(PT.rowGap)) {
                        itemsIndexed(audio) { i, a -> PTrackRow(a, i, player, audioFocus, onClose) }
                    }
                }
            }
            // Only Left is intercepted here, returning focus to the audio column; Up and Down fall
            // through to the list.
            Column(Modifier.weight(1f).onPreviewKeyEvent { ev ->
                if (ev.type == KeyEventType.KeyDown && ev.key == Key.DirectionLeft) { audioFocus.requestFocus(); true } else false
            }) {
                PColumnHeader("Subtitles")
                LazyColumn(state = subState, verticalArrangement = Arrangement.spacedBy(PT.rowGap)) {
                    item {
                        // subsFocus sits on "Off" only while it is the current choice; otherwise
                        // the selected PTrackRow holds it.
                        PPanelRow("Off", disabled, if (selectedSub == 0) Modifier.focusRequester(subsFocus) else Modifier) {
                            val p = player as ExoPlayer
                            // Requires DefaultTrackSelector.Parameters. It copies the current
                            // parameters and changes only the disabled flag for text tracks.
                            val params = (p.trackSelectionParameters as DefaultTrackSelector.Parameters).buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
                            p.trackSelectionParameters = params; onClose()
                        }
                    }
                    // i + 1 keeps subtitle indices aligned with selectedSub, where "Off" is 0.
                    itemsIndexed(subs) { i, s -> PTrackRow(s, i + 1, player, subsFocus, onClose) }
                    if (subs.isEmpty()) item { Text("Disabled", color = muted, fontSize = 15.sp, modifier = Modifier.focusable().padding(16.dp)) }
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        // The search row appears only when a handler is given. Right acts like a click, matching
        // the chevron, and Left leaves via onBack.
        if (onSearch != null) {
            PPanelRow("Search subtitles online", false, Modifier.onPreviewKeyEvent { ev ->
                if (ev.type != KeyEventType.KeyDown) false
                else when (ev.key) {
                    Key.DirectionLeft -> { onBack(); true }
                    Key.DirectionRight -> { onSearch(); true }
                    else -> false
                }
            }, chevron = true, onClick = onSearch)
            Spacer(Modifier.height(PT.rowGap))
        }
        // Uses the same key mapping as the search row.
        PPanelRow("Subtitle appearance", false, Modifier.onPreviewKeyEvent { ev ->
            if (ev.type != KeyEventType.KeyDown) false
            else when (ev.key) {
                Key.DirectionLeft -> { onBack(); true }
                Key.DirectionRight -> { onSubtitleAppearance(); true }
                else -> false
            }
        }, chevron = true, onClick = onSubtitleAppearance)
    }
}

/**
 * One audio or subtitle track of the tracks panel. A click selects it (a subtitle also turns
 * subtitles back on) and closes the panel. [focus] sits on the first audio row and on the
 * current subtitle row ([idx] counts "Off" as 0 there).
 */
@Composable
fun PTrackRow(t: TrackOpt, idx: Int, player: Player, focus: FocusRequester, onClose: () -> Unit) {
    val text = t.group.type == C.TRACK_TYPE_TEXT
    // The action is kept across recompositions and rebuilt only when player, t or onClose changes.
    val click = remember(player, t, onClose) {
        if (text) TrackDisableAndSelectAction(player, t, onClose) else TrackSelectOverrideAction(player, t, onClose)
    }
    // Audio focus always goes to the first row, whichever audio track is playing; subtitle focus
    // follows the selected track.
    val holds = if (text) t.selected else idx == 0
    PPanelRow(t.label, t.selected, if (holds) Modifier.focusRequester(focus) else Modifier, onClick = click)
}
