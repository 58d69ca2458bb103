package com.gallera.stream

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Volume levelling: the engine's AGC, limiter and dialogue lift on real PCM. */
class P4AudioLevelTest {
    private val sr = 48_000

    /** Runs [seconds] of a stereo sine through [e] and returns the peak of the last 100 ms. */
    private fun run(e: AudioLevelEngine, hz: Float, amp: Float, seconds: Int): Float {
        var peak = 0f
        val frames = sr / 10
        for (block in 0 until seconds * 10) {
            val buf = FloatArray(frames * 2) { i -> amp * sin(2 * PI * hz * (block * frames + i / 2) / sr).toFloat() }
            e.process(buf, frames)
            if (block == seconds * 10 - 1) peak = buf.maxOf { abs(it) }
        }
        return peak
    }

    private fun engine(p: AudioLevelLogic.Params) = AudioLevelEngine().apply { configure(sr, 2); setParams(p) }

    @Test
    fun quietSpeechIsLiftedSlowlyUpToTheBoostCap() {
        val e = engine(AudioLevelLogic.Params(maxBoostDb = 9f, level = AudioLevelLogic.LEVEL_OFF, speechDb = 0f))
        val out = run(e, 1000f, 0.02f, 8)
        // -34 dBFS is far under -16 LUFS: the AGC climbs at 2 dB/s and stops at the 9 dB cap.
        assertEquals(9f, e.currentAgcDb, 0.05f)
        assertEquals(0.02f * AudioLevelLogic.dbToGain(9f), out, 0.003f)
    }

    @Test
    fun loudInputIsHeldUnderTheCeiling() {
        val e = engine(AudioLevelLogic.Params(maxBoostDb = 12f, level = AudioLevelLogic.LEVEL_STRONG, speechDb = 0f))
        val out = run(e, 440f, 1.0f, 2)
        assertTrue(out <= AudioLevelLogic.dbToGain(AudioLevelLogic.CEILING_DB) + 1e-6f)
    }

    @Test
    fun dialogueLiftRaisesThePresenceBandOnly() {
        val p = AudioLevelLogic.Params(maxBoostDb = 0f, level = AudioLevelLogic.LEVEL_OFF, speechDb = 9f)
        val speech = run(engine(p), 2500f, 0.05f, 1)
        val bass = run(engine(p), 100f, 0.05f, 1)
        assertEquals(0.05f * AudioLevelLogic.dbToGain(9f), speech, 0.004f)
        assertEquals(0.05f, bass, 0.003f)
    }

    @Test
    fun bypassLeavesTheBufferUntouched() {
        val e = engine(AudioLevelLogic.OFF)
        val buf = floatArrayOf(0.9f, -0.9f, 1.5f, -1.5f)
        e.process(buf, 2)
        assertTrue(buf.contentEquals(floatArrayOf(0.9f, -0.9f, 1.5f, -1.5f)))
    }
}
