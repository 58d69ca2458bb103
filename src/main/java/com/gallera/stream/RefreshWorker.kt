/*
 * Runs SportCatchupStore.doRefresh and reports any failure except cancellation through
 * Guard.onError. After a failure it pushes one last view, so the view leaves its refreshing state.
 */
package com.gallera.stream

import android.content.Context
import java.util.concurrent.CancellationException

internal suspend fun refreshWorker(
    ctx: Context,
    live: List<Item>,
    light: Boolean,
    epgCap: Int,
    fetchRemote: Boolean,
    onUpdate: (SportCatchupStore.View) -> Unit
) {
    try {
        SportCatchupStore.doRefresh(ctx, live, light, epgCap, fetchRemote, onUpdate)
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Guard.onError("catchup:refresh", t)
        // Fall back to the last snapshot (or an empty one) after a failure.
        runCatching {
            // The view is the last snapshot in memory or an empty one, set to loaded and not
            // refreshing; runCatching drops any error thrown by onUpdate.
            onUpdate(
                (SportCatchupStore.memory ?: SportCatchupStore.View(emptyList(), true, 0, false))
                    .copy(refreshing = false, loaded = true)
            )
        }
    }
}
