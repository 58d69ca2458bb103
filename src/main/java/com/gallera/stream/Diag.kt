package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.collections.emptyList

/**
 * In-app diagnostics: failures and notes are kept in observable state so
 * they can be shown inside the app. Session-scoped, nothing is persisted.
 */
object Diag {
    /** Newest failure, trimmed to 160 characters. Null until something is reported. */
    var lastError: String? by mutableStateOf(null)

    /** System.currentTimeMillis() of the newest failure (0 = none). */
    var lastErrorAt: Long by mutableLongStateOf(0L)

    /** Number of reported failures. */
    var errorCount: Long by mutableLongStateOf(0L)

    /** Bounded history of (timestamp, message), oldest first, newest last. */
    var history: List<Pair<Long, String>> by mutableStateOf(emptyList())
        /**
         * Replaced as a whole list so Compose observers see each append.
         */
        private set

    /** Adds a line to the history without touching the error state. */
    @Synchronized
    fun note(msg: String) {
        history = DiagLogic.append(history, System.currentTimeMillis(), msg)
    }

    /**
     * Both methods do read-modify-write, so unsynchronized callers could lose count increments or
     * history entries.
     */
    @Synchronized
    fun report(msg: String) {
        val now = System.currentTimeMillis()
        // History gets the same 160-character trim through DiagLogic.append.
        lastError = msg.take(160)
        lastErrorAt = now
        errorCount += 1
        history = DiagLogic.append(history, now, msg)
    }
}
