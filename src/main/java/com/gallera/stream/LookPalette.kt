package com.gallera.stream

import androidx.compose.ui.graphics.Color

/** A resolved set of theme colours, as produced by [Look.palette]. */
class LookPalette(val bg: Color, val surf: Color, val surf2: Color, val fill: Color, val high: Color, val onFill: Color)
