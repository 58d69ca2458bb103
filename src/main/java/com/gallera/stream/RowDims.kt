package com.gallera.stream

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

private class RowDims(          // row card sizes (Dp) and text sizes (TextUnit)
    val height: Dp, val pad: Dp, val logo: Dp,
    val title: TextUnit, val epg: TextUnit, val badge: TextUnit,
    val gap: Dp, val bar: Dp, val icon: Dp,
)
