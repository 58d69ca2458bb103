package com.gallera.stream

import org.json.JSONArray
import org.json.JSONObject

/** Parses the server's Home rows. Pure, so it can be unit-tested without a network. */
object HomeFeedLogic {
    /** Row ids the client knows; rows with any other id are dropped. */
    val IDS = setOf("top_shows", "trending_movies", "just_added", "daily_picks", "popular_wicked", "filmday")

    class Row(val id: String, val title: String, val subtitle: String, val items: List<CatalogMatchLogic.FeedTitle>)

    /** Parse a rows-v1 body into ready rows, or null on anything off-contract (wrong version,
     *  malformed JSON). Rows that are missing, have an unknown id or no items are dropped;
     *  [perRow] caps the cards per row; duplicate ids keep their first. */
    fun parse(body: String, perRow: Int = 40): List<Row>? {
        try {
            val o = JSONObject(body)
            // A missing version reads as 0 and rejects the whole body.
            if (o.optInt("version", 0) != 1) return null
            // No rows array is a valid empty feed (empty list), unlike malformed input (null).
            val arr = o.optJSONArray("rows") ?: return emptyList()
            val out = ArrayList<Row>()
            for (i in 0 until arr.length()) {
                // Entries that are not objects are skipped rather than failing the parse.
                val r = arr.optJSONObject(i) ?: continue
                val id = r.optString("id")
                if (id !in IDS) continue
                var items = DiscoveryLogic.parseTitleArray(r.optJSONArray("items"))
                // Drop adult titles from the filmday row.
                if (id == "filmday") items = items.filterNot { FilmDayLogic.isAdult(it.title) }
                // The cap applies after the adult filter, so removed titles don't shorten a row
                // that had more to offer.
                val kept = items.take(perRow)
                if (kept.isEmpty()) continue
                // A blank title falls back to the row id.
                out.add(Row(id, r.optString("title").ifBlank { id }, r.optString("subtitle"), kept))
            }
            val seen = HashSet<String>()
            // Keeps the first row for each id, in server order.
            return out.filter { seen.add(it.id) }
        } catch (_: Exception) {
            // Any parse failure yields null, so callers can tell a bad body from an empty feed.
            return null
        }
    }

    /** Re-fetch cadence for the server rows: 15 minutes. */
    const val REFRESH_MS = 15L * 60 * 1000
}
