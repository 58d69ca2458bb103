package com.gallera.stream

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Second-order IIR filter (RBJ audio-EQ cookbook) with one state per channel, used by
 * [AudioLevelEngine]. Coefficients are set by [peaking], [highShelf] or [highPass]; until then
 * the filter passes samples through unchanged. [run] is allocation-free.
 */
class Biquad(channels: Int) {
    private var b0 = 1f; private var b1 = 0f; private var b2 = 0f
    private var a1 = 0f; private var a2 = 0f
    // Transposed direct form II state, two values per channel.
    private val z1 = FloatArray(channels.coerceAtLeast(1))
    private val z2 = FloatArray(channels.coerceAtLeast(1))

    /** Peaking EQ: [gainDb] around [freq] Hz with quality [q]. */
    fun peaking(sr: Int, freq: Float, q: Float, gainDb: Float) {
        val a = 10.0.pow(gainDb / 40.0)
        val w = 2 * PI * freq / sr
        val alpha = sin(w) / (2 * q)
        set(1 + alpha * a, -2 * cos(w), 1 - alpha * a, 1 + alpha / a, -2 * cos(w), 1 - alpha / a)
    }

    /** High shelf: [gainDb] above [freq] Hz (shelf slope 1). */
    fun highShelf(sr: Int, freq: Float, gainDb: Float) {
        val a = 10.0.pow(gainDb / 40.0)
        val w = 2 * PI * freq / sr
        val cw = cos(w)
        val alpha = sin(w) / 2 * sqrt(2.0)
        val sa = 2 * sqrt(a) * alpha
        set(
            a * ((a + 1) + (a - 1) * cw + sa), -2 * a * ((a - 1) + (a + 1) * cw), a * ((a + 1) + (a - 1) * cw - sa),
            (a + 1) - (a - 1) * cw + sa, 2 * ((a - 1) - (a + 1) * cw), (a + 1) - (a - 1) * cw - sa,
        )
    }

    /** High pass at [freq] Hz with quality [q]. */
    fun highPass(sr: Int, freq: Float, q: Float) {
        val w = 2 * PI * freq / sr
        val cw = cos(w)
        val alpha = sin(w) / (2 * q)
        set((1 + cw) / 2, -(1 + cw), (1 + cw) / 2, 1 + alpha, -2 * cw, 1 - alpha)
    }

    private fun set(nb0: Double, nb1: Double, nb2: Double, na0: Double, na1: Double, na2: Double) {
        b0 = (nb0 / na0).toFloat(); b1 = (nb1 / na0).toFloat(); b2 = (nb2 / na0).toFloat()
        a1 = (na1 / na0).toFloat(); a2 = (na2 / na0).toFloat()
    }

    /** Filters one sample [x] of channel [c]. */
    fun run(c: Int, x: Float): Float {
        val y = b0 * x + z1[c]
        z1[c] = b1 * x - a1 * y + z2[c]
        z2[c] = b2 * x - a2 * y
        return y
    }

    /** Clears the filter state of every channel; the coefficients stay. */
    fun clear() {
        z1.fill(0f); z2.fill(0f)
    }
}
