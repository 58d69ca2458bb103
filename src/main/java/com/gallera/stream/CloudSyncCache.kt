package com.gallera.stream

/**
 * Cached cloud sync state: the last ETag, the synced document, the time of the last push and
 * whether the document was pulled.
 */
data class CloudSyncCache(
    val etag: String? = null,
    val document: String? = null,
    val lastPushMs: Long = 0L,
    val pulled: Boolean = false,
)
