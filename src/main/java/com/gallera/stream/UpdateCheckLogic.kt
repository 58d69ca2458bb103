package com.gallera.stream

/**
 * Pure decision logic for update checks and prompts: check cadence, snapshot staleness and
 * per-release snoozing.
 */
object UpdateCheckLogic {
    /** A resume check is skipped if one ran within this window. */
    const val RESUME_THROTTLE_MS = 15L * 60L * 1000L
    /** The periodic check interval (3h). */
    const val PERIODIC_MS = 3L * 60L * 60L * 1000L
    /** Age after which a cached snapshot is stale. */
    const val SNAPSHOT_STALE_MS = 15L * 60L * 1000L
    /** Snooze window for a deferred release (4h). */
    const val SNOOZE_MS = 4L * 60L * 60L * 1000L

    /** True when a check on resume is allowed and due (not throttled). */
    fun shouldCheckOnResume(enabled: Boolean, lastCheckMs: Long, nowMs: Long, throttleMs: Long = RESUME_THROTTLE_MS): Boolean {
        if (!enabled) return false
        if (lastCheckMs <= 0L) return true // no check has run yet
        if (nowMs < lastCheckMs) return true // clock moved back — err on checking
        // With the default 900,000 ms, a check at t blocks resume checks until t + 900,000 ms.
        return nowMs - lastCheckMs >= throttleMs
    }

    /** True when the periodic tick should run a check. */
    fun shouldCheckPeriodic(
        enabled: Boolean,
        lastCheckMs: Long,
        nowMs: Long,
        isBusy: Boolean,
        intervalMs: Long = PERIODIC_MS,
    ): Boolean {
        if (!enabled) return false
        // Busy is tested before the never-checked case, so a busy tick skips even the first check.
        if (isBusy) return false
        if (lastCheckMs <= 0L) return true // no check has run yet
        if (nowMs < lastCheckMs) return true // clock moved back — err on checking
        return nowMs - lastCheckMs >= intervalMs
    }

    /** Refetch when forced, when nothing is cached, or when the cached snapshot is stale. */
    fun shouldRefetch(cached: Boolean, lastFetchMs: Long, nowMs: Long, forced: Boolean, maxAgeMs: Long = SNAPSHOT_STALE_MS): Boolean =
        forced || !cached || snapshotStale(lastFetchMs, nowMs, maxAgeMs)

    /** True when an update exists and should be surfaced. Forced skips only the snooze check. */
    fun shouldShowPrompt(
        enabled: Boolean,
        isBusy: Boolean,
        hasUpdate: Boolean,
        nowMs: Long,
        snoozeUntilMs: Long,
        latestCode: Long,
        snoozedCode: Long,
        forced: Boolean,
        isInstalling: Boolean = false,
    ): Boolean {
        if (!enabled) return false
        if (isInstalling) return false
        if (isBusy) return false
        if (!hasUpdate) return false
        // Forced is tested after enabled, installing, busy and hasUpdate, so it never prompts
        // during an install or without an update.
        if (forced) return true
        return !isSnoozed(snoozeUntilMs, nowMs, latestCode, snoozedCode)
    }

    /** True when a snooze for the SAME release is still in effect. Different release => not snoozed. */
    fun isSnoozed(snoozeUntilMs: Long, nowMs: Long, latestCode: Long, snoozedCode: Long): Boolean {
        // A snooze saved for one release code stops applying as soon as a different code is
        // latest.
        if (snoozedCode <= 0L || snoozedCode != latestCode) return false // different release (or none) — never suppresses
        // A zero snoozeUntilMs means no snooze; at exactly snoozeUntilMs the snooze has ended.
        return nowMs < snoozeUntilMs && snoozeUntilMs > 0L
    }

    /** True when the cached snapshot is too old (or the clock moved back). */
    fun snapshotStale(lastFetchMs: Long, nowMs: Long, maxAgeMs: Long = SNAPSHOT_STALE_MS): Boolean =
        lastFetchMs <= 0L || nowMs - lastFetchMs >= maxAgeMs || nowMs < lastFetchMs

    /**
     * With the 4h default, a nowMs of 1,000,000 gives 15,400,000.
     */
    fun snoozeUntil(nowMs: Long, snoozeMs: Long = SNOOZE_MS): Long = nowMs + snoozeMs
}
