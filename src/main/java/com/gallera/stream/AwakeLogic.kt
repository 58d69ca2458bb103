package com.gallera.stream

/**
 * When should we keep the display awake? Only while the player is buffering or ready,
 * never for ambient loops (handled by the caller), and for audio-only content only while
 * it is actually playing.
 *
 * Kept AndroidX-free so it is host-testable.
 */
object AwakeLogic {
    // Mirrors androidx.media3.common.Player.STATE_* — duplicated so this file
    // stays pure-JVM and unit-testable without the Android/Media3 stack.
    const val STATE_IDLE = 1
    /**
     * These must equal the Media3 Player.STATE_* values the caller passes in.
     */
    const val STATE_BUFFERING = 2
    const val STATE_READY = 3
    @Suppress("unused") const val STATE_ENDED = 4

    /** Keep the screen on only while the player is buffering or ready. */
    fun playerNeedsScreen(
        isPlaying: Boolean,
        state: Int,
        isAmbientLoop: Boolean,
        screenAutoOff: Boolean,
        audioOnly: Boolean = false,
    ): Boolean {
        // Nothing is kept on while [screenAutoOff] is false. Audio-only content keeps the
        // screen on only while it is playing; video also while paused.
        if (!screenAutoOff) return false
        // Paused video in READY keeps the screen on, but paused audio-only does not. IDLE and
        // ENDED never keep it on.
        return !isAmbientLoop && (isPlaying || !audioOnly) && (state == STATE_BUFFERING || state == STATE_READY)
    }
}
