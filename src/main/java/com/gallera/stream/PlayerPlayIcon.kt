/*
 * Binds PlayerIcon to PIcon.Play, passing no size, so callers supply only the Color.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val PlayerPlayIcon: @Composable (Color) -> Unit =
    { PlayerIcon(PIcon.Play, it) }
