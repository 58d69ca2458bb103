package com.gallera.stream

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos

/**
 * Measures how long a screen takes to show its first frame after it opens.
 * Call once at the top of the screen's composable with the screen's name; it
 * records milliseconds from first composition to the first frame drawn after
 * it appears.
 */
@Composable
fun ScreenTimer(name: String) {
    // Keyed on name, so recompositions keep the same start time and only a new name restarts it.
    val t0 = remember(name) { SystemClock.elapsedRealtime() }
    LaunchedEffect(name) {
        // Suspends until the next frame is produced, so the time includes that first frame.
        withFrameNanos { }
        val ms = SystemClock.elapsedRealtime() - t0
        Diag.note("Opened $name: $ms ms")
    }
}
