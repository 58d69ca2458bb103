package com.gallera.stream

import java.util.Comparator
import org.json.JSONArray
import org.json.JSONObject

object LiveSyncLogic {
    /** Tombstones older than this are dropped on merge. */
    const val TOMBSTONE_MS = 90L * 24 * 60 * 60 * 1000
    const val MAX_TOMBSTONES = 500

    data class Rec(val ts: Long, val value: String = "") {
        override fun toString(): String = "Rec($ts, $value)"
    }

    data class Log(val items: Map<String, Rec>, val gone: Map<String, Long>)

    val EMPTY: Log = Log(emptyMap(), emptyMap())

    fun fromJson(o: JSONObject?): Log {
        if (o == null) return EMPTY
        val items = LinkedHashMap<String, Rec>()
        o.optJSONObject("i")?.let { m ->
            val keys = m.keys()
            while (keys.hasNext()) {
                val id = keys.next()
                val a = m.optJSONArray(id) ?: continue
                // Entries whose timestamp is missing or non-numeric are skipped via the MIN_VALUE
                // default, as are empty ids.
                val ts = a.optLong(0, Long.MIN_VALUE)
                if (ts != Long.MIN_VALUE && id.isNotEmpty()) {
                    // A missing payload reads as "", matching toJson, which leaves out empty
                    // payloads.
                    items[id] = Rec(ts, a.optString(1, ""))
                }
            }
        }
        val gone = HashMap<String, Long>()
        o.optJSONObject("g")?.let { g ->
            val keys = g.keys()
            while (keys.hasNext()) {
                val id = keys.next()
                val ts = g.optLong(id, Long.MIN_VALUE)
                if (ts != Long.MIN_VALUE && id.isNotEmpty()) gone[id] = ts
            }
        }
        return Log(items, gone)
    }

    fun toJson(log: Log): JSONObject {
        val items = JSONObject()
        log.items.forEach { (id, rec) ->
            items.put(id, JSONArray().put(rec.ts).also { a ->
                // Payload omitted when empty.
                if (rec.value.isNotEmpty()) a.put(rec.value)
            })
        }
        val gone = JSONObject()
        log.gone.forEach { (id, ts) -> gone.put(id, ts) }
        return JSONObject().put("i", items).put("g", gone)
    }

    fun fromJsonText(text: String?): Log {
        if (text.isNullOrBlank()) return EMPTY
        // Malformed JSON yields EMPTY instead of throwing.
        return runCatching { fromJson(JSONObject(text)) }.getOrDefault(EMPTY)
    }

    /** Timestamped set operation: new ids get `now`, absent ids get a tombstone. */
    fun trackSet(log: Log, desired: List<String>, now: Long): Log {
        val itemIds = LinkedHashSet<String>()
        desired.forEach { id ->
            if (id.isNotEmpty()) itemIds += id
        }
        val newItems = LinkedHashMap<String, Rec>()
        // Existing ids keep their record, payload included; only new ids get `now`.
        itemIds.forEach { id -> newItems[id] = log.items[id] ?: Rec(now) }
        val newGone = tombstones(log, newItems.keys, now)
        return Log(newItems, newGone)
    }

    /**
     * Recency operation: desired[0] becomes newest. Changed entries get synthetic
     * timestamps `now - index`.
     */
    fun trackRecent(log: Log, desired: List<String>, now: Long): Log {
        val ordered = desired.filter { it.isNotEmpty() }.distinct()
        // The longest suffix whose existing timestamps already run newest-first retains
        // its exact timestamps; everything before it gets fresh ones.
        var reuseFrom = ordered.size
        var lastTs = Long.MIN_VALUE
        var i = ordered.size - 1
        // Walks from the end and stops at the first id missing from the log or whose timestamp is
        // not strictly newer than the one after it. Example: a=5, b=9, c=3 keeps c and b, then
        // stops at a (5 <= 9), so reuseFrom is 1.
        while (i >= 0) {
            val ts = log.items[ordered[i]]?.ts ?: break
            if (ts <= lastTs) break
            lastTs = ts
            reuseFrom = i
            i--
        }
        val newItems = LinkedHashMap<String, Rec>()
        ordered.forEachIndexed { index, id ->
            newItems[id] = if (index >= reuseFrom) log.items.getValue(id) else Rec(now - index)
        }
        val newGone = tombstones(log, newItems.keys, now)
        return Log(newItems, newGone)
    }

