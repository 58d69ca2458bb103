/*
 * Runs an in-app update flow: check reads the configured source (the site config by default,
 * otherwise a JSON manifest or a GitHub release), decides whether the release is newer than the
 * installed build, and publishes it in the Compose-observed `available` while also persisting it.
 * The auto, resume and periodic entry points read the stored check timestamps and either run check
 * or, for the first two, restore the remembered release from preferences. download streams the APK
 * into the cache while hashing it, downloadAndInstall adds a verification pass, and install hands
 * the file to the system installer through a FileProvider URI. Snooze values and the in-memory
 * dismiss flag feed the prompt decision.
 */
package com.gallera.stream

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.FileProvider
import androidx.core.content.edit
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/**
 * In-app updates: a manifest points at the newest APK; the app compares
 * versions and installs over itself. check() → download() → install(); install
 * hands the file to the system installer (unknown-sources prompt once).
 */
object AppUpdate {
    private const val PREF = "gallera_upd"
    private const val KEY_URL = "url"
    private const val KEY_AUTO = "auto"
    private const val KEY_LAST = "last"            // time of the last manifest check
    private const val KEY_LAST_START = "last_start" // anchor for the resume-check throttle
    private const val KEY_SNOOZE_UNTIL = "snooze_until"
    private const val KEY_SNOOZED_CODE = "snooze_code"
    private const val FIRST_CARD_SEEN = "first_card_seen"
    /**
     * An empty default means a missing or blank stored address always falls back to builtinUrl in
     * url().
     */
    const val DEFAULT_URL = ""

    /**
     * Null means no newer release is known; only check and restore assign it, and being Compose
     * state, readers recompose on change.
     */
    var available by mutableStateOf<UpdateInfo?>(null)
        private set

    fun firstCardSeen(context: Context): Boolean = prefs(context).getBoolean(FIRST_CARD_SEEN, false)

    fun markFirstCardSeen(context: Context) {
        prefs(context).edit { putBoolean(FIRST_CARD_SEEN, true) }
    }

    /**
     * Kept in memory only, unlike the snooze values; snooze sets it and check clears it when a
     * release arrives whose code differs from the snoozed code.
     */
    var promptDismissed by mutableStateOf(false)

    /** The fixed update source: the site's app config endpoint. */
    fun builtinUrl(): String = SiteLogic.absUrl(SiteConfig.baseUrl, "/api/app/v1/config") ?: DEFAULT_URL

    fun url(context: Context): String {
        val raw = prefs(context).getString(KEY_URL, DEFAULT_URL).orEmpty()
        return raw.ifBlank { builtinUrl() }
    }
    /**
     * The address is trimmed before storing, so saving only spaces stores a blank value and url()
     * returns the built-in source again.
     */
    fun setUrl(context: Context, url: String) { prefs(context).edit { putString(KEY_URL, url.trim()) } }
    fun auto(context: Context): Boolean = prefs(context).getBoolean(KEY_AUTO, true)
    fun setAuto(context: Context, on: Boolean) { prefs(context).edit { putBoolean(KEY_AUTO, on) } }

    /** App-start check, throttled by UpdateLogic.due; otherwise the remembered update is restored. */
    suspend fun autoCheck(context: Context) {
        if (!auto(context)) return
        // Outside the throttle window the cached release from preferences is republished instead
        // of hitting the network.
        if (!UpdateLogic.due(prefs(context).getLong(KEY_LAST, 0L), System.currentTimeMillis())) { restore(context); return }
        check(context)
    }

    /** App-start entry point; follows the same policy as the resume check. */
    suspend fun startCheck(context: Context) = resumeCheck(context)

    /**
     * App-resume check. The throttle is anchored on the last check start, falling
     * back to the last manifest check.
     */
    suspend fun resumeCheck(context: Context) {
        if (!auto(context)) return
        val prefs = prefs(context)
        // A zero start time falls back to the last manifest check; a fresh install with neither
        // stored passes 0 to the throttle.
        val last = prefs.getLong(KEY_LAST_START, 0L).takeIf { it > 0L } ?: prefs.getLong(KEY_LAST, 0L)
        if (!UpdateCheckLogic.shouldCheckOnResume(true, last, System.currentTimeMillis())) { restore(context); return }
        check(context)
    }

