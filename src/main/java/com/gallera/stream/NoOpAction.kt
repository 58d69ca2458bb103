package com.gallera.stream

/**
 * Does nothing: the shared stateless action, usable wherever a callback is required.
 */
object NoOpAction : () -> Unit {
    /**
     * A single shared instance; invoking it changes no state at all.
     */
    override fun invoke(): Unit {
    }
}
