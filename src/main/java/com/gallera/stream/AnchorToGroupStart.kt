/*
 * Moves both the anchor state and the shared episode focus index to g.from, the first episode of
 * group g.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

internal class AnchorToGroupStart(
    private val g: EpisodeLogic.Group,
    private val epFocusIdx: IntArray,
    private val anchor: MutableIntState,
): Function0<Unit> {
    override fun invoke() {
                    anchor.intValue = g.from; epFocusIdx[0] = g.from
                }
}
