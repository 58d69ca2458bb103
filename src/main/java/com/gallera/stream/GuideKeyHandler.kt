package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keyboard handler for the EPG guide panel: MediaRewind/FastForward jump
 * to the entry nearest ±1 day, DirectionRight/Left step to the neighbouring
 * entry. After a shift, focus moves to the new entry's block, whose
 * requester is looked up by its `start`.
 */
internal class GuideKeyHandler(
    private val current: EpgEntry,
    private val entries: List<EpgEntry>,
    private val onShift: (EpgEntry) -> Unit,
    private val scope: CoroutineScope,
    private val onClose: () -> Unit,
    private val blockReqs: java.util.HashMap<Long, FocusRequester>
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(e: androidx.compose.ui.input.key.KeyEvent): Boolean =
        handleKey(e)
    fun handleKey(ev: KeyEvent): Boolean {
            // ±1 day with the channel rewind / fast-forward keys.
            if (ev.type == KeyEventType.KeyDown &&
                (ev.key == Key.MediaRewind || ev.key == Key.MediaFastForward)
            ) {
                val days = if (ev.key == Key.MediaFastForward) 1 else -1
                val target = current.start + days * 86400L
                // Picks the entry whose start lies closest to one day away, e.g. start 1000 gives
                // target 87400. An empty list gives null, and a nearest entry that is the current
                // one means no shift.
                val near = entries.minByOrNull { abs(it.start - target) }
                if (near != null && near.start != current.start) {
                    onShift(near)
                    // Wait two frames so the guide can re-render before
                    // focusing the new entry's block.
                    scope.launch {
                        repeat(2) {
                            androidx.compose.runtime.withFrameNanos { }
                        }
                        // A start with no registered requester leaves focus where it is.
                        runCatching { blockReqs[near.start]?.requestFocus() }
                    }
                }
                // The key is consumed even when nothing shifted, so the media key does nothing
                // else here.
                return true
            }
            if (ev.type != KeyEventType.KeyDown) return false
            // Right/left arrows step to the next/previous entry.
            if (ev.key == Key.DirectionRight || ev.key == Key.DirectionLeft) {
                // If current is not in the list, idx is -1, so Right shifts to the first entry and
                // Left closes the guide.
                val idx = entries.indexOfFirst { it.start == current.start }
                val delta = if (ev.key == Key.DirectionRight) 1 else -1
                val newIdx = idx + delta
                if (newIdx < 0) {
                    // Stepping left of the first entry closes the guide.
                    onClose()
                    return true
                }
                // Stepping right past the last entry is consumed without a shift.
                if (newIdx <= entries.lastIndex) {
                    val n = entries[newIdx]
                    onShift(n)
                    scope.launch {
                        repeat(2) {
                            androidx.compose.runtime.withFrameNanos { }
                        }
                        runCatching { blockReqs[n.start]?.requestFocus() }
                    }
                }
                return true
            }
            return false
    }
}
