package com.gallera.stream

import androidx.compose.runtime.mutableIntStateOf

/**
 * Observed provider index: which sports this user's playlist actually carries.
 */
object SportLink {

    /** Identity-hash and size signature of the last indexed live list. */
    @Volatile private var signature = 0
    @Volatile private var index: SportLinkLogic.Index = SportLinkLogic.NOT_READY

    /** Observable bump on every rebuild, so observers react to a new index. */
    private val versionState = mutableIntStateOf(0)
    val version: Int get() = versionState.intValue

    /**
     * Rebuild iff the index is not ready yet or the live list's object identity
     * or size changed.
     */
    fun ensure(live: List<Item>): SportLinkLogic.Index {
        // An empty list never rebuilds or clears, so the previous index, or NOT_READY, stays in
        // use.
        if (live.isEmpty()) return index
        // For example, a list with identity hash h and 10 items gives 31*h + 10. A list changed in
        // place at the same size keeps its signature and is not reindexed.
        val sig = 31 * System.identityHashCode(live) + live.size
        if (!index.ready || sig != signature) {
            index = SportLinkLogic.build(live)
            signature = sig
            // Bumped after index and signature are both set, so observers read the new index.
            versionState.intValue = versionState.intValue + 1
        }
        return index
    }

    /** True for every sport until an index has been built. */
    fun hasSport(key: String): Boolean = index.hasSport(key)

    /** Leagues whose sport this playlist actually carries, in catalog order. */
    fun leagues(): List<SportData.League> = index.leaguesOf(SportData.LEAGUES)

    /** Broad sports this playlist carries, in catalog order. */
    fun sports(): List<SportData.Sport> = index.sportsOf(SportData.SPORTS)

    fun peek(): SportLinkLogic.Index = index

    fun resetForTest() {
        index = SportLinkLogic.NOT_READY; signature = 0
        // Bumped so observers drop the cleared index.
        versionState.intValue = versionState.intValue + 1
    }
}
