package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester

/**
 * The last content card the user touched; [restore] moves the focus back to it.
 */
object ContentMemory {
    var last: FocusRequester? = null
    /**
     * False when nothing is remembered or requestFocus throws, such as when the card has left the
     * composition.
     */
    fun restore(): Boolean = runCatching { last?.requestFocus() ?: return false }.getOrDefault(false)
}
