/*
 * Resolves catalogue items to TMDB metadata, adds OMDb ratings and age certificates, and caches
 * every result. `basic` searches TMDB and lets MatchLogic choose a result. `extended` then fetches
 * details for that result, checks that the match still fits and may rematch once before adding
 * OMDb data. Each full record goes into an access-ordered memory LRU and a per-key JSON file. A
 * slim copy without overview, trailer or IMDb id, plus the keys that had no match, are kept in
 * concurrent maps and persisted together in an index file. `loadIndex` fills those maps once, and
 * `saveIndex` writes them only when `dirty` is set. When TMDB is off or unmatched, `providerMeta`
 * falls back to ProviderInfo data stored under a "P|" key.
 */
package com.gallera.stream

import android.content.Context
import com.gallera.stream.MatchLogic.Candidate
import java.io.File
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

object MetaRepo {

    /**
     * Reuses the shared Net.base client, so every request here goes through its configuration.
     */
    private val client: OkHttpClient = Net.base
    private const val IMG = "https://image.tmdb.org/t/p/"
    /**
     * Written as "v" into every per-key file; `load` rejects files with a different value, so
     * raising it invalidates all cached files, stored misses included.
     */
    private const val MATCH_V = 2

    private const val FULL_CAP = 400
    // Access-ordered LRU of full Meta, capped at FULL_CAP entries.
    private val mem = object : LinkedHashMap<String, Meta>(64, 0.75f, true) {
        // Returns true once a put pushes the size past 400, so the 401st entry evicts the least
        // recently accessed one. Access order means even `get` reorders the map, which is why
        // every use of `mem` is wrapped in `synchronized(mem)`.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Meta>?) = size > FULL_CAP
    }
    /**
     * Slim copies keyed by item.mk. They survive `trim` and are persisted in the index, so
     * `cached` can answer without disk or network.
     */
    internal val slim = ConcurrentHashMap<String, Meta>()
    /**
     * Keys for which TMDB gave no usable result. `basic` returns null for them at once, and
     * `cached` then falls through to provider metadata.
     */
    internal val misses: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()
    /**
     * Last update time per slim key, used for the TTL check in `loadIndex`; `saveIndex` writes the
     * current time for keys that lack one.
     */
    internal val slimTs = ConcurrentHashMap<String, Long>()
    /**
     * Time each miss was recorded, handled the same way as `slimTs`.
     */
    internal val missTs = ConcurrentHashMap<String, Long>()
    /**
     * Set on the first `loadIndex` call even if the file is absent or unreadable, so the index is
     * read at most once per process.
     */
    internal val indexLoaded = AtomicBoolean(false)
    /**
     * 30 days in milliseconds: 30 × 24 × 3,600,000 = 2,592,000,000, computed in Long because of
     * the 30L.
     */
    private const val TTL = 30L * 24 * 3600_000L
    @Volatile
    internal var dirty = false

    /**
     * Episode lists keyed by "tvId|season|imdbId|language". Only this process uses it, and `trim`
     * clears it.
     */
    private val seasons = java.util.HashMap<String, List<EpMeta>>()
    /**
     * Six permits, taken only by `get`, which is used for the searches in `basic` and `rematch`
     * and for `fillCountry`; calls through `getNow` are not limited.
     */
    internal val gate = Semaphore(6)
    /**
     * Provider metadata keyed by "P|" plus item.mk, the same key used for its disk file.
     */
    private val provMem = ConcurrentHashMap<String, Meta>()
    /**
     * Time of the last failed provider fetch per key. For PROV_FAIL_MS after it, `providerMeta`
     * returns null without retrying.
     */
    private val provFail = ConcurrentHashMap<String, Long>()
    /**
     * Keys (k, or k plus "|age") that have already had an OMDb title lookup. `add` returns false
     * on repeats, so each mode is tried at most once per process.
     */
    private val omdbTried: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()
    /**
     * TMDB season summaries keyed by "tvId|language".
     */
    private val tvSeasonMem = ConcurrentHashMap<String, List<EpisodeLogic.TmdbSeason>>()

