/*
 * Preview key handler for row cards. It acts only on an Up key-down, and only when the row has an
 * onAll action. In that case it asks linkReq for focus and reports the event handled when that
 * request returns true. Every other event is returned unhandled.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class CardRowPreviewKeyListener(
    val onAll: (() -> Unit)?,
    val itemScope: LazyItemScope,
    val linkReq: FocusRequester,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean =
        if (onAll != null && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
            // Moving up from a card focuses the row's link; a failed request counts as not handled.
            runCatching { linkReq.requestFocus() }.getOrDefault(false)
        } else {
            // Returning false lets the card and normal focus search handle the key.
            false
        }
}
