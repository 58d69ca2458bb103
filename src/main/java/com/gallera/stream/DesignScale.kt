package com.gallera.stream

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// Kotlin forms of the design scale in DesignKKt: dpx(12), 12.dpx and 12.dpx() give the same Dp.
fun dpx(px: Number): Dp = Dp(DesignKKt.dpx(px))
val Number.dpx: Dp get() = dpx(this)
@JvmName("dpxCall")
fun Number.dpx(): Dp = dpx(this)

// spx(16), 16.spx and 16.spx() give the same sp size (DesignKKt.spx: typeSize packed as sp).
fun spx(px: Number): TextUnit = DesignKKt.typeSize(px.toFloat()).sp
val Number.spx: TextUnit get() = spx(this)
@JvmName("spxCall")
fun Number.spx(): TextUnit = spx(this)
