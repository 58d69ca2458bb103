package com.gallera.stream

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/** Sends D-pad down to [sportReq]. */
private fun FocusProperties.focusProperties(sportReq: FocusRequester) {
    // Only the down move is overridden; other directions keep default focus search.
    down = sportReq
}
