package com.gallera.stream

import kotlin.math.abs
import kotlin.math.log10

/**
 * Volume normalization on float PCM. Measurement and gain both run on the audio thread in
 * process():
 *
 *   • An optional ~2.5 kHz peaking EQ lifts the dialogue band (on the mid signal for stereo,
 *     on the centre channel for 5.1/7.1).
 *   • A peak-envelope compressor (10 ms attack / 250 ms release) only ever reduces gain.
 *   • A loudness AGC: a K-weighted mean-square (high-shelf + high-pass, −0.691 reference per
 *     ITU-R BS.1770) smoothed over ~3 s → loudness in dB. The AGC gain slews toward the target
 *     (-16 LUFS, clamped to the max boost) up at 2 dB/s and down at 8 dB/s, and is held below
 *     the loudness gate (-50 LUFS).
 *   • A limiter (instant attack / 80 ms release) plus a hard clamp holds −1 dBFS.
 *
 * The curve constants live in [AudioLevelLogic]; here we smooth and apply.
 *
 * process() is allocation-free (scalar state + reused filters). The AGC state is readable via
 * [currentAgcDb] for the on-screen gain readout.
 */
class AudioLevelEngine {

    /**
     * Sample rate and channel count; every per-sample coefficient below is derived from these two
     * in configure().
     */
    private var sr = 48_000
    private var ch = 2

    /**
     * Live audio parameters. process() reads a snapshot of this field once per call, so
     * switching a preset (mode/boost/level/speech) is one value swap. Bypass is derived from
     * it ([AudioLevelLogic.Params.bypass]).
     */
    private var params = AudioLevelLogic.OFF

    // Coefficients are derived ONLY from sr/ch and set in [configure].
    private var envAtt = 0f; private var envRel = 0f
    /**
     * Double, because at 48 kHz this is about 1 − 7e-6, which a Float holds only coarsely over a 3
     * s average.
     */
    private var loudCoef = 0.0
    private var agcUpPerSample = 0f; private var agcDownPerSample = 0f
    private var limRel = 0f

    /** Speech filter, rebuilt (allocates) by [applySpeech] from [configure] and on every
     *  params change in [setParams]. */
    private var speech = Biquad(2)
    // LUFS K-weighting, rebuilt in [configure].
    private var kShelf = Biquad(2)
    private var kHp = Biquad(2)

    // running state
    private var compEnvDb = -120f; private var compGainDb = 0f
    private var msLoud = 0.0
    /**
     * Kept by flush(), so the boost carries on from its current value instead of restarting at 0.
     */
    private var agcDb = 0f
    private var limGain = 1f

    /** Current AGC gain in dB (0..max boost), for the on-screen gain readout. */
    val currentAgcDb: Float get() = agcDb

    /** Build the speech filter from the current dialogue boost. Allocates a new [Biquad], so
     *  it is called from [configure] and [setParams], never from process(). */
    private fun applySpeech() {
        // Per-channel filter state is sized by ch. With no speech lift the filter stays at its
        // defaults, and process() skips it anyway.
        val f = Biquad(ch)
        val sp = params.speechDb
        if (sp > 0f) f.peaking(sr, 2500f, Q_SPEECH, sp)
        speech = f
    }

    /**
     * One-pole smoothing coefficient for a time constant tau in seconds, e.g. 10 ms at 48 kHz
     * gives exp(-1/480) ≈ 0.9979. It reads sr, so it is valid only after sr is set.
     */
    private fun coef(tau: Float): Float = Math.exp(-1.0 / (tau * sr)).toFloat()

    /** Call once the stream's format is known (or re-known). Re-allocates the IIR filters and
     *  resets the running state. */
    fun configure(sampleRate: Int, channels: Int) {
        // Floors of 8 kHz and 1 channel keep the coefficients finite and stop fs.size / ch from
        // dividing by zero.
        sr = sampleRate.coerceAtLeast(8_000)
        ch = channels.coerceAtLeast(1)
        kShelf = Biquad(ch).also { it.highShelf(sr, 1500f, 4f) }
        kHp = Biquad(ch).also { it.highPass(sr, 38f, 0.5f) }
        envAtt = coef(0.010f); envRel = coef(0.250f)
        // A 3 s time constant, e.g. exp(-1/144000) at 48 kHz.
        loudCoef = Math.exp(-1.0 / (3.0 * sr))
        // The slew is in dB per sample: 2 / 48000 ≈ 0.000042 dB up and 8 / 48000 ≈ 0.00017 dB
        // down.
        agcUpPerSample = AGC_UP_DB_S / sr; agcDownPerSample = AGC_DOWN_DB_S / sr
        limRel = coef(0.080f)
        // Speech filter matching the params now in effect.
        applySpeech()
        // Runs after the rebuild so no state from the old format or old AGC gain carries over.
        reset()
    }

    /** Drop the running state (filter taps, compressor, loudness, limiter) **without** any
     *  allocation. The AGC gain is kept; [reset] clears it too. */
    fun flush() {
        speech.clear()
        kShelf.clear()
        kHp.clear()
        compEnvDb = -120f; compGainDb = 0f
        msLoud = 0.0; limGain = 1f
    }

    /** Full reset: [flush] plus the AGC gain. */
    fun reset() {
        flush()
        agcDb = 0f
    }

    /**
     * Switch the parameters. An unchanged value is ignored; any change stores the new params
     * and rebuilds the speech filter (one small allocation, off the audio thread).
     */
    fun setParams(p: AudioLevelLogic.Params) {
        // Data-class equality, so an identical preset causes no rebuild and no allocation.
        if (p == params) return
        params = p
        applySpeech()
    }

