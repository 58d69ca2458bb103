/*
 * Serialises one Meta to the per-key file that load() reads, stamped with the current time and
 * format marker v 2.
 */
package com.gallera.stream

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Every exception, including a failed write, is swallowed, so the caller gets no sign that nothing
 * was stored.
 */
internal suspend fun save(m: Meta, c: Context, k: String) = withContext(Dispatchers.IO) { try {
    val o = JSONObject()
    o.put("ts", System.currentTimeMillis()); o.put("tmdbId", m.tmdbId); o.put("isTv", m.isTv)
    o.put("poster", m.poster); o.put("backdrop", m.backdrop); o.put("overview", m.overview)
    o.put("rating", m.rating); o.put("year", m.year); o.put("genres", m.genres.joinToString("|"))
    // In org.json, putting a null value leaves the key out. A null runtime therefore reads back as
    // null through load()'s has/isNull check.
    o.put("runtime", m.runtime); o.put("trailer", m.trailerKey); o.put("trailerLang", m.trailerLang)
    o.put("imdbId", m.imdbId); o.put("imdbRating", m.imdbRating); o.put("rt", m.rtRating); o.put("ext", m.extended)
    o.put("gids", m.genreIds.joinToString(","))
    // v 2 is what keeps a tmdbId -1 miss valid in load() and loadIndex().
    o.put("lang", m.lang); o.put("votes", m.votes); o.put("countries", m.countries.joinToString(",")); o.put("ui", m.uiLang); o.put("chk", m.checked); o.put("v", 2); o.put("age", m.age); o.put("agec", m.ageChecked)
    // This replaces any earlier file for the same key.
    File(MetaRepo.dir(c), k.hashCode().toString()).writeText(o.toString())
} catch (_: Exception) {} }
