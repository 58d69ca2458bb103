package com.gallera.stream

import android.content.Context

// The verifier and state live only in memory, so a process death between start and
// the callback invalidates the attempt.
object TraktSignIn {
  /**
   * Volatile makes writes from one thread visible to the others.
   */
  @Volatile
  private var pending: PendingSignIn? = null

  /** Arm the attempt and return the authorize URL to open, or null when sign-in is off. */
  fun start(nowMs: Long = System.currentTimeMillis()): String? {
    if (!TraktLogic.signInEnabled()) return null
    val clientId = "".trim()
    if (!TraktLogic.hasClientId(clientId)) return null
    // Reuse a live attempt; mint a fresh one otherwise.
    val attempt = pending?.takeUnless { it.expired(nowMs) }
      ?: PendingSignIn(TraktLogic.newVerifier(), TraktLogic.newState(), nowMs).also { pending = it }
    return TraktLogic.authorizeUrl(
      clientId,
      TraktLogic.REDIRECT_URI,
      TraktLogic.challenge(attempt.verifier),
      attempt.state,
    )
  }

  /** Complete a callback; the pending attempt is consumed either way. */
  fun finish(
    context: Context,
    code: String,
    state: String,
    nowMs: Long = System.currentTimeMillis(),
  ): TraktAuth.Outcome {
    val attempt = pending ?: return TraktAuth.Outcome.REJECTED
    // The attempt is cleared before the state check, so a mismatched or replayed callback cannot
    // retry the same verifier.
    pending = null
    if (!attempt.accepts(state, nowMs)) return TraktAuth.Outcome.REJECTED
    // Sync starts only after tokens are stored.
    return TraktAuth.exchange(context, code, attempt.verifier, nowMs).also { outcome ->
      if (outcome == TraktAuth.Outcome.OK) TraktSync.syncAsync(context)
    }
  }

  /** Drop a pending attempt without finishing it. */
  fun cancel() {
    pending = null
  }
}
