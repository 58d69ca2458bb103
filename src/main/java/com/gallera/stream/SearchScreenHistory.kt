package com.gallera.stream

private suspend fun historyItems(want: List<String>, all: List<Item>): List<Item> {
    // map each wanted id to its first position, then keep the first matching item per position in that order
    val lookup = HashMap<String, Int>(want.size * 2)
    want.forEachIndexed { i, id -> lookup.putIfAbsent(id, i) }
    val resolved = arrayOfNulls<Item>(want.size)
    for (item in all) {
        val slot = lookup[item.id] ?: continue
        if (resolved[slot] == null) resolved[slot] = item
    }
    // Ids with no matching item leave empty slots, so the result can be shorter than want.
    return resolved.filterNotNull()
}
