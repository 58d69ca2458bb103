/*
 * Counts the non-blank group names per kind across all unfiltered channels. The map keeps the
 * order movies, series, live.
 */
package com.gallera.stream

// Categories available for the filter pickers (only ones with items).
fun categoryGroups(): Map<Kind, List<Pair<String, Int>>> {
    val all = PlaylistStore.unfilteredChannels()
    val out = linkedMapOf<Kind, List<Pair<String, Int>>>()
    for (k in listOf(Kind.MOVIE, Kind.SERIES, Kind.LIVE)) {
        val m = HashMap<String, Int>()
        all.forEach { if (it.kind == k && it.group.isNotBlank()) m[it.group] = (m[it.group] ?: 0) + 1 }
        // Sorting by lowercased name keeps "action" and "Drama" in alphabetical order regardless
        // of case.
        out[k] = m.entries.sortedBy { it.key.lowercase() }.map { it.key to it.value }
    }
    return out
}