    /**
     * Keyed set operation with one payload per id. Present keys get `now` on change;
     * absent keys tombstone.
     */
    fun trackRecords(log: Log, desired: Map<String, String>, now: Long): Log {
        val newItems = LinkedHashMap<String, Rec>()
        desired.forEach { (id, value) ->
            if (id.isEmpty()) return@forEach
            val existing = log.items[id]
            // An unchanged payload retains its timestamp.
            newItems[id] = if (existing != null && existing.value == value) existing else Rec(now, value)
        }
        val newGone = tombstones(log, newItems.keys, now)
        return Log(newItems, newGone)
    }

    private fun tombstones(log: Log, kept: Set<String>, now: Long): Map<String, Long> {
        val newGone = HashMap<String, Long>()
        // Untouched tombstones keep their timestamp; ids dropped from items are stamped `now`.
        log.gone.forEach { (id, ts) ->
            if (id !in kept) newGone[id] = ts
        }
        // Removing an id stamps its tombstone with `now`, replacing any older tombstone for it.
        log.items.keys.forEach { id ->
            if (id !in kept) newGone[id] = now
        }
        return newGone
    }

    /** Ids not in [desired], newest first, followed by the present desired ids in their given order. */
    fun orderedIds(log: Log, desired: List<String>): List<String> {
        val head = desired.filter { log.items.containsKey(it) }.distinct()
        val headSet = head.toHashSet()
        val tail = log.items.entries
            .filter { it.key !in headSet }
            .sortedWith(byTime)
            .map { it.key }
        // Ids absent from desired come first, then the desired ones.
        return tail + head
    }

    /** Newest-first (id, value) pairs, at most [limit]. */
    fun newestRecords(log: Log, limit: Int): List<Pair<String, String>> =
        log.items.entries.sortedWith(byTime)
            .take(limit)
            .map { it.key to it.value.value }

    /** Newest-first ordering without requiring a desired-id list. */
    fun recentIds(log: Log, limit: Int): List<String> =
        log.items.entries.sortedWith(byTime)
            .take(limit)
            .map { it.key }

    private val byTime: Comparator<Map.Entry<String, Rec>> =
        compareByDescending<Map.Entry<String, Rec>> { it.value.ts }.thenBy { it.key }

    /**
     * Per id, the newer timestamp wins; ties broken by the larger value. Tombstones older
     * than [TOMBSTONE_MS] are dropped and at most [MAX_TOMBSTONES] newest are kept.
     */
    fun merge(logs: List<Log>, now: Long): Log {
        val items = HashMap<String, Rec>()
        val gone = HashMap<String, Long>()
        logs.forEach { log ->
            log.items.forEach { (id, rec) ->
                val existing = items[id]
                // Ties on timestamp pick the lexicographically larger payload, so every replica
                // resolves them the same way regardless of log order.
                if (existing == null ||
                    rec.ts > existing.ts ||
                    (rec.ts == existing.ts && rec.value > existing.value)
                ) items[id] = rec
            }
            log.gone.forEach { (id, ts) ->
                if (ts > (gone[id] ?: Long.MIN_VALUE)) gone[id] = ts
            }
        }
        val alive = HashMap<String, Rec>()
        // On equal timestamps the item beats its tombstone, so a re-add stamped at the same
        // millisecond as a removal survives.
        items.forEach { (id, rec) -> if (rec.ts >= (gone[id] ?: Long.MIN_VALUE)) alive[id] = rec }
        // Tombstones for surviving ids are dropped, then those older than TOMBSTONE_MS
        // (7,776,000,000 ms) go, inclusive at the cutoff, before the 500-newest cap.
        val prunedGone = gone.filterKeys { it !in alive }
            .filterValues { now - it <= TOMBSTONE_MS }
            .entries.sortedByDescending { it.value }.take(MAX_TOMBSTONES)
            .associate { it.key to it.value }
        return Log(alive, prunedGone)
    }

    /** Drops every item whose id is not in [alive]; tombstones are kept as they are. */
    fun keepOnly(log: Log, alive: Collection<String>): Log {
        val keep = alive.toHashSet()
        return Log(
            items = log.items.filterKeys { it in keep },
            gone = log.gone,
        )
    }
}
