package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp

/**
 * Live preview state for the Design editor.
 *
 * Candidate theme values are held as Compose state, so the UI re-themes as soon as
 * one is written. Every field is null when there's no candidate; [clear] resets them all.
 */
object DesignPreview {
    var accent    by mutableStateOf<Int?>(null)
    var bg        by mutableStateOf<Int?>(null)
    var custom    by mutableStateOf<Int?>(null)
    var custom2   by mutableStateOf<Int?>(null)
    var motion    by mutableStateOf<Int?>(null)
    var scale     by mutableStateOf<Int?>(null)
    var font      by mutableStateOf<Int?>(null)
    var textScale by mutableStateOf<Int?>(null)
    var label     by mutableStateOf<String?>(null)

    /** Whether the live preview panel is shown. */
    var visible by mutableStateOf(false)

    /** Width of the live-preview panel. */
    val WIDTH = 330.dp

    fun clear() {
        // Resets only the candidate values. visible is left as it is, so the panel stays shown or
        // hidden as before.
        accent = null; bg = null; custom = null; custom2 = null
        motion = null; scale = null; font = null; textScale = null; label = null
    }
}
