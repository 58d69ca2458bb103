package com.gallera.stream

import androidx.compose.runtime.Composable

// Empty header slot.
internal val emptyHeaderSlot: @Composable () -> Unit = {}
