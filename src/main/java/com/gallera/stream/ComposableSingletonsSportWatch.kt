/*
 * Keeps one row-content label as a RowScope composable lambda, built once so callers reuse the
 * same instance.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal val showAllSportsLabel: @Composable (RowScope.() -> Unit) = { Text("Show all sports channels", color = accent2, fontSize = spx(16), fontWeight = FontWeight.SemiBold) }
