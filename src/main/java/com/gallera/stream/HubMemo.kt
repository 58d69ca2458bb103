package com.gallera.stream

object HubMemo {
    const val CAP = 24

    class Slot(val value: Any, val atMs: Long, val sig: String)

    /**
     * Access order means reads also refresh an entry. The least recently used entry is dropped
     * once the size passes CAP.
     */
    private val map = object : LinkedHashMap<String, Slot>(32, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Slot>): Boolean = size > CAP
    }

    fun publishPartial(reg: Boolean): Boolean = !reg

    fun spinner(reg: Boolean, fresh: Boolean): Boolean = !reg && !fresh

    /**
     * An empty fetch keeps a non-empty cached list.
     */
    fun <T> settle(cached: List<T>?, fetched: List<T>): List<T> =
        if (fetched.isEmpty() && !cached.isNullOrEmpty()) cached else fetched

    /**
     * Reads also reorder the map, so they must hold the lock too.
     */
    fun <T> get(key: String): T? = synchronized(map) {
        @Suppress("UNCHECKED_CAST")
        map[key]?.value as? T
    }

    fun fresh(key: String, sig: String, ttlMs: Long, now: Long = System.currentTimeMillis()): Boolean = synchronized(map) {
        val s = map[key] ?: return@synchronized false
        if (s.sig != sig) return@synchronized false
        val age = now - s.atMs
        // A negative age from a clock moved back counts as stale, and ttlMs of 0 is never fresh.
        age in 0 until ttlMs
    }

    // Per name, the newest results first: (key, production keys, value), at most the limit given.
    private val made = HashMap<String, ArrayDeque<Triple<Any?, List<Any?>, Any?>>>()

    /**
     * The value made for [key] and [productionKeys] under [name]: reused while both match an entry
     * kept from before, otherwise made by [produce]. The newest pair is also what [get] of [name]
     * returns.
     */
    suspend fun <K, V> getSuspend(
        name: String, key: K, productionKeys: Array<Any?>, limit: Int, produce: suspend () -> V,
    ): Pair<K, V> {
        val pk = productionKeys.toList()
        @Suppress("UNCHECKED_CAST")
        val hit = synchronized(map) { made[name]?.firstOrNull { it.first == key && it.second == pk } }
        val value = if (hit != null) hit.third as V else produce()
        synchronized(map) {
            val list = made.getOrPut(name) { ArrayDeque() }
            if (hit != null) list.remove(hit)
            list.addFirst(Triple(key, pk, value))
            while (list.size > limit) list.removeLast()
        }
        val pair = key to value
        put(name, pair)
        return pair
    }

    fun put(key: String, value: Any, sig: String = "", now: Long = System.currentTimeMillis()) {
        synchronized(map) { map[key] = Slot(value, now, sig) }
    }

    fun clear() {
        synchronized(map) { map.clear(); made.clear() }
    }
}
