/*
 * Fills the shared SportCatchupStore.memory either from disk or, after a wait, from a full network
 * refresh. Cancellation is rethrown and any other failure goes to Guard.onError.
 */
package com.gallera.stream

import android.content.Context
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * Pre-warms SPORT catch-up.
 * Light: disk -> [SportCatchupStore.memory] (no network). Otherwise: after a delay, refresh into [SportCatchupStore.memory].
 */
internal suspend fun prefetchWorker(light: Boolean, app: Context, live: List<Item>) {
    try {
        if (light) {
            // An existing snapshot in memory is kept, and disk is not read.
            if (SportCatchupStore.memory == null) {
                val f = SportCatchupStore.file(app)
                val snap = SportCatchupStore.loadDisk(f, live)
                // A null or empty disk snapshot leaves memory null.
                if (snap != null && !snap.isEmpty()) SportCatchupStore.memory = snap
            }
        } else {
            // Cancellation during this 90-second wait ends the worker before any network work
            // starts.
            delay(90_000L)
            SportCatchupStore.refresh(app, live, light = false, epgCap = 30, fetchRemote = true) { v ->
                if (!v.isEmpty()) SportCatchupStore.memory = v
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancellation still reaches the caller and is not logged as an error.
        throw e
    } catch (t: Throwable) {
        Guard.onError("catchup:prefetch", t)
    }
}
