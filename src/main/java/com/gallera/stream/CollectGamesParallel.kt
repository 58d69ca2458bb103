package com.gallera.stream

import java.util.TimeZone

/**
 * Collects the games of every league in [leagues] for each day in [fromDay]..[toDay],
 * starting from the current [SportFeed] snapshot and keyed by game key.
 *
 * Days already cached come from [SportData.peek]. Missing days are fetched with
 * [SportData.fetch] only when [fetchMissing] is set, otherwise they count as empty.
 * Each non-empty batch is merged and handed to [onBatch].
 *
 * [Bounded.map] runs at most 4 lookups at a time, and [deadlineMs] bounds the whole run.
 */
private suspend fun collectGamesParallel(leagues: List<SportData.League>, fromDay: Int, toDay: Int, deadlineMs: Long, fetchMissing: Boolean, onBatch: (List<SportData.Game>) -> Unit): List<SportData.Game> {
    val byKey = LinkedHashMap<String, SportData.Game>()
    // A failed snapshot is ignored and collection starts empty. Fetched games later replace
    // snapshot entries with the same key.
    try { SportFeed.snapshot().forEach { byKey[it.key] = it } } catch (e: Exception) {}
    if (leagues.isEmpty() || toDay < fromDay) return byKey.values.toList()
    val zone = runCatching { General.zone() }.getOrDefault(TimeZone.getDefault())
    val fetches = buildList {
        for (day in fromDay..toDay) {
            // Days whose date cannot be computed are skipped.
            val ymd = runCatching { SportData.ymd(day, zone) }.getOrNull() ?: continue
            leagues.forEach { add(it to ymd) }
            // Checked once per day, so the list can pass 200. With 30 leagues, 7 days queue 210
            // pairs.
            if (size > 200) break // cap on queued (league, day) pairs
        }
    }
    Bounded.map(fetches, 4, System.currentTimeMillis() + deadlineMs, 6_000L) { (league, day) ->
        val cached = SportData.peek(league, day)
        val list = cached ?: if (fetchMissing) SportData.fetch(league, day, 10 * 60_000L) else emptyList()
        if (list.isNotEmpty()) {
            // Locked because up to four lookups write at once.
            synchronized(byKey) { list.forEach { byKey[it.key] = it } }
            // A throwing callback neither stops the run nor undoes the merge.
            runCatching { onBatch(list) }
        }
        list
    }
    return synchronized(byKey) { byKey.values.toList() }
}
