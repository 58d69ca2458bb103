package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Portable backup of the app's prefs files as typed JSON.
 *
 * Every known prefs file is captured for each profile (NAME scoped per profile id),
 * plus the profile registry (gallera_profiles). Each value is stored as a typed pair,
 * e.g. ["s","text"], ["b",true], ["t",["a","b"]].
 *
 * The household-sync bundle (v2) carries only travelling files without device-only keys.
 * With a valid passphrase, playlists and the keystore (gallera_keys) are sealed into a
 * "secure" section (PBKDF2-SHA256 key derivation).
 */
object Backup {
    internal val NAMES = listOf(
        "gallera_general", "gallera_settings",
        "gallera_lib", "gallera_quality", "gallera_hist", "gallera_watch",
        "gallera_catfavs", "gallera_variants", "gallera_guide", "gallera_browse", "gallera_cat",
        "gallera_lang", "gallera_chlists", "gallera_tracks", "gallera_eprog", "gallera_livetv",
        "gallera_side", "gallera_mobile", "gallera_upd",
        "gallera_sportfavs", "gallera_sportalerts", "gallera_sportleagues", "gallera_sporthub", "gallera_sportfix",
        "gallera_hidecats", "gallera_browselang",
        "gallera_ignored", "gallera_livequal",
        "gallera_homelayout", "gallera_boomerlayout", "gallera_boomer",
        "gallera_dual", "gallera_live",
        "gallera_newep",
        "gallera_importedlists",
        "gallera_resumelog",
        "gallera_catorder", "gallera_privatecats", "gallera_sportset", "gallera_playerbtns"
    )
    /**
     * The default for restoreText is to restore every category.
     */
    private val ALL = SyncLogic.Category.values().toSet()
    private const val KEYS = "gallera_keys"
    private const val SYNC_PREFS = "gallera_sync"
    /**
     * 4 MiB, or 4,194,304.
     */
    private const val MAX_BYTES = 4L * 1024 * 1024
    /** What became of a restore, so the UI can tell the user instead of failing silently. */
    const val ERR_INVALID = -1     // unreadable / not an Gallera file / too large
    const val ERR_PASSPHRASE = -2  // encrypted section present, passphrase wrong
    const val ERR_SAFETY = -3      // couldn't write the recovery copy — restore aborted, nothing changed
    /** One-step undo of the last restore — a snapshot taken right before it ran. */
    private fun safetyFile(context: Context) = java.io.File(context.filesDir, "gallera_before_restore.json")

    internal fun prefsToJson(
        map: Map<String, *>, skip: (String) -> Boolean = { false }
    ): JSONObject = JSONObject().apply {
        for ((k, v) in map) {
            if (skip(k)) continue
            when (v) {
                is String -> put(k, JSONArray().put("s").put(v))
                is Boolean -> put(k, JSONArray().put("b").put(v))
                is Int -> put(k, JSONArray().put("i").put(v))
                is Long -> put(k, JSONArray().put("l").put(v))
                is Float -> put(k, JSONArray().put("f").put(v.toDouble()))
                is Set<*> -> put(k, JSONArray().put("t").put(JSONArray(v.map { it.toString() })))
                // any other value type is skipped
            }
        }
    }

    internal fun putTyped(e: SharedPreferences.Editor, k: String, arr: JSONArray) {
        // An unknown tag is ignored. A missing index throws, and the caller's runCatching turns
        // that into -1.
        when (arr.getString(0)) {
            "s" -> e.putString(k, arr.getString(1))
            "b" -> e.putBoolean(k, arr.getBoolean(1))
            "i" -> e.putInt(k, arr.getInt(1))
            "l" -> e.putLong(k, arr.getLong(1))
            "f" -> e.putFloat(k, arr.getDouble(1).toFloat())
            "t" -> { val ja = arr.getJSONArray(1)
                e.putStringSet(k, (0 until ja.length()).map { ja.getString(it) }.toSet()) }
        }
    }

    /** Install keystore strings that are missing or blank on this install. Never
     *  overwrites a key that's already present. */
    private fun fillMissingKeys(context: Context, keys: JSONObject) {
        val sp = context.applicationContext.getSharedPreferences(KEYS, Context.MODE_PRIVATE)
        val ed = sp.edit()
        val it = keys.keys()
        while (it.hasNext()) {
            val k = it.next()
            val arr = keys.optJSONArray(k)
            // Only string entries are installed, and blank values never are.
            if (arr == null || arr.optString(0) != "s") continue
            val value = arr.optString(1)
            if (value.isBlank()) continue
            // An existing non-blank key is left as it is.
            if (!sp.getString(k, null).isNullOrBlank()) continue
            ed.putString(k, value)
        }
        ed.commit()
    }

