package com.gallera.stream

import android.content.Context

// trim memory first when the heap is tight; on OOM trim and retry once, else give up
internal suspend fun buildSearchIndex(ctx: Context, all: List<Item>): SearchIndex? {
    // The pre-check only trims; the build is attempted whatever the heap state.
    if (Mem.heapTight(0.6)) Mem.trim(ctx)
    return try {
        SearchCache.INSTANCE.build(all)
    } catch (_: OutOfMemoryError) {
        Mem.trim(ctx)
        try { SearchCache.INSTANCE.build(all) } catch (_: OutOfMemoryError) { null }
    }
}
