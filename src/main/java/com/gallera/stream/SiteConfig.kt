/*
 * Talks to one configured backend over OkHttp and keeps what it returns: a parsed config snapshot
 * held in Compose state, sign-in sessions, JSON feeds and posted reports. Every request uses the
 * header set from headers(), which includes the install id only after initInstall has loaded it.
 * fetch or fetchIfStale parses the config into a Snapshot, which panelBases, sourceLink and the
 * feed-path readers use afterwards. Feed bodies from getJsonEtag are cached with their ETag both
 * in memory and under the cache directory, and lastGood reads from those caches. A 429 on a feed
 * call pauses further conditional polling until a time computed by FeedPollLogic.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Fetches `/api/app/v1/config` from the configured backend and keeps the parsed snapshot.
 */
object SiteConfig {
    /**
     * Computed once when the object loads. When SiteLogic.sanitizeBase yields null the base is
     * empty, which makes configured false.
     */
    val baseUrl: String = SiteLogic.sanitizeBase("https://backend.example") ?: ""
    /**
     * Gates every network method. When false, fetch and authXtream return a failure, getJson,
     * getJsonBlocking and getJsonEtag return null, and postReport returns false, all before any
     * request is built.
     */
    val configured: Boolean = baseUrl.isNotEmpty() && "YOUR_APP_KEY".trim().isNotEmpty()
    /**
     * Per-install id, generated once and persisted. Sent as `X-Install-Id`.
     */
    @Volatile var installId: String = ""
        private set

    /** Sets up the on-disk feed cache and the persisted install id. */
    fun initInstall(context: Context) {
        // The cache directory is set up at most once per process. If that throws, feedDir stays
        // null, diskFile returns null, and disk caching is skipped without error.
        if (feedDir == null) {
            feedDir = runCatching { File(context.applicationContext.cacheDir, "feeds").apply { mkdirs() } }.getOrNull()
        }
        // This return comes after the directory setup, so a repeat call can still create the cache
        // directory while reading prefs only once.
        if (installId.isNotEmpty()) return
        val prefs = context.applicationContext.getSharedPreferences("vortex_install", Context.MODE_PRIVATE)
        val existing = prefs.getString("install_id", null)
        // A blank stored id counts as absent and is replaced with a fresh UUID. apply() writes in
        // the background, but installId is set in memory right away.
        installId = if (!existing.isNullOrBlank()) existing else UUID.randomUUID().toString().also {
            prefs.edit().putString("install_id", it).apply()
        }
    }

    /**
     * Backed by Compose state so readers recompose when it changes. Only fetch assigns it, and a
     * failed fetch leaves the previous snapshot in place.
     */
    var snapshot: Snapshot? by mutableStateOf(null)
        private set
    /**
     * Set by each failed fetch, including the unconfigured case, and cleared by each successful
     * one.
     */
    var lastError: String? by mutableStateOf(null)
        private set
    /**
     * Becomes true after the first fetch attempt, whether it succeeds or fails, and nothing here
     * resets it to false.
     */
    var ready: Boolean by mutableStateOf(false)
        private set

    /**
     * Wall-clock time of the last successful fetch, 0 before one. fetchIfStale passes it to
     * UpdateCheckLogic.
     */
    @Volatile var fetchedAtMs: Long = 0L
        private set
    /**
     * Keyed by request path. When it holds more than 16 entries it is cleared completely before
     * the next insert, not trimmed.
     */
    private val etags = ConcurrentHashMap<String, Pair<String, String>>() // path -> (etag, lastGoodBody)

    /** Until this time (ms) feed polling is paused after a 429. */
    @Volatile private var blockedUntilMs: Long = 0L

    @Volatile private var feedDir: File? = null

    /**
     * The name is "f" plus the hex of the path's hashCode. For example, hashCode 255 gives
     * "fff.json", and a negative hash such as -1 gives eight hex digits: "fffffffff.json".
     */
    private fun diskFile(path: String): File? {
        val dir = feedDir ?: return null
        return File(dir, "f" + Integer.toHexString(path.hashCode()) + ".json")
    }

    private fun loadDisk(path: String): Pair<String, String>? {
        val f = diskFile(path) ?: return null
        // The ETag is kept in a sidecar file named after the body file with ".etag" appended.
        val e = File(f.path + ".etag")
        // A missing body file or one over 6,000,000 bytes yields null. A missing ETag file gives a
        // blank ETag, which getJsonEtag then discards.
        if (!f.exists() || f.length() > 6_000_000) return null
        return (if (e.exists()) e.readText().trim() else "") to f.readText()
    }

