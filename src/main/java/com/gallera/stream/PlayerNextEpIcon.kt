/*
 * Binds PlayerIcon to PIcon.NextEp, passing no size, so callers supply only the Color.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val PlayerNextEpIcon: @Composable (Color) -> Unit =
    { PlayerIcon(PIcon.NextEp, it) }
