/*
 * Searches OpenSubtitles and SubDL for subtitles, downloads a chosen hit into app storage and
 * wires it into ExoPlayer. search runs both providers in parallel, merges their hits and ranks
 * them through SubSearchLogic. download fetches one hit, writes it under filesDir/subs, records it
 * in shared preferences under a playback key and trims the folder. item and saved restore that
 * recorded file when playback starts again, while attach swaps it into a running player. osFile
 * and download share osError, and checkOs and checkSd probe a key before it is stored.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.C.TRACK_TYPE_TEXT
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.google.common.collect.ImmutableList
import com.gallera.stream.SubSearchLogic.Hit
import java.io.File
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Subtitle search and download.
 * OpenSubtitles v1 + SubDL with the user's own API keys ([Config]).
 *
 * The decision logic lives in [SubSearchLogic].
 */
object SubSearch {

    private const val TAG = "VORTEX-Sub"

    /**
     * Every request in this object, including the key checks, goes through this client: Net.base
     * with a 10 s connect and a 20 s read timeout.
     */
    private val client: OkHttpClient = Net.base.newBuilder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    /** Concrete user-facing error for the last OpenSubtitles download. */
    @Volatile
    private var osError = ""

    /**
     * hits is already ranked, and error is null whenever hits is non-empty.
     */
    class Result(val hits: List<Hit>, val error: String?)

    data class Sub(val file: File, val lang: String, val label: String) {
        val mime: String get() = SubSearchLogic.mime(file.name)
    }

    /**
     * One key is enough, and search queries only the providers whose key is non-empty.
     */
    fun hasKeys(): Boolean = Config.OS_KEY.isNotEmpty() || Config.SD_KEY.isNotEmpty()

    // ── Search ──────────────────────────────────────────────
    suspend fun search(query: SubSearchLogic.Query): Result = withContext(Dispatchers.IO) {
        // These checks return before any network call is made.
        if (!hasKeys())
            return@withContext Result(emptyList(), "No key for the subtitle search. Settings > API keys")
        if (query.tmdbId <= 0 && query.title.isBlank())
            return@withContext Result(emptyList(), "Title unknown")

        coroutineScope {
            // Each branch yields null when its key is empty, so that provider is skipped and
            // reports no failure. Otherwise it yields hits paired with an error text, and
            // runCatching turns exceptions into the errName label instead of letting them escape.
            val os = async {
                if (Config.OS_KEY.isEmpty()) return@async null
                runCatching {
                    val (code, body) = get(osReq(SubSearchLogic.osSearchUrl(query)).build())
                    // On a non-200 response the error text is only the status code, such as "429".
                    if (code == 200) SubSearchLogic.osHits(body) to null
                    else emptyList<Hit>() to "$code"
                }.getOrElse { emptyList<Hit>() to errName(it) }
            }
            val sd = async {
                val key = Config.SD_KEY
                if (key.isEmpty()) return@async null
                runCatching {
                    val req = Request.Builder().url(SubSearchLogic.sdSearchUrl(query, key)).build()
                    val (code, body) = get(req)
                    if (code == 200) {
                        // sdParse returns the raw count, the kept hits and an error, and the log
                        // compares raw with kept.
                        val hits = SubSearchLogic.sdParse(body, query).also {
                            Log.i(TAG, "SubDL http=$code raw=${it.raw} kept=${it.hits.size} " +
                                "episode=${query.isEpisode} tmdb=${query.tmdbId > 0} error=${it.error}")
                        }
                        hits.hits to hits.error
                    } else {
                        Log.i(TAG, "SubDL http=$code")
                        // sdHttpError builds the error text from both the status code and the
                        // body.
                        emptyList<Hit>() to SubSearchLogic.sdHttpError(code, body)
                    }
                }.getOrElse { emptyList<Hit>() to errName(it) }
            }

            // A provider that returned null drops out here, so it never appears in the failures
            // text.
            val results = listOfNotNull(
                os.await()?.let { "OpenSubtitles" to it },
                sd.await()?.let { "SubDL" to it })
            val all = buildList { results.forEach { (_, r) -> addAll(r.first) } }
            // The ranked list can be shorter than all, which is why the log shows both counts.
            val ranked = SubSearchLogic.rank(all, query, AppSettings.ccPref)
            Log.i(TAG, "search found=${all.size} wanted=${ranked.size} langs=${query.langs}")
            val failures = results
                .filter { it.second.second != null }
                .joinToString(" · ") { "${it.first}: ${it.second.second}" }
            // A provider failure is shown only when no hits came back at all. For example, if
            // OpenSubtitles failed with 401 and SubDL returned only other languages, the user sees
            // "No subtitles in the requested languages" instead. If there were no hits and no
            // failures, the error is null.
            val error = when {
                ranked.isNotEmpty() -> null
                all.isNotEmpty() -> "No subtitles in the requested languages"
                failures.isNotEmpty() -> "Search failed · $failures"
                else -> null
            }
            Result(ranked, error)
        }
    }