    /**
     * Needs an existing record from memory or disk and a positive TMDB id, so stored misses with
     * id -1 are skipped. TV titles take the origin_country codes, while movies take the iso_3166_1
     * code of each production_countries entry. An empty answer is stored as "--" so the
     * `isNotEmpty` check ends later calls without another request.
     */
    suspend fun fillCountry(ctx: android.content.Context, item: Item) {
        val key = item.mk
        val m = memGet(key) ?: load(ctx, key) ?: return
        if (m.tmdbId <= 0) return
        // Persisted countries already present — only heal slim cache.
        if (m.countries.isNotEmpty()) {
            // The full record already has countries; if the slim copy lacks them, it is rebuilt
            // and the index is marked for saving.
            if (slim[key]?.countries.isNullOrEmpty()) { slim[key] = slimOf(m); dirty = true }
            return
        }
        val endpoint = if (m.isTv) "tv" else "movie"
        // A failed request leaves the record unchanged, so a later call will try again.
        val raw = get("https://api.themoviedb.org/3/$endpoint/${m.tmdbId}?api_key=${Config.TMDB_KEY}") ?: return
        try {
            val o = JSONObject(raw)
            val countries = ArrayList<String>()
            if (m.isTv) o.optJSONArray("origin_country")?.let { for (i in 0 until it.length()) countries.add(it.getString(i)) }
            else o.optJSONArray("production_countries")?.let { for (i in 0 until it.length()) countries.add(it.getJSONObject(i).getString("iso_3166_1")) }
            val final = m.copy(countries = countries.ifEmpty { listOf("--") })
            // `memPut` also refreshes the slim copy and its timestamp, and `save` writes the
            // per-key file.
            memPut(key, final); save(ctx, key, final)
        } catch (_: Exception) {}
    }

    private fun key(item: Item) = item.mk

    /**
     * Calls `mkdirs` every time, so callers never need to create the folder; the call does nothing
     * when the folder already exists.
     */
    internal fun dir(ctx: android.content.Context): File = File(ctx.filesDir, "meta3").apply { mkdirs() }

    fun enabled(): Boolean = !com.gallera.stream.DemoMode.active && Config.TMDB_KEY.isNotBlank()

    /**
     * Never blocks or touches disk: it checks the memory LRU, then the slim copy, then provider
     * data. While TMDB is enabled and the key is not a recorded miss, it returns null even if
     * provider data is held.
     */
    fun cached(item: Item): Meta? {
        val k = key(item)
        memGet(k)?.let { return it }
        slim[k]?.let { return it }
        // Provider metadata is the fallback when TMDB is off or had no match.
        if (!enabled() || misses.contains(k)) return provMem["P|$k"]
        return null
    }

    fun missed(item: Item): Boolean = misses.contains(key(item))

    /**
     * Keeps `slim`, `misses` and the provider and season-summary maps, so `cached` can still
     * answer from slim copies afterwards.
     */
    fun trim() { synchronized(mem) { mem.clear() }; seasons.clear() }
    /**
     * Two minutes, 120,000 ms.
     */
    private const val PROV_FAIL_MS = 2 * 60_000L

    /**
     * Reads an index shaped as {"slim":{key:{"ts":…, "m":{…}}}, "miss":{key:ts}}. `compareAndSet`
     * runs before any IO, so only one caller ever reads the file.
     */
    suspend fun loadIndex(ctx: android.content.Context) {
        withContext(Dispatchers.IO) {
            if (!indexLoaded.compareAndSet(false, true)) return@withContext
            try {
                val f = File(dir(ctx), "index")
                if (!f.exists()) return@withContext
                val now = System.currentTimeMillis()
                val o = JSONObject(f.readText())
                o.optJSONObject("slim")?.let { s ->
                    for (k in s.keys()) {
                        val e = s.getJSONObject(k)
                        // `optLong` yields 0 when "ts" is missing, so such an entry counts as
                        // expired and is dropped.
                        val ts = e.optLong("ts")
                        // Entries past the TTL are dropped and rewritten on the next save.
                        if (now - ts > TTL) { dirty = true; continue }
                        slim[k] = fromJson(e.getJSONObject("m"))
                        slimTs[k] = ts
                    }
                }
                o.optJSONObject("miss")?.let { s ->
                    for (k in s.keys()) {
                        val ts = s.optLong(k)
                        if (now - ts > TTL) { dirty = true; continue }
                        misses.add(k)
                        missTs[k] = ts
                    }
                }
            } catch (_: Exception) {}
        }
    }

    /**
     * Writes the whole index again on every save, using each entry's stored timestamp. `dirty` is
     * cleared before the write, so changes made during the write set it again and are not lost. A
     * failed write sets it back so the next call retries.
     */
    suspend fun saveIndex(ctx: android.content.Context) {
        withContext(Dispatchers.IO) {
            if (!dirty) return@withContext
            dirty = false
            try {
                val now = System.currentTimeMillis()
                val s = JSONObject()
                for ((k, m) in slim) s.put(k, JSONObject().put("ts", slimTs[k] ?: now).put("m", fullJson(m)))
                val miss = JSONObject()
                for (k in misses) miss.put(k, missTs[k] ?: now)
                File(dir(ctx), "index").writeText(JSONObject().put("slim", s).put("miss", miss).toString())
            } catch (_: Exception) {
                dirty = true
            }
        }
    }

