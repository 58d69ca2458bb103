package com.gallera.stream

import androidx.compose.ui.graphics.Color

/** Fill and label colors of a button. */
class ButtonColors(val bg: Color, val text: Color)
