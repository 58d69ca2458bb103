package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Whether the Home feed is in edit (arrange) mode. */
object HomeEdit {
    /**
     * Compose state, so readers recompose when it flips.
     */
    var active by mutableStateOf(false)
}
