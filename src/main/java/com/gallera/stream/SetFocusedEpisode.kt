/*
 * Marks episode i as focused in both the shared array and the observable focusedIdx state, so the
 * two always change together.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

internal class SetFocusedEpisode(
    private val epFocusIdx: IntArray,
    private val i: Int,
    private val focusedIdx: MutableIntState,
): Function0<Unit> {
    override fun invoke() {
                    epFocusIdx[0] = i
                    focusedIdx.intValue = i
                }
}
