package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** User-supplied own API keys (Settings). */
object Config {
    // The keys in effect, kept in fields so readers don't go through
    // SharedPreferences on each read.
    @Volatile var TMDB_KEY: String = clean(""); private set
    @Volatile var OMDB_KEY: String = clean(""); private set
    /**
     * Compose state, so Settings screens recompose when a key is saved or cleared.
     */
    var tmdbOwn: Boolean by mutableStateOf(false); private set
    var omdbOwn: Boolean by mutableStateOf(false); private set
    // Subtitle keys, cleaned once when loaded (initSubs) or saved (saveSubs).
    @Volatile var OS_KEY: String = ""; private set
    @Volatile var SD_KEY: String = ""; private set

    private fun prefs(c: Context) =
        c.applicationContext.getSharedPreferences("gallera_keys", Context.MODE_PRIVATE)

    /**
     * Sanitize an entered key: trims it, keeps only letters and digits (drops the
     * newline/space a pasted key carries) and cuts it to at most 64 chars.
     */
    fun clean(raw: String) =
        raw.trim().filter { it.isLetterOrDigit() }.take(64)

    /**
     * Runs once per process; after save() has marked it done, stored prefs are not read again.
     */
    @Synchronized fun init(c: Context) {
        if (inited) return
        inited = true; val p = prefs(c)
        val t = clean(p.getString("tmdb", "") ?: ""); val o = clean(p.getString("omdb", "") ?: "")
        // An empty stored key leaves the default in place and the own flag false.
        if (t.isNotEmpty()) { TMDB_KEY = t; tmdbOwn = true }
        if (o.isNotEmpty()) { OMDB_KEY = o; omdbOwn = true }
    }

    /** Load and clean the subtitle keys from the stored prefs. */
    @Synchronized fun initSubs(c: Context) { val p = prefs(c)
        OS_KEY = SubSearchLogic.cleanKey(p.getString("opensubtitles", "") ?: "")
        SD_KEY = SubSearchLogic.cleanKey(p.getString("subdl", "") ?: "") }

    /**
     * Reads prefs directly, so it returns the last saved value, not the field in effect.
     */
    fun ownOmdb(c: Context): String = clean(prefs(c).getString("omdb", "") ?: "")

    fun ownTmdb(c: Context): String = clean(prefs(c).getString("tmdb", "") ?: "")

    /** Save (or clear) and make it live immediately, no restart. */
    fun save(c: Context, tmdb: String, omdb: String) {
        // Stored already cleaned, so init and ownTmdb read back exactly what is live.
        val t = clean(tmdb); val o = clean(omdb)
        prefs(c).edit().putString("tmdb", t).putString("omdb", o).apply()
        TMDB_KEY = t.ifEmpty { clean("") }; tmdbOwn = t.isNotEmpty()
        OMDB_KEY = o.ifEmpty { clean("") }; omdbOwn = o.isNotEmpty()
        // Prevents a later init from overwriting these fields with prefs that apply() may not have
        // written yet.
        inited = true // live now — no need to re-read prefs on next use
    }

    /** Subtitle subscriber keys — stored like the others. */
    fun saveSubs(c: Context, openSubs: String, subdl: String) {
        OS_KEY = SubSearchLogic.cleanKey(openSubs)
        SD_KEY = SubSearchLogic.cleanKey(subdl)
        // Fields are set before the async apply(), so searches use the new keys at once.
        prefs(c).edit().putString("opensubtitles", OS_KEY).putString("subdl", SD_KEY).apply()
    }

    private var inited = false
}
