/*
 * Pure helpers behind the film row. parse turns server JSON into Refs, matchServer keeps the
 * library movies those Refs name, and anniversaries picks movies released a round number of years
 * ago in a per-day order. fold normalizes titles for comparison and isAdult filters titles in all
 * three; datedPath builds the server request path.
 */
package com.gallera.stream

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

object FilmDayLogic {

    const val MAX = 20

    val ROUND = listOf(10, 20, 25, 30, 40, 50)

    class Ref(val tmdb: Int, val title: String, val year: Int)

    fun parse(json: String, limit: Int = 200): List<Ref> = try {
        val arr = JSONObject(json).optJSONArray("films") ?: return emptyList()
        (0 until minOf(arr.length(), limit)).mapNotNull {
            arr.optJSONObject(it)?.let { o ->
                val t = o.optString("title")
                if (t.isBlank() || o.optBoolean("adult", false) || isAdult(t)) null
                else Ref(o.optInt("tmdb_id", 0), t, o.optInt("year", 0))
            }
        }
    } catch (_: Exception) { emptyList() }

    fun matchServer(refs: List<Ref>, movies: List<Item>, limit: Int = MAX): List<Item> {
        if (refs.isEmpty() || movies.isEmpty()) return emptyList()
        // Refs with tmdb 0 or below can match only by title; every Ref also matches by folded
        // title plus year, where a missing year is 0.
        val byTmdb = refs.filter { it.tmdb > 0 }.map { it.tmdb }.toHashSet()
        val byTitle = refs.map { "${fold(it.title)}|${it.year}" }.toHashSet()
        val out = ArrayList<Item>()
        val seen = HashSet<String>()
        for (m in movies) {
            if (out.size >= limit) break
            if (m.kind != Kind.MOVIE || isAdult(m.title)) continue
            val hit =
                (m.tmdb > 0 && m.tmdb in byTmdb) || "${fold(m.title)}|${m.year ?: 0}" in byTitle
            if (hit) {
                val k = "${fold(m.title)}|${m.year ?: 0}"
                // Duplicates are dropped by folded title and year, so the first movie in list
                // order wins; two copies of "Alien" from 1979 keep only the first.
                if (seen.add(k)) out.add(m)
            }
        }
        return out
    }

    fun anniversaries(movies: List<Item>, now: Long, zone: TimeZone, dayKey: String, limit: Int = MAX): List<Item> {
        val cal = Calendar.getInstance(zone).apply { timeInMillis = now }
        val year = cal.get(Calendar.YEAR)
        // For the year 2025 this gives 2015, 2005, 2000, 1995, 1985 and 1975.
        val yearSet = ROUND.map { year - it }.toSet()

        val byKey = HashMap<String, Item>()
        for (m in movies) {
            if (m.kind != Kind.MOVIE || isAdult(m.title)) continue
            val y = m.year ?: continue
            if (y in yearSet) byKey.putIfAbsent("${fold(m.title)}|$y", m)
        }
        // Stable per-day shuffle.
        return byKey.values.sortedBy { ("$dayKey|${it.title}").hashCode() }.take(limit)
    }

    /**
     * Runs of anything that is not a letter or digit (in any script) become one space, so
     * "Spider-Man: Far" folds to "spider man far".
     */
    private fun fold(s: String) = s.lowercase().replace(Regex("[^\\p{L}\\p{N}]+"), " ").trim()

    fun datedPath(base: String, now: Long, zone: TimeZone): String {
        // Only the month and day are kept, formatted in the given zone, and any query on base is
        // replaced, so "films?x=1" becomes "films?date=03-07".
        val md = SimpleDateFormat("MM-dd", Locale.US).apply { timeZone = zone }.format(Date(now))
        val root = base.substringBefore('?')
        return "$root?date=$md"
    }

    private val ADULT = Regex("""\b(erotic\w*|porn\w*|xxx|sex|sexy|nude\w*|nudist|softcore|hardcore|playboy|penthouse|hustler|emmanuelle|lust\w*|kama sutra|stripper\w*|orgy|fetish|bdsm|milf|hentai|adult)\b""",
        RegexOption.IGNORE_CASE)
    /**
     * The match is whole-word and case-insensitive, so "Sexy Beast" is flagged but "Essex" is not.
     */
    fun isAdult(title: String): Boolean = ADULT.containsMatchIn(title)
}