    private fun b64(bs: ByteArray) = android.util.Base64.encodeToString(bs, android.util.Base64.NO_WRAP)
    private fun unb64(s: String) = android.util.Base64.decode(s, android.util.Base64.NO_WRAP)

    /** Build the v1 backup JSON. Empty prefs files are skipped unless `includeKeys` is set;
     *  playlists are added when `includePlaylists` is set. */
    private fun exportText(context: Context, includePlaylists: Boolean, includeKeys: Boolean): String? = runCatching {
        val root = JSONObject()
        root.put("v", 1)
        root.put("at", System.currentTimeMillis())
        val files = JSONObject()
        for (name in fileNames(context)) {
            val sp = context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
            val all = sp.all
            // Empty files are left out of the portable backup. The includeKeys snapshots keep them
            // so that undo can clear them.
            if (all.isEmpty() && !includeKeys) continue
            files.put(name, prefsToJson(all))
        }
        root.put("files", files)
        if (includePlaylists) root.put("playlists", PlaylistStore.exportLists(context))
        root.toString()
    }.getOrNull()

    fun file(context: Context): File =
        File(context.getExternalFilesDir(null) ?: context.filesDir, "gallera_backup.json")

    /** Write the portable backup file (without playlists). */
    fun export(context: Context): File? = runCatching {
        val f = file(context)
        f.parentFile?.mkdirs()
        // Because runCatching is inline, this return leaves export with null.
        f.writeText(exportText(context, false) ?: return null)
        f
    }.getOrNull()

    /** Restore from the portable backup file. */
    fun restore(context: Context): Int = runCatching {
        val f = file(context)
        // -1 is ERR_INVALID.
        if (!f.exists() || f.length() > MAX_BYTES) return -1
        restoreText(context, f.readText())
    }.getOrDefault(-1)

    // ===== Household sync =====
    /** Random id of this install, created on first use. */
    fun deviceId(context: Context): String {
        val sp = context.applicationContext.getSharedPreferences(SYNC_PREFS, Context.MODE_PRIVATE)
        sp.getString("id", null)?.let { return it }
        // 16 hex characters taken from a random UUID with its dashes removed.
        val id = java.util.UUID.randomUUID().toString().replace("-", "").take(16)
        sp.edit().putString("id", id).apply()
        return id
    }

    fun deviceName(): String {
        val s = listOf(android.os.Build.MANUFACTURER, android.os.Build.MODEL)
            .filter { !it.isNullOrBlank() }.distinct().joinToString(" ")
        // The result is never blank and is capped at 60 characters.
        return s.ifBlank { "Android" }.take(60)
    }

    private fun autoSafetyFile(context: Context) = java.io.File(context.filesDir, "gallera_before_autosync.json")

    /** Own undo for auto-sync application, separate from the manual restore undo:
     *  it snapshots every local prefs file, empty ones included. */
    fun saveAutoSafety(context: Context): Boolean = runCatching {
        val text = exportText(context, false, includeKeys = true) ?: return false
        val file = autoSafetyFile(context)
        val tmp = java.io.File(file.path + ".tmp")
        // The text is written to .tmp first and then renamed, so an interrupted write doesn't
        // replace the previous snapshot. If the rename fails, the file is written directly.
        tmp.writeText(text); if (!tmp.renameTo(file)) file.writeText(text); true
    }.getOrDefault(false)

    fun autoUndoAvailableAt(context: Context): Long =
        autoSafetyFile(context).let { if (it.exists()) it.lastModified() else 0L }

