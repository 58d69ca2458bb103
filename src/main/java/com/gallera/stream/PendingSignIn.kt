package com.gallera.stream

/**
 * Carries an in-flight Trakt sign-in from the login intent to the deep-link return.
 *
 * The [verifier] stays on the device; the separate [state] nonce is checked when the
 * callback arrives. An attempt expires after [ttlMs], and the state comparison itself
 * lives in [TraktLogic.stateMatches].
 */
class PendingSignIn(val verifier: String, val state: String, private val startedMs: Long, private val ttlMs: Long = DEFAULT_TTL_MS) {
    /**
     * Both checks must pass: an expired attempt is refused even when the state matches.
     */
    fun accepts(receivedState: String, nowMs: Long): Boolean =
        !expired(nowMs) && TraktLogic.stateMatches(state, receivedState)
    /**
     * Expiry is inclusive, so at exactly startedMs + ttlMs the attempt is already dead.
     */
    fun expired(nowMs: Long): Boolean = nowMs >= startedMs + ttlMs
    /**
     * 10 × 60 × 1000 = 600,000 ms, ten minutes.
     */
    companion object { const val DEFAULT_TTL_MS = 10 * 60 * 1000L }
}
