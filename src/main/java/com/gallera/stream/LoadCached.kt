/*
 * Reads one cached Meta from a per-key JSON file in MetaRepo.dir on the IO dispatcher, mirroring
 * save(). It returns null when the file is absent, its ts is more than 30 days old, it is a miss
 * from before format v 2, or any step throws.
 */
package com.gallera.stream

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * A stored miss (tmdbId -1) with v 2 or higher is still returned for 30 days as a Meta whose
 * tmdbId is -1.
 */
internal suspend fun load(c: Context, k: String): Meta? = withContext(Dispatchers.IO) { try {
    // The file name is the key's hashCode in decimal, which may carry a minus sign, and must match
    // the name save() builds.
    val f = File(MetaRepo.dir(c), k.hashCode().toString())
    if (f.exists()) {
        // Any parse error or missing required field, such as getInt on an absent isTv, falls to
        // the catch and yields null, just as a cache miss does.
        val o = JSONObject(f.readText())
        // Eintraege gelten 30 Tage; v<2-Misses verfallen sofort
        if (System.currentTimeMillis() - o.optLong("ts") > 30L * 24 * 60 * 60 * 1000
            || (o.getInt("tmdbId") == -1 && o.optInt("v") < 2)) null
        else Meta(o.getInt("tmdbId"), o.getBoolean("isTv"),
            str(o, "poster"), str(o, "backdrop"), str(o, "overview"),
            dbl(o, "rating"), str(o, "year"),
            (str(o, "genres") ?: "").split("|").filter { it.isNotBlank() },
            if (o.has("runtime") && !o.isNull("runtime")) o.getInt("runtime") else null, str(o, "trailer"),
            str(o, "imdbId"), str(o, "imdbRating"), str(o, "rt"), o.optBoolean("ext"),
            (str(o, "gids") ?: "").split(",").mapNotNull { it.toIntOrNull() },
            str(o, "lang"), o.optInt("votes"), (str(o, "countries") ?: "").split(",").filter { it.isNotBlank() },
            o.optString("ui","de"),
            o.optBoolean("chk"), str(o, "age"), o.optBoolean("agec"),
            str(o, "trailerLang"))
    } else null
} catch (_: Exception) { null } }

/** MetaRepo's JSON reads in the call form load() and loadIndex() use. */
internal fun str(o: JSONObject, name: String) = o.str(name)
internal fun dbl(o: JSONObject, name: String) = o.dbl(name)
