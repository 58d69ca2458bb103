/*
 * Shared stateless action that does nothing, usable wherever a callback is required.
 */
package com.gallera.stream

object NoOpAction : Function0<Unit> {
    override fun invoke() { }
}