    // ── Download ────────────────────────────────────────────
    suspend fun download(context: Context, itemId: String, hit: Hit, season: Int = 0, episode: Int = 0): Pair<Sub?, String?> =
        withContext(Dispatchers.IO) {
            try {
                // Only the exact string "OpenSubtitles" selects osFile, and every other provider
                // goes to sdFile. osError is read right after osFile returns null, because osFile
                // sets it on that path.
                val (name, data) = if (hit.provider == "OpenSubtitles") osFile(hit) ?: return@withContext null to osError
                else sdFile(hit, season, episode) ?: return@withContext null to "Download failed"
                val dir = File(context.filesDir, "subs").apply { mkdirs() }
                // The extension is taken after the last dot, lowercased, and kept only if it is
                // one of the four listed. For example, "Movie.EN.SRT" gives "srt", "sub.txt" falls
                // back to "srt", and a name without a dot gives "srt".
                val ext = name.substringAfterLast('.', "srt").lowercase()
                    .takeIf { it in setOf("srt", "vtt", "ass", "ssa") } ?: "srt"
                // The name depends only on the item and the language, so downloading the same pair
                // again overwrites the file. For example, lang "pt-BR" becomes "ptBR" after
                // take(5) and the letter-or-digit filter.
                val file = File(dir, "s" + Integer.toHexString(itemId.hashCode()) + "_" +
                    hit.lang.take(5).filter { it.isLetterOrDigit() } + "." + ext)
                file.outputStream().use { it.write(SubSearchLogic.toUtf8(data)) }
                // The stored language keeps only two characters, so "pt-BR" becomes "pt".
                val sub = Sub(file, hit.lang.take(2), SubSearchLogic.label(hit))
                // remember runs after the write so that saved() finds the file. prune runs after
                // it, and the new file has the newest modification time, so it survives.
                remember(context, itemId, sub)
                prune(dir)
                sub to null
            } catch (e: Exception) {
                // Any exception, including file IO errors and a non-numeric OpenSubtitles ref,
                // ends here as a null Sub with a label.
                null to "Download fehlgeschlagen: ${errName(e)}"
            }
        }

    private fun sdFile(hit: Hit, season: Int, episode: Int): Pair<String, ByteArray>? {
        // When sdPath cannot derive a path from the ref, this returns null and download reports
        // "Download failed".
        val path = SubSearchLogic.sdPath(hit.ref) ?: return null
        val req = Request.Builder().url("https://dl.subdl.com$path").build()
        client.newCall(req).execute().use { r ->
            if (!r.isSuccessful) return null
            // fromZip picks the entry using season, episode and language, and a missing body
            // returns null.
            return SubSearchLogic.fromZip(r.body?.bytes() ?: return null, season, episode, hit.lang)
        }
    }