    /**
     * Locked because a get on an access-ordered LinkedHashMap changes its internal order.
     */
    private fun memGet(k: String): Meta? = synchronized(mem) { mem[k] }

    /**
     * Only these three fields are removed; genres, runtime, ratings, age and countries stay in the
     * slim copy.
     */
    private fun slimOf(m: Meta) = m.copy(overview = null, trailerKey = null, imdbId = null)

    /**
     * Every write also stamps the slim entry with the current time, so the 30-day TTL runs from
     * the last update rather than the first fetch.
     */
    private fun memPut(k: String, m: Meta) {
        synchronized(mem) { mem[k] = m }
        slim[k] = slimOf(m); slimTs[k] = System.currentTimeMillis(); dirty = true
    }

    /**
     * The file name uses only the key's hashCode, so different keys can map to one file; `load`
     * tells them apart by the stored "k". Provider keys ("P|…") share this folder.
     */
    private fun metaFile(ctx: android.content.Context, k: String) = File(dir(ctx), "m_" + k.hashCode())

    /**
     * A file whose modification time is older than the TTL is treated as absent but not deleted. A
     * wrong key, an old "v" or unreadable JSON also yields null.
     */
    private suspend fun load(ctx: android.content.Context, k: String): Meta? = withContext(Dispatchers.IO) {
        try {
            val f = metaFile(ctx, k)
            if (!f.exists() || System.currentTimeMillis() - f.lastModified() > TTL) return@withContext null
            val o = JSONObject(f.readText())
            // The stored key guards against hash collisions between file names.
            if (o.optString("k") != k || o.optInt("v") != MATCH_V) null else fromJson(o)
        } catch (_: Exception) { null }
    }

    /**
     * Adds the key as "k" for the collision check in `load`. Write errors are ignored, so the
     * value then lives only in memory.
     */
    private suspend fun save(ctx: android.content.Context, k: String, m: Meta) {
        withContext(Dispatchers.IO) {
            try {
                metaFile(ctx, k).writeText(fullJson(m).put("k", k).toString())
            } catch (_: Exception) {}
        }
    }

    /**
     * Nullable fields are written either as JSON null or not at all. Boolean flags appear only
     * when true, which `fromJson` reads back as false via `optBoolean`.
     */
    internal fun fullJson(m: Meta) = JSONObject().apply {
        put("v", MATCH_V); put("tmdbId", m.tmdbId); put("isTv", m.isTv); put("poster", m.poster); put("backdrop", m.backdrop)
        put("overview", m.overview); put("voteAverage", m.rating); put("year", m.year)
        put("genres", JSONArray().apply { m.genres?.forEach { put(it) } })
        // Writing an explicit null lets `fromJson` use its `isNull` check and restore null instead
        // of 0.
        put("runtime", m.runtime ?: JSONObject.NULL)
        put("trailerKey", m.trailerKey ?: JSONObject.NULL)
        put("imdbId", m.imdbId ?: JSONObject.NULL)
        put("imdbRating", m.imdbRating ?: JSONObject.NULL)
        put("rtRating", m.rtRating ?: JSONObject.NULL)
        m.uiLang?.let { put("uiLang", it) }
        if (m.extended) put("ext", true)
        put("countries", JSONArray().apply { m.countries.forEach { put(it) } })
        if (m.checked) put("chk", true)
        val g = m.genreIds
        if (g.isNotEmpty()) put("gi", org.json.JSONArray(g))
        m.trailerLang?.let { put("trl", it) }
        m.lang?.let { put("ol", it) }
        if (m.votes > 0) put("vc", m.votes)
        m.age?.let { put("age", it) }
        if (m.ageChecked) put("agc", true)
    }

    /**
     * `getInt("tmdbId")` throws when the id is missing. `load` turns that into null, while in
     * `loadIndex` it ends the loop through the outer catch.
     */
    internal fun fromJson(o: JSONObject): Meta {
        fun strs(name: String): List<String> =
            o.optJSONArray(name)?.let { a -> (0 until a.length()).map { a.getString(it) } } ?: emptyList()
        return Meta(
            o.getInt("tmdbId"), o.optBoolean("isTv"), o.str("poster"), o.str("backdrop"), o.str("overview"),
            o.dbl("voteAverage"), o.str("year"),
            genres = strs("genres"),
            runtime = if (o.isNull("runtime")) null else o.optInt("runtime"),
            trailerKey = o.str("trailerKey"),
            imdbId = o.str("imdbId"),
            imdbRating = o.str("imdbRating"),
            rtRating = o.str("rtRating"),
            extended = o.optBoolean("ext"),
            genreIds = o.optJSONArray("gi")?.let { a -> (0 until a.length()).map { a.getInt(it) } } ?: emptyList(),
            lang = o.str("ol"),
            votes = o.optInt("vc"),
            countries = strs("countries"),
            uiLang = o.str("uiLang"),
            checked = o.optBoolean("chk"),
            age = o.str("age"),
            ageChecked = o.optBoolean("agc"),
            trailerLang = o.str("trl")
        )
    }

