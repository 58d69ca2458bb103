/*
 * Turns remote-control key events into callbacks. Menu key-down fires onMenu at once, while the
 * centre key tells a short press from a hold: the first key-down starts a 350 ms timer, later
 * repeats are consumed once it has fired or the system flags a long press, and key-up then fires
 * onLong. favKeys passes onMenu as both callbacks.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

const val LONG_OK_MS = 350L

@Composable
fun Modifier.favKeys(onMenu: () -> Unit): Modifier = longOkKeys(onMenu, onMenu)

@Composable
private fun Modifier.longOkKeys(onMenu: () -> Unit, onLong: () -> Unit): Modifier {
    val st = remember { LongOk() }
    val scope = rememberCoroutineScope()
    return this.onPreviewKeyEvent { e ->
        val n = e.nativeKeyEvent
        when {
            e.key == Key.Menu && e.type == KeyEventType.KeyDown -> {
                onMenu()
                true
            }
            e.key == Key.DirectionCenter && e.type == KeyEventType.KeyDown -> {
                // The first key-down clears the hold flag and restarts the timer, and it returns
                // false so the press still reaches the focused element.
                if (n.repeatCount == 0) {
                    st.done = false
                    st.timer?.cancel()
                    st.timer = scope.launch { delay(LONG_OK_MS); st.done = true }
                    false
                } else if (st.done || n.isLongPress) {
                    st.done = true
                    true
                } else false
            }
            e.key == Key.DirectionCenter && e.type == KeyEventType.KeyUp -> {
                // When the key is released before 350 ms, done is still false, so the event passes
                // through and onLong is not called.
                st.timer?.cancel(); st.timer = null
                if (st.done) { st.done = false; onLong(); true } else false
            }
            else -> false
        }
    }
}

@Composable
fun Modifier.menuKeys(onMenu: () -> Unit, onLong: () -> Unit): Modifier = longOkKeys(onMenu, onLong)
