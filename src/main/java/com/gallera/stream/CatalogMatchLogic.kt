/*
 * Matches titles from an external feed against a catalog of Items. Index builds lookup maps over
 * the catalog once. match then tries those maps from most to least precise, and matchAll keeps one
 * hit per item id. nav and art turn a hit into a screen target and artwork. Id keys are prefixed
 * with the kind name, so a movie and a series sharing a number never collide.
 */
package com.gallera.stream

import java.util.Locale

object CatalogMatchLogic {

    data class FeedTitle(
        val title: String,
        val year: Int? = null,
        val mediaType: String = "movie",
        val tmdbId: Int? = null,
        val streamId: String? = null,
        val posterUrl: String? = null,
        val backdropUrl: String? = null,
        val season: Int? = null,
        val overview: String? = null,
        val league: String? = null,
    ) {
        /**
         * The match is case-insensitive, so "TV" gives SERIES. Any unrecognised or empty mediaType
         * falls back to MOVIE.
         */
        val kind: Kind
            get() = when (mediaType.lowercase(Locale.ROOT)) {
                "series", "tv", "show" -> Kind.SERIES
                "live", "channel" -> Kind.LIVE
                else -> Kind.MOVIE
            }
    }

    data class Hit(val item: Item, val how: String, val season: Int? = null)

    sealed class Nav {
        data class Movie(val item: Item) : Nav()
        data class Series(val item: Item, val season: Int?) : Nav()
        data class Live(val item: Item) : Nav()
    }

    class Index(val all: List<Item>) {
        val byTmdb = HashMap<String, Item>()
        val byXtream = HashMap<String, Item>()
        val byTitleYear = HashMap<String, ArrayList<Item>>()
        val byTitle = HashMap<String, ArrayList<Item>>()

        init {
            for (item in all) {
                // putIfAbsent keeps the first catalog item for a repeated key such as
                // "SERIES:1399", so later duplicates are never matched by id.
                if (item.tmdb > 0) byTmdb.putIfAbsent("${item.kind.name}:${item.tmdb}", item)
                xtreamId(item)?.let { byXtream.putIfAbsent("${item.kind.name}:$it", item) }

                val key = titleKey(item.title)
                if (key.isNotEmpty()) {
                    byTitle.getOrPut(key) { ArrayList() }.add(item)
                    // Items without a year are indexed under year 0
                    val year = item.year ?: 0
                    // A key such as "key|1999". match only looks up years above zero, so the "|0"
                    // entries are never read, and undated items are reached only through byTitle.
                    val compositeKey = "$key|$year"
                    byTitleYear.getOrPut(compositeKey) { ArrayList() }.add(item)
                }
            }
        }
    }

    // Tries TMDB id, then Xtream stream id, then title+year, then title alone
    fun match(ft: FeedTitle, index: Index): Hit? {
        val kind = ft.kind
        // A tmdbId of zero or below is skipped rather than looked up.
        ft.tmdbId?.takeIf { it > 0 }?.let {
            index.byTmdb["${kind.name}:$it"]?.let { item -> return Hit(item, "tmdb", ft.season) }
        }
        // Only an all-digit streamId is tried, which is the only form xtreamIdFromUrl puts into
        // byXtream.
        ft.streamId?.trim()?.takeIf { it.isNotEmpty() && it.all(Char::isDigit) }?.let {
            index.byXtream["${kind.name}:$it"]?.let { item -> return Hit(item, "stream_id", ft.season) }
        }

        val key = titleKey(ft.title)
        if (key.isEmpty()) return null
        // Without an explicit year, a 19xx or 20xx number in the title is used, so "Dune 2021"
        // gives 2021.
        val year = ft.year ?: yearOfTitle(ft.title)

        if (year != null && year > 0) {
            val compositeKey = "$key|$year"
            val list = index.byTitleYear[compositeKey].orEmpty().filter { it.kind == kind }
            if (list.size == 1) return Hit(list[0], "title_year", ft.season)
            if (list.size > 1) return Hit(bestQuality(list), "title_year", ft.season)
        }

        var list = index.byTitle[key].orEmpty().filter { it.kind == kind }
        if (year != null && year > 0) {
            // Undated catalog items survive this filter, but items dated to a different year are
            // dropped.
            list = list.filter { it.year == null || it.year == year }
        }
        if (list.size == 1) return Hit(list[0], "title", ft.season)
        if (list.size > 1) return Hit(bestQuality(list), "title", ft.season)

        return null
    }

    fun matchAll(feedTitles: List<FeedTitle>, index: Index): List<Hit> {
        val hits = mutableListOf<Hit>()
        val seenIds = HashSet<Any?>()
        for (ft in feedTitles) {
            val hit = match(ft, index)
            // HashSet.add returns false for an id already seen, so only the first hit per item is
            // kept, with its own how and season.
            if (hit != null && seenIds.add(hit.item.id)) {
                hits.add(hit)
            }
        }
        return hits
    }

    fun nav(hit: Hit): Nav = when (hit.item.kind) {
        Kind.SERIES -> Nav.Series(hit.item, hit.season)
        Kind.LIVE -> Nav.Live(hit.item)
        else -> Nav.Movie(hit.item)
    }

    /**
     * maxBy throws on an empty list, and match only calls this with two or more items. On a tie,
     * the earliest item wins.
     */
    fun bestQuality(list: List<Item>): Item =
        list.maxBy { EventLogic.qualityRank(it) }

    private val YEAR = Regex("""\b(19|20)\d{2}\b""")
    fun yearOfTitle(title: String): Int? = YEAR.find(title)?.value?.toIntOrNull()

    fun titleKey(title: String): String = MatchLogic.norm(MatchLogic.searchTitle(title))

    fun xtreamId(item: Item): String? = xtreamIdFromUrl(item.url)

    fun xtreamIdFromUrl(url: String): String? {
        val trimmed = url.substringBefore('?').trimEnd('/')
        val base = trimmed.substringAfterLast('/', trimmed).substringBefore('.')
        return base.takeIf { it.isNotEmpty() && it.all(Char::isDigit) }
    }

    fun art(ft: FeedTitle, item: Item): Pair<String?, String?> {
        // A feed poster is used only if it starts with "http", otherwise the item logo is used.
        // The backdrop has no fallback.
        val poster = ft.posterUrl?.takeIf { it.startsWith("http") } ?: item.logo
        val backdrop = ft.backdropUrl?.takeIf { it.startsWith("http") }
        return poster to backdrop
    }
}
