package com.gallera.stream

// no suggestions when the heap is tight or the build runs out of memory
internal suspend fun suggestWords(all: List<Item>): WordSuggest? {
    // Unlike the index build, this neither trims memory nor retries.
    if (Mem.heapTight(0.7)) return null
    return try { SearchCache.INSTANCE.suggest(all) } catch (_: OutOfMemoryError) { null }
}
