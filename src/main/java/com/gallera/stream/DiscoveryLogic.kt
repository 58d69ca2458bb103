package com.gallera.stream

import com.gallera.stream.CatalogMatchLogic.FeedTitle
import com.gallera.stream.CatalogMatchLogic.Hit
import com.gallera.stream.CatalogMatchLogic.Nav
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

/**
 * Discovery wiring: parses the discovery endpoints and turns feed titles into matched cards.
 *
 * Pure Kotlin/org.json: hostable in plain unit tests.
 */
object DiscoveryLogic {

    /** A title after catalog matching: the catalog item plus how it should be opened. */
    data class Card(
        val feed: FeedTitle,
        val hit: Hit,
        // Artwork resolved by CatalogMatchLogic.art; either may be null.
        val poster: String?,
        val backdrop: String?,
    ) {
        val item: Item get() = hit.item
        /**
         * Recomputed from the hit on every access.
         */
        val nav: Nav get() = CatalogMatchLogic.nav(hit)
    }

    /** The feeds the screens read, parsed into FeedTitles. */
    data class Feeds(
        val whatsNew: List<FeedTitle> = emptyList(),
        val justCompleted: List<FeedTitle> = emptyList(),
        val popular: List<FeedTitle> = emptyList(),
        val trendingMovies: List<FeedTitle> = emptyList(),
        val trendingSeries: List<FeedTitle> = emptyList(),
    )

    // ── Parsing ──────────────────────────────────────────────────────────────

    /** Dashboard JSON → (whats_new, just_completed, popular). */
    fun parseDashboard(json: String): Triple<List<FeedTitle>, List<FeedTitle>, List<FeedTitle>> {
        val root = JSONObject(json)
        val whatsNew = parseTitleArray(dashboardSection(root, "whats_new"))
        val justCompleted = parseTitleArray(dashboardSection(root, "just_completed"))
        // Prefer "popular_week"; fall back to "popular".
        val popular = parseTitleArray(
            dashboardSection(root, "popular_week") ?: dashboardSection(root, "popular")
        )
        return Triple(whatsNew, justCompleted, popular)
    }

    /** Trending JSON → (movies, series). */
    fun parseTrending(json: String): Pair<List<FeedTitle>, List<FeedTitle>> {
        val root = JSONObject(json)
        return Pair(
            parseTitleArray(root.optJSONArray("movies"), defaultKind = "movie"),
            parseTitleArray(root.optJSONArray("series"), defaultKind = "tv"),
        )
    }

    /** One discovery title from a JSON object (dashboard and trending shapes). Tolerant. */
    fun parseTitle(obj: JSONObject, defaultKind: String? = null): FeedTitle? {
        // A blank title falls back to "name". If both are blank, the entry is dropped.
        val title = obj.optString("title").ifBlank { obj.optString("name") }.trim()
        if (title.isEmpty()) return null
        val mediaType = obj.optString("media_type").ifBlank { obj.optString("type") }
            .ifBlank { defaultKind ?: "movie" }
        val year = when {
            // A missing or JSON-null year is derived from the title, but a present year of 1900 or
            // less (e.g. 0) yields null without consulting the title.
            !obj.has("year") || obj.isNull("year") -> CatalogMatchLogic.yearOfTitle(title)
            obj.optInt("year") > 1900 -> obj.optInt("year")
            else -> null
        }
        val tmdb = obj.optInt("tmdb_id").takeIf { it > 0 }
        // Series prefer series_id and fall back to stream_id; movies use stream_id only.
        val isSeries = mediaType.equals("tv", true) || mediaType.equals("series", true) ||
            mediaType.equals("show", true)
        val stream = when {
            // org.json renders a JSON null as the string "null", so that text counts as absent
            // here too.
            isSeries -> obj.opt("series_id")?.toString()?.takeIf { it.isNotBlank() && it != "null" }
                ?: obj.opt("stream_id")?.toString()?.takeIf { it.isNotBlank() && it != "null" }
            else -> obj.opt("stream_id")?.toString()?.takeIf { it.isNotBlank() && it != "null" }
        }
        // optInt returns 0 for a missing key, so only a present positive season is kept.
        val season = obj.optInt("season").takeIf { obj.has("season") && it > 0 }
        val poster = obj.optString("poster_url").ifBlank { obj.optString("poster") }
            .takeIf { it.startsWith("http") }
        val backdrop = obj.optString("backdrop_url").ifBlank { obj.optString("backdrop") }
            .takeIf { it.startsWith("http") }
        val overview = obj.optString("overview").takeIf { it.isNotBlank() }
        return FeedTitle(
            title, year, mediaType, tmdb, stream, poster, backdrop, season, overview
        )
    }

    fun parseTitleArray(arr: JSONArray?, defaultKind: String? = null): List<FeedTitle> {
        if (arr == null) return emptyList()
        val out = ArrayList<FeedTitle>(arr.length())
        for (i in 0 until arr.length()) {
            // Array entries that are not objects are skipped silently.
            val obj = arr.optJSONObject(i) ?: continue
            parseTitle(obj, defaultKind)?.let(out::add)
        }
        return out
    }

