/*
 * Binds PlayerIcon to PIcon.Settings, the same call PlayerSettingsIcon makes with the Color.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val PlayerSettingsIcon2: @Composable (Color) -> Unit =
    { PlayerIcon(PIcon.Settings, it) }
