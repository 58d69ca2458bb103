package com.gallera.stream

/**
 * Decides what counts as a sports channel, what counts as a sports programme
 * and which sport category a stream belongs to.
 *
 * Precedence (order matters): channel trigger first; otherwise category regex
 * over group → title.
 */
object SportLogic {

    /** A named sport category. */
    class Cat(val name: String, val re: Regex)

    /** A channel matches the sport channel trigger if its group or title looks
     *  sporty. */
    private val CHANNEL = Regex(
        "\\b(sports?|spor|sportklub|sportdigital|deportes?|esportes?|sportivo)\\b|" +
            "eurosport|dazn|espn|bein\\s?sports?|sky\\s?sports?|supersport|" +
            "ziggo\\s?sport|setanta|\\btsn\\d?\\b|arena\\s?sport|nova\\s?sport|" +
            "polsat\\s?sport|eleven\\s?sports?|\\bfox\\s?sports?\\b|laliga|" +
            "bundesliga|premier\\s?league|champions\\s?league|" +
            "\\b(nba|nfl|nhl|mlb|ufc|wwe|f1|motogp|ppv)\\b|formula\\s?1|formel\\s?1|" +
            "\\b(tennis|golf|rugby|cricket|racing|fight" +
            "|fu\\u00dfball|fussball|football|soccer|futbol|calcio|darts|snooker)\\b|" +
            "\\bkayo\\b|fox\\s?(footy|league|cricket)|foxtel|" +
            "\\boptus\\s?sport|stan\\s?sport|\\b7mate\\b|\\bafl\\b|\\bnrl\\b|" +
            "tab\\s?racing|racing\\.com|sky\\s?racing|\\bwillow\\b|" +
            "\\bflosports\\b|\\bvolleyball\\b",
        RegexOption.IGNORE_CASE
    )

    /** A programme title looks like a sports event. */
    private val EVENT = Regex(
        "\\b(bundesliga|champions\\s?league|europa\\s?league|conference\\s?league|" +
            "premier\\s?league|la\\s?liga|serie\\s?a|ligue\\s?1|dfb[-\\s]?pokal|fa\\s?cup|" +
            "em\\s?20\\d\\d|wm\\s?20\\d\\d|world\\s?cup|euro\\s?20\\d\\d|olymp\\w*|" +
            "formel\\s?1|formula\\s?1|grand\\s?prix|motogp|nba|nfl|nhl|mlb|ufc|wwe|" +
            "boxen|boxing|tennis|wimbledon|roland\\s?garros|us\\s?open|australian\\s?open|" +
            "handball|basketball|volleyball|eishockey|ice\\s?hockey|biathlon|" +
            "ski\\s?alpin|skispringen|tour\\s?de\\s?france|radsport|darts|snooker|" +
            "golf|rugby|cricket|sportschau|sportstudio|live:\\s|" +
            "fu\\u00dfball|fussball|football|soccer)\\b",
        RegexOption.IGNORE_CASE
    )

    /** Memoized sports-channel decision per Item id, keyed by a content
     *  signature (title+group). Access-ordered LRU with its cap from
     *  [Mem.sport]; cleared by [trim]. */
    class Flag(val sig: Int, val yes: Boolean)
    private val channelFlag: LinkedHashMap<String, Flag> =
        object : LinkedHashMap<String, Flag>(256, 0.75f, true) {
            // With access order on, the least recently read or written entry is dropped once the
            // size passes the cap from Mem.sport(); the check runs after each insert.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Flag>?) =
                size > Mem.sport().channelFlagCap
        }

    /** A sports programme on a channel; [live] is true when it has already started. */
    class Slot(val ch: Item, val prog: EpgEntry, val live: Boolean)