    private fun osFile(hit: Hit): Pair<String, ByteArray>? {
        // toLong throws for a non-numeric ref, and download's catch handles it.
        val body = """{"file_id":${hit.ref.toLong()}}""".toRequestBody("application/json".toMediaType())
        val req = osReq("https://api.opensubtitles.com/api/v1/download").method("POST", body).build()
        val (code, text) = get(req)
        val json = runCatching { JSONObject(text) }.getOrNull()
        val link = json?.optString("link")?.takeIf { code == 200 && it.startsWith("https://") }
        if (link == null) {
            // 406 gets its own message. Any other code, including 200 with an unusable link, reads
            // "error <code>".
            osError = if (code == 406) "OpenSubtitles: daily limit reached"
                      else "OpenSubtitles: error $code"
            return null
        }
        val dl = Request.Builder().url(link).header("User-Agent", "WickedVortex/1.0.0").build()
        client.newCall(dl).execute().use { r ->
            if (!r.isSuccessful) { osError = "OpenSubtitles: error ${r.code}"; return null }
            // The !! holds because link was non-null only when json was. A blank file_name becomes
            // "sub.srt", which later gives the srt extension.
            return (json!!.optString("file_name").ifBlank { "sub.srt" }) to (r.body?.bytes() ?: return null)
        }
    }

    /**
     * Returns a builder so osFile can add the POST body. It sends Config.OS_KEY unchanged, whereas
     * checkOs passes its key through cleanKey.
     */
    private fun osReq(url: String): Request.Builder = Request.Builder().url(url)
        .header("Api-Key", Config.OS_KEY)
        .header("User-Agent", "WickedVortex/1.0.0")
        .header("Accept", "application/json")

    /**
     * Yields the status code and the body text, which is empty when there is no body. Network
     * errors throw here, and every caller wraps this call.
     */
    private fun get(req: Request): Pair<Int, String> = client.newCall(req).execute().use { r ->
        r.code to (r.body?.string().orEmpty())
    }

    // ── Recall + cleanup ────────────────────────────────────
    @UnstableApi
    fun attach(player: Player, sub: Sub): Boolean {
        // The player must be an ExoPlayer and its parameters must be
        // DefaultTrackSelector.Parameters, otherwise the casts throw.
        val impl = player as ExoPlayer
        // Returns false without touching the player when there is no current item or the item has
        // no local configuration.
        val item = impl.currentMediaItem ?: return false
        val config = item.localConfiguration ?: return false
        // Removes any entry with this file's URI first, so attaching the same file again does not
        // list it twice.
        val old = config.subtitleConfigurations.filter { it.uri != Uri.fromFile(sub.file) }
        val media = item.buildUpon()
            .setSubtitleConfigurations(ImmutableList.copyOf(old + config(sub)))
            .build()
        // Position and playWhenReady are read before setMediaItem resets them, so playback resumes
        // where it was and in the same play or pause state.
        val pos = impl.currentPosition
        val wasPlaying = impl.playWhenReady
        // Old sidecars of the same source must not auto-select over the new one.
        impl.trackSelectionParameters = (impl.trackSelectionParameters as DefaultTrackSelector.Parameters)
            .buildUpon()
            .clearOverridesOfType(TRACK_TYPE_TEXT)
            .setTrackTypeDisabled(TRACK_TYPE_TEXT, false)
            .setPreferredTextLanguages(sub.lang)
            .build()
        // Replacing the item and calling prepare reloads the sources, so the new sidecar becomes a
        // selectable track.
        impl.setMediaItem(media, pos)
        impl.prepare()
        impl.playWhenReady = wasPlaying
        return true
    }

    fun item(context: Context, url: String, key: String?): MediaItem {
        // With a null key, or with no saved entry, the item is built without any subtitle
        // configuration.
        val saved = key?.let { saved(context, it) }
        return MediaItem.Builder()
            .setUri(url)
            .apply { saved?.let { setSubtitleConfigurations(ImmutableList.of(config(it))) } }
            .build()
    }

    /**
     * The MIME type comes from the file extension through SubSearchLogic.mime. The subtitle is
     * flagged as default.
     */
    @UnstableApi
    fun config(sub: Sub) = MediaItem.SubtitleConfiguration.Builder(Uri.fromFile(sub.file))
        .setMimeType(MimeTypes.normalizeMimeType(sub.mime))
        .setLanguage(sub.lang)
        .setLabel(sub.label)
        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
        .build()

