package com.gallera.stream

/** Decides whether media traffic should be tunneled. */
object TunnelingLogic {
    /**
     * Either blocked or restricted alone vetoes tunneling, even when enabled and ready.
     */
    fun wanted(
        enabled: Boolean,
        ready: Boolean,
        blocked: Boolean,
        restricted: Boolean = false,
    ): Boolean = enabled && ready && !blocked && !restricted
}
