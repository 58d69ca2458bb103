package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

// ESPN standings fetcher for the in-sport standings panel.
// Endpoint: site.api.espn.com /apis/v2/sports/{league path}/standings
// The returned tree can have NESTED groups (e.g. conference -> division);
// every child node carrying `standings.entries` becomes one returned Group so
// the UI can render its own headers/tabs. Groups that parse to zero rows are
// dropped; on any error (or no data) we return an empty list.
object SportStandings {
    /**
     * cols and each Row's cells have the same length and order.
     */
    class Group(val name: String, val cols: List<String>, val rows: List<Row>)
    class Row(val team: SportData.Team, val rank: String, val cells: List<String>)

    private val cache = HashMap<String, Pair<Long, List<Group>>>()

    private fun statOf(stats: JSONArray?, key: String): String? {
        if (stats == null) return null
        for (i in 0 until stats.length()) {
            val s = stats.optJSONObject(i) ?: continue
            // The first stat whose name or type matches decides the result. If its displayValue is
            // blank, null is returned without checking later matches.
            if (s.optString("name") == key || s.optString("type") == key) {
                val dv = s.optString("displayValue")
                return if (dv.isNotBlank()) dv else null
            }
        }
        return null
    }

    // Per-sport stat keys and their column headers.
    private fun wanted(path: String): List<Pair<String, String>> = when {
        path.startsWith("soccer/") -> listOf(
            "gamesPlayed" to "P", "wins" to "W", "ties" to "D", "losses" to "L",
            "pointDifferential" to "GD", "points" to "Pts"
        )
        path.startsWith("basketball/") -> listOf(
            "wins" to "W", "losses" to "L", "winPercent" to "PCT",
            "gamesBehind" to "GB", "streak" to "Streak"
        )
        path.startsWith("hockey/") -> listOf(
            "gamesPlayed" to "P", "wins" to "W", "losses" to "L",
            "otLosses" to "OTL", "points" to "Pts", "pointDifferential" to "GD"
        )
        path.startsWith("baseball/") -> listOf(
            "wins" to "W", "losses" to "L", "winPercent" to "PCT",
            "gamesBehind" to "GB", "streak" to "Streak"
        )
        path.startsWith("racing/") -> listOf("championshipPts" to "Pts")
        else -> listOf(
            "wins" to "W", "losses" to "L", "ties" to "D",
            "winPercent" to "PCT", "pointDifferential" to "GD"
        )
    }

    /**
     * Network and parse errors are caught, so callers get a list, possibly empty, rather than an
     * exception.
     */
    suspend fun fetch(league: SportData.League): List<Group> = withContext(Dispatchers.IO) {
        // Leagues of kind 5 get no standings request.
        if (league.kind == 5) return@withContext emptyList()
        val now = System.currentTimeMillis()
        val cached = synchronized(cache) { cache[league.path] }
        // Cached results are reused for five minutes.
        if (cached != null && now - cached.first < 300_000L) return@withContext cached.second

        val body = try {
            val req = Request.Builder()
                .url("https://site.api.espn.com/apis/v2/sports/${league.path}/standings")
                .header("User-Agent", "StreamViewer")
                .build()
            Net.withTimeouts(8L, 12L).newCall(req).execute().use { resp ->
                if (resp.isSuccessful) resp.body?.string() ?: "" else null
            }
        } catch (e: Exception) {
            null
        } ?: return@withContext cached?.second ?: emptyList()

        val groups = try {
            parse(body, league)
        } catch (e: Exception) {
            emptyList()
        }
        // Parse failures are cached too, as an empty list, so a malformed response is not
        // refetched for five minutes. A 2xx response with no body becomes "", which fails to parse
        // and lands here.
        synchronized(cache) { cache[league.path] = now to groups }
        groups
    }

    fun parse(body: String, league: SportData.League): List<Group> {
        val root = JSONObject(body)

        // Collect leaf standings nodes, including one level of nesting.
        val leaves = ArrayList<Pair<String, JSONArray>>()
        for (child in J.objs(root.optJSONArray("children"))) {
            val st = child.optJSONObject("standings")
            if (st != null) {
                val entries = st.optJSONArray("entries")
                if (entries != null) leaves += child.optString("name") to entries
            }
            // Grandchildren are collected even when the child has its own entries. Deeper levels
            // are never visited.
            for (grand in J.objs(child.optJSONArray("children"))) {
                val sg = grand.optJSONObject("standings") ?: continue
                val ge = sg.optJSONArray("entries") ?: continue
                leaves += grand.optString("name") to ge
            }
        }
        // Some leagues put standings directly on the root.
        if (leaves.isEmpty()) {
            val rootSt = root.optJSONObject("standings")
            val rootEntries = rootSt?.optJSONArray("entries")
            if (rootEntries != null) leaves += "" to rootEntries
        }

        val wanted = wanted(league.path)
        val groups = leaves.map { (name, entries) ->
            val objs = J.objs(entries)
            // Only stat columns present for this league and with a display value.
            val presentCols = wanted.filter { (key, _) ->
                objs.any { statOf(it.optJSONArray("stats"), key) != null }
            }
            val rows = objs.map { entry ->
                val teamObj = entry.optJSONObject("team")
                val athleteObj = entry.optJSONObject("athlete")
                val team = if (teamObj != null) {
                    val full = teamObj.optString("displayName")
                    val short = teamObj.optString("shortDisplayName").ifBlank { full }
                    SportData.Team(
                        full, short,
                        teamObj.optString("abbreviation"),
                        J.logo(teamObj),
                        null, false, null,
                        teamObj.optString("color").ifBlank { null },
                        teamObj.optString("id")
                    )
                } else {
                    // Athlete entries have no team; their flag image serves as the logo.
                    SportData.Team(
                        athleteObj?.optString("displayName") ?: "",
                        athleteObj?.optString("displayName") ?: "",
                        athleteObj?.optString("abbreviation") ?: "",
                        athleteObj?.optJSONObject("flag")?.optString("href")?.ifBlank { null },
                        null, false, null, null,
                        athleteObj?.optString("id") ?: ""
                    )
                }
                val stats = entry.optJSONArray("stats")
                // Rank falls back to playoffSeed, then to "", which is filled with the row's
                // position below.
                val rank = statOf(stats, "rank") ?: statOf(stats, "playoffSeed") ?: ""
                // Cells follow presentCols in order, so each row lines up with the Group's cols. A
                // team missing a stat shows an en dash.
                val cells = presentCols.map { (key, _) -> statOf(stats, key) ?: "\u2013" }
                Row(team, rank, cells)
            }.filter { it.team.name.isNotBlank() }
            // Sort by rank when every rank is a plain number; keep the feed's order otherwise.
            val ordered = if (rows.isNotEmpty() && rows.all { it.rank.toIntOrNull() != null })
                rows.sortedBy { it.rank.toInt() } else rows
            Group(
                name = name,
                cols = presentCols.map { it.second },
                rows = ordered.mapIndexed { i, r ->
                    Row(r.team, r.rank.ifBlank { (i + 1).toString() }, r.cells)
                }
            )
        }
        return groups.filter { it.rows.isNotEmpty() }
    }
}
