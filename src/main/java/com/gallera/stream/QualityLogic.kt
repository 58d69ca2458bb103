package com.gallera.stream

// Auto Quality: order sources best-first within a resolution ceiling and pick
// the next source after a failure. Pure + JVM-testable.
object QualityLogic {
    const val AUTO = 0; const val HIGHEST = 1; const val MAX_FHD = 2; const val MAX_HD = 3

    /**
     * Device-derived rank ceiling from the heap size; 4K is kept only when [kitKat]
     * is set. A [rankCap] in 1..3 can only lower it further.
     */
    fun deviceMax(heapMb: Int, kitKat: Boolean, rankCap: Int): Int {
        val base = when {
            heapMb <= 0 -> 3             // unknown → assume FHD
            heapMb >= 2000 -> 4          // 4K capable
            // 700..999 MB gives HD (2), and below 700 gives 1.
            heapMb < 1000 -> if (heapMb >= 700) 2 else 1  // weak: HD or lower
            else -> 3                    // mid: FHD
        }
        // A 4K base is lowered to FHD unless kitKat is set.
        val devMax = if (base < 4 || kitKat) base else 3
        // A rankCap outside 1..3, such as 0 or 4, is ignored. Heap 2500 with no kitKat and cap 2
        // gives min(3, 2) = 2.
        return if (rankCap in 1..3) minOf(devMax, rankCap) else devMax
    }

    // rank: 4K 4 > FHD/2K 3 > HD 2 > else 1
    fun rank(q: String?): Int = when (q) { "4K" -> 4; "FHD", "2K" -> 3; "HD" -> 2; else -> 1 }

    /** ordered indices: within-cap best first, above-cap appended ascending (fallback). */
    fun order(qualities: List<String?>, cap: Int): List<Int> =
        qualities.indices.sortedWith(compareBy(
            { if (rank(qualities[it]) <= cap) 0 else 1 },
            { if (rank(qualities[it]) <= cap) -rank(qualities[it]) else rank(qualities[it]) }))

    /**
     * The next candidate to advance to after the source at [failedIdx] failed to play.
     * Never touches any persisted cap — it only picks the next swap target.
     *  1. preferSameQuality=true: the lowest-index same-quality sibling not yet tried,
     *     so the first hop cycles a different source of the SAME quality instead of
     *     demoting;
     *  2. else the best remaining strictly-LOWER-rank source not yet tried;
     *  3. else (preferSameQuality=false only) the lowest-index same-quality sibling not
     *     yet tried;
     *  4. null = nothing left.
     * Indices in [tried] and [failedIdx] itself are skipped. Ties in step 2 → lowest index.
     */
    fun fallback(qualities: List<String?>, failedIdx: Int, tried: Set<Int>, preferSameQuality: Boolean = false): Int? {
        // An out-of-range failedIdx ranks 1, so no source is lower and only rank-1 siblings
        // qualify.
        val fr = rank(qualities.getOrNull(failedIdx))
        // failedIdx is excluded even when the caller left it out of tried.
        val untried = qualities.indices.filter { it !in tried && it != failedIdx }
        if (preferSameQuality) {
            // lowest index of the same quality
            untried.firstOrNull { rank(qualities[it]) == fr }?.let { return it }
        }
        // maxByOrNull keeps the first maximum, which gives the lowest-index tie rule.
        untried.filter { rank(qualities[it]) < fr }
            .maxByOrNull { rank(qualities[it]) }?.let { return it }
        return untried.firstOrNull { rank(qualities[it]) == fr }
    }

    /** rank ceiling for a quality preference; anything else falls back to [fallbackRank]. */
    fun cap(pref: Int, fallbackRank: Int): Int = when (pref) {
        // AUTO and unknown values use fallbackRank.
        1 -> 4; 2 -> 3; 3 -> 2; else -> fallbackRank
    }
}