    /** Periodic check, gated by UpdateCheckLogic.shouldCheckPeriodic. */
    suspend fun periodicCheck(context: Context, after24h: Boolean) {
        if (!auto(context)) return
        val now = System.currentTimeMillis()
        val last = prefs(context).getLong(KEY_LAST, 0L)
        // Unlike the other entry points, a skipped periodic check leaves `available` untouched
        // rather than restoring it.
        if (!UpdateCheckLogic.shouldCheckPeriodic(true, last, now, after24h)) return
        check(context)
    }

    /** Fetch the manifest. Returns the update if one is available, null otherwise. */
    suspend fun check(context: Context, force: Boolean = false): Result<UpdateInfo?> = withContext(Dispatchers.IO) {
        runCatching {
            val source = url(context)
            // This is Kotlin's check with a message; inside runCatching a failure becomes a
            // Result.failure carrying that text, not a thrown exception.
            check(source.isNotBlank()) { "No update address entered" }
            check(!isBlockedUpdateHost(source)) { "Update address not allowed" }
            // The start time is written before any network work, so a failing fetch still moves
            // the resume throttle anchor while KEY_LAST only advances on success.
            prefs(context).edit { putLong(KEY_LAST_START, System.currentTimeMillis()) }
            // The built-in source goes through SiteConfig; any other address is fetched directly
            // with HTTPS required for the APK link.
            val info = if (source == builtinUrl() || source.isEmpty()) fromSite(context, force) else fetch(context, source, enforceHttps = true)
            prefs(context).edit()
                .putLong(KEY_LAST, System.currentTimeMillis())
                .putLong(KEY_LAST_START, System.currentTimeMillis())
                .apply()
            available = info
            // A null result removes the remembered release too, so a later restore cannot bring
            // back a stale update.
            remember(context, info)          // survives process death
            // Example: with snoozed code 42, a fresh release with code 42 keeps the prompt
            // dismissed while code 43 re-enables it.
            if (info != null && info.code != snoozedCode(context)) promptDismissed = false
            info
        }
    }

    @Throws(java.io.IOException::class, org.json.JSONException::class)
    private fun fetch(context: Context, url: String, enforceHttps: Boolean): UpdateInfo? {
        val req = Request.Builder().url(url)
            .header("User-Agent", Brand.INSTANCE.userAgent)
            .header("Accept", "application/json")
            .build()
        Net.base.newCall(req).execute().use { resp ->
            val code = resp.code
            when {
                code == 404 -> error("No release found yet")
                !resp.isSuccessful -> error("Error $code")
            }
            // peekBody with Long.MAX_VALUE buffers the whole response as text before parsing.
            val json = JSONObject(resp.peekBody(Long.MAX_VALUE).string())
            // GitHub Releases API shape, recognised by the "tag_name" field.
            return if (json.has("tag_name")) fromGithub(context, json) else fromFile(context, url, json, enforceHttps)
        }
    }

    private fun fromFile(context: Context, url: String, json: JSONObject, enforceHttps: Boolean): UpdateInfo? {
        // A manifest parseManifest rejects surfaces as an error through check's Result.
        val m = UpdateLogic.parseManifest(json, enforceHttps) ?: error("Update file incomplete")
        if (!UpdateLogic.isNewer(currentCode(context), m.code)) return null
        // A relative APK path is resolved against the manifest address, and the HTTPS test below
        // applies to the resolved link.
        val apk = UpdateLogic.resolve(url, m.apk)
        if (enforceHttps && !apk.startsWith("https://")) error("Update file: download address not secure")
        return UpdateInfo(m.code, m.name, apk, m.notes, m.sha256.orEmpty(), m.minSupportedCode, m.mandatory)
    }

