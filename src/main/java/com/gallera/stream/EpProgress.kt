/*
 * Keeps per-series episode playback progress in profile-scoped SharedPreferences, one string per
 * series id, with an in-memory map per series in front of it. Every access goes through load,
 * which fills the cache on first use. Writers then change the cached map in place and persist it
 * through store, which also caps how many series are stored. Public methods other than capacity
 * are synchronized on the object, which serialises their access to the shared cache.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

object EpProgress {

    private const val MAX_SERIES = 400
    private const val MARK_SECONDS = 60

    private val cache = HashMap<String, LinkedHashMap<Long, ResumeLogic.EpPos>>()

    private fun prefs(ctx: Context) =
        Profiles.sp(ctx, "gallera_eprog")

    private fun load(ctx: Context, id: String): LinkedHashMap<Long, ResumeLogic.EpPos> =
        cache.getOrPut(id) {
            // Strips the leading timestamp; a value with no '|' is decoded whole.
            val raw = prefs(ctx).getString(id, null)?.let {
                it.substringAfter('|', it)
            }
            ResumeLogic.decode(raw)
        }

    @Synchronized
    fun of(ctx: Context, id: String): Map<Long, ResumeLogic.EpPos> =
        load(ctx, id)

    // Stored as "<timestamp>|<encoded map>"; the oldest series are evicted past the limit.
    private fun store(
        ctx: Context,
        id: String,
        map: Map<Long, ResumeLogic.EpPos>
    ) {
        val p = prefs(ctx)

        val ed = p.edit()
            .putString(
                id,
                "${System.currentTimeMillis()}|${ResumeLogic.encode(map)}"
            )

        // Counts the entries already committed and evicts the other series with the oldest
        // timestamps until the total is back at the limit; values whose timestamp won't parse sort
        // as 0 and go first.
        if (p.all.size > MAX_SERIES) {

            p.all.entries
                .filter { it.key != id }
                .sortedBy {
                    (it.value as? String)
                        ?.substringBefore('|')
                        ?.toLongOrNull() ?: 0L
                }
                .take(p.all.size - MAX_SERIES)
                .forEach {

                    ed.remove(it.key)

                    // Drops the evicted series from the cache as well, so memory does not keep
                    // serving it.
                    cache.remove(it.key)
                }
        }

        ed.apply()
    }

    @Synchronized
    fun put(
        ctx: Context,
        id: String,
        s: Int,
        e: Int,
        pos: Long,
        dur: Long
    ) {

        // Zero or negative durations and private ids are ignored. Positions arrive in milliseconds
        // and are kept as whole seconds, so 90500 ms becomes 90.
        if (dur <= 0 || PrivateCats.isPrivateId(id)) return

        val map = load(ctx, id)

        val np = ResumeLogic.EpPos(
            (pos / 1000L).toInt(),
            (dur / 1000L).toInt()
        )

        val k = ResumeLogic.key(s, e)

        val old = map[k]

        // A finished episode is never downgraded by a later unfinished position, and an identical
        // value skips the write.
        if (old?.done == true && !np.done) return

        if (old == np) return

        map[k] = np

        store(ctx, id, map)
    }

    @Synchronized
    fun count(ctx: Context): Int =
        prefs(ctx).all.size

    @Synchronized
    fun mark(
        ctx: Context,
        id: String,
        keys: Collection<Long>,
        watched: Boolean
    ) {

        val map = load(ctx, id)

        for (k in keys) {

            if (watched) {

                // A watched mark is stored as a position of 60 out of 60 seconds.
                map[k] = ResumeLogic.EpPos(
                    MARK_SECONDS,
                    MARK_SECONDS
                )

            } else {

                map.remove(k)
            }
        }

        // A series left with no episodes is removed from storage entirely instead of being saved
        // as an empty map.
        if (map.isEmpty()) {

            cache.remove(id)

            prefs(ctx).edit()
                .remove(id)
                .apply()

        } else {

            store(ctx, id, map)
        }
    }

    @Synchronized
    fun addWatched(
        ctx: Context,
        id: String,
        keys: Collection<Long>
    ) {

        if (PrivateCats.isPrivateId(id)) return

        val p = prefs(ctx)

        // Once the limit is reached, a series that is not yet stored is not added. For stored
        // series, only keys that are missing get filled and existing positions are kept.
        if (
            !p.contains(id) &&
            p.all.size >= MAX_SERIES
        ) return

        val map = load(ctx, id)

        var dirty = false

        for (k in keys) {

            if (!map.containsKey(k)) {

                map[k] = ResumeLogic.EpPos(
                    MARK_SECONDS,
                    MARK_SECONDS
                )

                dirty = true
            }
        }

        if (dirty) store(ctx, id, map)
    }

    @Synchronized
    fun reload() {
        // Only empties the cache, so the next read loads again from preferences.
        cache.clear()
    }

    @Synchronized
    fun clear(ctx: Context) {

        cache.clear()

        prefs(ctx).edit()
            .clear()
            .apply()
    }

    fun capacity(): Int = MAX_SERIES
}
