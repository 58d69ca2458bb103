package com.gallera.stream

// When Home is hidden while it held focus, clear focus (the focus owner clears it with the Exit
// direction); failures are ignored.
fun clearHomeFocus(homeHidden: Boolean, homeFocus: BooleanArray, focusManager: androidx.compose.ui.focus.FocusManager) {
    // Only homeFocus[0] is read.
    if (homeHidden && homeFocus[0]) runCatching { focusManager.clearFocus(true) }
}
