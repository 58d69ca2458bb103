/*
 * Holds one nullable rectangle as Compose snapshot state, so composables reading it recompose when
 * it changes.
 */
package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect

/**
 * Position des Trailer-Vorschaufensters als beobachtbarer Compose-State.
 */
internal object TrailerHole {
    /**
     * Starts null; assigning an equal Rect notifies no readers, since mutableStateOf compares
     * values by default.
     */
    var rect: Rect? by mutableStateOf(null)
}
