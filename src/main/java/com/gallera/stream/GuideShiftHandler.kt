/*
 * Given an EPG entry, forwards it to guideShiftFor along with the fixed minStart, base and maxSpan
 * and the viewMin and winStart states.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState

internal class GuideShiftHandler(
    private val minStart: Long,
    private val base: Long,
    private val maxSpan: Long,
    private val viewMin: MutableIntState,
    private val winStart: MutableLongState,
) : Function1<EpgEntry, Unit> {
    public override operator fun invoke(e: EpgEntry) {
        guideShiftFor(minStart, base, maxSpan, viewMin, winStart, e)
    }
}