    /**
     * Returns a pair: (sports airing now, sports starting within [horizon]).
     *
     * Same channel + start + programme title is counted once. Stops scanning
     * channels once more than twice [cap] slots are collected; each list is
     * cut to [cap].
     */
    fun slots(
        list: List<Item>,
        epg: (Item) -> List<EpgEntry>,
        now: Long,
        horizon: Long = 3 * 3600L,
        cap: Int = 200,
    ): Pair<List<Slot>, List<Slot>> {
        val sports = ArrayList<Slot>()
        val upcoming = ArrayList<Slot>()
        val seen = HashSet<String>()
        outer@ for (c in list) {
            val isSport = isSportChannel(c)
            val tms = epg(c)
            if (tms.isEmpty()) continue
            for (t in tms) {
                // Keeps entries still running or starting within horizon: with now = 1000 and
                // horizon 10800, start 11800 is kept and 11801 skipped; an entry ending exactly at
                // now is skipped.
                if (t.end <= now || t.start > now + horizon) continue
                val entryIsSport = isSport || isSportEvent(t.title)
                if (!entryIsSport) continue
                // Only the channel title is lowercased, so channel names differing in case count
                // as one, but programme titles differing in case do not.
                val k = "${c.title.lowercase()}|${t.start}|${t.title}"
                if (!seen.add(k)) continue
                if (t.start <= now) sports.add(Slot(c, t, true))
                else upcoming.add(Slot(c, t, false))
            }
            // Checked only after a whole channel is scanned, so the total can pass cap * 2 by that
            // channel's slots; with cap 200, scanning stops once more than 400 slots are held.
            if (sports.size + upcoming.size > cap * 2) break@outer
        }
        val live = sports
                // Events first, then by channel name.
                .sortedWith(compareBy({ !isSportEvent(it.prog.title) }, { it.ch.title.lowercase() }))
                .take(cap)
        val soon = upcoming.sortedBy { it.prog.start }.take(cap)
        return live to soon
    }

    /** Named sport categories, in match order. */
    val CATS: List<Cat> = listOf(
        Cat("American football", Regex("\\b(nfl|american\\s?football|super\\s?bowl|ncaa\\s?football|college\\s?football|ncaaf)\\b", RegexOption.IGNORE_CASE)),
        Cat("Basketball", Regex("\\b(nba|wnba|basketball|euroleague|bbl|ncaa\\s?basketball|acb)\\b", RegexOption.IGNORE_CASE)),
        Cat("Ice hockey", Regex("\\b(nhl|eishockey|ice\\s?hockey|khl|del2?)\\b", RegexOption.IGNORE_CASE)),
        Cat("Soccer", Regex("\\b(fu\\u00dfball|fussball|football|soccer|futbol|f\\u00fatbol|calcio|fudbal|nogomet|" +
            "bundesliga|champions\\s?league|europa\\s?league|conference\\s?league|premier\\s?league|" +
            "la\\s?liga|laliga|serie\\s?a|ligue\\s?1|eredivisie|s[\\u00fcu]per\\s?lig|" +
            "dfb[-\\s]?pokal|fa\\s?cup|copa|em\\s?20\\d\\d|wm\\s?20\\d\\d|world\\s?cup|euro\\s?20\\d\\d|mls)\\b", RegexOption.IGNORE_CASE)),
        Cat("Tennis", Regex("\\b(tennis|wimbledon|roland\\s?garros|us\\s?open|australian\\s?open|atp|wta)\\b", RegexOption.IGNORE_CASE)),
        Cat("Motorsport", Regex("\\b(formel\\s?1|formula\\s?1|f1|motogp|moto2|moto3|grand\\s?prix|nascar|indycar|dtm|rallye|rally|wrc|motorsport|superbike)\\b", RegexOption.IGNORE_CASE)),
        Cat("Combat sports", Regex("\\b(ufc|boxen|boxing|wwe|mma|wrestling|kickbox\\w*|fight\\w*|ppv)\\b", RegexOption.IGNORE_CASE)),
        Cat("Golf", Regex("\\b(golf|pga|masters)\\b", RegexOption.IGNORE_CASE)),
        Cat("Handball & volleyball", Regex("\\b(handball|volleyball|rukomet|odbojka)\\b", RegexOption.IGNORE_CASE)),
        Cat("Rugby & cricket", Regex("\\b(rugby|cricket)\\b", RegexOption.IGNORE_CASE)),
        Cat("Cycling", Regex("\\b(tour\\s?de\\s?france|radsport|giro|vuelta|cycling|ciclismo)\\b", RegexOption.IGNORE_CASE)),
        Cat("Winter sports", Regex("\\b(biathlon|ski\\w*|skispringen|rodeln|bob|langlauf|wintersport|snowboard)\\b", RegexOption.IGNORE_CASE)),
        Cat("Darts & snooker", Regex("\\b(darts|snooker)\\b", RegexOption.IGNORE_CASE)),
        Cat("Baseball", Regex("\\b(mlb|baseball)\\b", RegexOption.IGNORE_CASE)),
        Cat("Australian rules", Regex("\\b(afl|aflw|aussie\\s?rules|australian\\s?football|fox\\s?footy)\\b", RegexOption.IGNORE_CASE)),
    )

