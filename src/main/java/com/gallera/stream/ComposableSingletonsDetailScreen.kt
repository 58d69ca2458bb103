/*
 * Fixed composable lambdas used as lazy-list rows, each a single muted 13sp line: one reports the
 * cast failure and one carries the TMDB attribution.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * CreditsRepo.lastError is read when this row composes, so it shows whatever value the repo holds
 * at that moment.
 */
internal val castUnavailableItem: @Composable LazyItemScope.() -> Unit = {
    Text("Cast unavailable: ${CreditsRepo.lastError}", Modifier.padding(top = 24.dp), color = muted, fontSize = 13.sp)
}

internal val tmdbAttributionItem: @Composable LazyItemScope.() -> Unit = {
    Text("This product uses the TMDB API but is not endorsed or certified by TMDB.", Modifier.padding(top = 32.dp), color = muted, fontSize = 13.sp)
}
