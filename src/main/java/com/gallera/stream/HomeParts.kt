package com.gallera.stream

import androidx.compose.ui.unit.Dp

/** Start and end padding of the Home and browse rows, the page's own side margin. */
val rowPadX: Dp get() = DS.pageX
