package com.gallera.stream

/**
 * Retry limit for PIN entry: [record] blocks after [maxFails] consecutive
 * bad PINs, locking out for [lockMs]. [waitSec] gives the remaining wait.
 */
class PinGuard(private val maxFails: Int = 5, private val lockMs: Long = 60_000) {
    private var fails = 0
    private var lockedUntil = 0L

    /** Submit an attempt outcome; true = the guard tripped (locked). */
    fun record(success: Boolean, nowMs: Long): Boolean {
        // A good PIN clears both the fail count and any running lock.
        if (success) { fails = 0; lockedUntil = 0L; return false }
        // On the tripping attempt fails drops back to 0, so after the lock ends another maxFails
        // bad PINs are needed.
        fails++
        if (fails >= maxFails) { fails = 0; lockedUntil = nowMs + lockMs; return true }
        return false
    }

    /** Whole seconds until unlocked; 0 while usable. */
    fun waitSec(nowMs: Long): Long {
        if (nowMs >= lockedUntil) return 0
        // Rounds up, so a partial second still counts: 1,500 ms left gives 2, and 1 ms gives 1.
        return (lockedUntil - nowMs + 999) / 1000
    }
}
