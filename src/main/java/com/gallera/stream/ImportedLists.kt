/*
 * Stores imported watch-list ids in preferences, one key per "source|STATUS" pair, and regroups
 * them against a catalog for display. Ids within a key are joined with a control-character
 * separator. sourceOf guesses which service an uploaded export came from.
 */
package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

object ImportedLists {
    val SOURCES = listOf("Letterboxd", "Trakt", "MyAnimeList")
    private const val SEP = "\u001F"

    private fun prefs(c: Context): SharedPreferences = Profiles.sp(c, "gallera_importedlists")

    /**
     * A missing key gives an empty list, and empty segments are dropped.
     */
    private fun ids(c: Context, source: String, status: ListImportLogic.Status): List<String> =
        (prefs(c).getString("$source|${status.name}", "") ?: "").split(SEP).filter { it.isNotEmpty() }

    /**
     * Replaces the stored list for that pair as a whole.
     */
    fun set(c: Context, source: String, status: ListImportLogic.Status, ids: List<String>) {
        prefs(c).edit().putString("$source|${status.name}", ids.joinToString(SEP)).apply()
    }

    fun groups(c: Context, kind: Kind, catalog: Map<String, Item>): Map<String, List<Item>> {
        val out = LinkedHashMap<String, List<Item>>()
        // Output order follows SOURCES, then the Status enum order. Ids missing from the catalog
        // or of another kind are dropped, and pairs left empty get no group.
        for (source in SOURCES) for (status in ListImportLogic.Status.entries) {
            val items = ids(c, source, status).mapNotNull { catalog[it] }.filter { it.kind == kind }
            if (items.isNotEmpty()) out[title(source, status)] = items
        }
        return out
    }

    fun title(source: String, status: ListImportLogic.Status): String =
        "$source · ${if (status == ListImportLogic.Status.WATCHED) "Watched" else "Watchlist"}"

    fun sourceOf(data: ByteArray): String {
        // A fixed two-byte signature on input longer than three bytes counts as Letterboxd.
        if (data.size > 3 && data[0] == 0x50.toByte() && data[1] == 0x4B.toByte()) return "Letterboxd"
        // Only the first 2000 bytes are decoded, with leading whitespace and a leading byte-order
        // mark stripped.
        val t = String(data, 0, minOf(data.size, 2000), Charsets.UTF_8).trimStart().removePrefix("\uFEFF").trimStart()
        // Anything unrecognized, including empty data, defaults to Letterboxd.
        return when {
            t.startsWith("<") -> "MyAnimeList"
            t.startsWith("[") || t.startsWith("{") -> "Trakt"
            else -> "Letterboxd"
        }
    }
}