    /** Build the household-sync bundle v2: travelling files minus device-only keys.
     *  With a valid passphrase, a secure section (playlists and keystore) is added. */
    fun exportSync(context: Context, passphrase: String?): String? = runCatching {
        val root = JSONObject().put("v", 2)
            .put("at", System.currentTimeMillis())
            .put("device", JSONObject().put("id", deviceId(context)).put("name", deviceName()))
            .put("app", "1.1.23")
        val files = JSONObject()
        for (name in fileNames(context)) {
            if (!SyncLogic.travels(name)) continue
            val sp = context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
            // Device-only keys are left out of the bundle.
            val o = prefsToJson(sp.all) { SyncLogic.deviceOnlyKey(name, it) }
            // A file with nothing left after filtering is omitted.
            if (o.length() > 0) files.put(name, o)
        }
        root.put("files", files)
        // With a missing or invalid passphrase, the bundle is still built without the secure
        // section, so playlists and the keystore don't travel.
        if (passphrase != null && SyncLogic.validPassphrase(passphrase)) {
            val ks = context.applicationContext.getSharedPreferences(KEYS, Context.MODE_PRIVATE)
            val secure = JSONObject().put("playlists", PlaylistStore.exportLists(context))
                .put("keys", prefsToJson(ks.all))
            val s = SyncLogic.seal(secure.toString().toByteArray(Charsets.UTF_8), passphrase)
            root.put("secure", JSONObject().put("kdf", "pbkdf2-sha256").put("iter", s.iterations)
                .put("salt", b64(s.salt)).put("iv", b64(s.iv)).put("data", b64(s.data)))
        }
        root.toString()
    }.getOrNull()

    /** Read-only view of a sync bundle for the preview dialog — nothing is applied. */
    class Summary(
        val version: Int, val at: Long, val deviceId: String?, val deviceName: String?, val appVersion: String?,
        /** Number of distinct profiles in the bundle, at least one. */
        val profiles: Int,
        val favorites: Int, val categories: Set<SyncLogic.Category>,
        val hasSecure: Boolean, val hasPlainPlaylists: Boolean
    )

    fun summary(text: String): Summary? = runCatching {
        // Oversized text is rejected before parsing. The limit is compared with the character
        // count.
        if (text.length > MAX_BYTES) return null
        val root = JSONObject(text)
        val v = root.optInt("v", 0)
        if (v != 1 && v != 2) return null
        val files = root.getJSONObject("files")
        val cats = mutableSetOf<SyncLogic.Category>()
        var favorites = 0
        val profileIds = mutableSetOf<String>()
        val ks = files.keys()
        while (ks.hasNext()) {
            // Entries not named like the app's own prefs files are skipped, here and in
            // restoreText.
            val k = ks.next(); if (!known(k)) continue
            cats.add(SyncLogic.categoryOf(k))
            // Each file adds the suffix left after its base name. Unscoped and scoped copies give
            // different suffixes, and each distinct suffix counts as one profile.
            if (k != "gallera_profiles") profileIds.add(k.removePrefix(SyncLogic.baseName(k)))
            if (SyncLogic.baseName(k) == "gallera_lib") {
                val arr = files.getJSONObject(k).optJSONArray("favs")
                // favs is stored as ["s", text] with one entry per line. For example, "a\n\nb" has
                // two non-blank lines and counts as 2.
                if (arr != null) favorites += arr.optString(1).split("\n").count { it.isNotBlank() }
            }
        }
        val dev = root.optJSONObject("device")
        Summary(
            version = v, at = root.optLong("at", 0L),
            deviceId = dev?.optString("id")?.takeIf { it.isNotBlank() },
            deviceName = dev?.optString("name")?.takeIf { it.isNotBlank() },
            appVersion = root.optString("app").ifBlank { null },
            profiles = maxOf(profileIds.size, 1),
            favorites = favorites, categories = cats,
            hasSecure = root.optJSONObject("secure") != null,
            hasPlainPlaylists = root.optJSONArray("playlists") != null
        )
    }.getOrNull()

