/*
 * Builds a searchable catalog of sports teams by merging teams named in the live game feeds, an
 * in-memory cache of previously seen teams, a remote team-search service and per-league rosters
 * fetched from ESPN. search runs the local sources first and the two network lookups in parallel,
 * then stores every hit in the shared cache. Rosters fetched per league are kept in byLeague,
 * guarded by the coroutine Mutex, while the flat team cache `all` is guarded by synchronizing on
 * itself. Failures in any source are swallowed and yield empty results rather than exceptions.
 */
package com.gallera.stream

import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Request

object SportTeamCatalog {
    /**
     * 24 × 3,600,000 ms = 86,400,000 ms, so a league roster is treated as fresh for one day.
     */
    private const val CACHE_MS = 24 * 3_600_000L
    /**
     * Outer limit on each network read, slightly above the 6/8 second client timeouts passed to
     * Net.withTimeouts.
     */
    private const val TIMEOUT_MS = 8_000L
    private const val MAX_LEAGUES = 40
    private const val ENOUGH_HITS = 6

    /**
     * Read on each access, so a changed setting takes effect at the next remember call; if
     * Mem.sport() throws, the cap falls back to 2500.
     */
    private val maxTeams: Int
        get() = try {
            Mem.sport().teamCap
        } catch (_: Throwable) {
            2500
        }

    private val lock = Mutex()
    /**
     * Maps a league path to the time it was fetched and its team list; read and written only under
     * `lock`, except in resetForTest.
     */
    private val byLeague = HashMap<String, Pair<Long, List<MyTeamsLogic.CatalogTeam>>>()
    /**
     * Insertion-ordered, so the first key is the team remembered longest ago, which remember
     * relies on when trimming.
     */
    private val all = LinkedHashMap<String, MyTeamsLogic.CatalogTeam>()

    /**
     * Keys entries by the folded name and skips names that fold to blank; putIfAbsent keeps the
     * first league seen for a duplicate name.
     */
    private fun addLocal(map: MutableMap<String, MyTeamsLogic.CatalogTeam>, raw: String, league: String) {
        val key = MyTeamsLogic.foldName(raw)
        if (key.isBlank()) return
        map.putIfAbsent(
            key,
            MyTeamsLogic.CatalogTeam(
                key = key,
                name = raw,
                short = raw,
                leaguePath = "",
                leagueName = league,
                id = "",
            ),
        )
    }

    private suspend fun fetchEspn(league: SportData.League): List<MyTeamsLogic.CatalogTeam>? {
        val url = "https://site.api.espn.com/apis/site/v2/sports/${league.path}/teams?limit=${MyTeamsLogic.teamListLimit(league.path)}"
        // Any failure, non-2xx status or timeout yields null, which sends control to the standings
        // fallback below.
        val body = withTimeoutOrNull(TIMEOUT_MS) {
            try {
                val request = Request.Builder().url(url).header("User-Agent", "SampleStreamApp").build()
                Net.withTimeouts(6, 8).newCall(request).execute().use {
                    if (!it.isSuccessful) null else it.body?.string().orEmpty()
                }
            } catch (_: Exception) {
                null
            }
        }
        // A blank body or a parse giving no teams is treated the same as a failed request.
        val fromTeams = body?.takeIf { it.isNotBlank() }
            ?.let { MyTeamsLogic.parseEspnTeams(it, league.path, league.name) }
            ?.takeIf { it.isNotEmpty() }
        if (fromTeams != null) return fromTeams
        // Fall back to the standings tables when the team list is unavailable
        return runCatching {
            SportStandings.fetch(league).flatMap { group ->
                group.rows.map { row ->
                    val team = row.team
                    // Standings rows carry their own team id and league path, unlike feed-derived
                    // local entries.
                    MyTeamsLogic.CatalogTeam(
                        key = MyTeamsLogic.foldName(team.name),
                        name = team.name,
                        short = team.short.ifBlank { team.name },
                        leaguePath = league.path,
                        leagueName = league.name,
                        id = team.id,
                    )
                }
            }
        }.getOrNull()?.takeIf { it.isNotEmpty() }
    }

