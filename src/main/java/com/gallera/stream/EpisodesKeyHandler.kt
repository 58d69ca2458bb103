package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Key handler for the episodes panel: DPAD right, fast forward, channel down and
 * page down jump to the next episode start; rewind, channel up and page up jump
 * back to the previous one. Other keys pass through.
 */
class EpisodesKeyHandler(
    private val starts: List<Int>,
    private val index: Int,
    private val scope: CoroutineScope,
    private val state: LazyListState,
    private val requesters: HashMap<Int, FocusRequester>
) : (KeyEvent) -> Boolean {
    override fun invoke(p1: KeyEvent): Boolean = handle(p1.nativeKeyEvent)
    fun handle(keyEvent: android.view.KeyEvent): Boolean {
        // Only key-down is acted on. Key-up for these same keys falls through to false.
        if (KeyEvent(keyEvent).type == KeyEventType.KeyDown) {
            when (Key(keyEvent.keyCode)) {
                Key.DirectionRight, Key.MediaFastForward, Key.ChannelDown, Key.PageDown -> {
                    // Assumes starts is in ascending order. For starts [0,5,9] and index 5 this
                    // gives 9. With no later start the key is still consumed.
                    val target = starts.firstOrNull { it > index }
                    if (target != null) scope.launch { jumpTo(state, target, requesters) }
                    return true
                }
                Key.MediaRewind, Key.ChannelUp, Key.PageUp -> {
                    // Poprzedni start sekwencji; jak już na jego początku — jeszcze wcześniejszy.
                    val back = starts.lastOrNull { it <= index }?.let {
                        // For starts [0,5,9], index 5 gives 0 and index 7 gives 5. An index before
                        // the first start jumps nowhere but still consumes the key.
                        if (it >= index) starts.lastOrNull { s -> s < index } else it
                    }
                    if (back != null) scope.launch { jumpTo(state, back, requesters) }
                    return true
                }
                else -> {}
            }
        }
        // Unhandled keys return false so other handlers still receive them.
        return false
    }
}