    /**
     * Checks, in order: disabled or live, the memory LRU, recorded misses, the disk file, and
     * finally a TMDB search. A network failure or a result MatchLogic rejects returns null without
     * recording a miss, so the title is searched again on the next call.
     */
    suspend fun basic(ctx: android.content.Context, item: Item): Meta? {
        if (!enabled() || item.kind == Kind.LIVE) return null
        val k = key(item)
        memGet(k)?.let { return it }
        if (misses.contains(k)) return null
        load(ctx, k)?.let {
            // A stored miss on disk is registered in memory so later calls stop at the `misses`
            // check.
            if (it.tmdbId == -1) { misses.add(k); missTs[k] = System.currentTimeMillis(); dirty = true; return null }
            memPut(k, it); return it
        }
        val isTv = item.kind == Kind.SERIES
        val results = search(item, isTv) ?: return null
        return try {
            if (results.length() == 0) {
                misses.add(k); missTs[k] = System.currentTimeMillis(); dirty = true
                // A -1 id persists the miss so the title is not searched again.
                Meta(-1, isTv, null, null, null, null, null).also { save(ctx, k, it) }
                // Returns from `basic` itself, not just from the try expression.
                return null
            }
            val cands = candidates(results, isTv)
            // The year is passed only for movies, matching `search`, which filters by year only
            // for movies.
            val pick = MatchLogic.pick(item.title, if (isTv) null else item.year, cands) ?: return null
            // `candidates` maps search results one to one in order, so the pick's position in
            // `cands` is its index in `results`.
            val r = results.getJSONObject(cands.indexOf(pick))
            metaOf(r, isTv).also { memPut(k, it); save(ctx, k, it) }
        } catch (_: Exception) { null }
    }

    private suspend fun get(url: String): String? = withContext(Dispatchers.IO) {
        // Holds one of the six permits for the whole request, so at most six such requests run at
        // once.
        gate.withPermit { httpGet(url) }
    }

    /**
     * Skips the semaphore; used by `extended`, `season`, `tvSeasons` and the OMDb lookups.
     */
    private suspend fun getNow(url: String): String? = withContext(Dispatchers.IO) {
        httpGet(url)
    }

    /**
     * Blocking call. A non-2xx status, a missing body or any exception all yield null, and `use`
     * closes the response in every case.
     */
    internal fun httpGet(url: String): String? = try {
        client.newCall(Request.Builder().url(url).build()).execute().use { r ->
            if (r.isSuccessful) r.body?.string() else null
        }
    } catch (_: Exception) { null }

    /**
     * Builds a map from upper-cased country code to certificate. For TV each result's "rating" is
     * used. For movies each country's (type, certification) pairs are reduced by
     * `AgeRatingLogic.movieCert`. Blank certificates are skipped, and a later entry for the same
     * country overwrites an earlier one.
     */
    private fun ageByCountry(o: JSONObject, tv: Boolean): Map<String, String> {
        val out = HashMap<String, String>()
        val arr = o.optJSONObject(if (tv) "content_ratings" else "release_dates")?.optJSONArray("results") ?: return out
        for (i in 0 until arr.length()) {
            val r = arr.optJSONObject(i) ?: continue
            val cc = r.optString("iso_3166_1").uppercase(Locale.ROOT)
            if (cc.isEmpty()) continue
            val cert = if (tv) {
                r.optString("rating")
            } else {
                val dates = ArrayList<Pair<Int, String>>()
                r.optJSONArray("release_dates")?.let { a ->
                    for (j in 0 until a.length()) {
                        val d = a.optJSONObject(j) ?: continue
                        dates.add(Pair(d.optInt("type"), d.optString("certification")))
                    }
                }
                AgeRatingLogic.movieCert(dates)
            }
            if (cert != null && cert.isNotBlank()) out[cc] = cert
        }
        return out
    }

    /**
     * The year is the first four characters of the date, e.g. "2019-05-03" gives "2019".
     */
    private fun candidates(arr: JSONArray, tv: Boolean): List<Candidate> = (0 until arr.length()).map { i ->
        val o = arr.getJSONObject(i)
        Candidate(
            o.optInt("id"),
            o.str(if (tv) "name" else "title"),
            o.str(if (tv) "original_name" else "original_title"),
            o.str(if (tv) "first_air_date" else "release_date")?.take(4),
            o.optInt("vote_count")
        )
    }

