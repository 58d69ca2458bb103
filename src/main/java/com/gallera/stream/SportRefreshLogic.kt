package com.gallera.stream

/** Refresh throttle for the pull-to-refresh path. */
object SportRefreshLogic {
    const val MIN_GAP_MS = 10_000L

    /** With [throttle] on, a refresh within [MIN_GAP_MS] of the last one is dropped.
     *  The first refresh (lastMs <= 0) and a clock that went back are always allowed;
     *  with [throttle] off every refresh is allowed. */
    fun allowed(lastMs: Long, now: Long, throttle: Boolean = true): Boolean =
        !throttle || lastMs <= 0L || now - lastMs >= MIN_GAP_MS || now < lastMs
}
