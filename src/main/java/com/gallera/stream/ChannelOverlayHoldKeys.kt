/*
 * Acts as a key-event filter where true consumes the event and false lets it pass. Its timing
 * lives in LiveHold, so every user of INSTANCE shares one throttle.
 */
package com.gallera.stream

import android.os.SystemClock
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Throttles held up/down keys: repeated presses within 110 ms of the last step are consumed.
 */
internal class ChannelOverlayHoldKeys : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        var result = false
        if (event.type == KeyEventType.KeyDown) {
            // Only auto-repeat events (repeatCount > 0) are throttled, so the first press of an
            // arrow key always passes.
            if ((event.key == Key.DirectionDown || event.key == Key.DirectionUp)
                && event.nativeKeyEvent.repeatCount > 0
            ) {
                val nowMs = SystemClock.uptimeMillis()
                // lastRepeat is updated for every repeat, whether or not the event is consumed.
                LiveHold.lastRepeat = nowMs
                // Example: with lastStep at 1000, a repeat at 1080 gives 80 < 110 and is consumed.
                // A repeat at 1120 gives 120, so it passes and lastStep becomes 1120.
                if (nowMs - LiveHold.lastStep < 110L) {
                    result = true
                } else {
                    LiveHold.lastStep = nowMs
                }
            }
        }
        // Key-up events and all other keys return false.
        return result
    }

    companion object {
        @JvmField
        val INSTANCE = ChannelOverlayHoldKeys()
    }
}