    /**
     * Ordering matters: locals, then cached, then remote, then roster results are merged with
     * putIfAbsent, so for a duplicate key the earliest source's entry is kept.
     */
    suspend fun search(query: String): List<MyTeamsLogic.CatalogTeam> = withContext(Dispatchers.IO) {
        runCatching {
            val q = query.trim()
            // Returns from withContext directly, skipping the remember call for blank queries.
            if (q.isEmpty()) return@withContext emptyList()
            val hits = linkedMapOf<String, MyTeamsLogic.CatalogTeam>()
            addMatching(q, hits, locals())
            addMatching(q, hits, cached())
            coroutineScope {
                val remote = async { runCatching { searchRemote(q) }.getOrDefault(emptyList()) }
                val roster = async { runCatching { ensureRosters(q) }.getOrDefault(emptyList()) }
                addMatching(q, hits, remote.await())
                addMatching(q, hits, roster.await())
            }
            // Feeds every hit back into the shared cache so later matchesCached calls can find it
            // without network access.
            remember(hits.values.toList())
            hits.values.toList()
        }.getOrDefault(emptyList())
    }

    /**
     * Fetches rosters only when fewer than ENOUGH_HITS (6) local or cached matches exist, and only
     * for leagues with no roster or one at least 24 hours old.
     */
    private suspend fun ensureRosters(query: String): List<MyTeamsLogic.CatalogTeam> {
        val cached = matchesCached(query)
        if (cached.size >= ENOUGH_HITS) return cached
        val paths = MyTeamsLogic.searchPaths(MyTeamsLogic.isCollegeQuery(query))
        val leagues = paths
            .mapNotNull { path -> SportData.LEAGUES.firstOrNull { it.path == path } }
            .filter { SportLink.hasSport(it.sport) }
            .filter { league ->
                val hit = lock.withLock { byLeague[league.path] }
                hit == null || System.currentTimeMillis() - hit.first >= CACHE_MS
            }
        // All candidate leagues are fresh, so the cached rosters already reflect everything that
        // could be loaded.
        if (leagues.isEmpty()) return matchesCached(query)
        // Load rosters in small batches and stop once enough matches are cached
        coroutineScope {
            // Four leagues are loaded concurrently per batch; with 10 stale leagues this makes up
            // to three batches of 4, 4 and 2, ending early once 6 matches exist.
            leagues.chunked(4).forEach { batch ->
                if (!isActive) return@coroutineScope
                batch.map { league -> async { runCatching { teamsOf(league) }.getOrDefault(emptyList()) } }.awaitAll()
                if (matchesCached(query).size >= ENOUGH_HITS) return@coroutineScope
            }
        }
        return matchesCached(query)
    }

    /**
     * Clears both caches; byLeague is cleared without taking the Mutex.
     */
    fun resetForTest() {
        synchronized(all) { all.clear() }
        byLeague.clear()
    }

    fun remember(teams: List<MyTeamsLogic.CatalogTeam>) {
        if (teams.isEmpty()) return
        synchronized(all) {
            // Blank keys are skipped and existing keys are not replaced, so a re-remembered team
            // keeps its original position in the eviction order.
            for (team in teams) if (team.key.isNotBlank()) all.putIfAbsent(team.key, team)
            // Drop the oldest entries beyond the cap
            while (all.size > maxTeams) all.remove(all.keys.firstOrNull() ?: break)
        }
    }

