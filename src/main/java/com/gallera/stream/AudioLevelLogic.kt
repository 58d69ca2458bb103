package com.gallera.stream

import kotlin.math.log10
import kotlin.math.pow

/**
 * Volume Normalization, the pure parameter/curve logic (no Media3, no Compose, no Android).
 * [AudioLevelEngine] smooths and applies these values.
 *
 *   sample → Speech(2.5 kHz peaking +speech dB) → Compressor(ratio, soft-knee)
 *          → K-weighting (shelf + HP) → loudness AGC gain → limiter (−1 dBFS ceiling)
 */
object AudioLevelLogic {

    /** Peak ceiling in dBFS. */
    const val CEILING_DB = -1f

    /** Integrated-loudness target of the AGC (LUFS). */
    const val TARGET_LUFS = -16f

    /** Loudness gate: below this loudness the AGC holds its gain. */
    const val GATE_LUFS = -50f

    /**
     * Live parameters the engine applies on the audio thread. 0/off → the engine skips that
     * stage.
     *  - maxBoostDb: cap on the loudness AGC's boost, in dB (0 = off).
     *  - level:      compressor 0 off / 1 light / 2 medium / 3 strong (see [thresholdDb], [ratio]).
     *  - speechDb:   dialogue-band lift in dB (0 = flat).
     * Switching presets swaps this one value.
     */
    data class Params(val maxBoostDb: Float, val level: Int, val speechDb: Float) {
        /**
         * Bypass needs all three stages off. If any one is on, the whole chain runs, limiter
         * included.
         */
        val bypass: Boolean get() = maxBoostDb <= 0f && level == LEVEL_OFF && speechDb <= 0f
    }

    const val LEVEL_OFF = 0; const val LEVEL_LIGHT = 1; const val LEVEL_MEDIUM = 2; const val LEVEL_STRONG = 3

    const val MODE_OFF = 0; const val MODE_STANDARD = 1; const val MODE_SPEECH = 2; const val MODE_NIGHT = 3; const val MODE_CUSTOM = 4
    /** Maximum boost steps in dB, indexed by the boost setting. */
    val BOOST_DB = intArrayOf(0, 3, 6, 9, 12)
    /** Speech lift steps in dB, indexed by the speech setting. */
    val SPEECH_DB = intArrayOf(0, 3, 6, 9)
    /** Default indices for the custom boost / compressor level / speech settings. */
    const val DEFAULT_BOOST = 3; const val DEFAULT_LEVEL = 2; const val DEFAULT_SPEECH = 1
    /** Default mode. */
    const val DEFAULT_MODE = MODE_OFF
    /** Mode range: 0..4 = Off / Standard / Speech / Night / Custom. */
    fun clampMode(v: Int) = v.coerceIn(0, 4)

    fun clampLevel(v: Int) = v.coerceIn(0, 3)
    /**
     * Clamped to the table bounds, so the lookup index is always valid.
     */
    fun clampBoost(i: Int) = i.coerceIn(0, BOOST_DB.lastIndex)
    fun clampSpeech(i: Int) = i.coerceIn(0, SPEECH_DB.lastIndex)

    val OFF = Params(0f, LEVEL_OFF, 0f)

    /**
     * Mode → engine parameters, one pure place.
     *  - 1 STANDARD: 9 dB boost cap, medium compressor, 3 dB speech lift.
     *  - 2 SPEECH:   9 dB boost cap, medium compressor, 6 dB speech lift.
     *  - 3 NIGHT:    12 dB boost cap, strong compressor, 4 dB speech lift.
     *  - 4 CUSTOM:   boost / level / speech taken from the (clamped) indices.
     */
    fun params(
        mode: Int,
        boost: Int = DEFAULT_BOOST,
        level: Int = DEFAULT_LEVEL,
        speech: Int = DEFAULT_SPEECH,
    ): Params = when (clampMode(mode)) {
        2 -> Params(9f, LEVEL_MEDIUM, 6f)
        3 -> Params(12f, LEVEL_STRONG, 4f)
        // Out-of-range indices map to the nearest step, e.g. boost 7 → 12 dB. The defaults give 9
        // dB, medium, and 3 dB.
        4 -> Params(BOOST_DB[clampBoost(boost)].toFloat(), clampLevel(level), SPEECH_DB[clampSpeech(speech)].toFloat())
        1 -> Params(9f, LEVEL_MEDIUM, 3f)
        else -> OFF   // mode 0 → Normalization off
    }

    // ── compressor curve per LEVEL_* ───────
    fun thresholdDb(level: Int) = when (level) { LEVEL_LIGHT -> -20f; LEVEL_STRONG -> -32f; LEVEL_MEDIUM -> -26f; else -> 0f }
    /**
     * An unknown level gives ratio 1, which compressorGainDb() turns into no reduction.
     */
    fun ratio(level: Int) = when (level) { LEVEL_LIGHT -> 2f; LEVEL_STRONG -> 5f; LEVEL_MEDIUM -> 3f; else -> 1f }

    /**
     * The loudness AGC's boost so the program loudness lands on [TARGET_LUFS], clamped to
     * [0 .. maxBoostDb]. It never attenuates.
     */
    fun agcGainDb(loudnessDb: Float, maxBoostDb: Float): Float =
        (TARGET_LUFS - loudnessDb).coerceIn(0f, maxBoostDb.coerceAtLeast(0f))

    /**
     * Compressor gain reduction (dB ≤ 0) for an input envelope at [envDb] with [thresholdDb] and
     * [ratio], with a symmetric quadratic soft knee of width [kneeDb] (dB) around the threshold.
     */
    fun compressorGainDb(envDb: Float, thresholdDb: Float, ratio: Float, kneeDb: Float = 6f): Float {
        // Ratio 1 or less means no compression.
        if (ratio <= 1f) return 0f
        val over = envDb - thresholdDb
        // e.g. ratio 3 gives a = −2/3.
        val a = 1f / ratio - 1f                 // ≤ 0
        val k = kneeDb
        // The knee spans over = −k/2 .. +k/2. At −k/2, t = 0 gives 0, and at +k/2, t = k gives
        // a·k/2, matching both outer branches.
        return when {
            2f * over < -k -> 0f                // below knee: no reduction
            // e.g. envelope −14 dB, threshold −26, ratio 3: over = 12, so the gain is −8 dB.
            2f * over > k -> a * over           // above knee: ratio compression
            else -> { val t = over + k / 2f; a * t * t / (2f * k) }   // knee: continuous, C¹ at both edges
        }
    }

    /**
     * Zero, negative or tiny input returns −180 dB instead of log10's −infinity.
     */
    fun gainToDb(g: Float) = if (g <= 1e-9f) -180f else log10(g) * 20f
    /**
     * e.g. −1 dB → 0.891, +6 dB → ≈ 1.995.
     */
    fun dbToGain(db: Float) = 10f.pow(db / 20f)
}
