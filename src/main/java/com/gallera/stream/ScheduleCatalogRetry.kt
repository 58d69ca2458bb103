package com.gallera.stream

import android.content.Context
import kotlinx.coroutines.delay

internal suspend fun scheduleCatalogRetry(delayMs: Long, app: Context, u: String) {
    delay(delayMs)
    // Skipped if offline, if [u] is no longer the main list, or if a load is running or holds the lock.
    if (!AppNetwork.online) return
    if (u != PlaylistStore.savedUrl(app)) return
    if (PlaylistStore.loading) return
    if (PlaylistStore.loadLock.isLocked) return
    // Nothing to retry once the catalog is complete and no error is pending.
    if (!PlaylistStore.vodMissing && PlaylistStore.lastApiComplete && PlaylistStore.refreshError == null) return
    // The stale error is cleared before reloading.
    PlaylistStore.refreshError = null
    PlaylistStore.load(app, u, false, showProgress = false)
}
