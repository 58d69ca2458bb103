package com.gallera.stream

/**
 * Pure core of the background Trakt sync: parsing of the watched and watchlist feeds, pagination,
 * request headers and bodies, and the merge plan. Everything here is a pure function -- JSON in,
 * plan out -- so it can be tested without Android, a network or a device.
 *
 * Merge policy (see [plan]): add what Trakt has that is missing locally for Watchlist / Watched /
 * watched-episodes, never shrink anything. Watched movies are marked with the whole-video key,
 * watched shows with their season/episode keys, minus what this device already has.
 */
object TraktSyncLogic {

    /** /sync/watched entry for a movie. [lastWatched] is Trakt's own timestamp (decides which
     *  titles are planned first -- newest first). */
    data class WatchedMovie(val title: String, val year: Int?, val lastWatched: String)

    /** /sync/watched entry for a show: the distinct (season, episode) keys it reports watched. */
    data class WatchedShow(
        val title: String,
        val year: Int?,
        val episodes: Set<Long>,
        val lastWatched: String,
    )

    /** Default floor between background syncs: six hours. */
    const val AUTO_INTERVAL_MS: Long = 6L * 60 * 60 * 1000

    /** Cadence choices: 0 = manual only; -1 = run every start; else a floor in ms between
     *  background syncs. */
    const val INTERVAL_MANUAL_MS: Long = 0L
    const val INTERVAL_START_MS: Long = -1L
    /**
     * Picker order: every start, 6 h, 12 h (43,200,000 ms), 24 h, one week, manual.
     */
    val INTERVAL_CHOICES = listOf(
        INTERVAL_START_MS, AUTO_INTERVAL_MS, 12L * HOUR_MS, 24L * HOUR_MS, 24L * HOUR_MS * 7, INTERVAL_MANUAL_MS,
    )

    /** The auto tick's gate: manual-only never runs, every-start always runs, otherwise the floor
     *  must have elapsed since the last attempt. */
    fun autoDue(now: Long, last: Long, interval: Long = AUTO_INTERVAL_MS): Boolean = when {
        // The sentinels must be checked before the floor: with interval 0 the floor test now -
        // last >= 0 would make manual-only always due.
        interval == INTERVAL_MANUAL_MS -> false
        interval == INTERVAL_START_MS -> true
        else -> last <= 0L || now - last >= interval
    }

    /** Trakt sync endpoints page with `?page=&limit=`; one page is up to 1000 rows. */
    const val PAGE_LIMIT = 1000

    /** Defensive clamp on pagination: the backfill must terminate no matter what the server
     *  reports. */
    const val MAX_PAGES = 20

    /** Trakt API base URL. */
    const val API_URL = "https://api.trakt.tv"

    /**
     * A missing year reads as 0, which falls outside the range and becomes null.
     */
    private fun yearOf(json: org.json.JSONObject): Int? =
        json.optInt("year", 0).takeIf { it in 1870..2200 }

    /** Pages remain only when Trakt reported a count, we are below it, under the safety clamp, and
     *  the last page was not empty. */
    fun hasNextPage(page: Int, pageCount: Int?, itemCount: Int): Boolean =
        pageCount != null && page < pageCount && page < MAX_PAGES && itemCount > 0

    /** Token-exchange POST body, built via [org.json.JSONObject] so every value is escaped. */
    fun exchangeBody(fields: Map<String, String>): String =
        org.json.JSONObject().apply { fields.forEach { (k, v) -> put(k, v) } }.toString()

    /**
     * Header set shared by every Trakt call: JSON content type, API version 2, the api-key, the
     * bearer token and the user agent.
     */
    fun headers(apiKey: String, token: String, userAgent: String): Map<String, String> =
        linkedMapOf(
            "Content-Type" to "application/json",
            "trakt-api-version" to "2",
            "trakt-api-key" to apiKey,
            "Authorization" to "Bearer $token",
            "User-Agent" to userAgent,
        )

