/*
 * Saves MetaRepo's in-memory slim metadata and its miss keys to a tab-separated index file, one
 * key and one JSON row per line, but only when the repo is dirty. It writes everything to a temp
 * file first and then renames that file over the index. If any exception occurs, dirty is set
 * again so a later call retries the save.
 */
package com.gallera.stream

import android.content.Context
import org.json.JSONObject
import java.io.File

internal fun MetaRepo.saveIndex(context: Context) {
    if (!dirty) return
    // The flag is cleared before the write starts, and the catch block sets it back on failure.
    dirty = false

    try {
        val tmp = File(dir(context), "_slim.tmp")
        tmp.bufferedWriter().use { writer ->
            slim.forEach { (key, value) ->
                if (key.contains('\t') || key.contains('\n') || key.contains('\r')) return@forEach
                // Keys containing a tab or a line break were skipped above, because they would
                // break the one-line key-tab-JSON layout.
                val row = JSONObject()
                // Entries with no recorded timestamp are stamped with the current time.
                row.put("ts", slimTs[key] ?: System.currentTimeMillis())
                row.put("tmdbId", value.tmdbId)
                row.put("isTv", value.isTv)
                row.put("poster", value.poster)
                row.put("backdrop", value.backdrop)
                row.put("rating", value.rating)
                row.put("year", value.year)
                // Genres are joined with "|", while genre IDs and countries below are joined with
                // ",".
                row.put("genres", value.genres.joinToString("|"))
                row.put("runtime", value.runtime)
                row.put("ext", value.extended)
                row.put("imdb", value.imdbRating)
                row.put("rt", value.rtRating)
                row.put("gids", value.genreIds.joinToString(","))
                row.put("lang", value.lang)
                row.put("votes", value.votes)
                row.put("countries", value.countries.joinToString(","))
                row.put("ui", value.uiLang)
                row.put("chk", value.checked)
                writer.write(key)
                writer.write("\t")
                writer.write(row.toString())
                writer.write("\n")
            }

            misses.forEach { key ->
                if (key.contains('\t') || key.contains('\n') || key.contains('\r')) return@forEach
                writer.write(key)
                writer.write("\t")
                // A miss is stored as a row with tmdbId -1, version 2 and its timestamp.
                writer.write("""{"tmdbId":-1,"v":2,"ts":${missTs[key] ?: System.currentTimeMillis()}}""")
                writer.write("\n")
            }
        }

        val idx = File(dir(context), "_slim.idx")
        // If the rename fails, the old index is deleted and the rename is tried once more.
        if (!tmp.renameTo(idx)) {
            idx.delete()
            tmp.renameTo(idx)
        }
    } catch (_: Exception) {
        dirty = true
    }
}
