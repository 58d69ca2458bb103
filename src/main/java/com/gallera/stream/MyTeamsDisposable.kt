package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

// Holds the sports feed while the screen is shown and releases it when the screen leaves.
@Composable
internal fun MyTeamsDisposable() {
    // Keyed on Unit, so the feed is held and released once, not on recomposition.
    DisposableEffect(Unit) { SportFeed.acquire(); onDispose { SportFeed.release() } }
}
