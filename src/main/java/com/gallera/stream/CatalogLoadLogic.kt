package com.gallera.stream

/**
 * Retry and adoption policy for loading catalogue categories.
 */
object CatalogLoadLogic {
    /** Total attempts for one request, including the initial request. */
    const val CATEGORY_ATTEMPTS = 3

    /**
     * Recognises throttling markers in exception messages, following up to five levels of causes.
     */
    fun isRateLimited(throwable: Throwable): Boolean {
        var cursor: Throwable? = throwable
        var depth = 0
        // The depth cap bounds the walk, including cause chains that loop.
        while (cursor != null && depth < 5) {
            val message = cursor.message.orEmpty()
            // Markers are plain substring matches on each message in the chain.
            if (
                "(429)" in message ||
                "(458)" in message ||
                "(509)" in message ||
                "HTTP 429" in message
            ) return true
            cursor = cursor.cause
            depth++
        }
        return false
    }

    /** Network-type failures that may succeed when retried. */
    fun isTransientNetwork(kind: PlaylistCatalogLogic.FailureKind): Boolean = when (kind) {
        PlaylistCatalogLogic.FailureKind.TIMEOUT,
        PlaylistCatalogLogic.FailureKind.NETWORK,
        PlaylistCatalogLogic.FailureKind.INCOMPLETE,
        PlaylistCatalogLogic.FailureKind.PARSE -> true
        else -> false
    }

    /** Uncompleted cached categories first, then the remaining uncompleted ordered categories. */
    fun resumeCategories(
        ordered: List<String>,
        completed: Set<String>,
        cached: List<String>,
    ): List<String> {
        // Cached order wins. Example: ordered [a,b,c,d], completed {b}, cached [c,b] gives
        // [c,a,d].
        val firstRefresh = cached.filter { it !in completed }
        return firstRefresh + ordered.filter { it !in completed && it !in firstRefresh }
    }

    /**
     * Adopts a result when the cache is empty, no expected counts are known, or both counts
     * reach the expected ones.
     */
    fun shouldAdopt(
        expected: PlaylistCountLogic.TypeCounts?,
        byCategoryComplete: Boolean,
        movieCount: Int,
        seriesCount: Int,
        cacheIsEmpty: Boolean,
    ): Boolean {
        if (cacheIsEmpty) return true
        if (expected == null) return true
        // Expected counts of zero for both types carry no target, so the result is adopted.
        val expectedAny = expected.movies + expected.series > 0
        if (!expectedAny) return true
        // Both types must reach their expected counts. Example: expected 10 movies and 0 series
        // adopts 10 movies with 0 series but not 9.
        return movieCount >= expected.movies && seriesCount >= expected.series
    }

    /** Fill is permitted when all categories are complete and at least one attempt completed. */
    fun shouldFillByCategory(allCategoriesComplete: Boolean, attemptsCompleted: Int): Boolean =
        allCategoriesComplete && attemptsCompleted > 0

    /** Retries transient or unclassified failures while attempts remain. */
    fun shouldRetryRequest(
        attemptsMade: Int,
        kind: PlaylistCatalogLogic.FailureKind,
        maxAttempts: Int = CATEGORY_ATTEMPTS,
    ): Boolean {
        // With the default of 3, a retry is allowed only when attemptsMade is 0 or 1.
        if (attemptsMade + 1 >= maxAttempts) return false
        return isTransientNetwork(kind) || kind == PlaylistCatalogLogic.FailureKind.OTHER
    }

    /**
     * Thread-safe merge keyed by id; the first value for an id wins.
     */
    class Merge {
        /**
         * Insertion order is kept, so values follow the order ids were first added.
         */
        private val byId = LinkedHashMap<String, String>()

        /**
         * putIfAbsent returns null only for a new id, so true means this call stored the value.
         */
        @Synchronized
        fun add(id: String, wire: String): Boolean = byId.putIfAbsent(id, wire) == null

        val size: Int
            @Synchronized get() = byId.size

        @Synchronized
        fun has(id: String): Boolean = byId.containsKey(id)

        /**
         * Returns a copy so callers can iterate without holding the lock.
         */
        @Synchronized
        fun values(): List<String> = ArrayList(byId.values)
    }
}