    private fun fromGithub(context: Context, json: JSONObject): UpdateInfo? {
        val tag = json.optString("tag_name")
        // Drafts and prereleases never count as updates.
        if (json.optBoolean("draft") || json.optBoolean("prerelease")) return null
        // GitHub releases carry no version code, so the tag is compared against the installed
        // version name.
        if (!UpdateLogic.isNewerName(currentName(context), tag)) return null
        val assets = json.optJSONArray("assets")
        val pairs = buildList {
            if (assets != null) {
                for (i in 0 until assets.length()) {
                    val a = assets.optJSONObject(i) ?: continue
                    add(a.optString("name") to a.optString("browser_download_url"))
                }
            }
        }
        // pickApk chooses among (asset name, download URL) pairs; no match means no update rather
        // than an error.
        val apk = UpdateLogic.pickApk(pairs) ?: return null
        // Notes keep the first four non-empty, non-heading lines of the release body, joined with
        // " · " and cut to 300 characters.
        val notes = json.optString("body").lineSequence().map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("#") }.take(4).joinToString(" · ").take(300)
        // Code 0 marks a name-compared release; restore relies on that to pick name comparison,
        // and "v1.4.2" is stored as "1.4.2".
        return UpdateInfo(code = 0, name = tag.trimStart('v', 'V'), apkUrl = apk,
            notes = notes)
    }

    /** Update info from the site config snapshot. */
    private suspend fun fromSite(context: Context, force: Boolean = false): UpdateInfo? {
        // getOrThrow turns a config fetch failure into check's failed Result; force is passed
        // through to bypass staleness.
        val cfg = SiteConfig.fetchIfStale(force = force).getOrThrow()
        val u = cfg.update ?: return null
        if (!UpdateLogic.isNewer(currentCode(context), u.versionCode)) return null
        // Site releases carry no minimum supported code, so only the mandatory flag can make them
        // required.
        return UpdateInfo(u.versionCode, u.versionName, u.apkUrl, u.notes, u.sha256, 0L, u.mandatory)
    }

    // The last known-newer release, persisted so it can be restored without
    // waiting on the network.
    private fun remember(context: Context, info: UpdateInfo?) {
        // Stored as one JSON string with short keys that restore reads back with the same names.
        prefs(context).edit {
            if (info == null) remove("known") else
                putString("known", JSONObject()
                    .put("c", info.code).put("n", info.name).put("a", info.apkUrl)
                    .put("t", info.notes).put("h", info.sha256)
                    .put("s", info.minSupportedCode).put("m", info.mandatory).toString())
        }
    }

    private fun restore(context: Context) {
        val raw = prefs(context).getString("known", null) ?: return
        // Unparseable stored JSON is ignored and leaves `available` as it was.
        val info = runCatching { JSONObject(raw) }.getOrNull()?.let {
            // A hash that does not normalize becomes empty, which download treats as no checksum.
            val sha = UpdateLogic.normalizeSha(it.optString("h"))
            UpdateInfo(it.optLong("c"), it.optString("n"), it.optString("a"), it.optString("t"),
                sha.orEmpty(), it.optLong("s"), it.optBoolean("m"))
        } ?: return
        // Code comparison when a code exists, otherwise version-name comparison as for GitHub
        // releases.
        val newer = if (info.code > 0) UpdateLogic.isNewer(currentCode(context), info.code)
                    else UpdateLogic.isNewerName(currentName(context), info.name)
        // Once the installed build has caught up, the remembered release is removed.
        if (newer) available = info else remember(context, null)   // updated → forget it
    }

    /** Whether the update prompt should be shown now. Does not mark the build as seen. */
    fun shouldShowPrompt(
        context: Context,
        preview: Boolean,
        firstCardEligible: Boolean,
        firstCardDismissed: Boolean,
        now: Long = System.currentTimeMillis(),
    ): Boolean {
        // A dismissal only counts while no snooze deadline is stored; with a deadline set, the
        // snooze values decide instead.
        return UpdateCheckLogic.shouldShowPrompt(
            available != null,
            preview,
            firstCardEligible,
            now,
            snoozeUntil(context),
            snoozedCode(context),
            available?.code ?: 0L,
            firstCardDismissed,
            promptDismissed && snoozeUntil(context) <= 0L,
        )
    }

    /** Remember the user's postpone for the given release code. */
    fun snooze(context: Context, info: UpdateInfo? = available, now: Long = System.currentTimeMillis()) {
        prefs(context).edit {
            // With no release given, code 0 is stored as the snoozed code.
            putLong(KEY_SNOOZE_UNTIL, UpdateCheckLogic.snoozeUntil(now))
            putLong(KEY_SNOOZED_CODE, info?.code ?: 0L)
        }
        promptDismissed = true
    }

    fun snoozeUntil(context: Context): Long = prefs(context).getLong(KEY_SNOOZE_UNTIL, 0L)
    fun snoozedCode(context: Context): Long = prefs(context).getLong(KEY_SNOOZED_CODE, 0L)

    // ---------------------------------------------------------------- download

    suspend fun download(context: Context, info: UpdateInfo, onProgress: (Int) -> Unit): Result<File> =
        withContext(Dispatchers.IO) { runCatching {
            // Every earlier file in the update folder is deleted first, so at most one APK is kept
            // in the cache.
            val dir = File(context.cacheDir, "updates").apply { mkdirs() }
            dir.listFiles()?.forEach { it.delete() }
            val file = File(dir, "wicked-vortex-update.apk")
            val req = Request.Builder().url(info.apkUrl).header("User-Agent", Brand.INSTANCE.userAgent).build()
            Net.withTimeouts(15, 60).newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) error("Error ${resp.code}")
                val body = resp.body ?: error("Empty response")
                val total = body.contentLength()
                var done = 0L
                // Hash while streaming so the file is never re-read to verify it.
                val digest = MessageDigest.getInstance("SHA-256")
                body.source().inputStream().use { input ->
                    file.outputStream().use { output ->
                        val buf = ByteArray(64 * 1024); var n: Int; var lastPct = -2
                        // lastPct starts at -2 so the first chunk always reports, even when the
                        // length is unknown and the percent is -1; afterwards each distinct
                        // percent is reported once.
                        while (input.read(buf).also { n = it } >= 0) {
                            output.write(buf, 0, n); digest.update(buf, 0, n); done += n
                            // Example: 30 MB received of 60 MB gives 50; without a Content-Length
                            // the value stays -1.
                            val pct = if (total > 0) (done * 100 / total).toInt() else -1
                            if (pct != lastPct) { lastPct = pct; onProgress(pct) }
                        }
                    }
                }
                // Truncation guard: a dropped connection must not reach the installer.
                if (total > 0 && done != total) {
                    // The partial file is removed so a retry starts clean.
                    file.delete(); error("Download incomplete. Try again.") }
                // Optional checksum; empty means no check.
                val expected = info.sha256
                // An empty expected hash skips the comparison; otherwise the streamed digest is
                // compared as hex.
                if (!expected.isNullOrEmpty() &&
                    !UpdateLogic.sameHash(expected, UpdateLogic.hex(digest.digest()))) {
                    file.delete()
                    error("Checksum mismatch. The file is damaged or has been changed. Try again.")
                }
            }
            file
        } }

    /**
     * download → verify → install behind one entry point. Verification failure
     * deletes the file and reports; success hands off to the system installer.
     */
    suspend fun downloadAndInstall(context: Context, info: UpdateInfo, onProgress: (String) -> Unit) {
        // A negative percent means unknown length and shows the generic loading text.
        download(context, info) { pct ->
            onProgress(if (pct >= 0) "Lade … $pct %" else "Loading …")
        }.fold(onSuccess = { file ->
            val verifyError = withContext(Dispatchers.IO) { UpdateVerify.check(context, file, info) }
            if (verifyError != null) { file.delete(); onProgress(verifyError); return }
            val ready = install(context, file)
            onProgress(if (ready) "Installation started"
                else "Allow the app “Install apps” once, then try again.")
        }, onFailure = { e -> onProgress(e.message ?: "Error") })
    }

    fun install(context: Context, file: File): Boolean {
        // From API 26 the app needs the per-app install permission; the settings screen is opened
        // and false tells the caller to retry after granting it.
        if (Build.VERSION.SDK_INT >= 26 && !context.packageManager.canRequestPackageInstalls()) {
            runCatching {
                context.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:${context.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            return false
        }
        // The authority must match a FileProvider declared for this package, otherwise
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        // Returns false when starting the installer activity throws, for example when no activity
        // handles the intent.
        return runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }.isSuccess
    }

    /**
     * Any lookup failure yields 0; API 28 and later use the long version code.
     */
    fun currentCode(context: Context): Long = runCatching {
        val pi = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= 28) pi.longVersionCode else @Suppress("DEPRECATION") pi.versionCode.toLong()
    }.getOrDefault(0L)

    /** Custom update addresses on these hosts are refused. */
    fun isBlockedUpdateHost(url: String): Boolean {
        val u = url.lowercase()
        // Matching is by substring over the whole lowercased address, so these words in a path or
        // query block it too.
        return "github.com" in u || "github.io" in u || "githubusercontent" in u || "jitpack" in u || "requestshit" in u
    }

    /** True when the update must be installed (below the minimum supported code or mandatory). */
    fun isRequired(context: Context, info: UpdateInfo): Boolean =
        UpdateLogic.isRequired(currentCode(context), info.minSupportedCode, info.mandatory)

    /**
     * A missing or null version name becomes an empty string.
     */
    fun currentName(context: Context): String = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }.getOrNull().orEmpty()

    /**
     * Every setting and the remembered release share this one private preferences file.
     */
    private fun prefs(context: Context) =
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
}
