/*
 * Fills MetaRepo's in-memory slim and misses maps from _slim.idx, where each line holds a key, a
 * tab and a JSON object. Entries older than 30 days are skipped. Misses with v 2 or higher go to
 * misses/missTs, and hits become grid-only Meta values in slim/slimTs. A bad line is dropped on
 * its own, while a failure reading the file silently ends the whole load.
 */
package com.gallera.stream

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Liest _slim.idx (key<TAB>json) einmalig in einen Speicher-Index. */
internal suspend fun loadIndex(c: Context) = withContext(Dispatchers.IO) {
    // The flag is set before reading, so a concurrent caller returns at once without waiting for
    // the first load. The flag also stays set if the file is missing or reading fails, so no later
    // call retries.
    if (!MetaRepo.indexLoaded.compareAndSet(false, true)) return@withContext
    val f = File(MetaRepo.dir(c), "_slim.idx"); if (!f.exists()) return@withContext
    // Taken once, so every line is aged against the same instant.
    val now = System.currentTimeMillis()
    try { f.useLines { lines -> lines.forEach { ln ->
        val tab = ln.indexOf('\t'); if (tab <= 0) return@forEach
        // Lines with no tab, or a tab at index 0 (an empty key), were already skipped.
        val k = ln.substring(0, tab)
        try {
            // A malformed JSON part throws into the inner catch and drops only this line.
            val o = JSONObject(ln.substring(tab + 1))
            // A missing ts reads as 0, so such a line always counts as older than 30 days.
            val ts = o.optLong("ts")
            // 30 days is 2,592,000,000 ms; an entry written 31 days ago exceeds this and is
            // skipped.
            if (now - ts > 30L*24*60*60*1000) return@forEach
            if (o.getInt("tmdbId") == -1) {
                if (o.optInt("v") >= 2) { MetaRepo.misses.add(k); MetaRepo.missTs[k] = ts }  // v<2 = verworfen
            } else {
                // slim: nur Grid-Felder, overview/trailer/imdbId bewusst NULL
                val m = Meta(o.getInt("tmdbId"), o.getBoolean("isTv"),
                    str(o,"poster"), str(o,"backdrop"), null, dbl(o,"rating"),
                    str(o,"year"), (str(o,"genres") ?: "").split("|").filter { it.isNotBlank() },
                    if (o.has("runtime") && !o.isNull("runtime")) o.getInt("runtime") else null,
                    null, null, str(o,"imdb"), str(o,"rt"), o.optBoolean("ext"),
                    (str(o,"gids") ?: "").split(",").mapNotNull { it.toIntOrNull() }, str(o,"lang"),
                    o.optInt("votes"), (str(o,"countries") ?: "").split(",").filter { it.isNotBlank() },
                    o.optString("ui","de"), o.optBoolean("chk"))
                // slimTs keeps the stored ts rather than now, so later age checks count from when
                // the entry was written.
                MetaRepo.slim[k] = m; MetaRepo.slimTs[k] = ts
            }
        } catch (_: Exception) {}
    } } } catch (_: Exception) {}
}
