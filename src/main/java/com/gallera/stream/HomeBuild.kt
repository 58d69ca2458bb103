package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// сборка главной под общим замком: сначала кэш, иначе сборка на Default без отмены.
// при нехватке памяти собирается упрощённый вариант без рекомендаций и трендов
internal object HomeBuild {
    /**
     * one build at a time; a caller waiting on the lock then finds the result in the cache.
     */
    private val lock = Mutex()

    suspend fun run(
        all: List<Item>,
        order: Map<String, Int>,
        want: Boolean,
        ver: Int,
        trend: Set<String>,
        noAdult: Boolean,
    ): HomeData? = lock.withLock {
        // NonCancellable lets the build finish and fill the cache even if the caller is cancelled.
        HomeCache.get(all, order, want, ver, trend, noAdult) ?: withContext(NonCancellable + Dispatchers.Default) {
            val data = try {
                buildHome(all, want, trend, noAdult).keepLiveLists(HomeCache.last())
            } catch (e: OutOfMemoryError) {
                Guard.onError("home:build", e)
                // a second OutOfMemoryError here is not caught.
                buildHome(all, false, emptySet(), noAdult).keepLiveLists(HomeCache.last())
            }
            // cached under the requested want and trend, so the reduced result is served for them
            // until replaced.
            HomeCache.put(all, order, want, ver, trend, noAdult, data)
            data
        }
    }
}
