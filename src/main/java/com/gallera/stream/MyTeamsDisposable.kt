package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

// Releases the sports feed when the screen leaves the composition.
@Composable
internal fun MyTeamsDisposable() {
    // Keyed on Unit, so the feed is released once, when the screen leaves, not on recomposition.
    DisposableEffect(Unit) { onDispose { SportFeed.release() } }
}
