package com.gallera.stream

import kotlin.math.abs

/**
 * Pure mapping from the user-facing A/V and subtitle sync offsets (ms) to player
 * positions (µs), free of Media3.
 *
 *   video position = player position + avOffset
 *   text position  = player position - subOffset
 */
object AvSyncLogic {
    /** Limit (±) for the A/V offset. */
    const val AV_MAX_MS = 3000
    /** Limit (±10 s) for the subtitle offset. */
    const val SUB_MAX_MS = 10_000

    /**
     * Out-of-range offsets are pinned to ±3000 ms rather than rejected.
     */
    fun clampAv(ms: Int): Int = ms.coerceIn(-AV_MAX_MS, AV_MAX_MS)
    fun clampSub(ms: Int): Int = ms.coerceIn(-SUB_MAX_MS, SUB_MAX_MS)

    /** Translates a player position into the time the subtitle engine is matched against. */
    fun textPositionUs(playerUs: Long, subOffsetMs: Int): Long = playerUs - subOffsetMs * 1_000L

    /** Translates a player position into the video position for the A/V offset. */
    fun videoPositionUs(playerUs: Long, avOffsetMs: Int): Long = playerUs + avOffsetMs * 1_000L

    /** Human label for an offset in milliseconds, e.g. "+0,25 s" / "−1,5 s" / "0 s". */
    fun label(ms: Int, commaDecimals: Boolean = true): String {
        // Zero gets no sign and no fraction.
        if (ms == 0) return "0 s"
        // Uses U+2212 for the minus sign.
        val sign = if (ms > 0) "+" else "−"   // real minus, not a hyphen
        val a = abs(ms)
        // e.g. −1500 ms gives whole 1 and fraction "5", so "−1,5 s".
        val whole = a / 1000
        // padStart keeps the leading zeros: 50 ms → "050" → "05", giving "+0,05 s".
        val frac = (a % 1000).toString().padStart(3, '0').trimEnd('0')  // 250→"25", 500→"5"
        val sep = if (commaDecimals) "," else "."
        val fracPart = if (frac.isEmpty()) "" else "$sep$frac"
        return "$sign$whole$fracPart s"
    }
}
