package com.gallera.stream

import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * League standings from ESPN's standings API, cached per league path for a few minutes.
 * Only soccer leagues have a table (see [hasTable]).
 */
object SportTable {
    class Row(
        val rank: Int,
        val name: String,
        val logo: String?,
        val played: String,
        val w: String,
        val d: String,
        val l: String,
        val diff: String,
        val pts: String,
    )

    private val cache = HashMap<String, Pair<Long, List<Row>>>()
    /**
     * Five minutes in milliseconds: 5 × 60,000 = 300,000.
     */
    private const val TTL = 5L * 60_000

    suspend fun fetch(league: SportData.League): List<Row> = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        // The lock guards only map access; the request runs outside it.
        val cached = synchronized(cache) { cache[league.path] }
        // A fresh hit skips the network; stale entries stay as a fallback.
        if (cached != null && now - cached.first < TTL) return@withContext cached.second
        try {
            val req = Request.Builder()
                .url("https://site.api.espn.com/apis/v2/sports/${league.path}/standings")
                .header("User-Agent", "WickedVortex")
                .build()
            // On a non-2xx response or any exception, stale cached rows are returned regardless of
            // age, else an empty list.
            Net.withTimeouts(8, 10).newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return@withContext (cached?.second ?: emptyList())
                val body = resp.body?.string().orEmpty()
                val rows = parse(body)
                // The timestamp is taken before the request, so age counts from its start.
                synchronized(cache) { cache[league.path] = now to rows }
                return@withContext rows
            }
        } catch (e: Exception) {
            return@withContext (cached?.second ?: emptyList())
        }
    }

    fun parse(raw: String): List<Row> {
        val entries = ArrayList<JSONObject>()
        // Throws on a malformed or empty body; fetch turns that into the fallback.
        collect(JSONObject(raw), entries)
        // A missing rank falls back to position in collected order; entries without a team or
        // failing to build are dropped.
        return entries.mapIndexedNotNull { i, entry ->
            try {
                val team = entry.optJSONObject("team") ?: return@mapIndexedNotNull null
                val stats = entry.optJSONArray("stats")
                Row(
                    rank = stat(stats, "rank").toIntOrNull() ?: (i + 1),
                    name = Objects.requireNonNull(team.optString("displayName")),
                    logo = team.optJSONArray("logos")?.optJSONObject(0)?.optString("href")?.takeIf { it.isNotBlank() },
                    played = stat(stats, "gamesPlayed"),
                    w = stat(stats, "wins"),
                    d = stat(stats, "ties", "draws"),
                    l = stat(stats, "losses"),
                    diff = stat(stats, "pointDifferential", "pointsDifferential"),
                    pts = stat(stats, "points"),
                )
            } catch (e: Exception) {
                null
            }
        }.sortedBy { it.rank }
    }

    /** Gathers `standings.entries` of this node and, recursively, of all its `children`. */
    private fun collect(obj: JSONObject, out: MutableList<JSONObject>) {
        val entries = obj.optJSONObject("standings")?.optJSONArray("entries")
        entries?.let { a -> for (i in 0 until a.length()) a.optJSONObject(i)?.let(out::add) }
        obj.optJSONArray("children")?.let { kids ->
            for (i in 0 until kids.length()) kids.optJSONObject(i)?.let { collect(it, out) }
        }
    }

    /** Value of the first stat whose name or type matches one of [keys], in key order; "-" if none. */
    private fun stat(stats: JSONArray?, vararg keys: String): String {
        if (stats == null) return "-"
        for (key in keys) {
            for (i in 0 until stats.length()) {
                val s = stats.optJSONObject(i) ?: continue
                if (s.optString("name") == key || s.optString("type") == key) {
                    val display = s.optString("displayValue", "")
                    if (display.isNotBlank()) return display
                    if (s.has("value")) {
                        val v = s.optDouble("value")
                        // Whole numbers lose the fraction: 12.0 gives "12", 1.5 stays "1.5".
                        return if (v == Math.floor(v)) v.toLong().toString() else v.toString()
                    }
                }
            }
        }
        return "-"
    }

    fun hasTable(league: SportData.League): Boolean = league.path.startsWith("soccer/")
}
