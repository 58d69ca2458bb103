/*
 * Binds PlayerIcon to PIcon.Episodes, passing no size, so callers supply only the Color.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val PlayerEpisodesIcon: @Composable (Color) -> Unit =
    { PlayerIcon(PIcon.Episodes, it) }
