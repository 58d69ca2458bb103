/*
 * Handles key-down events on one header item at position index. Down sends focus to the channel
 * list, Left on the first item opens the categories, and Right on the last item closes the
 * overlay. Every other event returns false so other handlers can act on it.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class ChannelOverlayKeyHandler(
    private val itemScope: LazyItemScope,
    private val index: Int,
    private val onShowCats: (Boolean) -> Unit,
    private val headerItems: List<String>,
    private val onClose: () -> Unit,
    private val chanFocus: FocusRequester,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        var handled = false
        if (event.type == KeyEventType.KeyDown) {
            // Down is consumed even when requestFocus throws, so it never reaches other handlers.
            if (event.key == Key.DirectionDown) {
                try {
                    chanFocus.requestFocus()
                } catch (e: Throwable) {
                    // the channel list may not be attached yet
                }
                handled = true
            } else if (index == 0 && event.key == Key.DirectionLeft) {
                onShowCats(true)
                handled = true
            } else if (index == headerItems.lastIndex && event.key == Key.DirectionRight) {
                onClose()
                handled = true
            }
        }
        return handled
    }
}
