/*
 * Fetches the week's trending movie and TV titles from TMDB and returns them as a normalized set.
 * titles() reads up to three pages per media type on the IO dispatcher and stores the result in
 * cache only when it is non-empty, so a fully failed fetch is retried on the next call.
 */
package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

object Trending {
    private val client = Net.base
    /**
     * Null until a fetch yields at least one title; after that titles() returns it without any
     * network call.
     */
    private var cache: Set<String>? = null

    /**
     * Lowercases and keeps only letters and digits, so "Spider-Man: No Way Home" becomes
     * "spidermannowayhome".
     */
    fun norm(s: String): String = s.lowercase().filter { it.isLetterOrDigit() }

    /** Normalized titles of this week's trending movies and shows; cached once non-empty. */
    suspend fun titles(): Set<String> {
        cache?.let { return it }
        if (!MetaRepo.enabled()) return emptySet()
        val out = HashSet<String>()
        withContext(Dispatchers.IO) {
            for (type in listOf("movie", "tv")) {
                // First three result pages per media type; a failed page is skipped.
                for (page in 1..3) {
                    val url = "https://api.themoviedb.org/3/trending/$type/week?api_key=${Config.TMDB_KEY}&language=${Lang.tmdb()}&page=$page"
                    val resp = try { client.newCall(Request.Builder().url(url).build()).execute() } catch (_: Exception) { continue }
                    // use closes the response; a non-success status gives a null body, which the
                    // next step skips.
                    val body = try { resp.use { r -> if (r.isSuccessful) r.body?.string() else null } } catch (_: Exception) { continue }
                    try {
                        val results = body?.let { JSONObject(it) }?.optJSONArray("results") ?: continue
                        for (i in 0 until results.length()) {
                            val o = results.getJSONObject(i)
                            // Movies carry title fields and shows carry name fields; both
                            // localized and original names are added, so one item can add two
                            // entries.
                            for (f in listOf("title", "name", "original_title", "original_name")) {
                                val v = o.optString(f); if (v.isNotBlank()) out.add(norm(v))
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
            }
        }
        if (out.isNotEmpty()) cache = out
        return out
    }
}
