package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester

/** When the remembered pill key is this row's, focus the row header shortly after, then clear the key. */
suspend fun itemsRowFocus(key: String, headerReq: FocusRequester) {
    // The key is cleared at once, so the delayed focus fires only once. A failing requestFocus
    // counts as false.
    if (PillMemory.key == key) { focusSoon(250) { runCatching { headerReq.requestFocus() }.getOrDefault(false) }; PillMemory.key = null }
}
