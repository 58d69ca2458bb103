/*
 * Counts movie, series and live channels per tag from IgnoredGroups.tagOf. The map keeps that kind
 * order.
 */
package com.gallera.stream

// Group tag counts per kind: empty tags last, most frequent first, top 40.
fun ignoredGroupsStats(): Map<Kind, List<Pair<String, Int>>> {
    val all = PlaylistStore.unfilteredChannels()
    val out = LinkedHashMap<Kind, List<Pair<String, Int>>>()
    for (k in listOf(Kind.MOVIE, Kind.SERIES, Kind.LIVE)) {
        val counts = HashMap<String, Int>()
        all.forEach {
            if (it.kind == k) {
                val tag = IgnoredGroups.tagOf(it)
                counts[tag] = (counts[tag] ?: 0) + 1
            }
        }
        // Empty tags sort last because false comes before true. The negated count puts larger
        // counts first, so counts 3 and 7 become -3 and -7, and the tag with 7 comes first.
        out[k] = counts.entries
            .sortedWith(compareBy<Map.Entry<String, Int>>({ it.key.isEmpty() }, { -it.value }))
            .take(40).map { it.key to it.value }
    }
    return out
}