    /**
     * Bypass (mode OFF, or disabled): process() is a pure no-op (buffer untouched).
     */
    fun process(fs: FloatArray, frames: Int) {
        // One read per call, so a swap during the loop cannot mix two presets within one buffer.
        val p = params
        if (p.bypass) return
        // process() reads the params snapshot only and never allocates.
        val thresholdDb = AudioLevelLogic.thresholdDb(p.level)
        val compRatio = AudioLevelLogic.ratio(p.level)
        // −1 dBFS ≈ 0.891 linear.
        val truePeakLin = AudioLevelLogic.dbToGain(AudioLevelLogic.CEILING_DB)
        val maxBoostDb = p.maxBoostDb.coerceAtLeast(0f)

        // Never reads past the buffer even if frames is too large. A trailing partial frame is
        // left untouched.
        val n = minOf(frames, fs.size / ch)
        for (i in 0 until n) {
            val o = i * ch
            // Dialogue boost first (filter on the mid signal for stereo, the centre channel for
            // multichannel). Skipped outright while no speech boost is set.
            if (p.speechDb > 0f) {
                if (ch == 2) {
                    val a = fs[o]; val b = fs[o + 1]
                    // Mid/side split. Only the mid is filtered, and y + s, y − s rebuild L/R, so
                    // the stereo width is unchanged.
                    val m = (a + b) * 0.5f; val s = (a - b) * 0.5f
                    val y = speech.run(0, m)
                    fs[o] = y + s; fs[o + 1] = y - s
                } else if (ch == 1) fs[o] = speech.run(0, fs[o])
                else fs[o + 2] = speech.run(2, fs[o + 2])   // center channel of 5.1/7.1
            }

            // Peak across all channels, LFE included, taken after the speech lift.
            var peak = 0f
            for (c in 0 until ch) peak = maxOf(peak, abs(fs[o + c]))

            // compressor → gain in dB (≤ 0, never boosts)
            val compDb = if (p.level == AudioLevelLogic.LEVEL_OFF) {
                compGainDb = 0f; 0f
            } else {
                val envIn = AudioLevelLogic.gainToDb(peak)
                // Smoothing in dB: the 10 ms coefficient applies when the level rises and the 250
                // ms one when it falls.
                compEnvDb = envIn + (compEnvDb - envIn) * (if (envIn > compEnvDb) envAtt else envRel)
                compGainDb = AudioLevelLogic.compressorGainDb(compEnvDb, thresholdDb, compRatio)
                compGainDb
            }
            val compGainLin = AudioLevelLogic.dbToGain(compDb)

            // loudness AGC measured on the K-weighted, compressed signal (LFE excluded)
            var msk = 0.0
            for (c in 0 until ch) {
                if (isLfe(c)) continue
                // Measured after compression but before the AGC gain, so the AGC never reads back
                // its own boost.
                val kc = kHp.run(c, kShelf.run(c, fs[o + c] * compGainLin))
                msk += (kc * kc).toDouble()
            }
            // The per-channel energies are summed with equal weight, then averaged over about 3 s.
            msLoud = msLoud * loudCoef + (1.0 - loudCoef) * msk
            // The floor keeps log10 finite: silence reads −0.691 − 120 ≈ −120.7 dB, well under the
            // gate.
            val lufsApprox = (-0.691 + 10.0 * log10(msLoud.coerceAtLeast(1e-12))).toFloat()

            if (lufsApprox > AudioLevelLogic.GATE_LUFS) {
                val target = AudioLevelLogic.agcGainDb(lufsApprox, maxBoostDb)  // 0..max boost
                // At 2 dB/s, reaching a 9 dB boost takes about 4.5 s.
                if (target > agcDb) agcDb = minOf(target, agcDb + agcUpPerSample)   // up slowly
                else agcDb = maxOf(target, agcDb - agcDownPerSample)       // down fast
            }   // gated (in silence) → hold the current gain, never pump up
            // A lowered boost cap from a preset switch takes effect at once here, without slewing
            // down.
            agcDb = agcDb.coerceIn(0f, maxBoostDb)
            val levelGain = AudioLevelLogic.dbToGain(agcDb) * compGainLin

            // limiter to the −1 dBFS ceiling
            val pk2 = peak * levelGain
            // Gain that brings the peak to the ceiling, e.g. a peak of 1.2 gives 0.891 / 1.2 ≈
            // 0.74.
            val lim = if (pk2 > truePeakLin) truePeakLin / pk2 else 1f
            // Instant attack. On release limGain rises toward lim but never passes it.
            limGain = if (lim < limGain) lim else limGain * limRel + lim * (1f - limRel)
            val g = levelGain * limGain

            for (c in 0 until ch) {
                val idx = o + c
                // Bounds every output sample to ±ceiling, even after rounding in the gain product.
                fs[idx] = (fs[idx] * g).coerceIn(-truePeakLin, truePeakLin)
            }
        }
    }

    /** LFE = standard position 3 (5.1/7.1); spare mono/stereo */
    private fun isLfe(c: Int) = (ch == 6 || ch == 8) && c == 3

    private companion object {
        const val AGC_UP_DB_S = 2f   // loudness AGC slews up slowly (2 dB/s)
        const val AGC_DOWN_DB_S = 8f   // and down faster (8 dB/s)
        const val Q_SPEECH = 0.8f
    }
}
