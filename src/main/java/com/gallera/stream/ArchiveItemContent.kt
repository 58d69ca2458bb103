/*
 * Renders one row of the missed-programs list for index i. The constructor captures list-wide
 * values once, and invoke runs for each lazy item with its scope and index. It picks the entry,
 * decides whether that entry is now playing, puts the focus target on one row, and passes a
 * remembered key handler and click action to ArchiveRow.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent

/**
 * Per-item content for the missed-programs (EPG) archive list.
 */
private class ArchiveItemContent(
    val items: List<EpgEntry>,
    val playingStart: Long?,
    val ch: Item?,
    val current: Item?,
    val target: Int,
    val progFirst: FocusRequester,
    val onPlay: (Item, EpgEntry) -> Unit,
    val daySel: FocusRequester,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val items = items
        val playingStart = playingStart
        val ch = ch
        val current = current
        val target = target
        val progFirst = progFirst
        val onPlay = onPlay
        val daySel = daySel

        // i must be inside items, or this indexing throws.
        val e     = items[i]
        val start = e.start
        
        // If both ch and current are null, their ids compare equal, so the start time alone
        // decides.
        val isPlaying = playingStart == start && ch?.id == current?.id
        
        // Only the row at index target carries progFirst, so requesting progFirst focuses that
        // row. If target is outside the list, no row carries it.
        val baseMod = if (i == target) Modifier.focusRequester(progFirst) else Modifier
        // The handler is keyed only on scope, so a new daySel with the same scope keeps the old
        // handler.
        val rowMod = baseMod.onPreviewKeyEvent(remember(scope) { archivePreviewKeyHandler(scope, daySel) })

        val noop = remember { archiveKeyNoop }
        // Keyed on ch, onPlay and e, so a click always plays this row's current entry.
        val rowClick = remember(ch, onPlay, e) { archiveRowClick(ch, onPlay, e) }
        // This is not remembered, so it is rebuilt on every recomposition.
        val content = archiveRowContent(e, isPlaying)
        ArchiveRow(isFirst = isPlaying, mod = rowMod, onKey = noop, onClick = rowClick, content = content)
    }
}
