package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/*
 * CreditsRepo — pulls a title's cast, directors and creators from TMDB
 * in a single append_to_response call (credits + recommendations + similar).
 * Cached for 2 weeks per (type, tmdbId, lang).
 */
object CreditsRepo {
    /**
     * Fourteen days in milliseconds: 14 × 86,400,000 = 1,209,600,000, compared against the "ts"
     * saved by toJson.
     */
    private const val TTL = 14L * 86_400_000L
    private const val IMG = "https://image.tmdb.org/t/p/"
    private val client = Net.base
    private val mem = ConcurrentHashMap<String, Credits>()

    /* ── Person page cache + last network error ──
     * persons caches person pages per language; lastError holds the last TMDB
     * failure and is cleared after a successful call. */
    private val persons = ConcurrentHashMap<String, PersonInfo>()
    var lastError by mutableStateOf<String?>(null)

    private fun dir(c: Context): File {
        val d = File(c.filesDir, "credits1"); d.mkdirs(); return d
    }

    /* one credit appearance in a person's filmography + its rank signal */
    private data class Cand(val ref: Ref, val pop: Double)

    private fun httpGet(url: String): String? {
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { r ->
                if (r.isSuccessful) { lastError = null; r.body?.string() }
                else { lastError = "TMDB returned error ${r.code}"; null }
            }
        } catch (e: Exception) { lastError = "No connection to TMDB (${e.javaClass.simpleName})"; null }
    }

    /* normalize one TMDB movie or tv entry into a [Ref];
     * null without a title or a valid id */
    private fun refOf(o: JSONObject, tv: Boolean): Ref? {
        // Missing id defaults to -1 and is rejected below; id 0 is kept.
        val id = o.optInt("id", -1)
        val title = o.s(if (tv) "name" else "title") ?: return null
        if (id < 0) return null
        val orig = o.s(if (tv) "original_name" else "original_title")
        return Ref(
            tmdbId = id, isTv = tv, title = title,
            alt = orig.takeIf { it != null && it != title },
            year = o.s(if (tv) "first_air_date" else "release_date")?.take(4),
            poster = o.s("poster_path")?.let { "https://image.tmdb.org/t/p/w342$it" }
        )
    }

    /* keep movie/tv credits (directing jobs only for crew), skip self appearances
     * and talk, news and reality shows (TMDB genres 10767, 10763, 10764) */
    private fun scan(out: MutableList<Cand>, arr: JSONArray?, crew: Boolean) {
        if (arr == null) return
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            val mt = o.optString("media_type"); if (mt != "movie" && mt != "tv") continue
            if (crew && o.optString("job") != "Director") continue
            // Case-insensitive, so "Himself" and "Herself" are skipped too.
            if (!crew && o.optString("character").contains("self", true)) continue
            val g = o.optJSONArray("genre_ids"); var skip = false
            // One of the three genres is enough to skip the entry.
            if (g != null) for (j in 0 until g.length()) if (g.getInt(j) == 10767 || g.getInt(j) == 10763 || g.getInt(j) == 10764) skip = true
            if (skip) continue
            val ref = refOf(o, mt == "tv") ?: continue
            out += Cand(ref, o.optDouble("popularity", 0.0))
        }
    }

    /* reads the disk-cache format written by [toJson] */
    private fun fromJson(o: JSONObject): Credits {
        val arr = o.optJSONArray("sim")
        val sim = if (arr == null) emptyList() else (0 until arr.length()).map {
            val oo = arr.getJSONObject(it)
            // getInt and getString throw on a missing field; the caller's catch then treats the
            // file as unreadable and refetches.
            Ref(oo.getInt("i"), oo.getBoolean("tv"), oo.getString("t"),
                oo.s("a"), oo.s("y"), oo.s("p"))
        }
        return Credits(
            peopleFromJson(o, "cast").dedupe(),
            peopleFromJson(o, "dir").dedupe(),
            sim.distinctBy { it.tmdbId }
        )
    }

    private fun peopleFromJson(o: JSONObject, key: String): List<Person> {
        val arr = o.optJSONArray(key) ?: return emptyList()
        return (0 until arr.length()).map {
            val oo = arr.getJSONObject(it)
            Person(oo.getInt("i"), oo.getString("n"), oo.s("r"), oo.s("p"))
        }
    }

    private fun toJson(c: Credits): JSONObject {
        fun arr(list: List<Person>) = JSONArray().also { a ->
            list.forEach { a.put(JSONObject().put("i", it.id).put("n", it.name).put("r", it.role).put("p", it.photo)) }
        }
        val sim = JSONArray(); c.similar.forEach { s ->
            sim.put(JSONObject().put("i", s.tmdbId).put("tv", s.isTv).put("t", s.title).put("a", s.alt).put("y", s.year).put("p", s.poster)) }
        // "ts" is the write time that credits measures TTL from.
        return JSONObject().put("ts", System.currentTimeMillis()).put("cast", arr(c.cast)).put("dir", arr(c.directors)).put("sim", sim)
    }

    /* Merges entries of the same person: distinct roles are joined with " / ",
     * the first available photo wins. */
    private fun Person.mergeWith(other: Person): Person {
        // Roles "A" and "A" give "A", "A" and null give "A", "A" and "B" give "A / B", and two
        // nulls stay null.
        val merged = listOf(role, other.role).filterNotNull().distinct()
        val joined = merged.takeIf { it.isNotEmpty() }?.joinToString(" / ")
        return copy(role = joined, photo = photo ?: other.photo)
    }
    private fun List<Person>.dedupe() = CastLogic.mergeById(this, Person::id) { a, b -> a.mergeWith(b) }

    /* ── title credits: memory cache, then disk cache, then TMDB ── */
    suspend fun credits(ctx: Context, meta: Meta): Credits? {
        // Non-positive ids or disabled metadata return null without touching either cache.
        if (meta.tmdbId <= 0 || !MetaRepo.enabled()) return null
        // Key doubles as the cache file name, e.g. movie 550 with language code en gives
        // "movie550_en", so each language gets its own entry.
        val key = "${if (meta.isTv) "tv" else "movie"}${meta.tmdbId}_${Lang.code()}"
        // A memory hit is returned whatever its age; only the disk copy is checked against TTL.
        mem[key]?.let { return it }
        return withContext(Dispatchers.IO) {
            val f = File(dir(ctx), key)
            try {
                // A file without "ts" reads as 0, so its age exceeds TTL and it is fetched again.
                if (f.exists()) JSONObject(f.readText())
                    .takeIf { System.currentTimeMillis() - it.optLong("ts") < TTL }
                    ?.let { return@withContext fromJson(it).also { c -> mem[key] = c } }
            } catch (e: Exception) {
                // unreadable cache file: fetch again
            }
            val t = meta.isTv
            val u = "https://api.themoviedb.org/3/${if (t) "tv" else "movie"}/${meta.tmdbId}" +
                "?api_key=${Config.TMDB_KEY}&language=${Lang.tmdb()}&append_to_response=credits,recommendations,similar"
            val body = httpGet(u) ?: return@withContext null
            try {
                val o = JSONObject(body)
                val creditsObj = o.optJSONObject("credits")

                // Cast — top 18 billed actors
                val cast = mutableListOf<Person>()
                creditsObj?.optJSONArray("cast")?.let { arr ->
                    for (i in 0 until minOf(arr.length(), 18)) {
                        val p = arr.getJSONObject(i)
                        cast += Person(
                            p.getInt("id"), p.optString("name"),
                            p.s("character"),
                            p.s("profile_path")?.let { IMG + "w185" + it }
                        )
                    }
                }

                // Creators (series only) + the "Director" credits inside crew
                val dirs = mutableListOf<Person>()
                // Creators go in first so they lead the list; the crew loop below skips ids
                // already present, and take(4) applies after dedupe.
                if (t) o.optJSONArray("created_by")?.let { arr ->
                    for (i in 0 until arr.length()) {
                        val p = arr.getJSONObject(i)
                        dirs += Person(p.getInt("id"), p.optString("name"), "Director",
                            p.s("profile_path")?.let { IMG + "w185" + it })
                    }
                }
                creditsObj?.optJSONArray("crew")?.let { arr ->
                    for (i in 0 until arr.length()) {
                        val p = arr.getJSONObject(i)
                        // A crew entry without an id throws here, and the outer catch turns the
                        // whole fetch into null.
                        if (p.optString("job") == "Director" && dirs.none { it.id == p.getInt("id") })
                            dirs += Person(p.getInt("id"), p.optString("name"), "Director",
                                p.s("profile_path")?.let { IMG + "w185" + it })
                    }
                }

                // Similar — recommendations + similar, deduped by tmdbId
                val sim = mutableListOf<Ref>()
                for (k in listOf("recommendations", "similar")) {
                    val arr = o.optJSONObject(k)?.optJSONArray("results") ?: continue
                    for (i in 0 until arr.length()) {
                        val ref = refOf(arr.getJSONObject(i), t) ?: continue
                        // Drops the title itself and repeats; recommendations are read first, so
                        // their order wins.
                        if (ref.tmdbId != meta.tmdbId && sim.none { it.tmdbId == ref.tmdbId }) sim += ref
                    }
                }
                Credits(cast.dedupe(), dirs.dedupe().take(4), sim).also { c ->
                    mem[key] = c
                    // A failed write is ignored; the result is still kept in memory.
                    try { f.writeText(toJson(c).toString()) } catch (e: Exception) { }
                }
            } catch (e: Exception) { lastError = "Could not read cast (${e.javaClass.simpleName})"; null }
        }
    }

    /* ── Person page fetch: /person/{id} + combined_credits in one call.
     *    Returns name, bio (in the user's language, English fallback), profile
     *    photo, birthday / birthplace / known-for-department, and up to 120
     *    movie/tv credits sorted by popularity. ── */
    suspend fun person(id: Int): PersonInfo? {
        val key = "$id|${Lang.code()}"
        persons[key]?.let { return it }
        return withContext(Dispatchers.IO) {
            val base = "https://api.themoviedb.org/3/person/$id?api_key=${Config.TMDB_KEY}&append_to_response=combined_credits"
            val body = httpGet(base + "&language=${Lang.tmdb()}") ?: return@withContext null
            try {
                val o = JSONObject(body)
                var bio = o.s("biography")
                // At most one extra request; if it fails, bio stays null and lastError holds that
                // failure.
                if (bio.isNullOrBlank()) { // bios are often English-only — fall back once
                    val en = httpGet(base + "&language=en-US")
                    bio = en?.let { JSONObject(it).s("biography") }
                }
                val dept = o.s("known_for_department")
                val cands = mutableListOf<Cand>()
                // Scan order decides which duplicate survives below, and the stable sort keeps
                // that order among equal popularity, so directors list their directing credits
                // first.
                o.optJSONObject("combined_credits")?.let { cc ->
                    if (dept == "Directing") { scan(cands, cc.optJSONArray("crew"), true); scan(cands, cc.optJSONArray("cast"), false) }
                    else { scan(cands, cc.optJSONArray("cast"), false); scan(cands, cc.optJSONArray("crew"), true) }
                }
                val uniq = mutableListOf<Cand>(); val seen = HashSet<String>()
                // Key joins id and type, e.g. "550false", so a movie and a series sharing an id
                // both stay.
                for (c in cands) if (seen.add("${c.ref.tmdbId}${c.ref.isTv}")) uniq.add(c)
                // Sorted by popularity before the cut, so the 120 kept are the most popular.
                val films = uniq.sortedByDescending { it.pop }.map { it.ref }.take(120)
                // "yyyy-mm-dd" becomes "dd.mm.yyyy"; other formats are kept as they are
                val birthday = o.s("birthday")?.let { b ->
                    b.split("-").takeIf { it.size == 3 }?.let { "${it[2]}.${it[1]}.${it[0]}" } ?: b
                }
                PersonInfo(id, o.optString("name"), bio, o.s("profile_path")?.let { IMG + "w342" + it },
                    birthday, o.s("place_of_birth"), dept, films).also { persons[key] = it }
            } catch (e: Exception) { null }
        }
    }

    /* Free-text person search via TMDB's /search/person.
     *
     * Returns up to 20 hits. Empty when the query is too short, the network call
     * fails, or TMDB returns no matches. */
    suspend fun searchPeople(query: String): List<PersonRef> {
        val q = query.trim()
        // Queries shorter than two characters after trimming make no request.
        if (q.length < 2 || !MetaRepo.enabled()) return emptyList()
        return withContext(Dispatchers.IO) {
            val u = "https://api.themoviedb.org/3/search/person" +
                "?api_key=${Config.TMDB_KEY}" +
                "&language=${Lang.tmdb()}" +
                "&include_adult=false" +
                "&query=${java.net.URLEncoder.encode(q, "UTF-8")}"
            val body = httpGet(u) ?: return@withContext emptyList()
            try {
                val results = JSONObject(body).optJSONArray("results") ?: return@withContext emptyList()
                buildList {
                    for (i in 0 until minOf(results.length(), 20)) {
                        val p = results.getJSONObject(i)
                        // Missing or non-positive ids are skipped rather than failing the whole
                        // list.
                        val id = p.optInt("id", 0).takeIf { it > 0 } ?: continue
                        val name = p.s("name") ?: continue
                        add(PersonRef(
                            id,
                            name,
                            p.s("profile_path")?.let { IMG + "w185" + it },
                            null
                        ))
                    }
                }
            } catch (e: Exception) { emptyList() }
        }
    }

    /**
     * Only memory is cleared; fresh disk files still serve the next credits call.
     */
    fun trim() { mem.clear(); persons.clear() }
}

/** A string field, or null when it is missing or JSON null. */
private fun JSONObject.s(name: String): String? = if (isNull(name)) null else optString(name)