    private fun saveDisk(path: String, etag: String, body: String) {
        val f = diskFile(path) ?: return
        runCatching {
            // The body goes to a .tmp file and is renamed over the target before the ETag is
            // written. Any IO error is swallowed, so a disk problem never fails the request that
            // produced the body.
            File(f.path + ".tmp").apply { writeText(body) }.renameTo(f)
            File(f.path + ".etag").writeText(etag)
        }
    }

    /** Drop all in-process cached feed bodies and validators. */
    fun dropEtags() {
        // Disk files are left alone, so lastGood and getJsonEtag can still reload bodies from disk
        // after this.
        etags.clear()
    }

    /**
     * Rebuilt on every call so that an install id set later and the current integrity headers are
     * both included. The integrity headers are added last, so they override any key with the same
     * name.
     */
    fun headers(): Map<String, String> = buildMap {
        put("X-App-Key", "YOUR_APP_KEY".trim())
        put("Accept", "application/json")
        put("User-Agent", Brand.INSTANCE.userAgentWithVersion("1.1.23"))
        put("X-App-Package", "com.example.player")
        if (installId.isNotEmpty()) put("X-Install-Id", installId)
        for ((key, value) in AppIntegrity.INSTANCE.headers()) put(key, value)
    }

    /**
     * Request.Builder.headers replaces every header set before it, so callers add extra headers
     * such as If-None-Match after this call.
     */
    fun apiHeaders(): Headers = headers().toHeaders()

    /**
     * The order of checks matters: a device that reports both features is labelled fire_tv.
     */
    fun platform(context: Context): String {
        val pm = context.applicationContext.packageManager
        if (pm.hasSystemFeature("amazon.hardware.fire_tv")) return "fire_tv"
        if (pm.hasSystemFeature("android.software.leanback")) return "android_tv"
        return "android"
    }

    /**
     * Stored in a separate prefs file from the install id, so the two UUIDs are independent. This
     * one is created lazily on first use.
     */
    fun deviceId(context: Context): String {
        val prefs = context.applicationContext.getSharedPreferences("vortex_device", Context.MODE_PRIVATE)
        val existing = prefs.getString("device_id", null)
        if (!existing.isNullOrBlank()) return existing
        val id = UUID.randomUUID().toString()
        prefs.edit().putString("device_id", id).apply()
        return id
    }