    /**
     * Builds the base record from a search result: images get the image base plus a size segment,
     * and a vote average of 0 becomes null. Only TV results carry countries here; for movies the
     * list stays empty until `fillCountry`. The current UI language is stored as `uiLang`.
     */
    private fun metaOf(o: JSONObject, tv: Boolean): Meta {
        val genreIds = ArrayList<Int>()
        o.optJSONArray("genre_ids")?.let { for (i in 0 until it.length()) genreIds.add(it.getInt(i)) }
        val countries = ArrayList<String>()
        if (tv) o.optJSONArray("origin_country")?.let { for (i in 0 until it.length()) countries.add(it.getString(i)) }
        return Meta(
            o.getInt("id"), tv,
            o.str("poster_path")?.let { "${IMG}w500$it" },
            o.str("backdrop_path")?.let { "${IMG}w1280$it" },
            o.str("overview"),
            o.dbl("vote_average")?.takeIf { it > 0.0 },
            o.str(if (tv) "first_air_date" else "release_date")?.take(4),
            genreIds = genreIds,
            lang = o.str("original_language"),
            votes = o.optInt("vote_count"),
            countries = countries,
            uiLang = Lang.code()
        )
    }

    /**
     * A missing "results" array or unreadable JSON gives null, the same as a network failure.
     */
    private suspend fun search(item: Item, tv: Boolean): JSONArray? {
        val q = URLEncoder.encode(MatchLogic.searchTitle(item.title), "UTF-8")
        // The year filter is sent only for movies that have a year.
        val y = if (!tv && item.year != null) "&year=" + item.year else ""
        val type = if (tv) "tv" else "movie"
        val raw = get("https://api.themoviedb.org/3/search/$type?api_key=${Config.TMDB_KEY}&language=${Lang.tmdb()}&query=$q$y")
            ?: return null
        return try { JSONObject(raw).getJSONArray("results") } catch (_: Exception) { null }
    }

    // Picks another same-titled result than badId, preferring the item's year, then the most votes.
    private suspend fun rematch(ctx: android.content.Context, item: Item, badId: Int): Meta? {
        val tv = item.kind == Kind.SERIES
        val arr = search(item, tv) ?: return null
        return try {
            // Drops the rejected id and keeps only results MatchLogic treats as the same title.
            // For a 2010 item with A (2010, 50 votes) and B (2012, 900 votes), `byYear` holds only
            // A, so A wins despite fewer votes.
            val same = candidates(arr, tv).filter { it.id != badId && MatchLogic.sameTitle(item.title, it.name, it.original) }
            val year = if (!tv) item.year?.toString() else null
            val byYear = same.filter { year != null && it.year == year }
            val best = byYear.ifEmpty { same }.maxByOrNull { it.votes } ?: return null
            // The search array is mapped again to find the winner's position, since `same` no
            // longer lines up with the array.
            val idx = candidates(arr, tv).indexOfFirst { it.id == best.id }
            val m = metaOf(arr.getJSONObject(idx), tv)
            // Overwrites the item's main key in memory, slim and disk, so the next `basic` call
            // returns the new match.
            memPut(key(item), m)
            save(ctx, key(item), m)
            m
        } catch (_: Exception) { null }
    }

    /**
     * Leaves `m` unchanged when there is no OMDb key, when ratings already exist and age is either
     * checked or not asked for, or when this key and mode were tried before. It only fills gaps:
     * an existing IMDb id and age are kept, and a rating is replaced only by a new value. The
     * result is stored under the provider key `k`.
     */
    private suspend fun withOmdbTitle(
        ctx: android.content.Context, k: String, item: Item, m: Meta, withAge: Boolean = false
    ): Meta {
        val hasRatings = m.imdbRating != null || m.rtRating != null
        if (Config.OMDB_KEY.isBlank() || hasRatings && (m.ageChecked || !withAge) ||
            !omdbTried.add(if (withAge) "$k|age" else k)
        ) return m
        val q = URLEncoder.encode(MatchLogic.searchTitle(item.title), "UTF-8")
        // The year is sent only for movies and only if it has four characters.
        val year = (m.year ?: item.year?.toString())?.takeIf { it.length == 4 && item.kind == Kind.MOVIE }
        val y = if (year != null) "&y=$year" else ""
        val type = if (item.kind == Kind.SERIES) "series" else "movie"
        val raw = getNow("https://www.omdbapi.com/?apikey=${Config.OMDB_KEY}&t=$q&type=$type$y") ?: return m
        return try {
            val o = JSONObject(raw)
            if (o.optString("Response") != "True") return m
            val imdb = o.str("imdbRating")?.takeIf { it != "N/A" }
            var rt: String? = null
            val ratings = o.optJSONArray("Ratings")
            if (ratings != null) {
                for (i in 0 until ratings.length()) {
                    val r = ratings.getJSONObject(i)
                    // If several Rotten Tomatoes entries appear, the last one wins.
                    if (r.optString("Source") == "Rotten Tomatoes") rt = r.optString("Value")
                }
            }
            val age = if (withAge) AgeRatingLogic.omdb(o.str("Rated"), AgeRatingLogic.country(Lang.tmdb())) else null
            // Nothing usable came back, so nothing is cached or saved.
            if (imdb == null && rt == null && age == null) return m
            val out = m.copy(
                imdbId = m.imdbId ?: o.str("imdbID"),
                imdbRating = imdb ?: m.imdbRating,
                rtRating = rt ?: m.rtRating,
                age = m.age ?: age,
                ageChecked = m.ageChecked || withAge
            )
            provMem[k] = out
            save(ctx, k, out)
            out
        } catch (_: Exception) { m }
    }