    /** Last download for this playback, if still on disk. */
    fun saved(context: Context, key: String): Sub? {
        // The stored value is the file name, language and label joined by tabs, as written by
        // remember.
        val raw = prefs(context).getString(key, null) ?: return null
        val parts = raw.split('\t')
        // The entry is rejected unless it has exactly three fields and a name without '/', so the
        // lookup stays inside the subs folder. remember replaces tabs in the label so the field
        // count holds.
        if (parts.size != 3 || '/' in parts[0]) return null
        val file = File(File(context.filesDir, "subs"), parts[0])
        // A file already removed by prune gives null even though the preferences entry remains.
        return if (file.isFile) Sub(file, parts[1], parts[2]) else null
    }

    /**
     * There is one entry per playback key, and each download for that key overwrites it.
     */
    private fun remember(context: Context, key: String, sub: Sub) =
        prefs(context).edit()
            .putString(key, listOf(sub.file.name, sub.lang, sub.label.replace('\t', ' '))
                .joinToString("\t")).apply()

    private fun prefs(context: Context) = context.applicationContext
        .getSharedPreferences("gallera_subs", Context.MODE_PRIVATE)

    /** Never let the downloaded-files cache grow unbounded. */
    private fun prune(dir: File) {
        // Files are sorted newest first. A null listing, for example an unreadable folder, prunes
        // nothing.
        val files = dir.listFiles()?.sortedByDescending { it.lastModified() } ?: return
        // Keeps the MAX_FILES newest files. With 203 files, the 3 oldest are deleted.
        files.drop(MAX_FILES).forEach { it.delete() }
    }

    private const val MAX_FILES = 200

    /**
     * DNS and timeout failures get short labels, and any other error shows its class name.
     */
    private fun errName(e: Throwable): String = when (e) {
        is UnknownHostException -> "DNS"
        is java.net.SocketTimeoutException -> "Timeout"
        else -> e.javaClass.simpleName
    }

    // ── Api-key checks ──────────────────────────────────────
    /** null = OK, otherwise a short label. */
    suspend fun checkOs(key: String): String? = withContext(Dispatchers.IO) {
        // Probes the download endpoint with file_id 1 using the cleaned key.
        runCatching {
            val body = """{"file_id":1}""".toRequestBody("application/json".toMediaType())
            val req = Request.Builder()
                .url("https://api.opensubtitles.com/api/v1/download")
                .header("Api-Key", SubSearchLogic.cleanKey(key))
                .header("User-Agent", "WickedVortex/1.0.0")
                .header("Accept", "application/json")
                .method("POST", body).build()
            val (code, text) = get(req)
            // A 200 response, or a body mentioning "Invalid file_id", counts as an accepted key.
            // 401, 403 and 503 are reported as an invalid key.
            if (code == 200 || text.contains("Invalid file_id", ignoreCase = true)) null
            else if (code in setOf(401, 403, 503)) "Key invalid" else "Error $code"
        }.getOrElse { "No connection: ${errName(it)}" }
    }

    suspend fun checkSd(key: String): String? = withContext(Dispatchers.IO) {
        runCatching {
            // The query is fixed, asking for English, so only the key varies between checks.
            val query = SubSearchLogic.Query("", null, 27205, 0, 0, listOf("en"))
            val req = Request.Builder().url(SubSearchLogic.sdSearchUrl(query, key)).build()
            val (code, text) = get(req)
            // The key is valid only with status 200 and "status":true in the body. A body
            // mentioning api_key, or a 401 or 403, marks it as invalid.
            if (code == 200 && text.contains("\"status\":true")) null
            else if (text.contains("api_key", ignoreCase = true) || code in setOf(401, 403)) "Key invalid"
            else "Error $code"
        }.getOrElse { "No connection: ${errName(it)}" }
    }
}
