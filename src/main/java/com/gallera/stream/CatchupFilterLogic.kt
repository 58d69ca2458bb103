package com.gallera.stream

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Pure (Android-free) logic for the sports-catchup filter row. The Recorded and Not-recorded
 * tabs share one filter bar (day / sport / league / search); these helpers turn that set of
 * filters into a filtered list, and derive the data behind each control (which calendar days
 * to offer, which sports / leagues actually appear) so the UI only renders.
 *
 * Times are Unix seconds and days are computed in an explicit [TimeZone] so this is
 * deterministic under test. The zone-dependent helpers take an optional zone defaulting to the
 * device zone.
 *
 * Recorded entries are [SportCatchupLogic.Entry] (carrying league + sport), and not-recorded
 * games are [SportData.Game] — entries expose a `replay.start` and games their own `start`, so
 * day filtering is shared; league and sport filtering read whichever field the record carries.
 */
object CatchupFilterLogic {

    /** How many past calendar days the day-filter chip row offers besides Today. */
    const val DAYS_BACK = 7

    /** A selectable calendar day: [offset] days before today (0 = Today) and a friendly [label]. */
    data class Day(val offset: Int, val label: String)

    /** A facet chip (sport or league): the canonical [key], a display [label], and its [count]. */
    data class Chip(val key: String, val label: String, val count: Int)

    /** Calendar-day number containing the instant at [sec] (wall-clock day in [zone]). */
    private fun dayNumber(zone: TimeZone, sec: Long): Long {
        /**
         * Seconds become milliseconds because TimeZone.getOffset takes epoch millis and returns
         * the offset in force at that instant, daylight saving included. In UTC+2, 23:30 UTC falls
         * on the next local day.
         */
        val ms = sec * 1000L
        // (ms + offset) floor-divided by ms-per-day = the local calendar-day number.
        return Math.floorDiv(ms + zone.getOffset(ms), 86_400_000L)
    }

    /**
     * Whole calendar days from [fromSec]'s date back to [toSec]'s date, in [zone]: 0 = same day,
     * 1 = previous day, and so on. A future [fromSec] gives -1.
     */
    fun dayOffset(fromSec: Long, toSec: Long, zone: TimeZone = TimeZone.getDefault()): Int {
        // floorDiv in dayNumber keeps pre-1970 instants on the earlier day instead of rounding
        // toward zero.
        val diff = dayNumber(zone, toSec) - dayNumber(zone, fromSec)
        // Every future start collapses to -1, so it never equals a chip offset from days(), which
        // are all 0 or more.
        return if (diff < 0) -1 else diff.toInt()
    }

    /**
     * Today plus the [DAYS_BACK] previous days offered in the day-filter chip row — "Today",
     * "Yesterday", then "Mon 14" style for earlier days — newest first.
     */
    fun days(nowSec: Long, zone: TimeZone = TimeZone.getDefault()): List<Day> {
        // Locale.US keeps the weekday abbreviations the same on every device. The formatter gets
        // the same zone as the Calendar so the printed day matches the computed one.
        val fmt = SimpleDateFormat("EEE d", Locale.US).apply { timeZone = zone }
        return (0..DAYS_BACK).map { offset ->
            val label = when (offset) {
                0 -> "Today"
                1 -> "Yesterday"
                else -> {
                    // Stepping back by calendar day rather than by 86,400 seconds keeps the date
                    // right across daylight-saving changes and month ends.
                    val cal = Calendar.getInstance(zone).apply {
                        timeInMillis = nowSec * 1000L
                        add(Calendar.DAY_OF_YEAR, -offset)
                    }
                    fmt.format(cal.time)
                }
            }
            Day(offset, label)
        }
    }

    /**
     * The canonical sport key a game is faceted under: its broad-sport key ([SportData.sportOf])
     * or, when that is blank, the [labelKey]-mapped category, else "Other sports".
     */
    fun sportKey(game: SportData.Game): String {
        val fromJson = SportData.sportOf(game)
        // If sportOf is blank, the trimmed category name is used. A category that labelKey does
        // not recognise becomes its own facet under its raw name.
        val raw = if (fromJson.isNotBlank()) fromJson else labelKey(game.catName.trim())
        // This catches a blank sportOf together with a blank or whitespace-only category.
        return raw.ifBlank { "Other sports" }
    }

    /**
     * True when the sport facet [s] survives the per-profile [isShown] predicate: a known sport
     * key defers to [isShown], any other non-blank key is shown.
     */
    fun sportShown(s: String, isShown: (String) -> Boolean): Boolean =
        if (SportData.SPORTS.any { it.key == s }) isShown(s) else s.isNotBlank()

