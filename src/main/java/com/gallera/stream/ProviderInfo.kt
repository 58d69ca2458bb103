package com.gallera.stream

import android.content.Context
import android.util.JsonReader
import android.util.JsonToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

// Pulls metadata (plot, rating, year, genres, poster, backdrop, runtime, trailer) straight from the IPTV
// provider via Xtream's get_vod_info / get_series. VOD leads to get_vod_info; a SERIES is looked up in the
// get_series catalog, matched by name. Returns null when nothing usable comes back.
object ProviderInfo {

    /**
     * Milliseconds, because it is compared with the age of the cache file's lastModified().
     */
    private const val DAY = 86_400_000L                       // a day
    private val client = Net.base

    /** Executes a GET; null if the request fails. */
    private fun get(apiUrl: String): Response? =
        try { client.newCall(Request.Builder().url(apiUrl).build()).execute() } catch (e: Exception) { null }

    /** Metadata for a movie from get_vod_info, or null. */
    fun movie(item: Item): Meta? {
        // A url that doesn't match the movie play pattern returns null without sending any
        // request.
        val (acct, id) = ProviderLogic.movieRef(item.url) ?: return null
        // The body is read inside use, so the response is always closed. A non-2xx reply gives
        // null.
        val body = get(ProviderLogic.apiUrl(acct, "get_vod_info", "&vod_id=$id"))?.use { r ->
            if (r.isSuccessful) r.body?.string() else null
        } ?: return null
        // A body that isn't a JSON object throws here. fetch turns that into null.
        val info = JSONObject(body).optJSONObject("info") ?: return null
        val flat = mutableMapOf<String, String>()
        // Only string and number fields are kept, with numbers as their text (7.5 becomes "7.5").
        // Arrays, objects, booleans and JSON null are dropped, so infoOf sees plain strings only.
        for (k in info.keys()) info.opt(k).let { if (it is String || it is Number) flat[k] = it.toString() }
        // backdrop_path is an array of urls. The first entry starting with "http" wins.
        val art = info.optJSONArray("backdrop_path")
            ?.let { List(it.length()) { i -> it.optString(i) } }
            ?.firstOrNull { it.startsWith("http") }
        val r = ProviderLogic.infoOf(
            flat, backdrop = art,
            coverKeys = listOf("movie_image", "cover_big", "cover")
        )
        // The item's own year is used only when the provider gives none.
        return if (r.isEmpty()) null else r.toMeta(series = false, year = item.year)
    }

    /** The series catalog is cached per account for a day. A stale or missing cache is re-fetched into a
     *  temp file and renamed into place; a failed fetch falls back to whatever cache exists.
     */
    fun series(ctx: Context, item: Item): Meta? {
        val acct = ProviderLogic.seriesAcct(item) ?: return null
        // One file per host and user, named by hashCode. The password is not part of the name.
        val cache = File(ctx.cacheDir, "prov_series_${(acct.host + acct.user).hashCode()}.json")
        // An age of up to exactly one day still counts as fresh.
        val fresh = cache.exists() && System.currentTimeMillis() - cache.lastModified() <= DAY
        if (!fresh) {
            // temp file next to the per-account cache
            val tmp = File(cache.path + ".tmp")
            // The catalog streams straight to disk and is never held in memory. The result is true
            // only for a successful response that has a body.
            val fetched = try { get(ProviderLogic.apiUrl(acct, "get_series"))?.use { r ->
                r.body?.takeIf { r.isSuccessful }?.let { b ->
                    tmp.outputStream().use { b.source().inputStream().copyTo(it) }; true
                }
            } == true } catch (e: Exception) { false }
            // The download goes to tmp first, so a failed fetch never truncates the existing
            // cache. A stale cache is still used when the fetch fails. With no cache at all, the
            // result is null.
            if (fetched) { cache.delete(); tmp.renameTo(cache) } else { tmp.delete(); if (!cache.exists()) return null }
        }
        val r = findSeries(cache, item.title) ?: return null        // one streaming pass, never the whole catalog
        return if (r.isEmpty()) null else r.toMeta(series = true, year = item.year)
    }

    /** Stream the cached catalog one series at a time and stop at the first name match. */
    private fun findSeries(file: File, title: String): ProviderLogic.Info? =
        JsonReader(file.bufferedReader()).use { reader ->
            reader.beginArray()
            // Every catalog element must be an object, or beginObject throws.
            while (reader.hasNext()) {
                val entry = HashMap<String, String>()
                var backdrop: String? = null
                reader.beginObject()
                while (reader.hasNext()) {
                    val key = reader.nextName()
                    when (reader.peek()) {
                        // nextString also reads numbers, and keeps their raw text.
                        JsonToken.STRING, JsonToken.NUMBER -> entry[key] = reader.nextString()
                        JsonToken.BEGIN_ARRAY -> when (key) {                 // backdrop_path is an ARRAY
                            "backdrop_path" -> {
                                reader.beginArray()
                                // Non-string array elements are skipped, so the array is still
                                // fully consumed.
                                while (reader.hasNext()) if (reader.peek() == JsonToken.STRING) {
                                    val v = reader.nextString()
                                    // Only the first http entry is kept. Later ones are read and
                                    // ignored.
                                    if (backdrop == null && v.startsWith("http")) backdrop = v
                                } else reader.skipValue()
                                reader.endArray()
                            }
                            else -> reader.skipValue()
                        }
                        else -> reader.skipValue()
                    }
                }
                // The object must be closed before the next loop turn, or the reader is out of
                // position.
                reader.endObject()
                // The first match wins. Later entries with the same name are never read.
                if (ProviderLogic.sameName(title, entry["name"]))
                    return ProviderLogic.infoOf(entry, backdrop, listOf("cover", "cover_big"))
            }
            null
        }

    /**
     * The first Meta argument is always 0 (marks provider data). The provider's year takes precedence over the item's.
     */
    private fun ProviderLogic.Info.toMeta(series: Boolean, year: Int?): Meta = Meta(
        0, series, cover, backdrop, plot, rating, this.year ?: year?.toString(), genres, runtime, trailer,
        uiLang = Lang.code(),
        extended = true
    )

    /** Provider metadata for a MOVIE or SERIES item, or null if there is none. Network and (for series)
     *  cache parsing, so it runs on the IO dispatcher. */
    suspend fun fetch(ctx: Context, item: Item): Meta? = withContext(Dispatchers.IO) {
        // Any failure, including malformed JSON and I/O errors, reads as null.
        try {
            when (item.kind) {
                Kind.MOVIE -> movie(item)
                Kind.SERIES -> series(ctx, item)
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}