    /**
     * Checks memory, then the recent-failure window, then disk, then fetches. After a failure at
     * time t, a call at t + 90 s returns null, and one at t + 130 s fetches again. Every record
     * returned goes through `withOmdbTitle`.
     */
    suspend fun providerMeta(ctx: android.content.Context, item: Item, withAge: Boolean = false): Meta? {
        if (item.kind == Kind.LIVE || !ProviderLogic.supports(item)) return null
        val k = "P|" + key(item)
        provMem[k]?.let { return withOmdbTitle(ctx, k, item, it, withAge) }
        provFail[k]?.let { if (System.currentTimeMillis() - it < PROV_FAIL_MS) return null }
        load(ctx, k)?.let {
            provMem[k] = it
            return withOmdbTitle(ctx, k, item, it, withAge)
        }
        val m = ProviderInfo.fetch(ctx, item)
        if (m == null) {
            provFail[k] = System.currentTimeMillis()
            return null
        }
        provMem[k] = m
        save(ctx, k, m)
        return withOmdbTitle(ctx, k, item, m, withAge)
    }

    /**
     * Falls back to provider data when TMDB is disabled or has no match. When `MetaFreshLogic`
     * reports the base record as current, it is returned without a request. If the details request
     * fails, the base is returned and nothing is saved.
     */
    suspend fun extended(
        ctx: android.content.Context, item: Item, rematched: Boolean = false, withAge: Boolean = false
    ): Meta? {
        if (!enabled()) return providerMeta(ctx, item, withAge)
        val base = basic(ctx, item) ?: return providerMeta(ctx, item, withAge)
        if (MetaFreshLogic.fresh(base.extended, base.uiLang == Lang.code(), base.checked, base.ageChecked, withAge)) return base
        val type = if (base.isTv) "tv" else "movie"
        // Certificates are requested only when age is wanted: content_ratings for TV and
        // release_dates for movies.
        val ageAppend = if (!withAge) "" else if (base.isTv) ",content_ratings" else ",release_dates"
        val country = AgeRatingLogic.country(Lang.tmdb())
        val url = "https://api.themoviedb.org/3/$type/${base.tmdbId}?api_key=${Config.TMDB_KEY}" +
            "&language=${Lang.tmdb()}&append_to_response=external_ids,videos$ageAppend" +
            "&include_video_language=${Lang.code()},en,null"
        val raw = getNow(url) ?: return base
        var m = base
        try {
            val o = JSONObject(raw)
            // The check runs only on the first pass, so rematching recurses at most once.
            if (!rematched) {
                // The highest season the item's episodes use, 0 when it has none.
                val maxSeason = item.episodes.maxOfOrNull { it.season } ?: 0
                val titleOk = MatchLogic.sameTitle(
                    item.title,
                    o.str(if (base.isTv) "name" else "title"),
                    o.str(if (base.isTv) "original_name" else "original_title")
                )
                val seasonsOk = !base.isTv || MatchLogic.seasonsFit(maxSeason, o.optInt("number_of_seasons"))
                if (!titleOk || !seasonsOk) {
                    // The stored match looks wrong; retry once with another search result.
                    val better = rematch(ctx, item, base.tmdbId)
                    // `rematch` has already stored the new match, so the recursive call's `basic`
                    // picks it up. If rematch fails, the current base is used.
                    if (better != null && better.tmdbId != base.tmdbId) return extended(ctx, item, true, withAge)
                }
            }
            val genres = ArrayList<String>()
            o.optJSONArray("genres")?.let { for (i in 0 until it.length()) genres.add(it.getJSONObject(i).getString("name")) }
            // TV takes the first value of episode_run_time; for movies a runtime of 0 becomes
            // null.
            val runtime: Int? = if (base.isTv) {
                o.optJSONArray("episode_run_time")?.takeIf { it.length() > 0 }?.getInt(0)
            } else {
                o.optInt("runtime").takeIf { it > 0 }
            }
            // For TV the IMDb id sits inside external_ids; for movies it is top-level.
            val imdbId = if (base.isTv) o.optJSONObject("external_ids")?.str("imdb_id") else o.str("imdb_id")
            val videos = ArrayList<TrailerLogic.Video>()
            o.optJSONObject("videos")?.optJSONArray("results")?.let { a ->
                for (i in 0 until a.length()) {
                    val v = a.getJSONObject(i)
                    // A blank language or the literal "null" is stored as null, which lines up
                    // with the request's include_video_language list containing null.
                    val lang = v.optString("iso_639_1").takeIf { it.isNotBlank() && it != "null" }
                    videos.add(TrailerLogic.Video(v.optString("key"), v.optString("site"), v.optString("type"), lang, v.optBoolean("official")))
                }
            }
            val video = TrailerLogic.pick(videos, Lang.code())
            val trailerKey = video?.key
            // Overview fallback order: localized text, then English when the UI is not English,
            // then the cached overview only if it was fetched in the same UI language.
            var overview = o.str("overview")?.takeIf { it.isNotBlank() }
            if (overview == null && Lang.code() != "en") {
                val en = getNow("https://api.themoviedb.org/3/$type/${base.tmdbId}?api_key=${Config.TMDB_KEY}&language=en-US")
                overview = en?.let { runCatching { JSONObject(it).str("overview") }.getOrNull() }?.takeIf { it.isNotBlank() }
            }
            // With age requested, the certificate for the user's country is chosen from the
            // per-country map; otherwise the earlier age is kept.
            val age = if (withAge) AgeRatingLogic.pick(ageByCountry(o, base.isTv), country) else base.age
            if (overview == null) overview = if (base.uiLang == Lang.code()) base.overview else null
            m = base.copy(
                overview = overview,
                genres = genres,
                runtime = runtime,
                trailerKey = trailerKey,
                imdbId = imdbId,
                uiLang = Lang.code(),
                checked = true,
                age = age,
                ageChecked = withAge || base.ageChecked,
                trailerLang = video?.lang
            )
        } catch (_: Exception) {}
        val imdbId = m.imdbId
        // Runs only when an IMDb id exists. Both ratings are replaced with what this answer
        // contains, and age is filled from OMDb only if still missing and requested.
        if (Config.OMDB_KEY.isNotBlank() && imdbId != null) {
            val r = getNow("https://www.omdbapi.com/?apikey=${Config.OMDB_KEY}&i=$imdbId")
            if (r != null) {
                try {
                    val o = JSONObject(r)
                    val imdb = o.str("imdbRating")?.takeIf { it != "N/A" }
                    var rt: String? = null
                    val ratings = o.optJSONArray("Ratings")
                    if (ratings != null) {
                        for (i in 0 until ratings.length()) {
                            val x = ratings.getJSONObject(i)
                            if (x.optString("Source") == "Rotten Tomatoes") rt = x.optString("Value")
                        }
                    }
                    val age = m.age ?: if (withAge) AgeRatingLogic.omdb(o.str("Rated"), country) else null
                    m = m.copy(imdbRating = imdb, rtRating = rt, age = age)
                } catch (_: Exception) {}
            }
        }
        // Marking the record extended lets `MetaFreshLogic` accept it next time; the record is
        // written to memory, slim and disk.
        val done = m.copy(extended = true)
        memPut(key(item), done)
        save(ctx, key(item), done)
        return done
    }