    /**
     * Filter the two sports tabs by the shared criteria, newest first. Recorded entries match the
     * day on [SportCatchupLogic.Entry.replay].start; not-recorded games match on the game's own
     * [SportData.Game.start]. Every criterion is inclusive when null (or, for [query], blank):
     *  - [day]: calendar-day offset ([dayOffset]) from now, or null = any day.
     *  - [sport]: canonical sport key ([SportData.sportOf]), or null = any.
     *  - [league]: exact league name, or null = any.
     *  - [query]: fuzzy ([fold]) multi-word search across team names, league, category and group.
     */
    fun filter(
        entries: List<SportCatchupLogic.Entry>,
        games: List<SportData.Game>,
        day: Int?,
        sport: String?,
        league: String?,
        query: String,
        nowSec: Long,
        zone: TimeZone = TimeZone.getDefault(),
        // The sport a game is faceted under; it must be the same key the sport chips were built
        // with, else the sport filter drops those games. Default = SportData.sportOf.
        sportOf: (SportData.Game) -> String? = { SportData.sportOf(it) },
    ): Result {
        // Offsets are measured from now, so the meaning of a day chip shifts at local midnight.
        fun dayOk(startSec: Long): Boolean = day == null || dayOffset(startSec, nowSec, zone) == day
        // A game whose sportOf returns null never matches a selected sport.
        fun sportOk(game: SportData.Game): Boolean = sport == null || sportOf(game) == sport
        fun leagueOk(game: SportData.Game): Boolean = league == null || game.league == league
        fun queryOk(game: SportData.Game, extra: String): Boolean = matchesQuery(game, extra, query)

        // Recorded entries can also be found by channel title and by the entry's own league and
        // sport text.
        val recorded = entries
            .filter { e ->
                dayOk(e.replay.start) && sportOk(e.game) && leagueOk(e.game) &&
                    queryOk(e.game, "${e.replay.channel.title} ${e.league} ${e.sport}")
            }
            .sortedByDescending { it.replay.start }
        // Not-recorded games have no channel, so only the game fields are searched.
        val notRecorded = games
            .filter { g -> dayOk(g.start) && sportOk(g) && leagueOk(g) && queryOk(g, "") }
            .sortedByDescending { it.start }
        return Result(recorded, notRecorded)
    }

    /** Holder for the two filtered lists. */
    class Result(val recorded: List<SportCatchupLogic.Entry>, val notRecorded: List<SportData.Game>)

    /** Lowercase + collapse non-alphanumerics to single spaces, so search ignores punctuation/case. */
    fun fold(s: String): String =
        s.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), " ").trim()

    /**
     * True when [query] matches [game] (and optional channel [extra] text). An empty/blank query
     * matches everything. Multi-word queries are ANDed as substrings against the folded haystack
     * of team names, title, league, category and group.
     */
    fun matchesQuery(game: SportData.Game, extra: String, query: String): Boolean {
        /**
         * "Man-Utd!" folds to "man utd", giving the two words "man" and "utd".
         */
        val q = fold(query)
        if (q.isEmpty()) return true
        val haystack = fold(
            listOf(
                game.home.name, game.home.short, game.home.abbr,
                game.away.name, game.away.short, game.away.abbr,
                game.title, game.groupName, game.league, game.catName, extra,
            ).joinToString(" "),
        )
        /**
         * Matching is by substring, so "man" matches "manchester". fold has already collapsed runs
         * of separators, so splitting on single spaces is enough.
         */
        return q.split(' ').all { it.isNotEmpty() && haystack.contains(it) }
    }

    /**
     * The sport chips for the row: every sport key that [keep] accepts (the caller's "is a real
     * displayed sport" test), labelled via [label], each carrying how many games fall under it,
     * biggest-first. Built from the given games so a chip is never offered with zero games
     * behind it.
     */
    fun sportChips(
        games: List<SportData.Game>,
        keep: (String) -> Boolean,
        label: (String) -> String,
        sportOf: (SportData.Game) -> String = { SportData.sportOf(it) },
    ): List<Chip> =
        games.groupingBy { sportOf(it) }.eachCount()
            .filterKeys { it.isNotBlank() && keep(it) }
            .entries
            .sortedByDescending { it.value }
            .map { (key, count) -> Chip(key, label(key), count) }

    /** The key of the generic sport whose label matches [name] (ignoring case), else [name] itself. */
    fun labelKey(name: String): String =
        SportData.SPORTS.firstOrNull {
            // Only generic sports can claim a category name. Labels of other sports fall through
            // to the name itself.
            it.key in SportLinkLogic.GENERIC_SPORTS && it.label.equals(name, ignoreCase = true)
        }?.key ?: name

    /**
     * The league chips for the row: distinct leagues present in [games] (narrowed to [sport] when
     * one is selected), labelled by the category group (e.g. "UEFA Champions League"), biggest-
     * first, capped at [limit] to keep the row short. A league with no labelable group falls back
     * to its raw name. [sportOf] decides which sport each game counts under for the [sport] scope.
     */
    fun leagueChips(
        games: List<SportData.Game>,
        sport: String?,
        limit: Int = 20,
        sportOf: (SportData.Game) -> String? = { SportData.sportOf(it) },
    ): List<Chip> =
        games
            .filter { sport == null || sportOf(it) == sport }
            .filter { it.league.isNotBlank() }
            .groupBy { it.league }
            .entries
            .sortedByDescending { it.value.size }
            .take(limit)
            .map { (league, group) -> Chip(league, group.first().groupName.ifBlank { league }, group.size) }

    /** "away – home" score line, or "" when a score is unknown or the game is a solo event. */
    fun scoreLine(receipt: SportData.Game): String {
        val h = receipt.home.score
        val a = receipt.away.score
        // Solo events return "" even when both scores are filled in.
        if (h.isNullOrBlank() || a.isNullOrBlank() || receipt.solo) return ""
        // The away score comes first and is joined to the home score by an en dash, e.g. "2 – 1"
        // for away 2, home 1.
        return "$a \u2013 $h"
    }
}
