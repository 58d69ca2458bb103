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

    fun put(key: String, value: Any, sig: String = "", now: Long = System.currentTimeMillis()) {
        synchronized(map) { map[key] = Slot(value, now, sig) }
    }

    fun clear() {
        synchronized(map) { map.clear() }
    }
}
