/*
 * Computes the shown items for a raw list, then on Main publishes them only if that list and
 * filter version are still current.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refilterLater(raw: List<Item>, ver: Int) {
    val r = PlaylistStore.shownOf(raw)
    withContext(Dispatchers.Main) {
        // Reference identity plus version: a newer raw list or filter change discards this stale
        // result.
        if (PlaylistStore.rawChannels === raw && PlaylistStore.filterVer() == ver) {
            PlaylistStore.filtered = r; PlaylistStore.filteredFor = raw
            PlaylistStore.filteredVer = ver; PlaylistStore.filteredBase = PlaylistStore.baseVer()
            PlaylistStore.refilterTick++  // signal a new snapshot (no data copy per change)
        }
        // Runs even when the result is discarded, so a matching pending version is reset.
        if (PlaylistStore.pendingVer == ver) PlaylistStore.pendingVer = -1
    }
}
