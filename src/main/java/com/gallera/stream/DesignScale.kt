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

// scaleDp is the design scale under the name the search screens use: scaleDp(24.dp), scaleDp(64),
// 24.dp.scaleDp() and 50.scaleDp() all give dpx of the number.
fun scaleDp(px: Number): Dp = dpx(px)
fun scaleDp(d: Dp): Dp = dpx(d.value)
@JvmName("scaleDpCall")
fun Number.scaleDp(): Dp = dpx(this)
@JvmName("scaleDpOf")
fun Dp.scaleDp(): Dp = dpx(value)

/** Side inset of the card rows, the same as the page inset, so row titles line up with the cards. */
val rowPadX: Dp get() = DS.pageX
