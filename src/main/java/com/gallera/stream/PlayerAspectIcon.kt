/*
 * Binds PlayerIcon to PIcon.Aspect, passing no size, so callers supply only the Color.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val PlayerAspectIcon: @Composable (Color) -> Unit =
    { PlayerIcon(PIcon.Aspect, it) }
