package com.gallera.stream

import java.util.PriorityQueue

/**
 * Recency ordering for "recently watched" style lists.
 *
 * Rule:
 *  - If any entry carries a timestamp signal (> 0), sort newest-first by it (stable).
 *  - Otherwise the source order is the best signal we have: **newest = last** — so
 *    showing [reversed] puts newest first. Using the LAST [max] elements means a growing
 *    history shows the latest even past a small client cap.
 */
object RecentSortLogic {
    /** Full newest-first ordering of a recent list. */
    fun <T> newestFirst(items: List<T>, timestamp: (T) -> Long): List<T> =
        if (items.any { timestamp(it) > 0 }) items.sortedByDescending(timestamp)
        else items.asReversed()

    /**
     * The newest [max] entries in newest-first order WITHOUT sorting the whole history:
     * the timestamp path selects the top [max] via a bounded priority queue —
     * O(n log max) time, O(max) memory; without timestamps only the last [max] source
     * positions are considered. Ordering matches [newestFirst] followed by take(max).
     */
    fun <T> newestN(source: List<T>, max: Int, timestamp: (T) -> Long): List<T> {
        if (max <= 0) return emptyList()
        // One positive timestamp switches the whole list to timestamp order, and zero-stamped
        // entries sink last.
        val hasSignal = source.any { timestamp(it) > 0 }
        if (hasSignal) {
            // Keep the max "newest so far": the smallest timestamp is evicted first; on a
            // tie the LATER position is evicted, mirroring sortedByDescending's stability.
            val heap = PriorityQueue<Int>(max + 1) { a, b ->
                val c = timestamp(source[a]).compareTo(timestamp(source[b]))
                // On equal timestamps the higher index compares smaller, so it is evicted first.
                // This keeps earlier positions, as the stable sort does.
                if (c != 0) c else b.compareTo(a)
            }
            for (i in source.indices) {
                heap.add(i)
                // The heap never holds more than max after a step. With max 2 and stamps 5, 9, 1,
                // the entry stamped 1 is polled, leaving 5 and 9.
                if (heap.size > max) heap.poll()
            }
            // PriorityQueue iteration order is unspecified, so the survivors are sorted explicitly
            // newest-first.
            return heap.sortedWith { a, b ->
                val c = timestamp(source[b]).compareTo(timestamp(source[a]))
                if (c != 0) c else a.compareTo(b)
            }.map { source[it] }
        }
        // No timestamps: newest = source order, and only the last `max` entries matter.
        return source.takeLast(max).asReversed()
    }
}
