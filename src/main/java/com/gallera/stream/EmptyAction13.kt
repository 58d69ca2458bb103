/*
 * Does nothing when invoked; INSTANCE is one shared stateless no-op.
 */
package com.gallera.stream

internal class EmptyAction13 : Function0<Unit> {
    override fun invoke() {
    }

    companion object {
        @JvmField
        val INSTANCE = EmptyAction13()
    }
}
