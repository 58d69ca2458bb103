package com.gallera.stream

import android.os.SystemClock
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

internal class ChannelKeyHandler(
    private val list: List<Item>,
    private val names: List<String>,
    private val catState: LazyListState,
    private val plScope: CoroutineScope,
    private val inChannels: MutableState<Boolean>,
    private val hot: MutableState<String>,
    private val chanFocusIdx: MutableIntState,
    private val chanState: LazyListState,
    private val firstChan: FocusRequester,
    private val lastChan: FocusRequester,
) : (KeyEvent) -> Boolean {
    /**
     * Returns true when the event is consumed. Back-navigation and wrapping fire only on first
     * presses (repeatCount 0), so a held key never jumps across the list.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val e = keyEvent.nativeKeyEvent
        // LEFT = back to the category panel (channel -> category)
        if (keyEvent.type == KeyEventType.KeyDown && Key(e.keyCode) == Key.DirectionLeft && e.repeatCount == 0 &&
            backToCategory(names, catState, plScope, inChannels, hot)
        ) return true
        // D-pad at the list edges wraps to the other end: the whole list is one cycle
        // (at the bottom row, Down jumps to the top; at the top, Up jumps to the bottom).
        if (keyEvent.type == KeyEventType.KeyDown && (Key(e.keyCode) == Key.DirectionDown || Key(e.keyCode) == Key.DirectionUp) && e.repeatCount == 0) {
            // A null target means no wrap applies, and the press falls through to normal focus
            // movement.
            GuideWrapLogic.wrapTarget(chanFocusIdx.intValue, list.size, Key(e.keyCode) == Key.DirectionDown)?.let {
                wrapChan(plScope, chanState, firstChan, lastChan, it); return true
            }
        }
        // Held Down/Up: let one focus step through every 110 ms and swallow the repeats in between.
        if (keyEvent.type == KeyEventType.KeyDown && (Key(e.keyCode) == Key.DirectionDown || Key(e.keyCode) == Key.DirectionUp) && e.repeatCount > 0) {
            val t = SystemClock.uptimeMillis()
            // lastRepeat is stamped on every repeat, whether it is swallowed or not.
            LiveHold.lastRepeat = t
            // With a step at 0 ms, repeats at 40 and 80 ms are swallowed and the one at 120 ms
            // passes.
            if (t - LiveHold.lastStep >= 110L) {
                LiveHold.lastStep = t
                return false
            }
            return true
        }
        // Other keys and key-up events are left to default handling.
        return false
    }
}

/*
 * Key handler for a channel list item: on key-down, Left asks chSel for focus and Right asks
 * progFirst for focus, so the horizontal arrows move focus between those two targets.
 */
class ChannelProgKeyHandler(private val scope: LazyItemScope, private val chSel: FocusRequester, private val progFirst: FocusRequester) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        var handled = false
        if (event.type == KeyEventType.KeyDown) {
            val key = event.key
            if (key == Key.DirectionLeft) {
                try {
                    this.chSel.requestFocus()
                } catch (e: Throwable) {
                    // moving focus is best-effort
                }

                handled = true
            } else if (key == Key.DirectionRight) {
                try {
                    this.progFirst.requestFocus()
                } catch (e: Throwable) {
                    // moving focus is best-effort
                }

                handled = true
            }
        }

        // Both arrows are consumed even if requestFocus throws, so the key is not passed on;
        // key-up events and other keys return false and propagate.
        return handled
    }
}
