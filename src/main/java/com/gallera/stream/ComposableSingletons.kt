/*
 * Top-level composable lambdas for lazy-list items whose content never changes. Each value is
 * created once, so every list that passes one as item content reuses the same lambda object.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Fixed lazy-list item contents used by the sports hub lists. */
internal val refreshButtonItem: @Composable LazyItemScope.() -> Unit = {
    SportRefreshButton()
}

/**
 * Placeholder item shown while games are loading.
 */
internal val gamesLoadingItem: @Composable LazyItemScope.() -> Unit = {
    HubLoading("Loading games \u2026")
}

/**
 * Empty-state item for when there are no channel games to list.
 */
internal val noChannelGamesItem: @Composable LazyItemScope.() -> Unit = {
    NoChannelGamesEmpty()
}

/** Shown when the latest refresh failed and older data is still displayed. */
internal val lastUpdateFailedNoteItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        "Note: the last update failed. The last known state is shown.",
        color = Muted,
        fontSize = spx(14),
    )
}

/**
 * Renders exactly what noChannelGamesItem renders, as a separate value.
 */
internal val secondaryNoChannelGamesItem: @Composable LazyItemScope.() -> Unit = {
    NoChannelGamesEmpty()
}

/**
 * Same loading text as gamesLoadingItem.
 */
internal val secondaryGamesLoadingItem: @Composable LazyItemScope.() -> Unit = {
    HubLoading("Loading games \u2026")
}

/**
 * Fixed heading for the "Up next" section.
 */
internal val upNextTitleItem: @Composable LazyItemScope.() -> Unit = {
    HubSectionTitle("Up next")
}

/**
 * Loading placeholder for the "Up next" section.
 */
internal val upNextLoadingItem: @Composable LazyItemScope.() -> Unit = {
    HubLoading("Loading games \u2026")
}