    /**
     * Checks run in this order: configuration, the integrity probe, then the POST. All errors,
     * including HTTP status failures, come back as Result.failure on the IO dispatcher.
     */
    suspend fun authXtream(context: Context, user: String, pass: String): Result<Session> = withContext(Dispatchers.IO) {
        if (!configured) return@withContext Result.failure(IllegalStateException("Service not configured."))
        if (!AppIntegrity.INSTANCE.probe()) {
            return@withContext Result.failure(IllegalStateException("This copy of the app isn't supported"))
        }
        runCatching {
            val url = SiteLogic.absUrl(baseUrl, "/api/app/v1/auth/xtream")
                ?: throw IllegalStateException("Bad auth URL")
            val payload = JSONObject()
                .put("username", user)
                .put("password", pass)
                .put("platform", platform(context))
                .put("device_id", deviceId(context))
                .put("origin", "app://example-player")
                .toString()
            val req = Request.Builder()
                .url(url)
                .headers(apiHeaders())
                .post(payload.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
            Net.base.newCall(req).execute().use { resp ->
                val code = resp.code
                // The body is read before the status checks so that the 409 branch can inspect its
                // error field.
                val body = resp.body?.string().orEmpty()
                if (code == 401) throw IllegalStateException("Those details were not accepted.")
                if (code == 404) throw IllegalStateException("Service is not enabled.")
                if (code == 409) throw IllegalStateException(conflictMessage(body))
                if (code == 429) throw IllegalStateException("Please wait and try again.")
                if (!resp.isSuccessful) throw IllegalStateException("Sign-in failed (HTTP $code).")
                parseSession(body)
            }
        }
    }

    private fun conflictMessage(body: String): String {
        // A body that is not JSON, or has no error field, falls through to the generic message.
        val error = runCatching { JSONObject(body).optString("error") }.getOrNull() ?: ""
        return when (error) {
            "max_connections" -> "This line is already in use on too many devices."
            "vpn_full" -> "VPN is full right now. Try again later."
            else -> "Sign-in could not be completed."
        }
    }

    private fun parseSession(body: String): Session {
        val root = JSONObject(body)
        val sessionObj = root.optJSONObject("session")
        // "session" may be the token itself or an object holding it
        val token = if (root.opt("session") is String && root.optString("session").isNotBlank()) {
            root.optString("session")
        } else if (sessionObj != null) {
            sessionObj.optString("token").ifBlank { sessionObj.optString("access_token") }
        } else {
            root.optString("token")
        }
        if (token.isNullOrBlank()) throw IllegalStateException("Sign-in failed (code no_token).")
        // The expiry in the session object takes precedence over a top-level one.
        val rawExpiry = sessionObj?.opt("expires_at") ?: root.opt("expires_at")
        // For example, 1700000000 is below 1e10, so it is read as seconds and becomes
        // 1700000000000 ms. A missing or non-numeric expiry gives now plus 28,800,000 ms, which is
        // eight hours.
        val expiresAtMs = if (rawExpiry is Number) {
            // Values below 1e10 are taken as seconds
            rawExpiry.toLong().let { if (it < 10_000_000_000L) it * 1000L else it }
        } else {
            System.currentTimeMillis() + 28_800_000L
        }
        return Session(token, expiresAtMs)
    }

    suspend fun fetch(): Result<Snapshot> = withContext(Dispatchers.IO) {
        if (!configured) {
            lastError = "Service not configured."
            ready = true
            return@withContext Result.failure(IllegalStateException(lastError))
        }
        runCatching {
            val url = SiteLogic.absUrl(baseUrl, "/api/app/v1/config")
                ?: throw IllegalStateException("Bad config URL")
            val req = Request.Builder()
                .url(url)
                .headers(apiHeaders())
                .get()
                .build()
            Net.base.newCall(req).execute().use { resp ->
                val body = resp.body?.string().orEmpty()
                // A 404 gets its own message. Every other non-2xx status reports the HTTP code.
                if (resp.code == 404) {
                    throw IllegalStateException("Service is not enabled.")
                }
                if (!resp.isSuccessful) throw IllegalStateException("Config failed (HTTP ${resp.code}).")
                // A parse error thrown here is caught by runCatching, so it only sets lastError
                // and leaves snapshot and fetchedAtMs unchanged.
                val snap = parseConfig(body)
                snapshot = snap
                fetchedAtMs = System.currentTimeMillis()
                lastError = null
                ready = true
                snap
            }
        }.also { result ->
            result.exceptionOrNull()?.let {
                lastError = it.message ?: "Config failed."
                ready = true
            }
        }
    }

    /** Re-fetch only when UpdateCheckLogic says the cached snapshot is missing or stale. */
    suspend fun fetchIfStale(maxAgeMs: Long = 900_000L, force: Boolean = false): Result<Snapshot> {
        val cached = snapshot
        val now = System.currentTimeMillis()
        // When UpdateCheckLogic says no refetch is needed, the cached snapshot is returned without
        // touching the network.
        if (!UpdateCheckLogic.shouldRefetch(cached != null, fetchedAtMs, now, force, maxAgeMs)) return Result.success(cached!!)
        return fetch()
    }

    fun parseConfig(body: String): Snapshot {
        val root = JSONObject(body)
        // optString turns a JSON null into the text "null", so that text is treated as absent too.
        val single = root.optString("tv_dns").takeIf { it.isNotBlank() && it != "null" }
        val list = mutableListOf<String>()
        root.optJSONArray("tv_dns_list")?.let { arr ->
            for (i in 0 until arr.length()) {
                val u = arr.optString(i).trim()
                if (u.isNotEmpty()) list.add(u)
            }
        }
        // The single entry is put first only if it is not already listed. For example, tv_dns "a"
        // with list ["b","a"] keeps ["b","a"], and tvDns is still "a".
        if (single != null && single !in list) list.add(0, single)
        val update = root.optJSONObject("app_update")?.parseUpdate()
        val feeds = root.optJSONObject("feeds")
        fun feedPath(key: String, fallback: String): String =
            (feeds?.optString(key)?.takeIf { it.isNotBlank() }
                ?: root.optString("${key}_url").takeIf { it.isNotBlank() }
                ?: fallback).let { if (it.startsWith("/")) it else fallback }
        // The first non-blank of three keys, in this order, is used.
        val src = root.optString("source_url")
            .ifBlank { root.optString("gpl_source") }
            .ifBlank { root.optString("source") }
            .trim()
        // Only https URLs the shared validator accepts are kept; the blocked mirror is refused.
        val sourceUrl = if (src.startsWith("https://") && SiteLogic.absUrl("https://backend.example", src) != null) {
            if (src.lowercase(Locale.ROOT).contains("requestshit")) null else src
        } else {
            null
        }
        return Snapshot(
            tvDns = single ?: list.firstOrNull(),
            tvDnsList = list.distinct(),
            update = update,
            dashboardPath = feedPath("dashboard", "/feed/dashboard"),
            scoresPath = feedPath("scores", "/api/app/v1/scores"),
            trendingPath = feedPath("trending", "/api/app/v1/trending"),
            sourceUrl = sourceUrl,
            // Feature paths are only set when the matching flag is on.
            sportsFeedPath = if (SiteFeedFlags.INSTANCE.on(root, "sports_feed")) feedPath("sports", "/api/app/v1/sports/feed") else null,
            catchupIndexPath = if (SiteFeedFlags.INSTANCE.on(root, "catchup_index")) feedPath("catchup_index", "/api/app/v1/sports/catchup") else null,
            filmDayPath = if (SiteFeedFlags.INSTANCE.on(root, "film_day")) feedPath("film_day", "/api/app/v1/film/this-day") else null,
            qrLoginPath = if (SiteFeedFlags.INSTANCE.on(root, "qr_login")) feedPath("qr_login", "/api/app/v1/pair") else null,
            homeFeedPath = if (SiteFeedFlags.INSTANCE.on(root, "home_feed")) feedPath("home", "/api/app/v1/home/feed") else null,
            cloudSync = SiteFeedFlags.INSTANCE.on(root, "vortex_sync"),
        )
    }

    /**
     * Returns null unless the APK URL resolves against baseUrl, is not plain http, and a positive
     * version code is present.
     */
    fun JSONObject.parseUpdate(): Update? {
        val apk = SiteLogic.absUrl(baseUrl, optString("apk_url")) ?: return null
        // Refuse APK URLs served over cleartext http.
        if (apk.startsWith("http://", ignoreCase = true)) return null
        // The snake_case key wins when both spellings are present.
        val code = when {
            has("version_code") -> optLong("version_code")
            has("versionCode") -> optLong("versionCode")
            else -> 0L
        }
        // A missing version code reads as 0, so it also leads to null here.
        if (code <= 0) return null
        val name = optString("version_name").ifBlank { optString("versionName") }
        val notes = optString("notes")
        val sha = optString("sha256")
        // Optional fields default to blank text, 0 or false when absent.
        val size = optLong("size")
        val mandatory = optBoolean("mandatory")
        val certSha = optString("cert_sha256")
        return Update(code, name, notes, apk, sha, size, mandatory, certSha)
    }

    /** Distinct, trimmed panel base URLs from the current snapshot. */
    fun panelBases(): List<String> {
        val snap = snapshot ?: return emptyList()
        return (listOfNotNull(snap.tvDns) + snap.tvDnsList)
            .map { it.trim().trimEnd('/') }
            .filter { it.isNotEmpty() }
            .distinct()
    }

    /**
     * The https and mirror checks from parseConfig are applied again here. Anything that fails
     * them returns an empty result.
     */
    fun sourceLink(): String {
        val fallback = "".trim()
        val url = snapshot?.sourceUrl?.takeIf { it.isNotBlank() } ?: fallback.takeIf { it.isNotBlank() }
        if (url != null && url.isNotBlank() && url.startsWith("https://", ignoreCase = true) &&
            !url.lowercase(Locale.ROOT).contains("requestshit")
        ) {
            return url
        }
        return ""
    }

    /**
     * A non-2xx response or any exception gives null, and the error body is discarded.
     */
    suspend fun getJson(path: String): String? = withContext(Dispatchers.IO) {
        if (!configured) return@withContext null
        val url = SiteLogic.absUrl(baseUrl, path) ?: return@withContext null
        runCatching {
            Net.base.newCall(Request.Builder().url(url).headers(apiHeaders()).get().build()).execute()
                .use { resp ->
                    val body = resp.body?.string().orEmpty()
                    if (resp.isSuccessful) body else null
                }
        }.getOrNull()
    }

    /**
     * Runs the call on the calling thread with its own timeouts, so it must not run on Android's
     * main thread, where network calls are rejected.
     */
    fun getJsonBlocking(path: String, connectSec: Long = 5L, readSec: Long = 10L): String? {
        if (!configured) return null
        val url = SiteLogic.absUrl(baseUrl, path) ?: return null
        return runCatching {
            val req = Request.Builder().url(url).headers(apiHeaders()).get().build()
            Net.withTimeouts(connectSec, readSec).newCall(req).execute()
                .use { resp -> if (resp.isSuccessful) resp.body?.string() else null }
        }.getOrNull()
    }

    /** Conditional GET using the cached ETag; a 304 answers with the last good body. */
    fun getJsonEtag(path: String, connectSec: Long = 5L, readSec: Long = 10L): String? {
        if (!configured) return null
        val url = SiteLogic.absUrl(baseUrl, path) ?: return null
        // Memory is checked first, then disk. A disk entry with a blank ETag is dropped, and a
        // usable one is copied into memory.
        val cached = etags[path] ?: runCatching { loadDisk(path) }.getOrNull()
            ?.takeIf { it.first.isNotBlank() }
            ?.also { etags[path] = it }
        // While polling is paused this returns null, not the cached body. Callers can fall back to
        // lastGood.
        if (!FeedPollLogic.mayCall(System.currentTimeMillis(), blockedUntilMs)) return null
        return runCatching {
            val builder = Request.Builder().url(url).headers(apiHeaders()).get()
            if (cached != null) builder.header("If-None-Match", cached.first)
            val client = Net.withTimeouts(connectSec, readSec)
            client.newCall(builder.build()).execute().use { resp ->
                if (resp.code == 429) {
                    // After recording the pause, a 429 falls through to the null branch below.
                    blockedUntilMs = FeedPollLogic.blockedUntil(System.currentTimeMillis(), resp.header("Retry-After"))
                }
                val code = resp.code
                // A 304 with no cached entry yields null.
                if (code == 304 && cached != null) {
                    cached.second
                } else if (code == 200) {
                    val body = resp.body?.string()
                    val etag = resp.header("ETag")
                    // The body is cached only when an ETag is present and the body is at most
                    // 3,000,000 characters, but it is returned either way.
                    if (body != null && etag != null && etag.isNotBlank() && body.length <= 3_000_000) {
                        if (etags.size > 16) etags.clear()
                        etags[path] = etag to body
                        saveDisk(path, etag, body)
                    }
                    body
                } else {
                    null
                }
            }
        }.getOrNull()
    }

    /** Last good body for [path], from memory or disk. */
    fun lastGood(path: String): String? {
        // Memory is checked before disk, so a body cached this run wins over an older file.
        etags[path]?.second?.let { return it }
        return runCatching { loadDisk(path)?.second }.getOrNull()
    }

    /**
     * Any exception or missing URL gives false, never a thrown error.
     */
    suspend fun postReport(json: String): Boolean = withContext(Dispatchers.IO) {
        if (!configured) return@withContext false
        val url = SiteLogic.absUrl(baseUrl, "/api/app/v1/report") ?: return@withContext false
        runCatching {
            val req = Request.Builder().url(url).headers(apiHeaders())
                .post(json.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
            Net.base.newCall(req).execute().use { it.isSuccessful || it.code == 201 }
        }.getOrDefault(false)
    }

    /**
     * expiresAtMs is in epoch milliseconds, after the seconds-to-ms conversion in parseSession.
     */
    data class Session(
        val token: String,
        val expiresAtMs: Long,
    )

    data class Update(
        val versionCode: Long,
        val versionName: String,
        val notes: String,
        val apkUrl: String,
        val sha256: String,
        val size: Long,
        val mandatory: Boolean,
        val certSha256: String,
    )

    /**
     * The default paths match the fallbacks used by parseConfig, so a Snapshot built directly gets
     * the same paths.
     */
    data class Snapshot(
        val tvDns: String?,
        val tvDnsList: List<String>,
        val update: Update?,
        val dashboardPath: String = "/feed/dashboard",
        val scoresPath: String = "/api/app/v1/scores",
        val trendingPath: String = "/api/app/v1/trending",
        /** Source-code pointer; null when not advertised. */
        val sourceUrl: String? = null,
        /** Feature paths from the config `feeds` map, present ONLY when the panel
         *  advertised the matching flag (see `SiteFeedFlags`). Null = feature off. */
        val sportsFeedPath: String? = null,
        val catchupIndexPath: String? = null,
        val filmDayPath: String? = null,
        val qrLoginPath: String? = null,
        /** Home feed path; null when the `home_feed` flag is off. */
        val homeFeedPath: String? = null,
        /** `vortex_sync` flag. */
        val cloudSync: Boolean = false,
    )
}
