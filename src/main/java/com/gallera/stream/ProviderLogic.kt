package com.gallera.stream

// The provider-metadata helpers: play url parsing, field cleanup and name matching.
object ProviderLogic {

    /** Xtream play urls: host, user, pass and the stream id. */
    private val MOVIE = Regex("^(https?://[^/]+)/movie/([^/]+)/([^/]+)/(\\d+)(?:\\.\\w+)?(?:\\?.*)?$")
    private val SERIES = Regex("^(https?://[^/]+)/series/([^/]+)/([^/]+)/(\\d+)(?:\\.\\w+)?(?:\\?.*)?$")

    /** A provider account, as the play url names it. */
    class Acct(val host: String, val user: String, val pass: String)

    /**
     * extra is appended as it stands, so it must carry its own leading "&".
     */
    fun apiUrl(acct: Acct, action: String, extra: String = "") =
        "${acct.host}/player_api.php?username=${acct.user}&password=${acct.pass}&action=$action$extra"

    /** The trimmed value, or null when it is blank or the literal "null" / "N/A". */
    fun clean(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() &&
        !it.equals("null", ignoreCase = true) && !it.equals("N/A", ignoreCase = true) }

    /** The provider's own genre list ("Animation, Kids, Family"), split on , / or |, at most 6. */
    fun genres(raw: String?): List<String> {
        val text = clean(raw) ?: return emptyList()           // "null"/"N/A" read as missing, like every slot
        return text.split(',', '/', '|')
            .map { it.trim() }.filter { it.isNotEmpty() }.distinct().take(6)
    }

    /** Name equality via MatchLogic.norm; failing that, the normalized searchTitle() forms are compared. */
    fun sameName(a: String, b: String?) = b != null && b.isNotBlank() && run {
        // An empty normalized form never matches, so two titles that normalize to nothing are not
        // treated as the same name.
        val x = MatchLogic.norm(a); val y = MatchLogic.norm(b)
        (x.isNotEmpty() && x == y) || MatchLogic.norm(MatchLogic.searchTitle(a)).let { t -> t.isNotEmpty() && t == MatchLogic.norm(MatchLogic.searchTitle(b)) }
    }

    fun seriesAcct(item: Item): Acct? {
        // The first episode's url is preferred. The item url is the fallback when there are no
        // episodes.
        val url = item.episodes.firstOrNull()?.url ?: item.url
        val m = SERIES.find(url) ?: return null
        return Acct(m.groupValues[1], m.groupValues[2], m.groupValues[3])
    }

    /** Whether the item's url names a provider account this can query. */
    fun supports(item: Item): Boolean = when (item.kind) {
        // The same checks movie() and series() use, so supports() is true exactly when they can
        // build a request.
        Kind.MOVIE -> movieRef(item.url) != null
        Kind.SERIES -> seriesAcct(item) != null
        else -> false
    }

    class Info(val plot: String?, val cover: String?, val backdrop: String?,
               val rating: Double?, val genres: List<String>, val year: String?,
               val runtime: Int?,          // minutes
               val trailer: String?        // a YouTube id
    ) {
        /**
         * year and runtime don't count here. An Info carrying only those is treated as empty, and
         * the caller returns null.
         */
        fun isEmpty() = plot == null && cover == null && backdrop == null
                && rating == null && genres.isEmpty() && trailer == null
    }

    /** Each field's own fallback chain. `coverKeys` lists the poster keys to try, in order. */
    fun infoOf(m: Map<String, String>, backdrop: String?, coverKeys: List<String>) = Info(
        plot = clean(m["plot"]) ?: clean(m["description"]),
        cover = coverKeys.firstNotNullOfOrNull { clean(m[it]) }?.takeIf { it.startsWith("http") },
        backdrop = clean(backdrop)?.takeIf { it.startsWith("http") },
        rating = ratingOf(m["rating"], m["rating_5based"]),
        genres = genres(m["genre"]),
        year = year(m["releasedate"]) ?: year(m["releaseDate"]) ?: year(m["release_date"]) ?: year(m["year"]),
        runtime = minutes(m["duration_secs"], m["duration"], m["episode_run_time"]),
        trailer = youtubeId(m["youtube_trailer"])
    )

    /** A runtime in whole minutes. `duration_secs` is in seconds (21615 s = 360 min, at least 1); `duration`
     *  is an "H:MM:SS" or "H:MM" string ("6:00:00" = 360 min); `episode_run_time` is a number of minutes.
     *  Null / 0 / unparseable reads as missing. */
    fun minutes(secs: String?, dur: String?, episodeRunTime: String?): Int? {
        // 21615 / 60 = 360.25 truncates to 360. 30 s gives 0, which is raised to 1.
        clean(secs)?.toDoubleOrNull()?.takeIf { it > 0 }?.let { return (it / 60).toInt().coerceAtLeast(1) }   // duration_secs
        // Only hours and minutes count; seconds are dropped. "0:00:45" gives 0 and falls through
        // to the next format.
        clean(dur)?.split(':')?.mapNotNull { it.trim().toIntOrNull() }
            ?.takeIf { it.size == 3 }?.let { (h, mi) -> (h * 60 + mi).takeIf { it > 0 }?.let { return it } }   // H:MM:SS
        // "1:30" = 90 minutes.
        clean(dur)?.split(':')?.mapNotNull { it.trim().toIntOrNull() }
            ?.takeIf { it.size == 2 }?.let { (h, mi) -> (h * 60 + mi).takeIf { it > 0 }?.let { return it } }   // H:MM
        clean(episodeRunTime)?.toIntOrNull()?.takeIf { it > 0 }?.let { return it }                       // episode_run_time (min)
        return null
    }

    /** A movie play url back to its provider account and vod id (kept as a string), or null. */
    fun movieRef(url: String) = MOVIE.find(url)?.groupValues?.let {
        // The id stays a string and goes into the vod_id query as written.
        Acct(it[1], it[2], it[3]) to it[4] }

    // rating: "7.5" (0-10, pass through) or "3.6" (0-5, double). Empty string -> missing, not 0-stars.
    fun ratingOf(rating10: String?, rating5: String?): Double? = (clean(rating10)?.replace(',', '.')?.toDoubleOrNull())
        ?.takeIf { it > 0 }?.let { it.coerceAtMost(10.0) }
        ?: (clean(rating5)?.replace(',', '.')?.toDoubleOrNull())?.takeIf { it > 0 }?.let { (it * 2).coerceAtMost(10.0) }

    /** releaseDate is "2025-12-19"; some providers only set `year`. Pull a 4-digit year out of either. */
    fun year(raw: String?): String? = clean(raw)?.let { Regex("(?:19|20)\\d{2}").find(it)?.value }

    /** A YouTube video id from `youtube_trailer`, which is usually a bare 11-char id but can be a full url. */
    fun youtubeId(raw: String?): String? = clean(raw)?.let { v ->
        when {
            v.matches(Regex("^[A-Za-z0-9_-]{11}$")) -> v
            else -> Regex("(?:v=|youtu\\.be/|embed/)([A-Za-z0-9_-]{11})").find(v)?.groupValues?.get(1)
        }
    }
}