    /** Apply a bundle or backup: known files and selected categories only. Each restored
     *  file is cleared and refilled from the bundle, while device-only keys keep their local
     *  value. With `includePlaylists`, playlists are imported and, given a passphrase, the
     *  secure section is opened to import its playlists and fill missing keystore keys. */
    fun restoreText(context: Context, text: String, only: Set<SyncLogic.Category> = ALL,
        includePlaylists: Boolean = true, passphrase: String? = null, createSafety: Boolean = true): Int = runCatching {
        // Same size check as in summary, giving ERR_INVALID.
        if (text.length > MAX_BYTES) return -1
        val root = JSONObject(text)
        val v = root.optInt("v", 0); if (v != 1 && v != 2) return -1
        val files = root.getJSONObject("files")
        val sealed = root.optJSONObject("secure")
        // The secure section is opened before the safety copy and before any file is touched, so a
        // wrong passphrase or bad cipher data returns early with nothing changed.
        val secure = if (includePlaylists && sealed != null && passphrase != null) {
            // An unknown key-derivation name is treated as an invalid file, not as a wrong
            // passphrase.
            if (sealed.optString("kdf") != "pbkdf2-sha256") return -1
            val opened = SyncLogic.open(
                SyncLogic.Sealed(unb64(sealed.getString("salt")), unb64(sealed.getString("iv")),
                    unb64(sealed.getString("data")), sealed.getInt("iter")),
                passphrase
            ) ?: return -2
            JSONObject(String(opened, Charsets.UTF_8))
        } else null
        // Safety copy BEFORE anything is touched: one-step undo of this whole restore.
        if (createSafety) {
            val safety = exportText(context, false, includeKeys = true) ?: return -3
            // If the recovery copy can't be written, the restore stops here with ERR_SAFETY and
            // nothing has been changed.
            if (!runCatching { safetyFile(context).writeText(safety) }.isSuccess) return -3
        }
        var restored = 0
        val ks = files.keys()
        while (ks.hasNext()) {
            val k = ks.next()
            if (!known(k) || !SyncLogic.shouldRestore(k, only)) continue
            val content = files.getJSONObject(k)
            val sp = context.applicationContext.getSharedPreferences(k, Context.MODE_PRIVATE)
            // Device-only keys always stay local; everything else is replaced by the bundle.
            val keep = LinkedHashMap<String, Any?>()
            // Device-only values are read before clear(). Only String, Boolean, Int, Long and
            // Float values are put back below.
            for ((lk, lv) in sp.all) if (SyncLogic.deviceOnlyKey(k, lk)) keep[lk] = lv
            // clear() also drops local keys that the bundle lacks, so each restored file ends up
            // as an exact copy apart from device-only keys.
            val ed = sp.edit().clear()
            val keys = content.keys()
            while (keys.hasNext()) { val key = keys.next()
                // Device-only keys found in the bundle are ignored, so a bundle never replaces the
                // local value.
                if (!SyncLogic.deviceOnlyKey(k, key)) putTyped(ed, key, content.getJSONArray(key)) }
            for ((lk, lv) in keep) when (lv) {
                is String -> ed.putString(lk, lv); is Boolean -> ed.putBoolean(lk, lv)
                is Int -> ed.putInt(lk, lv); is Long -> ed.putLong(lk, lv)
                is Float -> ed.putFloat(lk, lv); else -> {}
            }
            ed.commit()
            restored++
        }
        // Playlists are imported from both the plain and the secure section when present.
        if (includePlaylists) {
            root.optJSONArray("playlists")?.let { PlaylistStore.importLists(context, it) }
            secure?.optJSONArray("playlists")?.let { PlaylistStore.importLists(context, it) }
            // The keystore is only filled in, never overwritten.
            secure?.optJSONObject("keys")?.let { fillMissingKeys(context, it) }
        }
        restored
    }.getOrDefault(-1)

    fun undoAvailableAt(context: Context): Long =
        safetyFile(context).let { if (it.exists()) it.lastModified() else 0L }

    /** Roll back the last restore. */
    fun undoLastRestore(context: Context): Int = runCatching {
        val f = safetyFile(context)
        if (!f.exists() || f.length() > MAX_BYTES) return -1
        // createSafety = false keeps the snapshot being read from being overwritten by a snapshot
        // of the current state.
        restoreText(context, f.readText(), createSafety = false)
    }.getOrDefault(-1)

    fun undoLastAutoSync(context: Context): Int = runCatching {
        val f = autoSafetyFile(context)
        if (!f.exists() || f.length() > MAX_BYTES) return -1
        restoreText(context, f.readText(), createSafety = false)
    }.getOrDefault(-1)

    /** Backup JSON of the non-empty prefs files, with playlists when asked. */
    fun exportText(context: Context, cloud: Boolean): String? =
        exportText(context, includePlaylists = cloud, includeKeys = false)

    /** The profile registry plus every prefs file for each profile. */
    private fun fileNames(context: Context): List<String> {
        Profiles.init(context)
        return listOf("gallera_profiles") + Profiles.list.flatMap { p ->
            NAMES.map { Profiles.scopedName(it, p.id) }
        }
    }

    /** Only the app's own prefs files (registry, legacy and per-profile copies). */
    private fun known(file: String): Boolean = file == "gallera_profiles" ||
        NAMES.any { file == it || file.startsWith(it + "_p") }

}
