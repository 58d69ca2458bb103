package com.gallera.stream

import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Sports recordings: past programmes on catch-up channels, matched to finished games from the sports guide
 * where possible, plus the games that no catch-up channel recorded.
 *
 * The sport of an entry comes from the matched game, else from the programme title and description, else from
 * the channel title and group, and falls back to [OTHER_SPORTS].
 */
object SportRecordings {

    const val DAYS = 7
    const val MAX_ENTRIES = 400
    const val MAX_NOT_RECORDED = 60
    const val NOT_RECORDED = "Not recorded"
    const val NOT_RECORDED_HINT = "No catch-up channel has this game"
    const val OTHER_SPORTS = "Other sports"
    /**
     * This list is part of both the Football and the Soccer patterns, so a soccer competition name
     * matches both sports.
     */
    private const val SOCCER = "premier league|epl|la ?liga|serie a|bundesliga|ligue 1|champions league|europa league|conference league|uefa|fifa|fa cup|carabao|efl|mls|eredivisie|primeira|spfl|world cup|copa|concacaf|liga mx|a-league|match of the day|motd"

    // Words in a channel's group or title that mark it as a sports channel.
    private val CHANNEL_WORDS = Regex(
        "\\b(sports?|espn|sky ?sports|tnt ?sports|bt ?sport|dazn|bein|fox ?sports|fs1|fs2|nbcsn|cbs ?sports|nfl|nba|nhl|mlb|ufc|wwe|f1|golf|tennis|cricket|racing|eurosport|arena|supersport|setanta|premier ?sports|viaplay|redzone|ppv|fight|boxing|motorsport|tsn|sportsnet|optus|stan ?sport|willow|bally|msg|nesn|yes network|sec network|acc network|big ten|pac-12|football|soccer|rugby|darts|snooker|kayo|fox ?footy|fox ?league|fox ?cricket|foxtel|optus ?sport|stan ?sport|7mate|afl|nrl|flosports|volleyball|racing\\.com|sky ?racing)\\b",
        RegexOption.IGNORE_CASE)

    private val SPORTY = Regex(
        "\\b(sport|sports|espn|tsn|sky ?sports|bt ?sport|tnt ?sports|dazn|bein|nfl|nba|nhl|mlb|ufc|wwe|f1|formula|" +
            "premier league|football|soccer|basketball|hockey|baseball|cricket|rugby|tennis|golf|boxing|racing|nascar|motogp|fight|" +
            "match|vs\\.?|v\\.? )\\b",
        RegexOption.IGNORE_CASE)