    /** /sync/watched/movies entries: `{plays, last_watched_at, movie:{title,year}}`. Input that is
     *  not a JSON array reads as an empty snapshot. */
    fun parseWatchedMovies(json: String): List<WatchedMovie> {
        // Unparseable input gives an empty list, which plan treats as nothing new to add, never as
        // a reason to remove anything.
        val arr = runCatching { org.json.JSONArray(json) }.getOrNull() ?: return emptyList()
        val out = ArrayList<WatchedMovie>(arr.length())
        for (i in 0 until arr.length()) {
            val entry = arr.optJSONObject(i) ?: continue
            val movie = entry.optJSONObject("movie") ?: continue
            val title = movie.optString("title").trim()
            if (title.isEmpty()) continue
            out.add(WatchedMovie(title, yearOf(movie), entry.optString("last_watched_at")))
        }
        return out
    }

    /** /sync/watched/shows entries: `{plays, last_watched_at, show:{title,year}, seasons:[{number,
     *  episodes:[{number, plays}]}]}` -- seasons 0..99 and episodes 0..9999 only, and only positive
     *  plays count as watched. */
    fun parseWatchedShows(json: String): List<WatchedShow> {
        val arr = runCatching { org.json.JSONArray(json) }.getOrNull() ?: return emptyList()
        val out = ArrayList<WatchedShow>(arr.length())
        for (i in 0 until arr.length()) {
            val entry = arr.optJSONObject(i) ?: continue
            val show = entry.optJSONObject("show") ?: continue
            val title = show.optString("title").trim()
            if (title.isEmpty()) continue
            // A set, so an episode reported twice yields one key.
            val eps = HashSet<Long>()
            val seasons = entry.optJSONArray("seasons")
            if (seasons != null) for (s in 0 until seasons.length()) {
                val season = seasons.optJSONObject(s) ?: continue
                // The -1 default falls outside 0..99, so a season with no number is skipped.
                val n = season.optInt("number", -1).takeIf { it in 0..99 } ?: continue
                val episodes = season.optJSONArray("episodes") ?: continue
                for (e in 0 until episodes.length()) {
                    val ep = episodes.optJSONObject(e) ?: continue
                    val num = ep.optInt("number", -1).takeIf { it in 0..9999 } ?: continue
                    // A missing plays field reads as 1, so an episode listed without it still
                    // counts as watched.
                    if (ep.optInt("plays", 1) > 0) eps.add(ResumeLogic.key(n, num))
                }
            }
            out.add(WatchedShow(title, yearOf(show), eps, entry.optString("last_watched_at")))
        }
        return out
    }

    /** /sync/watchlist/{movies|shows} entries → catalog-agnostic Rows for ListImportLogic.match. */
    fun parseWatchlist(json: String, shows: Boolean): List<ListImportLogic.Row> {
        val arr = runCatching { org.json.JSONArray(json) }.getOrNull() ?: return emptyList()
        val root = if (shows) "show" else "movie"
        val out = ArrayList<ListImportLogic.Row>(arr.length())
        for (i in 0 until arr.length()) {
            // Entries without the expected movie or show object are skipped.
            val body = arr.optJSONObject(i)?.optJSONObject(root) ?: continue
            val title = body.optString("title").trim()
            if (title.isEmpty()) continue
            out.add(
                ListImportLogic.Row(title, yearOf(body), ListImportLogic.Status.WATCHLIST, isShow = shows),
            )
        }
        return out
    }

    /** Refresh-token POST body (grant_type=refresh_token), built via JSONObject so every value is
     *  escaped. */
    fun refreshBody(refreshToken: String, clientId: String, redirectUri: String): String =
        org.json.JSONObject().put("refresh_token", refreshToken).put("client_id", clientId)
            .put("redirect_uri", redirectUri).put("grant_type", "refresh_token").toString()

    /** Paginated path helpers (limit is fixed at [PAGE_LIMIT]). */
    fun watchedPath(shows: Boolean, page: Int): String =
        "/sync/watched/${if (shows) "shows" else "movies"}?page=$page&limit=$PAGE_LIMIT"

    fun watchlistPath(shows: Boolean, page: Int): String =
        "/sync/watchlist/${if (shows) "shows" else "movies"}?page=$page&limit=$PAGE_LIMIT"

