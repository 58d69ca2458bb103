package com.gallera.stream

/**
 * Diagnostics history: appends a (timestamp, message) entry with the
 * message trimmed to 160 characters and keeps only the newest [MAX]
 * entries (oldest first).
 */
object DiagLogic {
    const val MAX = 60

    /**
     * With 60 entries, appending one drops the oldest and leaves 60.
     */
    fun append(
        history: List<Pair<Long, String>>,
        ts: Long,
        msg: String,
        max: Int = MAX,
    ): List<Pair<Long, String>> =
        (history + (ts to msg.take(160))).takeLast(max)
}
