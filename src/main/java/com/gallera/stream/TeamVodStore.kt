/*
 * Caches one team-to-VOD match for the session so that repeated calls with the same movie list,
 * series list and team names skip the matching work. The cache key is a fingerprint built from the
 * identity hashes of the two lists and the hash of the joined team names. `key` and `last`
 * together hold the single cached entry. `get` either returns that entry or runs the match on
 * `Dispatchers.Default` and replaces it. `trim` clears the entry, so the next `get` always
 * recomputes.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Session-scoped cache for Team VOD matching. The result is memoized on the
 *  source-list identity + team set, so a re-entry with the same lists returns it
 *  directly.
 *
 *  Invalidation is by key: pass fresh list instances and the match runs once more.
 *  [trim] drops the cached result. */
object TeamVodStore {

    @Volatile private var key: Long = 0
    @Volatile private var last: TeamVodLogic.Match? = null

    suspend fun get(
        movies: List<Item>,
        series: List<Item>,
        teams: List<TeamVodLogic.Team>
    ): TeamVodLogic.Match {
        // Identity-based fingerprint: changes when the underlying list objects or
        // the team pick change.
        val fp = 31L * System.identityHashCode(movies) +
            System.identityHashCode(series) +
            teams.joinToString("|") { it.name }.hashCode().toLong() * 1_000_003L
        // A cached result is returned only while `last` is non-null, so after `trim` no
        // fingerprint can hit.
        last?.let { if (fp == key) return it }
        // If the tier check throws, the device is treated as non-lite and the cap is 40.
        val lite = runCatching { PlayerTier.isLite() }.getOrElse { false }
        // Lower cap on lite devices.
        val cap = if (lite) 20 else 40
        val computed = withContext(Dispatchers.Default) {
            runCatching {
                // Movies and series matched separately (TeamVodLogic.match takes one
                // list), merged, capped, in source order.
                val s = TeamVodLogic.match(series, teams, cap)
                // Series are matched first, so in each merged list series hits come before movie
                // hits. With cap 20, for example, 15 series and 10 movie hits keep 15 series and 5
                // movies.
                val mm = TeamVodLogic.match(movies, teams, cap)
                TeamVodLogic.Match(
                    movies = (s.movies + mm.movies).take(cap),
                    docs = (s.docs + mm.docs).take(cap)
                )
            }.getOrElse { TeamVodLogic.Match(emptyList(), emptyList()) }
        }
        // A failed match leaves an empty result, and that empty result is cached under the
        // fingerprint like any other.
        key = fp; last = computed
        return computed
    }

    /** Release the memoized result; next get() recomputes. */
    fun trim() { last = null; key = 0 }
}
