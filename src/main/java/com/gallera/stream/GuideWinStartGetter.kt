/*
 * Reads winStart's current value on every call rather than capturing it once.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableLongState

internal class GuideWinStartGetter(
    private val winStart: MutableLongState,
) : Function0<Long> {
    public override operator fun invoke(): Long {
        return winStart.longValue
    }
}
