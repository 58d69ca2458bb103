/*
 * Pure guards that keep retries and feed builds out of running loads and throttle progress
 * updates.
 */
package com.gallera.stream

object LoadSafetyLogic {
    fun canStartRetry(loading: Boolean, retrying: Boolean): Boolean =
        !loading && !retrying

    fun shouldBuildFeeds(loading: Boolean, retrying: Boolean, libraryMissing: Boolean = false): Boolean =
        !loading && !retrying && !libraryMissing

    fun feedsEffectKeySafe(libraryWasSet: Boolean): Boolean = !libraryWasSet

    /**
     * A last time of 0 or below publishes at once; 1200 after 900 waits, since 300 is under 500.
     */
    fun shouldPublishProgress(
        nowMs: Long,
        lastPublishMs: Long,
        throttleMs: Long = PROGRESS_INTERVAL_MS,
        force: Boolean = false,
    ): Boolean = force || lastPublishMs <= 0L || nowMs - lastPublishMs >= throttleMs

    const val PROGRESS_INTERVAL_MS = 500L
}