    /** Sport names with the patterns that detect them, in display order. */
    private val SPORT_RULES = listOf(
        "Football" to Regex("\\b(nfl|ncaaf|college football|american football|super bowl|football|monday night football|thursday night football|redzone|red zone|cfl|xfl|ufl|$SOCCER)\\b", RegexOption.IGNORE_CASE),
        "Soccer" to Regex("\\b(soccer|football|$SOCCER)\\b", RegexOption.IGNORE_CASE),
        "Basketball" to Regex("\\b(nba|wnba|basketball|ncaab|euroleague|march madness|college hoops)\\b", RegexOption.IGNORE_CASE),
        "Hockey" to Regex("\\b(nhl|hockey|khl|ahl|stanley cup)\\b", RegexOption.IGNORE_CASE),
        "Baseball" to Regex("\\b(mlb|baseball|world series|npb|kbo)\\b", RegexOption.IGNORE_CASE),
        "Fighting" to Regex("\\b(ufc|boxing|mma|wwe|aew|wrestling|smackdown|bellator|pfl|kickboxing|fight night|one championship|fight|fights|bkfc)\\b", RegexOption.IGNORE_CASE),
        "Motorsport" to Regex("\\b(f1|formula ?1|formula one|formula e|nascar|motogp|indycar|grand prix|racing|rally|wrc|superbikes?|supercars|le mans|imsa|motorsport|moto ?gp|f2|f3)\\b", RegexOption.IGNORE_CASE),
        "Tennis" to Regex("\\b(tennis|atp|wta|wimbledon|roland garros|french open|australian open|us open tennis|davis cup)\\b", RegexOption.IGNORE_CASE),
        "Cricket" to Regex("\\b(cricket|ipl|t20|odi|test match|the ashes|big bash|bbl|psl|cpl|the hundred)\\b", RegexOption.IGNORE_CASE),
        "Golf" to Regex("\\b(golf|pga|lpga|liv golf|ryder cup|the masters|dp world tour|the open championship)\\b", RegexOption.IGNORE_CASE),
        "Rugby" to Regex("\\b(rugby|six nations|nrl|super rugby|premiership rugby|top 14|urc|super league)\\b", RegexOption.IGNORE_CASE),
        "Darts" to Regex("\\b(darts|pdc)\\b", RegexOption.IGNORE_CASE),
        "Snooker" to Regex("\\b(snooker|pool|billiards)\\b", RegexOption.IGNORE_CASE),
        "Cycling" to Regex("\\b(cycling|tour de france|giro|vuelta)\\b", RegexOption.IGNORE_CASE),
        "Athletics" to Regex("\\b(athletics|marathon|diamond league|olympics?|track and field|cross country)\\b", RegexOption.IGNORE_CASE),
        "Australian rules" to Regex("\\b(afl|aflw|aussie rules|australian football)\\b", RegexOption.IGNORE_CASE),
        "Rugby league" to Regex("\\b(nrl|nrlw|rugby league|state of origin)\\b", RegexOption.IGNORE_CASE),
        "Volleyball" to Regex("\\b(volleyball|beach volley\\w*|vnl)\\b", RegexOption.IGNORE_CASE),
        "Handball" to Regex("\\b(handball)\\b", RegexOption.IGNORE_CASE),
        "Netball" to Regex("\\b(netball|super netball)\\b", RegexOption.IGNORE_CASE),
        "Horse racing" to Regex("\\b(horse racing|racing\\.com|sky racing|tab racing|melbourne cup|kentucky derby|cheltenham|royal ascot|grand national|breeders'? cup|harness|trots|greyhounds?|thoroughbred)\\b", RegexOption.IGNORE_CASE),
        "Swimming" to Regex("\\b(swimming|diving|water polo)\\b", RegexOption.IGNORE_CASE),
        "Winter sports" to Regex("\\b(skiing|ski jumping|biathlon|snowboard\\w*|figure skating|speed skating|curling|bobsleigh|luge)\\b", RegexOption.IGNORE_CASE),
        "Gymnastics" to Regex("\\b(gymnastics)\\b", RegexOption.IGNORE_CASE),
        "Table tennis & badminton" to Regex("\\b(table tennis|ping pong|badminton|squash)\\b", RegexOption.IGNORE_CASE),
        "Field hockey & lacrosse" to Regex("\\b(field hockey|lacrosse|hurling|camogie|gaelic football|gaa)\\b", RegexOption.IGNORE_CASE),
        "Softball" to Regex("\\b(softball)\\b", RegexOption.IGNORE_CASE),
        "Water & board sports" to Regex("\\b(surfing|sailing|rowing|canoe\\w*|kayaking|america'?s cup|skateboard\\w*|bmx)\\b", RegexOption.IGNORE_CASE),
        "Triathlon" to Regex("\\b(triathlon|ironman)\\b", RegexOption.IGNORE_CASE),
        "Equestrian" to Regex("\\b(equestrian|show jumping|dressage|polo)\\b", RegexOption.IGNORE_CASE),
        "Bowls" to Regex("\\b(bowls|bowling)\\b", RegexOption.IGNORE_CASE),
        "Combat (other)" to Regex("\\b(judo|karate|taekwondo|fencing|muay thai|sumo)\\b", RegexOption.IGNORE_CASE),
        "Target sports" to Regex("\\b(archery|shooting)\\b", RegexOption.IGNORE_CASE),
        "Weightlifting & strongman" to Regex("\\b(weightlifting|strongman|powerlifting|crossfit)\\b", RegexOption.IGNORE_CASE),
        "Esports" to Regex("\\b(esports?|league of legends|counter-strike|dota)\\b", RegexOption.IGNORE_CASE)
    )

    /**
     * A separator needs whitespace and a non-space character on both sides. "Arsenal v Chelsea"
     * matches, a bare "v" does not.
     */
    private val MATCHUP = Regex("\\S\\s+(vs\\.?|v\\.?|@|versus)\\s+\\S", RegexOption.IGNORE_CASE)
    private val EVENT_WORDS = Regex("\\b(live|grand prix|gp|race|qualifying|sprint|final|finals|semi-?finals?|quarter-?finals?|" +
        "playoffs?|play-offs?|match|game|bout|fight night|main card|prelims|round \\d+|stage \\d+|open|championship|cup|derby|classic|" +
        "tournament|series|week \\d+|tie)\\b", RegexOption.IGNORE_CASE)
    private val NOT_EVENT = Regex(
        "\\b(news|tonight|centre|center|show|podcast|magazine|preview|review|" +
            "talk|countdown|studio|highlights?|classics?|documentary|best of|reloaded|rewind|analysis|debate|" +
            "inside|weekly|daily|report|kickoff show|pre-?game|post-?game|post-?match|breakfast|special)\\b",
        RegexOption.IGNORE_CASE)