    suspend fun season(tvId: Int, num: Int, imdbId: String?): List<EpMeta> {
        // The language and IMDb id are part of the key, so changing either fetches the season
        // again.
        val ck = "$tvId|$num|${imdbId ?: ""}|${Lang.code()}"
        seasons[ck]?.let { return it }
        // A failed request returns an empty list, which is not cached, so the next call retries.
        val raw = getNow("https://api.themoviedb.org/3/tv/$tvId/season/$num?api_key=${Config.TMDB_KEY}&language=${Lang.tmdb()}")
            ?: return emptyList()
        val eps = ArrayList<EpMeta>()
        try {
            JSONObject(raw).optJSONArray("episodes")?.let { a ->
                for (j in 0 until a.length()) {
                    val e = a.getJSONObject(j)
                    eps.add(
                        EpMeta(
                            e.optInt("episode_number"),
                            e.str("name"),
                            e.str("overview"),
                            e.str("still_path")?.let { "${IMG}w300$it" },
                            e.dbl("vote_average")?.takeIf { it > 0.0 },
                            null,
                            if (e.has("runtime") && !e.isNull("runtime")) e.getInt("runtime") else null,
                            e.str("air_date")
                        )
                    )
                }
            }
        } catch (_: Exception) {}
        // Fill missing localized overviews from the English season.
        if (Lang.code() != "en" && eps.any { it.overview.isNullOrBlank() }) {
            val en = getNow("https://api.themoviedb.org/3/tv/$tvId/season/$num?api_key=${Config.TMDB_KEY}&language=en-US")
            val byNum = HashMap<Int, String>()
            try {
                // A failed English request is parsed as "{}" and fills nothing.
                JSONObject(en ?: "{}").optJSONArray("episodes")?.let { a ->
                    for (j in 0 until a.length()) {
                        val e = a.getJSONObject(j)
                        val ov = e.str("overview")
                        if (!ov.isNullOrBlank()) byNum[e.optInt("episode_number")] = ov
                    }
                }
            } catch (_: Exception) {}
            for (j in eps.indices) {
                // English text is matched by episode number, not by position.
                if (eps[j].overview.isNullOrBlank()) byNum[eps[j].num]?.let { eps[j] = eps[j].copy(overview = it) }
            }
        }
        var list: List<EpMeta> = eps
        // Per-episode OMDb ratings; episodes missing from that answer get a null rating.
        if (Config.OMDB_KEY.isNotBlank() && imdbId != null && eps.isNotEmpty()) {
            val r = getNow("https://www.omdbapi.com/?apikey=${Config.OMDB_KEY}&i=$imdbId&Season=$num")
            if (r != null) {
                try {
                    val a = JSONObject(r).optJSONArray("Episodes")
                    val ratings = HashMap<Int, String>()
                    if (a != null) {
                        for (j in 0 until a.length()) {
                            val e = a.getJSONObject(j)
                            val n = e.optString("Episode").toIntOrNull()
                            val rating = e.optString("imdbRating")
                            if (n != null && rating.isNotBlank() && rating != "N/A") ratings[n] = rating
                        }
                    }
                    list = eps.map { it.copy(imdb = ratings[it.num]) }
                } catch (_: Exception) {
                    list = eps
                }
            }
        }
        // Empty lists are not cached, so a later call retries.
        if (list.isNotEmpty()) seasons[ck] = list
        return list
    }

