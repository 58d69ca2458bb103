/*
 * Turns D-pad key-down events in one card row into focus moves, and is passed wherever a
 * (KeyEvent) -> Boolean handler fits. invoke unwraps the native event and onKeyEvent picks the
 * first matching branch. Branches are checked in this order: Down to the first card, Up to a given
 * requester, Left, then Up with no requester. A true result consumes the key; false lets it
 * propagate.
 */
package com.gallera.stream

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles D-pad key events inside a single horizontal card row.
 */
private class RowKeyHandler(
    private val firstCard:  FocusRequester?,
    private val rowScope:   RowScope,
    private val scope:      CoroutineScope,
    private val upReq:      FocusRequester?,
    private val leftReq:    FocusRequester?,
    private val fm:         FocusManager,
    private val rowState:   LazyListState,
    private val scrollTop:  (Int) -> Unit,
    private val dens:       Density,
    private val bring:      BringIntoViewRequester
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean = onKeyEvent(event.nativeKeyEvent)

    private fun onKeyEvent(ev: AndroidKeyEvent): Boolean {
        // Only KeyDown is handled, so each press acts once; key-up events return false and pass
        // on.
        if (KeyEvent(ev).type != KeyEventType.KeyDown) return false
        return when {
            firstCard != null && Key(ev.keyCode) == Key.DirectionDown -> {
                // runCatching turns an exception from requestFocus into a failure, and only then
                // is the scroll-then-focus coroutine launched; Down is consumed either way.
                val res = runCatching { firstCard.requestFocus() }
                if (res.isFailure) scope.launch { scrollToFirstCardThenFocus(rowState, firstCard) }
                true
            }
            upReq != null && Key(ev.keyCode) == Key.DirectionUp -> {
                scope.launch { scrollToTopThenFocusUp(scrollTop, upReq) }
                true
            }
            leftReq != null && Key(ev.keyCode) == Key.DirectionLeft -> {
                // Unlike Up and Down, Left returns the requestFocus result, with false on an
                // exception, so a failed move leaves the key unhandled.
                runCatching { leftReq.requestFocus() }.getOrDefault(false)
            }
            // Fallback: kein FocusRequester gesetzt + UP gedrückt → Focus nach oben bewegen;
            // schlägt das fehl, den Bereich darüber per bring-into-view sichtbar machen
            // und es danach erneut versuchen.
            upReq == null && Key(ev.keyCode) == Key.DirectionUp -> {
                val moved = fm.moveFocus(FocusDirection.Up)
                if (!moved) scope.launch {
                    // The rect spans five header heights above and one below; for example, headH =
                    // 100 px gives Rect(0, -500, 300, 100).
                    with(dens) { dpx(60).toPx() }.let { headH ->
                        bring.bringIntoView(Rect(0f, -headH * 5f, headH * 3f, headH))
                        // 2 Frames abwarten, bevor der Focus erneut bewegt wird.
                        repeat(2) { withFrameNanos { } }
                    }
                    // This retry runs inside the coroutine after the handler has already returned
                    // true, so its result is ignored.
                    fm.moveFocus(FocusDirection.Up)
                }
                true
            }
            else -> false
        }
    }
}