    // ── TEAM MATCHING ─────────────────────────────────────────────────────────────────

    /** Words ignored in team names when choosing the words to match. */
    private val TEAM_NOISE = setOf("fc", "cf", "afc", "sc", "ac", "the", "club", "de", "and", "city", "town", "county", "athletic", "sporting", "real", "inter", "st", "saint", "wanderers", "hotspur", "albion", "rovers")
    /**
     * Expansions that contain a space become separate words, so "ny" yields "new" and "york".
     * Wolves v Spurs folds to wolverhampton and tottenham.
     */
    private val TEAM_ABBREV = mapOf("utd" to "united", "man" to "manchester", "spurs" to "tottenham", "wolves" to "wolverhampton", "ny" to "new york", "la" to "los angeles", "st." to "saint")
    private val MARKS = "\\p{Mn}+".toRegex(); private val NON_WORD = "[^\\p{L}\\p{N}]+".toRegex()
    /**
     * NFD splits accents from their letters and MARKS removes them, so "Atlético" folds to
     * "atletico".
     */
    fun fold(s: String): String { val n = java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD).replace(MARKS, ""); return n.lowercase(java.util.Locale.ROOT) }

    /** Whole-word patterns per folded team name. */
    private val mentionCache = object : LinkedHashMap<String, Regex>(64, 0.75f, true) { // LRU, capped at 400 entries
        // Access order (the true flag) makes this evict the least recently used pattern once size
        // passes 400. Because get() reorders entries, every access must hold the lock.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Regex>) = size > 400
    }
    /**
     * Names shorter than two characters after folding never match.
     */
    private fun mentions(hay: String, name: String): Boolean { val h = fold(hay); val n = fold(name).trim(); if (n.length < 2) return false
        // Pattern.quote makes characters in the name literal. Letter and digit boundaries are used
        // instead of \b so folded non-ASCII names still match only as whole words.
        return synchronized(mentionCache) { mentionCache[n] ?: Regex("(^|[^\\p{L}\\p{N}])${Pattern.quote(n)}($|[^\\p{L}\\p{N}])").also { mentionCache[n] = it } }.containsMatchIn(h) }
    private fun teamWords(s: String): List<String> =
        fold(s).split(NON_WORD).filter { it.isNotBlank() }.flatMap { t -> (TEAM_ABBREV[t] ?: t).split(' ') }

    /** True when a word equals [base] or, for words of four or more letters, one starts with the other. */
    private fun fuzzyTeamInHit(hayWords: List<String>, base: String): Boolean = hayWords.any { hw ->
        hw == base || (base.length >= 4 && hw.length >= 4 && (hw.startsWith(base) || base.startsWith(hw)))
    }

    fun fuzzyTeamIn(hay: String, teamName: String): Boolean {
        if (teamName.isBlank() || teamName.equals("tbd", ignoreCase = true)) return false
        if (mentions(hay, teamName)) return true

        // If the text has no words, nothing can match.
        val hayWords = teamWords(hay).ifEmpty { return false }
        // Significant words of the team name; noise words are dropped unless nothing else is left.
        var name = teamWords(teamName).filter { it.length >= 3 && it !in TEAM_NOISE }
        // A name made only of noise words still gets matched. "Inter" alone keeps "inter".
        if (name.isEmpty()) name = teamWords(teamName).filter { it.length >= 3 }
        if (name.isEmpty()) return false
        // The longest word must match; at least half of the other words must match too.
        val longest = name.maxByOrNull { it.length } ?: return false
        if (!fuzzyTeamInHit(hayWords, longest)) return false
        val extras = name - longest
        if (extras.isEmpty()) return true
        val extraHits = extras.count { fuzzyTeamInHit(hayWords, it) }
        // At least half the extra words must hit, with integer maths and no rounding: 3 extras
        // need 2 hits, 2 extras need 1.
        return extraHits * 2 >= extras.size
    }
    // ── SPORT ───────────────────────────────────────────────────────────

    fun looksSporty(s: String?) = !s.isNullOrBlank() && SPORTY.containsMatchIn(s)

    /** Whether a guide title is a sports event to list; on a sports archive channel a sport name,
     *  matchup or event word in the title is enough. */
    fun isRecordedSport(title: String, desc: String?, group: String, sportsArchive: Boolean): Boolean {
        val t = title.trim()
        // Non-event words are checked in the title only.
        if (t.isEmpty() || NOT_EVENT.containsMatchIn(t)) return false
        if (isSportingEvent(t, desc, group)) return true
        return sportsArchive && (sportsOf(t, desc, null).isNotEmpty() ||
            MATCHUP.containsMatchIn(t) || EVENT_WORDS.containsMatchIn(t))
    }

    /** Sports named in the title, subtitle or group; the more specific ones come first. */
    fun sportsOf(title: String, subtitle: String?, group: String?): Set<String> {
        val text = "$title ${subtitle ?: ""} ${group ?: ""}"
        val hit = SPORT_RULES.filter { it.second.containsMatchIn(text) }.map { it.first }.toMutableSet()
        // "australian football" also matches the Football and Soccer rules, "nrl" also matches
        // Rugby, "racing" also matches Motorsport, and "field hockey" and "table tennis" also
        // match Hockey and Tennis, so the broader sport is dropped.
        if (hit.contains("Australian rules")) { hit.remove("Football"); hit.remove("Soccer") }
        if (hit.contains("Rugby league")) hit.remove("Rugby")
        if (hit.contains("Horse racing")) hit.remove("Motorsport")
        if (hit.contains("Field hockey & lacrosse")) hit.remove("Hockey")
        if (hit.contains("Table tennis & badminton")) hit.remove("Tennis")
        val order = SPORT_RULES.map { it.first }
        // The four specific sports come first, then the rest in SPORT_RULES order. The
        // LinkedHashSet drops the repeats and keeps each sport's first position.
        return (listOf("Australian rules", "Rugby league", "Horse racing", "Table tennis & badminton")
            .filter { it in hit } + order.filter { it in hit }).toCollection(LinkedHashSet())
    }

    // ── MATCHING using EPG & SPORTS GUIDE on REAL replays (build), or just EPG (aggregate) ──

    /** A past programme on a catch-up channel, with the channel's catch-up info. */
    class Rec(val ch: Item, val prog: EpgEntry, val info: CatchupInfo)

    /** Programmes from already-loaded EPG that started within each channel's catch-up window
     *  (at most [days] days back) and at least a minute ago, once per channel and start time.
     */

    fun aggregate(epg: Map<String, List<EpgEntry>>, items: List<Item>,
                  infoOf: (Item) -> CatchupInfo?, now: Long, days: Int = DAYS): List<Rec> {
        val out = ArrayList<Rec>(); val seen = HashSet<String>()
        for (ch in items) {
            // A lookup that throws is treated like a channel without catch-up.
            val info = runCatching { infoOf(ch) }.getOrNull() ?: continue
            val n = epg[ch.id] ?: continue
            // Uses the shorter of the channel's window and [days], in seconds. 3 catch-up days
            // against 7 gives now - 259200.
            val cutoff = now - minOf(info.days, days) * 86_400L
            // The programme must have started at least 60 s ago and have a positive length. A
            // channel id and start time pair is kept once, even across repeated items.
            for (e in n) if (e.start in cutoff..(now - 60) && e.end > e.start && seen.add(ch.id + "|" + e.start)) out += Rec(ch, e, info)
        }
        return out
    }


    private fun buildInner(index: List<Rec>, synthetic: List<SportData.Game>, now: Long): Result {
        val cutoff = now - DAYS * 86_400L
        val meaningful = ArrayList<SportData.Game>()
        for (g in synthetic) {
            if (g.solo || g.home.name.isBlank()) continue
            // Only games that kicked off within the last seven days and at least two hours ago are
            // matched.
            if (g.start !in cutoff..(now - 2 * 3600)) continue
            // Games in other states count only once they have ended.
            if (g.state != 2 && g.state != 0 && g.end !in 1 until now) continue
            meaningful += g
        }
        // duplicate API rows: one answer per key.
        val games = meaningful.distinctBy { it.key }

        // Sorted by start so starts can be binary-searched. starts[i] is sorted[i]'s start.
        val sorted = index.sortedBy { it.prog.start }
        val starts = LongArray(sorted.size) { sorted[it].prog.start }

        val recorded = LinkedHashMap<String, SportCatchupLogic.Entry>()
        val usedRec = HashSet<String>()   // replays claimed by games → not shown separately
        val gameKeys = HashSet<String>()
        // Match each game against programmes starting within four hours of kick-off.
        for (g in games) {
            // binarySearch returns -(insertion point) - 1 on a miss, so this gives the first index
            // whose start is at or after four hours before kick-off.
            var i = starts.binarySearch(g.start - 4 * 3600).let { var j = if (it < 0) -it - 1 else it; while (j > 0 && starts[j - 1] >= g.start - 4 * 3600) j--; j }
            while (i < sorted.size && starts[i] <= g.start + 4 * 3600L) {
                val r = sorted[i++]
                if (programmeShows(g, r, isSportsArchiveChannel(r.ch, r.info))) {
                    // The game is marked as recorded even when this programme was already claimed
                    // by another game, so it will not appear in the not-recorded list.
                    gameKeys += g.key
                    // add() is true only the first time, so a programme is tied to at most one
                    // game, the first one in list order. putIfAbsent keeps the first programme
                    // found on each channel for a game.
                    if (usedRec.add(recKey(r))) recorded.putIfAbsent("m|${g.key}|${r.ch.id}", entry(g, r))
                }
            }
        }

        // Remaining sports programmes: a generic title is tied to a guide game, anything else gets its own game.
        for (r in sorted) {
            // Stops collecting at 800 entries. Only the newest 400 are kept later.
            if (recorded.size >= MAX_ENTRIES * 2) break
            if (recKey(r) in usedRec) continue
            val sporty = isSportsArchiveChannel(r.ch, r.info)
            // This cheap check runs before the stricter event test.
            if (sportsOf(r.prog.title, r.prog.desc, r.ch.group).isEmpty() && !sporty) continue
            if (!isRecordedSport(r.prog.title, r.prog.desc, r.ch.group, sporty)) continue
            val g = if (GenericEpgLogic.isGeneric(r.prog.title)) {
                GenericEpgLogic.bestGame(r.prog, r.ch.title, games) { sportsOf(r.prog.title, r.prog.desc, r.ch.group) }
            } else null
            if (g != null) {
                gameKeys += g.key; usedRec += recKey(r)
                recorded.putIfAbsent("m|${g.key}|${r.ch.id}", entry(g, r)); continue
            }
            // The synthetic id includes the channel and start time, so each leftover programme
            // gets its own entry.
            synthMatched(r).let { s -> recorded.putIfAbsent("e|${s.id}", entry(s, r)) }
        }

        // Newest replays first.
        val recs = recorded.values
            .sortedByDescending { it.replay.start }.take(MAX_ENTRIES)
        // Games that no programme was matched to.
        val not = games.filter { it.key !in gameKeys }
            .sortedByDescending { it.start }.take(MAX_NOT_RECORDED)
        return Result(recs, not)
    }

    /** Key of a programme: channel id and start time. */
    private fun recKey(r: Rec) = r.ch.id + "|" + r.prog.start

    private fun entry(g: SportData.Game, r: Rec) = SportCatchupLogic.Entry(g,
        SportCatchupLogic.Replay(r.ch, r.prog, r.prog.start, r.prog.end),
        SportData.sportOf(g).ifBlank { g.catName }, g.groupName)

    private fun synthMatched(r: Rec): SportData.Game {
        val team = SportData.Team("", "", "", null, null, false)
        // A blank group shows as "Sports". The programme text is tried before the channel title
        // and group for the sport.
        return SportData.Game("epg|${r.ch.id}|${r.prog.start}", if (r.ch.group.isBlank()) "Sports" else r.ch.group,
            sportsOf(r.prog.title, r.prog.desc, null).firstOrNull() ?: sportsOf(r.ch.title, null, r.ch.group).firstOrNull() ?: OTHER_SPORTS,
            r.prog.start, 2, "", team, team,
            group = r.ch.group,
            title = GenericEpgLogic.readableTitle(r.prog.title, r.prog.desc, r.ch.title)
                .ifBlank { r.ch.title }, end = r.prog.end)
    }

    /** Does this programme cover this game? Both teams must be named; on a sports archive channel
     *  one team is enough when the programme starts within 20 minutes of kick-off. */
    fun programmeShows(game: SportData.Game, r: Rec, callsign: Boolean): Boolean {
        // Solo games never match a programme.
        if (game.solo) return false
        val s = game.start
        val e = r.prog
        // Skips programmes that ended more than 30 minutes before kick-off or that start more than
        // four hours after it.
        if (e.end < s - 1800 || e.start > s + 4 * 3600) return false
        val hay = e.title + " " + e.desc
        val home = fuzzyTeamIn(hay, game.home.name)
        // A blank away name never matches, so only the one-team rule can apply to that game.
        val away = game.away.name.isNotBlank() && fuzzyTeamIn(hay, game.away.name)
        // One team is enough only on a sports archive channel, and only when the programme starts
        // within 1200 s of kick-off.
        return (home && away) || ((home || away) && callsign && abs(e.start - s) <= 20 * 60)
    }

    /**
     * Groups entries by local day, newest first, labelled "Today", "Yesterday" or the date.
     */
    fun groupedByDay(entries: List<SportCatchupLogic.Entry>, now: Long, zone: TimeZone = TimeZone.getDefault()): List<Pair<String, List<SportCatchupLogic.Entry>>> {
        // Locale.ENGLISH keeps day and month names the same on every device.
        val fmt = SimpleDateFormat("EEE d MMM", Locale.ENGLISH).apply { timeZone = zone }
        val today = dayNo(zone, now)
        // Sorting first puts both the groups and the entries within each group newest first.
        return entries.sortedByDescending { it.replay.start }
            .groupBy { e -> when (today - dayNo(zone, e.replay.start)) { 0L -> "Today"; 1L -> "Yesterday"; else -> synchronized(fmt) { fmt.format(Date(e.replay.start * 1000)) } } }
            .toList()  // groupBy keeps first-seen order → already most-recent day first
    }

    // ── SMART CHANNEL INDEX ───────────────────────────────────────────────────

    /** Catch-up channels, sports archive channels first and then by title, at most [budget] of them. */
    fun indexChannels(items: List<Item>, infoOf: (Item) -> CatchupInfo?, budget: Int): List<Item> {
        if (budget <= 0) return emptyList()
        val cap = ArrayList<Pair<Item, CatchupInfo>>()
        for (ch in items) {
            val info = runCatching { infoOf(ch) }.getOrNull() ?: continue
            if (info.days > 0) cap += ch to info
            // Scanning stops after 4000 catch-up channels, so channels further down the list are
            // never considered, even sports ones.
            if (cap.size >= 4000) break
        }
        // false sorts before true, so sports archive channels come first. Titles then compare
        // case-insensitively.
        return cap.sortedWith(compareBy<Pair<Item, CatchupInfo>> { !isSportsArchiveChannel(it.first, it.second) }
                .thenBy { it.first.title.lowercase(java.util.Locale.ROOT) })
            .take(budget).map { it.first }
    }

    /** Is this catch-up channel also a sports channel? (either signal is enough.) */
    fun isSportsArchiveChannel(ch: Item, info: CatchupInfo?) =
        info != null && info.days > 0 && (CHANNEL_WORDS.containsMatchIn(ch.group)
            || CHANNEL_WORDS.containsMatchIn(ch.title) || looksSporty(ch.group))

    /** Whether a guide title names a sport and a matchup or event word. */
    fun isSportingEvent(title: String, subtitle: String? = null, group: String? = null): Boolean {
        val t = title.trim()
        if (t.isEmpty() || NOT_EVENT.containsMatchIn(t)) return false
        // The sport may come from the subtitle or group, but the matchup or event word must be in
        // the title.
        if (sportsOf(t, subtitle, group).isEmpty() && !looksSporty("$t ${subtitle ?: ""} ${group ?: ""}")) return false
        return MATCHUP.containsMatchIn(t) || EVENT_WORDS.containsMatchIn(t)
    }

    data class Result(
        val entries: List<SportCatchupLogic.Entry>,
        val notRecorded: List<SportData.Game>
    )

    /**
     * Any failure yields an empty result.
     */
    fun build(index: List<Rec>, synthetic: List<SportData.Game>, now: Long): Result =
        try { buildInner(index, synthetic, now) } catch (e: Exception) { Result(emptyList(), emptyList()) }

    /**
     * Converts epoch seconds to a local day number by adding the zone's offset at that instant
     * before dividing by one day in milliseconds. At UTC+10, 23:00 UTC falls on the next local
     * day, so it gets the next day number.
     */
    private fun dayNo(zone: TimeZone, sec: Long): Long = (sec * 1000 + zone.getOffset(sec * 1000)) / 86_400_000L
}