    /**
     * Checks memory, then a disk file younger than the TTL, then the network. The raw response is
     * written to disk and parsed again on load. Unreadable or empty data is neither kept in memory
     * nor written, so a later call fetches again.
     */
    internal fun tvSeasonsParse(raw: String): List<EpisodeLogic.TmdbSeason> {
            val out = ArrayList<EpisodeLogic.TmdbSeason>()
            JSONObject(raw).optJSONArray("seasons")?.let { a ->
                for (i in 0 until a.length()) {
                    val s = a.getJSONObject(i)
                    out.add(EpisodeLogic.TmdbSeason(s.optInt("season_number"), s.optInt("episode_count"), s.str("name")))
                }
            }
            return out
    }

    suspend fun tvSeasons(ctx: android.content.Context, tvId: Int): List<EpisodeLogic.TmdbSeason> {
        if (tvId <= 0 || !enabled()) return emptyList()
        val k = "$tvId|${Lang.code()}"
        tvSeasonMem[k]?.let { return it }
        // The file name comes from the hashCode of "tvId|language", e.g. "42|de".
        val f = File(dir(ctx), "tvs_" + k.hashCode())
        val cached = withContext(Dispatchers.IO) {
            if (f.exists() && System.currentTimeMillis() - f.lastModified() < TTL) {
                runCatching { tvSeasonsParse(f.readText()) }.getOrNull()?.takeIf { it.isNotEmpty() }
            } else null
        }
        if (cached != null) {
            tvSeasonMem[k] = cached
            return cached
        }
        val raw = getNow("https://api.themoviedb.org/3/tv/$tvId?api_key=${Config.TMDB_KEY}&language=${Lang.tmdb()}")
            ?: return emptyList()
        val list = runCatching { tvSeasonsParse(raw) }.getOrDefault(emptyList())
        if (list.isEmpty()) return list
        tvSeasonMem[k] = list
        withContext(Dispatchers.IO) { runCatching { f.writeText(raw) } }
        return list
    }

    /**
     * True when TMDB can be used or the provider supports the item, meaning at least one source
     * may return metadata.
     */
    fun usable(item: Item): Boolean = enabled() || ProviderLogic.supports(item)
}

/** A string field, or null when it is missing or JSON null. */
internal fun JSONObject.str(name: String): String? = if (isNull(name)) null else optString(name)

/** A number field, or null when it is missing, JSON null or not a number. */
internal fun JSONObject.dbl(name: String): Double? = if (isNull(name)) null else optDouble(name).takeIf { !it.isNaN() }
