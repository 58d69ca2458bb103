package com.gallera.stream

/**
 * Does nothing.
 */
object NoOpAction : () -> Unit {
    /**
     * A single shared instance; invoking it changes no state at all.
     */
    override fun invoke(): Unit {
    }
}
