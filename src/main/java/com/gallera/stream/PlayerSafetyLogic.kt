package com.gallera.stream

/** Player-safety switches: background feeds and progress publishing stop while the
 *  player is hidden, glass effects need [GlassLogic] and no reduced effects, video
 *  uses SurfaceView, and failover waits until its grace period has passed. */
internal object PlayerSafetyLogic {
    /**
     * Default for graceMs; the age check is >=, so exactly 4_000 ms already counts as past.
     */
    const val FAILOVER_GRACE_MS = 4_000L

    fun shouldRunBackgroundFeeds(hidden: Boolean): Boolean = !hidden

    fun shouldPublishProgress(hidden: Boolean): Boolean = !hidden

    fun useSurfaceView(): Boolean = true

    fun keepContentOnPlayerReset(): Boolean = false

    fun enableComposeSurfaceSyncWorkaround(): Boolean = false

    fun glassAllowed(mode: Int, reduceEffects: Boolean): Boolean =
        GlassLogic.isOn(mode) && !reduceEffects

    /**
     * Delegates to glassAllowed, so the two answers never differ.
     */
    fun usesGlassEffects(mode: Int, reduceEffects: Boolean): Boolean =
        glassAllowed(mode, reduceEffects)

    /**
     * Example: a session 3_999 ms old never fails over. At 4_000 ms it fails over only if active
     * and EventLogic agrees, with maxErrors 3 by default.
     */
    fun shouldFailover(
        active: Boolean,
        shouldRetry: Boolean,
        errors: Int,
        sessionAgeMs: Long,
        graceMs: Long = FAILOVER_GRACE_MS,
        maxErrors: Int = 3,
    ): Boolean = active && sessionAgeMs >= graceMs &&
        EventLogic.shouldFailover(shouldRetry, errors, maxErrors)

    /** The pending event play is cleared only when no target seek is pending. */
    fun shouldClearEventPlay(targetSeekPending: Boolean): Boolean = !targetSeekPending
}
