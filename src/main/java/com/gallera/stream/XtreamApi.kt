package com.gallera.stream

import android.util.JsonReader
import android.util.JsonToken
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Writer
import java.net.URLEncoder
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Xtream Codes API client. Live channels are written straight to the output while
 * movies and series load in the background into temp files.
 */
class XtreamApi(private val client: OkHttpClient, private val ua: String) {

    var onPhase: (String) -> Unit = {}       // receives a short text of the current load phase
    var onLiveReady: () -> Unit = {}         // fired once the live channels are written and flushed
    var onTempBytes: (Long) -> Unit = {}     // byte changes of the temp files (negative when released)
    var check: () -> Unit = {}               // polled between the steps of long loads
    var lastCatalogComplete = true

    // Category id -> name for one Xtream category action; empty when the request
    // or the parse fails.
    private fun categories(acct: XtreamLogic.Acct, action: String): Map<String, String> {
        val out = HashMap<String, String>()
        // Unlike categoriesOrNull, a failure here is indistinguishable from an account without
        // categories.
        val arr = runCatching { JSONArray(text(XtreamLogic.api(acct, action))) }.getOrNull() ?: return out
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            // category_id may be a JSON number, so it is read through toString rather than
            // optString.
            val id = o.opt("category_id")?.toString()?.trim().orEmpty()
            val name = o.optString("category_name").trim()
            if (id.isNotEmpty() && name.isNotEmpty()) out[id] = name
        }
        return out
    }

    // Like categories(), but tries twice and returns null when the categories could
    // not be read, so an account without categories can be told apart from a failure.
    private fun categoriesOrNull(acct: XtreamLogic.Acct, action: String): Map<String, String>? {
        repeat(2) { attempt ->
            val arr = runCatching { JSONArray(text(XtreamLogic.api(acct, action))) }.getOrNull()
            if (arr != null) {
                val out = HashMap<String, String>()
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i) ?: continue
                    val id = o.opt("category_id")?.toString()?.trim().orEmpty()
                    val name = o.optString("category_name").trim()
                    if (id.isNotEmpty() && name.isNotEmpty()) out[id] = name
                }
                return out
            }
            check()
            // Waits 1.5 s only between the two attempts; an interrupted sleep ends the load.
            if (attempt == 0) try { Thread.sleep(1500) } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                throw CancellationException("interrupted")
            }
        }
        return null
    }

    private fun encCat(id: String): String = URLEncoder.encode(id, "UTF-8")

    // All episode entries of a series, one per line, or "" when the series info
    // cannot be read.
    private fun episodes(acct: XtreamLogic.Acct, series: XtreamLogic.Series): String {
        val out = StringBuilder()
        val ok = walkEpisodes(acct, series.id, { ep, season ->
            XtreamLogic.episodeEntry(acct, series, ep, season)?.let { out.append(it).append('\n') }
        }, onRetry = { out.setLength(0) })
        return if (ok) out.toString() else ""
    }

    // Loads a catalog one category at a time. After a rate-limit the remaining
    // categories are not tried. Returns the categories that failed.
    private fun fillByCategory(
        acct: XtreamLogic.Acct, action: String, ids: List<String>,
        onObj: (Map<String, String>) -> Unit,
    ): List<String> {
        val failed = ArrayList<String>()
        var backoff = false
        for (id in ids) {
            // Once rate-limited, the remaining ids are marked failed without a request. The second
            // pass in loadCatalog tries them again with a fresh backoff flag.
            if (backoff) { failed.add(id); continue }
            check()
            val err = PlaylistCatalogLogic.runWithRetry(3) {
                var captured: Throwable? = null
                // A false result without a captured error, such as a body that is not an array,
                // counts as success and is not retried.
                val ok = stream(XtreamLogic.api(acct, action, "&category_id=" + encCat(id)), { captured = it }, onObj)
                val e = captured
                if (!ok && e != null) Result.failure<Unit>(e) else Result.success(Unit)
            }.exceptionOrNull()
            if (err == null) continue
            // Cancellation ends the whole load instead of counting as a failed category.
            if (PlaylistCatalogLogic.classify(err) == PlaylistCatalogLogic.FailureKind.CANCELLED) throw err
            failed.add(id)
            if (CatalogLoadLogic.isRateLimited(err)) backoff = true
        }
        return failed
    }

    // A flat name/value map of one JSON object. Of nested arrays only the first
    // scalar is kept; a missing category_id is taken from category_ids.
    private fun flat(r: JsonReader): Map<String, String> {
        val item = HashMap<String, String>(24)
        r.beginObject()
        while (r.hasNext()) {
            val key = r.nextName()
            when (r.peek()) {
                JsonToken.STRING, JsonToken.NUMBER -> item[key] = r.nextString()
                JsonToken.BOOLEAN -> item[key] = r.nextBoolean().toString()
                JsonToken.BEGIN_ARRAY -> {
                    r.beginArray()
                    var kept: String? = null
                    while (r.hasNext()) {
                        if (kept == null && (r.peek() == JsonToken.STRING || r.peek() == JsonToken.NUMBER))
                            kept = r.nextString() else r.skipValue()
                    }
                    r.endArray()
                    // A key that already holds a value keeps it. A later scalar for the same key
                    // still overwrites it through the branches above.
                    if (kept != null && !item.containsKey(key)) item[key] = kept
                }
                else -> r.skipValue()
            }
        }
        r.endObject()
        // Fills a blank or missing category_id from category_ids. When category_ids was an array,
        // that is the first string or number in it.
        if (item["category_id"].isNullOrBlank()) item["category_ids"]?.let { item["category_id"] = it }
        return item
    }

    // Loads the full catalog feed and, when CatalogLoadLogic asks for it, walks the
    // categories as well. Returns whether the catalog is complete.
    private fun loadCatalog(
        acct: XtreamLogic.Acct,
        action: String,
        categories: Map<String, String>,
        added: CatalogLoadLogic.Merge,
        onObj: (Map<String, String>) -> Unit,
        categoryPhase: String,
    ): Boolean {
        var firstFailure: Throwable? = null
        val catalogWounded =
            !(streamRetry(XtreamLogic.api(acct, action), { firstFailure = it }, onObj) && firstFailure == null)
        if (!CatalogLoadLogic.shouldFillByCategory(catalogWounded, categories.size))
            return !catalogWounded
        onPhase(categoryPhase)
        var failed = fillByCategory(acct, action, categories.keys.toList(), onObj)
        // Only one extra pass is made, and only over the ids that failed in the first one.
        if (failed.isNotEmpty()) failed = fillByCategory(acct, action, failed, onObj)
        PlaylistDiag.INSTANCE.log("catalog", "$action by category: ${added.size} titles, " +
            "${failed.size} of ${categories.size} categories failed")
        return failed.isEmpty()
    }

    private fun req(url: String): Request = Request.Builder()
        .url(url)
        .header("User-Agent", ua)
        .header("Accept", "*/*")
        .header("Accept-Language", "en-US,en;q=0.9,de;q=0.8")
        .header("Connection", "keep-alive")
        .build()

    /** Streams one Xtream array, calling [onObj] with the field map of each object.
     *  Failures are reported through [onErr]; cancellation is rethrown. */
    private fun stream(url: String, onErr: (Throwable) -> Unit = {}, onObj: (Map<String, String>) -> Unit): Boolean {
        return try {
            client.newCall(req(url)).execute().use { resp ->
                if (!resp.isSuccessful) throw PlaylistError(PlaylistLogic.INSTANCE.httpError(resp.code))
                val body = resp.body ?: return@use false
                JsonReader(body.charStream()).use { r ->
                    r.isLenient = true
                    if (r.peek() != JsonToken.BEGIN_ARRAY) return@use false
                    r.beginArray()
                    var n = 0
                    while (r.hasNext()) {
                        if (r.peek() == JsonToken.BEGIN_OBJECT) onObj(flat(r)) else r.skipValue()
                        // Polls check() after every 1000 array elements, e.g. at 1000, 2000 and
                        // 3000, so a large feed can be stopped midway.
                        if (++n % 1000 == 0) check()
                    }
                    r.endArray(); true
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onErr(e)
            false
        }
    }

    // stream() with retries; [onErr] receives the last failure once every attempt failed.
    private fun streamRetry(url: String, onErr: (Throwable) -> Unit = {}, onObj: (Map<String, String>) -> Unit): Boolean {
        var failure: Throwable? = null
        var ok = false
        val result = PlaylistCatalogLogic.runWithRetry {
            var err: Throwable? = null
            ok = stream(url, { err = it }, onObj)
            failure = err
            val e = err
            // A body that is not an array yields success(false), so it is not retried and the
            // result is false.
            if (ok) Result.success(true) else if (e != null) Result.failure<Boolean>(e) else Result.success(false)
        }
        // onErr runs only when runWithRetry ended in failure, and gets the error of the last
        // attempt.
        if (result.isFailure) failure?.let { onErr(it) }
        return result.getOrElse { ok }
    }

    // The whole response body as text; throws on an HTTP error.
    private fun text(url: String): String = client.newCall(req(url)).execute().use { resp ->
        if (!resp.isSuccessful) throw PlaylistError(PlaylistLogic.INSTANCE.httpError(resp.code))
        resp.body?.string() ?: ""
    }

    // One episode array; nested arrays are walked as well.
    private fun epList(r: JsonReader, defaultSeason: Int?, emit: (Map<String, String>, Int?) -> Unit) {
        if (r.peek() != JsonToken.BEGIN_ARRAY) { r.skipValue(); return }
        r.beginArray()
        while (r.hasNext()) when (r.peek()) {
            // Nested arrays keep the season of the enclosing list.
            JsonToken.BEGIN_ARRAY -> epList(r, defaultSeason, emit)
            JsonToken.BEGIN_OBJECT -> emit(flat(r), defaultSeason)
            else -> r.skipValue()
        }
        r.endArray()
    }

    // Streams the episodes of a series into [emit] (episode fields, season). An I/O
    // failure calls [onRetry] and tries once more. Returns whether the list was read.
    private fun walkEpisodes(
        acct: XtreamLogic.Acct, seriesId: String,
        emit: (Map<String, String>, Int?) -> Unit,
        onRetry: () -> Unit,
    ): Boolean {
        for (attempt in 0 until 2) {
            try {
                val resp = client.newCall(req(XtreamLogic.api(acct, "get_series_info", "&series_id=$seriesId"))).execute()
                return resp.use { r ->
                    if (!r.isSuccessful) return@use false
                    val body = r.body ?: return@use false
                    JsonReader(body.charStream()).use { jr ->
                        jr.isLenient = true
                        if (jr.peek() != JsonToken.BEGIN_OBJECT) return@use false
                        jr.beginObject()
                        while (jr.hasNext()) {
                            if (jr.nextName() != "episodes") { jr.skipValue(); continue }
                            when (jr.peek()) {
                                JsonToken.BEGIN_ARRAY -> epList(jr, null, emit)
                                JsonToken.BEGIN_OBJECT -> {
                                    jr.beginObject()
                                    // The season comes from the object key and is null when the
                                    // key is not an integer, e.g. "2" gives 2 and "S2" gives null.
                                    while (jr.hasNext()) { val s = jr.nextName().trim().toIntOrNull(); epList(jr, s, emit) }
                                    jr.endObject()
                                }
                                else -> jr.skipValue()
                            }
                        }
                        jr.endObject(); true
                    }
                }
            } catch (e: IOException) {
                // retried below
            } catch (e: Exception) {
                // Only IOException is retried. An HTTP error or a body that is not an object
                // returns false at once.
                return false
            }
            // Also runs after the second I/O failure, just before giving up.
            onRetry()
            if (attempt == 1) break
        }
        return false
    }

    private fun writeMovies(acct: XtreamLogic.Acct, out: java.io.Writer): Int {
        val categories = categoriesOrNull(acct, "get_vod_categories") ?: emptyMap()
        val added = CatalogLoadLogic.Merge()
        val wounded = !loadCatalog(acct, "get_vod_streams", categories, added, { item ->
            val id = XtreamLogic.idOf(item, "stream_id")
            if (id != null && !added.has(id)) XtreamLogic.movieEntry(acct, item, categories)?.let { added.add(id, it) }
        }, "Loading movies by category …")
        // An empty result only counts as an empty account when the catalog was read
        // completely and there are no categories.
        if (added.size == 0 && (categories.isNotEmpty() || wounded))
            throw incomplete("The provider did not deliver the movie list. The previous list is kept – please try again later.")
        var count = 0
        // Only ever cleared here. write() and writeVod() set it back to true at their start.
        if (wounded) lastCatalogComplete = false
        added.values().forEach { out.write(it); out.write("\n"); count++ }
        check()
        return count
    }

    private fun writeSeries(acct: XtreamLogic.Acct, out: java.io.Writer): Int {
        val categories = categoriesOrNull(acct, "get_series_categories") ?: emptyMap()
        val added = CatalogLoadLogic.Merge()
        val wounded = !loadCatalog(acct, "get_series", categories, added, { item ->
            val series = XtreamLogic.seriesOf(item, categories)
            if (series != null && !added.has(series.id)) added.add(series.id, XtreamLogic.lazyEntry(acct, series))
        }, "Loading series by category …")
        if (added.size == 0 && (categories.isNotEmpty() || wounded))
            throw incomplete("The provider did not deliver the series list. The previous list is kept – please try again later.")
        if (wounded) lastCatalogComplete = false
        added.values().forEach { out.write(it); out.write("\n") }
        return added.size
    }

    private fun incomplete(message: String) = PlaylistError(message, true)

    /**
     * A null state counts as no categories.
     */
    fun hasVodCategories(acct: XtreamLogic.Acct): Boolean = vodCategoryState(acct) == true

    /** Whether the account offers movies or series: true when either category list is
     *  non-empty, null when neither list could be read. */
    fun vodCategoryState(acct: XtreamLogic.Acct): Boolean? {
        val movies = categoriesOrNull(acct, "get_vod_categories")
        if (movies?.isNotEmpty() == true) return true
        val series = categoriesOrNull(acct, "get_series_categories")
        if (series?.isNotEmpty() == true) return true
        // Null only when neither list could be read. A readable empty list gives false.
        return if (movies == null && series == null) null else false
    }

    /** Category names; empty when the provider's list cannot be read. */
    fun liveCategoryNames(acct: XtreamLogic.Acct): Collection<String> =
        categories(acct, "get_live_categories").values

    fun vodCategoryNames(acct: XtreamLogic.Acct): Collection<String> =
        categories(acct, "get_vod_categories").values

    fun seriesCategoryNames(acct: XtreamLogic.Acct): Collection<String> =
        categories(acct, "get_series_categories").values

    /** Checks that the provider answers with account info that does not deny access. */
    fun verify(acct: XtreamLogic.Acct) {
        val body = text(XtreamLogic.api(acct))
        val obj = runCatching { JSONObject(body) }.getOrNull()
            ?: throw PlaylistError("The provider’s interface does not respond as expected.")
        val info = obj.optJSONObject("user_info")
        if (XtreamLogic.authOk(info?.opt("auth")?.toString(), info?.optString("status")) == false)
            throw PlaylistError("Access denied. Check username, password or subscription.")
    }

    fun write(acct: XtreamLogic.Acct, out: java.io.Writer): Int {
        lastCatalogComplete = true
        onPhase("Checking account …")
        // Runs before the header is written, so a denied account leaves [out] untouched.
        verify(acct)
        var total = 0
        out.write(XtreamLogic.header(acct)); out.write("\n")
        // Movies and series load in the background into temp files while the live
        // channels are written; the temp files are appended afterwards.
        val mergeVod = File.createTempFile("gallera_vod", ".part")
        val mergeSeries = File.createTempFile("gallera_ser", ".part")
        val pool = Executors.newFixedThreadPool(2)
        val vodBytes = AtomicLong()
        val seriesBytes = AtomicLong()

        // Writes one catalog into [file], reporting its growth through onTempBytes.
        fun fill(file: File, bytes: AtomicLong, body: (Writer) -> Int): Int {
            // Reports the release of whatever a previous attempt wrote. FileOutputStream truncates
            // the file, so those bytes are gone.
            onTempBytes(-bytes.getAndSet(0L))
            return BufferedWriter(OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8), 8192).use { w ->
                val counter = TempCounter(w) { n -> bytes.addAndGet(n); onTempBytes(n) }
                // Flushes inside use(), so every counted byte has reached the file before the
                // count is returned.
                body(counter).also { counter.flush() }
            }
        }

        // Copies a finished temp file into [out].
        fun finish(count: Int, file: File, bytes: AtomicLong): Int {
            // The temp bytes are reported as released before the copy, because the data now goes
            // to [out].
            onTempBytes(-bytes.getAndSet(0L))
            InputStreamReader(FileInputStream(file), Charsets.UTF_8).use { it.copyTo(out) }
            return count
        }

        fun job(file: File, bytes: AtomicLong, body: (Writer) -> Int): Future<Int> =
            pool.submit(Callable { fill(file, bytes, body) })

        // The first attempt waits for the background load; later attempts load again here.
        fun take(future: Future<Int>, file: File, bytes: AtomicLong, body: (Writer) -> Int): Int {
            var target = file
            try {
            return PlaylistCatalogLogic.runWithRetry { attempt ->
                runCatching {
                    check()
                    val count = if (attempt == 0) {
                        try {
                            // 1,500,000 ms is 25 minutes. On timeout the background job is
                            // cancelled with interruption, and the retry reloads on this thread.
                            future.get(1_500_000L, TimeUnit.MILLISECONDS)
                        } catch (e: TimeoutException) {
                            future.cancel(true)
                            throw e
                        } catch (e: ExecutionException) {
                            // Unwraps the worker's exception so runWithRetry sees the original
                            // error rather than the ExecutionException wrapper.
                            val cause = e.cause ?: e
                            if (cause is CancellationException) throw cause
                            throw cause
                        }
                    } else {
                        // Retries run fill() on the calling thread into a separate temp file,
                        // overwriting it from the start.
                        if (target === file) target = File.createTempFile("gallera_retry", ".part")
                        fill(target, bytes, body)
                    }
                    // Reached only after a successful load, so [out] never gets a partial catalog
                    // from a failed attempt.
                    finish(count, target, bytes)
                }
            }.getOrThrow()
            } finally {
                if (target !== file) target.delete()
            }
        }

        try {
            // Both jobs start before the live channels load, so the two catalogs load in parallel
            // with it on the two pool threads.
            val vodJob = job(mergeVod, vodBytes) { writeMovies(acct, it) }
            val seriesJob = job(mergeSeries, seriesBytes) { writeSeries(acct, it) }
            onPhase("Loading channels …")
            val liveCats = categoriesOrNull(acct, "get_live_categories") ?: emptyMap()
            var live = 0
            // Live entries go straight to [out] with no retry. A failed attempt cannot be undone
            // once lines are written.
            val liveFull = stream(XtreamLogic.api(acct, "get_live_streams")) { mm ->
                XtreamLogic.liveEntry(acct, mm, liveCats)?.let { out.write(it); out.write("\n"); total++; live++ }
            }
            // Same rule as for movies: no channels counts as an empty account only after a
            // complete read with no categories.
            if (live == 0 && (liveCats.isNotEmpty() || !liveFull))
                throw incomplete("The provider did not deliver the channel list. The previous list is kept – please try again later.")
            check()

            // Save the live list before the movie and series catalogs are appended.
            out.flush()
            onLiveReady()
            onPhase("Loading movies …")
            total += take(vodJob, mergeVod, vodBytes) { writeMovies(acct, it) }
            check()
            onPhase("Loading series …")
            // Series are always appended after movies, whichever background job finishes first.
            total += take(seriesJob, mergeSeries, seriesBytes) { writeSeries(acct, it) }
            out.flush()
            return total
        } finally {
            // Interrupts any job still running, e.g. after a live failure or a timeout. The nested
            // try lets the series file be deleted even if deleting the movie file throws.
            pool.shutdownNow()
            try {
                try { mergeVod.delete() } catch (e: Throwable) {}
                mergeSeries.delete()
            } catch (e: Throwable) {}
        }
    }

    fun writeVod(acct: XtreamLogic.Acct, out: java.io.Writer): Int {
        lastCatalogComplete = true
        onPhase("Loading movies …")
        val movies = writeMovies(acct, out); check()
        onPhase("Loading series …")
        val series = writeSeries(acct, out)
        out.flush()
        return movies + series
    }

    fun episodeList(acct: XtreamLogic.Acct, seriesId: String): List<Episode>? {
        val info = PlaylistCatalogLogic.runWithRetry {
            runCatching {
                val body = text(XtreamLogic.api(acct, "get_series_info", "&series_id=$seriesId"))
                val result = SeriesInfoLogic.parse(body)
                // Throwing makes runWithRetry try again. When every attempt fails, getOrNull
                // yields null.
                if (!result.readable) throw IllegalStateException("series info unreadable")
                result
            }
        }.getOrNull() ?: return null
        return info.episodes.map {
            Episode(it.season, it.num, EpTitles.INSTANCE.of(it.num), XtreamLogic.episodeUrl(acct, it.id, it.ext), emptyList(), null)
        }
    }
}