    /**
     * The merge policy, as data the caller enacts.
     *
     * @property watchedIds distinct catalog ids matched from Trakt's watched movies and shows
     * @property watchlistIds distinct catalog ids matched from the Trakt watchlist
     * @property marks per catalog id, the watched keys missing locally: movies get
     *   [ResumeLogic.key](0, 0); shows get their season/episode keys
     * @property read total rows read from the watched movies, watched shows and watchlist
     */
    class Plan(
        val watchedIds: List<String>,
        val watchlistIds: List<String>,
        val marks: Map<String, Set<Long>>,
        val read: Int,
    )

    /**
     * Builds the merge plan. localWatched returns null for a catalog id with no local watched
     * state. The cap limits only titles new to this device.
     */
    fun plan(
        watchedMovies: List<WatchedMovie>,
        watchedShows: List<WatchedShow>,
        watchlist: List<ListImportLogic.Row>,
        catalog: List<Item>,
        localWatched: (String) -> Set<Long>?,
        newWatchlistUsed: Int,
        newWatchlistCap: Int,
    ): Plan {
        // Watched movies and shows are matched as watched rows; watchlist rows are matched
        // separately.
        val watchedRows = watchedMovies.map { ListImportLogic.Row(it.title, it.year, ListImportLogic.Status.WATCHED, false) } +
            watchedShows.map { ListImportLogic.Row(it.title, it.year, ListImportLogic.Status.WATCHED, true) }
        val matchedWatched = ListImportLogic.match(watchedRows, catalog)
        val matchedWatchlist = ListImportLogic.match(watchlist, catalog)

        // Watched keys per catalog id: movie → whole-video key (0, 0); show → Trakt's reported
        // episodes (the first match decides the id; unmatched titles are skipped).
        val targets = HashMap<String, Pair<Set<Long>, String>>() // cid → (episode-or-movie keys, when)
        for (m in watchedMovies) {
            // Each title is matched on its own so its first match gives exactly one id; a title
            // with no match is skipped.
            val cid = ListImportLogic.match(
                listOf(ListImportLogic.Row(m.title, m.year, ListImportLogic.Status.WATCHED, false)),
                catalog,
            ).firstOrNull()?.first?.id ?: continue
            // Movies are walked before shows and putIfAbsent keeps the first id, so a show
            // matching an id already taken by a movie adds nothing.
            targets.putIfAbsent(cid, setOf(ResumeLogic.key(0, 0)) to m.lastWatched)
        }
        for (s in watchedShows) {
            // A show with no positively played episode has nothing to mark.
            if (s.episodes.isEmpty()) continue
            val cid = ListImportLogic.match(
                listOf(ListImportLogic.Row(s.title, s.year, ListImportLogic.Status.WATCHED, true)),
                catalog,
            ).firstOrNull()?.first?.id ?: continue
            targets.putIfAbsent(cid, s.episodes to s.lastWatched)
        }

        // Newest first against the budget: titles with no local state take one slot each, titles
        // already known locally always get their missing keys.
        var markBudget = (newWatchlistCap - newWatchlistUsed).coerceAtLeast(0)
        val marks = LinkedHashMap<String, Set<Long>>()
        /**
         * Ordering compares the timestamp strings as text, so newest-first holds only while every
         * timestamp has the same sortable format; an empty timestamp sorts last and is the first
         * to be deferred.
         */
        for ((cid, ep) in targets.entries.sortedByDescending { it.value.second }) {
            val local = localWatched(cid)
            // Only adds: keys already held locally are dropped and nothing local is ever removed.
            val missing = ep.first - (local ?: emptySet())
            if (missing.isEmpty()) continue
            // Only null means the title has no local state; an empty set counts as known, so it
            // gets its missing keys without spending budget.
            if (local == null) {
                if (markBudget <= 0) continue // budget spent: older new titles are deferred
                markBudget--
            }
            marks[cid] = missing
        }

        /**
         * Several rows can match the same catalog item, hence distinct.
         */
        return Plan(
            watchedIds = matchedWatched.map { it.first.id }.distinct(),
            watchlistIds = matchedWatchlist.map { it.first.id }.distinct(),
            marks = marks,
            read = watchedMovies.size + watchedShows.size + watchlist.size,
        )
    }

    /**
     * A compile-time constant, so INTERVAL_CHOICES above can use it even though it is declared
     * later in the object.
     */
    private const val HOUR_MS = 60L * 60 * 1000
}