    /** A section either as a bare array or as an object with "items", optionally under "sections". */
    fun dashboardSection(root: JSONObject, key: String): JSONArray? {
        val scope = root.optJSONObject("sections") ?: root
        // When "sections" exists, keys at the root are never consulted. An object node must carry
        // its list under "items", otherwise the section is null.
        val node = scope.optJSONObject(key) ?: return scope.optJSONArray(key)
        return node.optJSONArray("items")
    }

    // ── Matching + row assembly ──────────────────────────────────────────────

    /** Match one feed title against the loaded index. */
    fun card(feed: FeedTitle, index: CatalogMatchLogic.Index): Card? =
        CatalogMatchLogic.match(feed, index)?.let { hit ->
            val (poster, backdrop) = CatalogMatchLogic.art(feed, hit.item)
            Card(feed, hit, poster, backdrop)
        }

    /**
     * Match a feed list against the index; drop non-matches. Dedup by item id per row.
     */
    fun cards(feed: List<FeedTitle>, index: CatalogMatchLogic.Index): List<Card> {
        val out = ArrayList<Card>()
        val seen = HashSet<String>()
        for (title in feed) {
            val card = card(title, index) ?: continue
            // The first card for an item id wins, so whatsNew entries take precedence over
            // justCompleted ones for the same item.
            if (seen.add(card.item.id)) out.add(card)
        }
        return out
    }

    // ── Daily picks ──────────────────────────────────────────────────────────

    /** Local calendar date "yyyyMMdd" for a timestamp — the day key (device-local, not UTC). */
    fun dayKey(nowMs: Long, zone: TimeZone = TimeZone.getDefault()): String {
        // The day rolls over at local midnight of the given zone, so two devices in different
        // zones can get different picks at the same instant.
        val c = Calendar.getInstance(zone).apply { timeInMillis = nowMs }
        return "%04d%02d%02d".format(
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH) + 1,
            c.get(Calendar.DAY_OF_MONTH)
        )
    }

    /**
     * Deterministic daily pick: hash each candidate against the day key and take the first [max]
     * by hash (ties by original position), so the order is stable for the same day. Fewer matched
     * titles than [max] → returns what matched. Duplicate items are dropped.
     */
    fun dailyPicks(cards: List<Card>, dayKey: String, max: Int = 10): List<Card> {
        // An empty list or a non-positive max gives no picks.
        if (cards.isEmpty() || max <= 0) return emptyList()
        return cards.mapIndexed { i, c ->
            val h = ("$dayKey|${c.item.id}|${c.feed.title}".hashCode().toLong() and 0x7fffffffL)
            h to (i to c)
        }.sortedWith(compareBy({ it.first }, { it.second.first }))
            .map { it.second.second }
            .let { ranked ->
                val seen = HashSet<String>()
                // Dedup runs after ranking, so of two cards for one item the one with the lower
                // hash survives, not the one earlier in the input.
                ranked.filter { seen.add(it.item.id) }
            }
            .take(max)
    }

    /**
     * Assemble the discovery rows from the feeds in a fixed order. Empty rows are hidden.
     */
    fun rows(feeds: Feeds, index: CatalogMatchLogic.Index, dayKey: String): List<Row> {
        val justAdded = cards(feeds.whatsNew + feeds.justCompleted, index)
        val popularWicked = cards(feeds.popular, index)
        val trendingMovies = cards(feeds.trendingMovies, index)
        val trendingSeries = cards(feeds.trendingSeries, index)
        // Order matters: popular cards fill the first slots before the cap of 24 is applied.
        val whatsHot = cards(feeds.popular + feeds.trendingMovies + feeds.trendingSeries, index)
        val dailyCandidates = cards(
            (feeds.trendingMovies + feeds.popular +
                feeds.whatsNew.filter { it.kind == Kind.MOVIE }),
            index
        )
        val picks = dailyPicks(dailyCandidates, dayKey)

        val out = ArrayList<Row>()
        if (trendingSeries.isNotEmpty()) out.add(
            Row("top_shows", "Top Shows", "Trending series on Wicked", trendingSeries)
        )
        if (whatsHot.isNotEmpty()) out.add(
            Row("whats_hot", "What's Hot", "Popular and trending right now", whatsHot.take(24))
        )
        if (trendingMovies.isNotEmpty()) out.add(
            Row("trending_movies", "Trending Movies", "This week's most talked-about films", trendingMovies)
        )
        if (justAdded.isNotEmpty()) out.add(
            Row("just_added", "Just Added", "New movies and series on the service", justAdded)
        )
        if (picks.isNotEmpty()) out.add(
            Row("daily_picks", "Daily Picks", "Today's movie picks", picks)
        )
        if (popularWicked.isNotEmpty()) out.add(
            Row(
                "popular_wicked", "Popular on Wicked", "What Wicked viewers are requesting", popularWicked
            )
        )
        return out.filter { it.cards.isNotEmpty() }
    }

    data class Row(val id: String, val title: String, val subtitle: String, val cards: List<Card>)

}