    /**
     * Returns -1 for an unknown name.
     */
    fun catIndex(name: String) = CATS.indexOfFirst { it.name == name }
    /**
     * Any index outside CATS, including OTHER and -1, is named "Other".
     */
    fun catName(i: Int) = CATS.getOrNull(i)?.name ?: "Other"

    /** Bucket a stream into a category: group first, then title. */
    fun categoryOf(group: String, title: String): Int {
        // Every category is tried on the group before any is tried on the title, so a sporty group
        // outranks the title; within each pass the first entry in CATS wins.
        for (i in CATS.indices) if (CATS[i].re.containsMatchIn(group)) return i
        for (i in CATS.indices) if (CATS[i].re.containsMatchIn(title)) return i
        // No match gives OTHER, one past the last index; catName maps it to "Other".
        return OTHER
    }

    /** Index of the "Other" bucket (= CATS.size). */
    val OTHER: Int get() = CATS.size

    /** Live channels whose group or title matches the sport channel trigger. */
    fun isSportChannel(item: Item): Boolean {
        // Non-live items are never sports channels and are never cached.
        if (item.kind != Kind.LIVE) return false
        val sig = item.id
        // Combines the title hash and the group hash; the same title and group under one id always
        // give the same value.
        val contentSig = item.title.hashCode() * 31 + item.group.hashCode()
        // A cached answer is used only when the title and group still hash the same, so an id
        // whose title or group changed is checked again and its entry is overwritten below.
        synchronized(channelFlag) { channelFlag[sig]?.let { if (it.sig == contentSig) return it.yes } }
        val yes = CHANNEL.containsMatchIn(item.group) || CHANNEL.containsMatchIn(item.title)
        // The regex runs outside the lock, so two threads may evaluate the same id at once; both
        // store the same result.
        synchronized(channelFlag) { channelFlag[sig] = Flag(contentSig, yes); Unit }
        return yes
    }

    /**
     * Not memoized; the regex runs on every call.
     */
    fun isSportEvent(title: String) = EVENT.containsMatchIn(title)

    /** Test-only reset of the sport-channel memo caches. */
    fun resetChannelCacheForTest() {
        synchronized(channelFlag) { channelFlag.clear() }
        synchronized(this) { sportList = emptyList(); sportListSig = 0 }
    }

    // List<Item>-level memo. Signature = identity + size.
    @Volatile private var sportList: List<Item> = emptyList()
    @Volatile private var sportListSig: Int = 0
    fun sportChannels(list: List<Item>): List<Item> {
        // Keyed on object identity plus size: a different list with equal contents is recomputed,
        // while the same instance with the same size returns the stored result.
        val sig = System.identityHashCode(list) * 31 + list.size
        synchronized(this) { if (sig == sportListSig) return sportList }
        val out = ArrayList<Item>()
        for (c in list) if (isSportChannel(c)) out.add(c)
        synchronized(this) { sportList = out; sportListSig = sig }
        return out
    }

    /**
     * Start-time bucket for [start] (epoch seconds). Mode 0: starts within
     * 3 h of [nowSec]. Mode 1: starts before the next local midnight after
     * [nowSec]. Any other mode: starts during the following local day.
     */
    fun startsIn(mode: Int, start: Long, nowSec: Long, zone: java.util.TimeZone): Boolean {
        val cal = java.util.Calendar.getInstance(zone)
        cal.timeInMillis = nowSec * 1000
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0); cal.set(java.util.Calendar.MINUTE, 0)
        cal.set(java.util.Calendar.SECOND, 0); cal.set(java.util.Calendar.MILLISECOND, 0)
        // Midnight at the start of the local day of nowSec, moved one day on, gives the next local
        // midnight.
        cal.add(java.util.Calendar.DAY_OF_YEAR, 1)
        val tomorrow = cal.timeInMillis / 1000
        cal.add(java.util.Calendar.DAY_OF_YEAR, 1)
        val dayAfter = cal.timeInMillis / 1000
        return when (mode) {
            // 10_800 s is 3 h; starts already in the past also count.
            0 -> start <= nowSec + 10_800
            1 -> start < tomorrow                      // Tonight
            else -> start >= tomorrow && start < dayAfter  // Later: all of tomorrow
        }
    }

    fun trim() {
        synchronized(channelFlag) { channelFlag.clear() }
        synchronized(this) { sportList = emptyList(); sportListSig = 0 }
    }
}
