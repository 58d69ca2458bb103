@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.gallera.stream

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusOwnerImpl

// When Home is hidden while it held focus, clear focus through the internal focus owner
// with the Exit direction; failures are ignored.
fun clearHomeFocus(homeHidden: Boolean, homeFocus: BooleanArray, focusManager: androidx.compose.ui.focus.FocusManager) {
    // Only homeFocus[0] is read; a focusManager that isn't FocusOwnerImpl throws on the cast, and
    // nothing is cleared.
    if (homeHidden && homeFocus[0]) runCatching { (focusManager as FocusOwnerImpl).clearFocus(FocusDirection.Exit, true, true) }
}
