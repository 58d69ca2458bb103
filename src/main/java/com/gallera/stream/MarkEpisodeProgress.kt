/*
 * Toggles the watched state of episode ep for the item, then bumps progVer so anything reading
 * progress recomputes.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState

internal class MarkEpisodeProgress(
    private val ep: Episode,
    private val progress: Map<Long, ResumeLogic.EpPos>,
    private val ctx: Context,
    private val item: Item,
    private val resumeSE: Pair<Int, Int>?,
    private val progVer: MutableIntState,
): Function0<Unit> {
    override fun invoke() {
                    val k = ResumeLogic.key(ep.season, ep.num)
                    // A missing progress entry counts as not done, so toggling it marks the
                    // episode watched.
                    val wasDone = progress[k]?.done == true
                    EpProgress.mark(ctx, item.id, listOf(k), !wasDone)
                    // Marking the saved resume episode as watched removes the item's resume point;
                    // unmarking an episode never does.
                    if (!wasDone && resumeSE != null && ResumeLogic.key(resumeSE.first, resumeSE.second) == k)
                        WatchStore.remove(ctx, item.id)
                    progVer.intValue++
                }
}
