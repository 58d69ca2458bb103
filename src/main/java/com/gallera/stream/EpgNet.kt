/*
 * Fetches EPG text over HTTP with one shared client, running the blocking call on the IO
 * dispatcher; any exception or non-success status yields null instead of throwing.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import okhttp3.OkHttpClient
import okhttp3.Request

// ══════════════════════════════════════════════════════════════════════════
//  Low-level EPG transport.
// ══════════════════════════════════════════════════════════════════════════
object EpgNet {
    // 8s connect, 12s read.
    val client: OkHttpClient = Net.withTimeouts(8L, 12L)
    val gate = Semaphore(6) // at most 6 parallel fetches

    /**
     * A seventh concurrent caller suspends until a permit frees, and each permit is held for the
     * whole request and body read.
     */
    suspend fun fetch(url: String): String? = gate.withPermit {
        withContext(Dispatchers.IO) {
            try {
                val r = client.newCall(Request.Builder().url(url).build()).execute()
                // use closes the response on every path; the body is read fully into one string.
                r.use { if (it.isSuccessful) it.body?.string() else null }
            } catch (e: Exception) { null }
        }
    }
}
