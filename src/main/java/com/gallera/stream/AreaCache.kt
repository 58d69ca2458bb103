package com.gallera.stream

/* Memo of area filter results, keyed by kind and the sorted ids. An entry is reused only while the
   source list is the same instance, so a new list is filtered again. */
object AreaCache {
    private val filterCache = HashMap<String, Pair<List<Item>, List<Item>>>() // key -> (source list, result)

    @Synchronized
    fun get(source: List<Item>, kind: Int, ids: Set<Int>): List<Item> {
        // Ids are sorted so set order does not matter: kind 2 with {3,1} gives "2|1,3".
        val key = "$kind|" + ids.sorted().joinToString(",")
        val cached = filterCache[key]
        // Identity check: an equal but new list is filtered again.
        if (cached != null && cached.first === source) return cached.second
        return AreaSource.INSTANCE.filter(source, kind, ids).also { filterCache[key] = source to it }
    }
}
