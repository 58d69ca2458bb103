/*
 * An empty action, where INSTANCE lets callers share a single object.
 */
package com.gallera.stream

internal class SportTabNoOp : Function0<Unit> {
    override fun invoke() {
    }

    companion object {
        @JvmField
        val INSTANCE = SportTabNoOp()
    }
}