    /**
     * Loads the preset league rosters in batches of four through teamsOf, which fills both caches;
     * failures of single leagues are ignored.
     */
    suspend fun preloadPopular(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            coroutineScope {
                MyTeamsLogic.PRELOAD_PATHS
                    .mapNotNull { path -> SportData.LEAGUES.firstOrNull { it.path == path } }
                    .filter { SportLink.hasSport(it.sport) }
                    .chunked(4)
                    .forEach { batch ->
                        if (!isActive) return@coroutineScope
                        batch.map { league -> async { runCatching { teamsOf(league) }.getOrDefault(emptyList()) } }.awaitAll()
                    }
            }
        }
    }

    fun cached(): List<MyTeamsLogic.CatalogTeam> = synchronized(all) { all.values.toList() }

    /**
     * Rebuilt on every call from the current feed snapshot and site events; each source is guarded
     * separately so one failing still leaves the other's teams.
     */
    fun locals(): List<MyTeamsLogic.CatalogTeam> {
        val map = linkedMapOf<String, MyTeamsLogic.CatalogTeam>()
        try {
            SportFeed.snapshot().forEach { game ->
                if (game.home.name.isNotBlank()) addLocal(map, game.home.name, game.league)
                if (game.away.name.isNotBlank()) addLocal(map, game.away.name, game.league)
            }
        } catch (_: Exception) {
        }
        try {
            SiteSports.events.forEach { event ->
                if (event.home.isNotBlank()) addLocal(map, event.home, event.league)
                if (event.away.isNotBlank()) addLocal(map, event.away, event.league)
            }
        } catch (_: Exception) {
        }
        return map.values.toList()
    }

    /**
     * Unlike addMatching, this match ignores leaguePath; the result keeps the first entry per key,
     * preferring local teams over cached ones.
     */
    fun matchesCached(query: String): List<MyTeamsLogic.CatalogTeam> {
        val q = query.trim().ifEmpty { return emptyList() }
        return try {
            (locals() + cached())
                .filter { MyTeamsLogic.nameMatches(q, it.name, it.short, it.leagueName) }
                .distinctBy { it.key }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun addMatching(query: String, map: MutableMap<String, MyTeamsLogic.CatalogTeam>, teams: List<MyTeamsLogic.CatalogTeam>) {
        teams.forEach { team ->
            if (team.key.isNotBlank() && MyTeamsLogic.nameMatches(query, team.name, team.short, team.leagueName, team.leaguePath)) {
                map.putIfAbsent(team.key, team)
            }
        }
    }

    /**
     * Queries shorter than two characters after trimming are not sent; parsed results are also
     * added to the shared cache.
     */
    suspend fun searchRemote(query: String): List<MyTeamsLogic.CatalogTeam> = withContext(Dispatchers.IO) {
        val q = query.trim()
        if (q.length < 2) return@withContext emptyList()
        val body = withTimeoutOrNull(TIMEOUT_MS) {
            try {
                val url = "https://www.thesportsdb.com/api/v1/json/3/searchteams.php?t=${URLEncoder.encode(q, "UTF-8")}"
                val request = Request.Builder().url(url).header("User-Agent", "SampleStreamApp").build()
                Net.withTimeouts(6, 8).newCall(request).execute().use { response ->
                    if (!response.isSuccessful) null else response.body?.string().orEmpty()
                }
            } catch (_: Exception) {
                null
            }
        } ?: return@withContext emptyList()
        MyTeamsLogic.parseSportsDbTeams(body).also(::remember)
    }

    /**
     * A fresh cached roster is returned without network access; if the fetch fails, a stale roster
     * is reused and stored again with the current time, so it counts as fresh for another 24
     * hours.
     */
    suspend fun teamsOf(league: SportData.League): List<MyTeamsLogic.CatalogTeam> = withContext(Dispatchers.IO) {
        runCatching {
            val now = System.currentTimeMillis()
            val cached = lock.withLock { byLeague[league.path] }
            if (cached != null && now - cached.first < CACHE_MS) return@withContext cached.second
            val fresh = fetchEspn(league) ?: cached?.second ?: emptyList()
            // Empty results are not cached, so the next call tries the network again.
            if (fresh.isEmpty()) return@withContext fresh
            lock.withLock {
                byLeague[league.path] = now to fresh
                // Evict the league fetched longest ago
                if (byLeague.size > MAX_LEAGUES) {
                    // Removes the single entry with the oldest fetch time, keeping at most
                    // MAX_LEAGUES (40) leagues.
                    byLeague.entries.minByOrNull { it.value.first }?.key?.let(byLeague::remove)
                }
            }
            remember(fresh)
            fresh
        }.getOrDefault(emptyList())
    }
}
