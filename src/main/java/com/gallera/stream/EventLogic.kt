package com.gallera.stream

import java.util.concurrent.CancellationException

/**
 * Event layer for the Showcase and Events & Teams screens.
 *
 *  - [SiteSportsLogic.GuideEvent]/[SportData.Game] → grid [Showcase] cards: live first, PPV/UFC highlighted.
 *  - Team / fight card → ranked source channels (guide channels, then name matches).
 *  - Reminders from the Showcase, plus quality-chip labels with fallback.
 *
 * Pure data: no Compose, no resources. Ranking reuses [SiteSportsLogic] + [QualityLogic].
 */
object EventLogic {

    /** A grid card = one event, backed by a guide event and/or an ESPN [SportData.Game]. */
    data class Showcase(
        val id: String,
        val title: String,
        val league: String,
        val sport: String,
        val start: Long,
        val end: Long,
        val live: Boolean,
        val ppv: Boolean,
        val featured: Boolean,
        val game: SportData.Game?,   // ESPN-backed (matchup/scoreline)
        val guide: SiteSportsLogic.GuideEvent?, // schedule-backed
        val source: String,
    ) { val key: String get() = game?.key ?: "ev|$id" }

    // --- Live → upcoming → ended, then soonest, PPV, featured; de-duping guide/ESPN overlaps ---

    /** Merge two showcase lists: a primary showcase whose fixture matches a secondary one is
     *  kept once (enriched with the secondary's game), sorted live → upcoming → ended,
     *  then by start, PPV and featured. */
    fun mergeShowcases(primary: List<Showcase>, secondary: List<Showcase>, nowSec: Long): List<Showcase> {
        val out = ArrayList<Showcase>()
        val usedSecondary = HashSet<String>()
        for (p in primary) {
            // Only a primary with a guide event can pair with a secondary that has a game. The
            // first matching secondary wins, and lookup does not skip secondaries already
            // absorbed, so one secondary can enrich several primaries.
            val dup = secondary.firstOrNull {
                p.guide != null && it.game != null &&
                    SiteSportsLogic.sameFixture(
                        p.guide.home, p.guide.away, p.guide.start,
                        it.game.home.name, it.game.away.name, it.game.start)
            }
            if (dup != null) {
                usedSecondary += dup.id
                // Live if either side is live. The secondary's game replaces the guide-derived
                // one, and its title is used only when the primary's is blank.
                out += p.copy(live = p.live || dup.live, game = dup.game ?: p.game,
                    title = p.title.ifBlank { dup.title })
            } else out += p
        }
        // Appends the leftover secondaries into out. Exclusion is by id, so any secondary sharing
        // an absorbed id is dropped too.
        secondary.filterNotTo(out) { it.id in usedSecondary }
        // Live ahead of upcoming ahead of ended; soonest first; then PPV, then featured.
        return out.sortedWith(
            compareBy<Showcase> { if (it.live) 0 else if (it.start > nowSec) 1 else 2 }
                .thenBy { if (it.live) 0L else it.start }
                .thenByDescending { it.ppv }
                .thenByDescending { it.featured })
    }

    /** True when an event is a paid/featured showcase worth calling out. */
    fun isShowcase(g: SiteSportsLogic.GuideEvent): Boolean =
        g.ppv || g.featured ||
            (PPV.containsMatchIn(listOf(g.title, g.league, g.sport, g.home, g.away).joinToString(" ")) ||
             BIG.containsMatchIn(listOf(g.title, g.league, g.sport, g.home, g.away).joinToString(" ")))

    /** ESPN game is itself showcase-worthy. */
    fun isShowcaseGame(g: SportData.Game): Boolean =
        g.note.contains("PPV", true) || g.catName.equals("UFC", true) || SportData.kindOf(g) == 3 ||
            SportData.kindOf(g) == 2 ||
            (PPV.containsMatchIn(listOf(g.title, g.league, g.group, g.note, g.home.name, g.away.name).joinToString(" ")) ||
             BIG.containsMatchIn(listOf(g.title, g.league, g.group, g.note, g.home.name, g.away.name).joinToString(" ")))

    /** Guide events → showcase cards (only the showcase-worthy ones). */
    fun showcaseFromGuide(events: List<SiteSportsLogic.GuideEvent>, nowSec: Long): List<Showcase> {
        val out = ArrayList<Showcase>()
        for (g in events) {
            if (!isShowcase(g)) continue
            // A start of 0 never counts as started. An end of 0 means open-ended. Example:
            // start=1000, end=0, now=1500 is live; start=1000, end=1400, now=1500 is not.
            out += Showcase(g.id, g.title, g.league, g.sport, g.start, g.end,
                g.live || (g.start in 1..nowSec && (g.end == 0L || nowSec < g.end)),
                g.ppv, g.featured, SiteSportsLogic.toGame(g, nowSec), g, "guide")
        }
        return out
    }

    /** ESPN games → showcase cards (only the showcase-worthy ones). */
    fun showcaseFromEspn(openGames: List<SportData.Game>, nowSec: Long): List<Showcase> =
        openGames.filter(::isShowcaseGame).map { g ->
            Showcase(g.id, if (g.solo) g.title else "${g.away.name} vs ${g.home.name}",
                g.league, g.catName, g.start, g.end, g.state == 1,
                g.note.contains("PPV", true), true, g, null, "espn")
        }

    // --- Fixture → ranked source channels ----------

    /** Named fallback candidates for a fixture: items whose normalized title contains the
     *  normalized event title, or PPV-named items sharing one of its longer words.
     *  Scans sport channels, or a capped slice of all items; deduped by id. */
    fun nameMatches(game: SportData.Game?, title: String, items: List<Item>): List<Item> {
        val cap = Mem.sport().eventScanCap
        // With no sport channels, only the first eventScanCap items are scanned.
        val pool = SportLogic.sportChannels(items).ifEmpty { if (items.size <= cap) items else items.subList(0, cap) }
        val out = ArrayList<Item>()
        if (game != null) {
            if (game.solo) {
                // Solo event: match the normalized event title or the show name.
                val q = SportData.norm(game.title.ifBlank { title })
                // Queries under 4 normalized characters are skipped, so short titles produce no
                // matches.
                if (q.length >= 4) for (it in pool) if (SportData.norm(it.title).contains(q) || SportWatch.showMatches(game, it.title)) out += it
            } else {
                out += SportData.channelsFor(game, pool)
                for (it in pool) if (SportWatch.showMatches(game, it.title)) out += it
            }
        } else {
            val q = SportData.norm(title)
            if (q.length >= 4) for (it in pool) {
                val tn = SportData.norm(it.title)
                // plain substring, or a PPV-named channel sharing a word of 4+ letters
                val ppvHit = PPV.containsMatchIn(it.title) &&
                    q.split(" ").let { ws -> ws.isNotEmpty() && ws.any { w -> w.length >= 4 && SportData.norm(it.title).contains(w) } }
                if (tn.contains(q) || ppvHit) out += it
            }
        }
        // distinctBy keeps first occurrences, so channelsFor hits stay ahead of show-name hits.
        return out.distinctBy { it.id }
    }

    /** Next ranked source after skipping a dead channel. */
    fun nextCandidate(channels: List<Item>, exclude: Set<String>): Item? =
        channels.firstOrNull { it.id !in exclude && CatalogMatchLogic.xtreamId(it)?.let { id -> id !in exclude } != false }

    /** Quality tokens found in a channel title (chip badge fallback). */
    private val QUALITY = Regex("(?i)\\b(uhd|4k|2160p?|fhd|1080p?|2k|hd|720p?|sd|480p?|hevc)\\b")

    fun qualityLabel(it: Item): String {
        // A stored quality outside these five labels is ignored in favour of the title token.
        it.quality?.uppercase()?.takeIf { it in setOf("4K", "FHD", "2K", "HD", "SD") }?.let { return it }
        // Only the first quality token in the title counts. No token gives "".
        val t = QUALITY.find(it.title)?.value?.lowercase() ?: return ""
        return when (t) {
            "4k", "uhd", "2160", "2160p" -> "4K"
            "fhd", "1080", "1080p", "2k" -> "FHD"
            "hd", "720", "720p", "hevc" -> "HD"
            else -> "SD"
        }
    }

    fun qualityRank(it: Item): Int {
        val t = QualityLogic.rank(it.quality)
        val tl = qualityLabel(it)
        // A blank label ranks 1, above SD (0). The result is the higher of this and QualityLogic's
        // rank.
        val tt = when (tl) { "4K" -> 4; "FHD" -> 3; "HD" -> 2; "SD" -> 0; else -> 1 }
        return maxOf(t, tt)
    }

    /** Tiny identity mix so rankChannels() memo invalidates when catalog/channels change. */
    private fun sigOf(items: List<Item>, chs: List<SiteSportsLogic.GuideChannel>): Int =
        chs.fold(System.identityHashCode(items) * 31 + items.size) { a, c -> a * 31 + c.streamId.hashCode() }

    /** Bounded LRU of ranked source chips (eventKey → last rank). Size from
     *  Mem.sport().rankCap; accessed under synchronized(rankCache). */
    private val rankCache = object : LinkedHashMap<String, Pair<Int, List<Item>>>(64, 0.75f, true) {
        // Access-ordered map, so reads refresh recency. After each put, the least recently used
        // entry is evicted once size exceeds rankCap.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Pair<Int, List<Item>>>): Boolean =
            size > Mem.sport().rankCap
    }

    /** Cached ranking for a showcase, or null when missing or stale. */
    fun peekRanked(showcase: Showcase, items: List<Item>): List<Item>? {
        val chs = showcase.guide?.channels ?: emptyList()
        // This only hits entries stored under showcase.id, which is the eventKey that warm()
        // passes. The signature must be built from the same items and guide channels as the
        // ranking for the entry to count as fresh.
        val sig = sigOf(items, chs)
        return synchronized(rankCache) { rankCache[showcase.id]?.takeIf { it.first == sig }?.second }
    }

    /** The channels of [live] that carry [at], best first (see [rankChannels]). */
    fun rank(at: Showcase, live: List<Item>): List<Item> =
        rankChannels(at.guide?.channels ?: emptyList(), at.game, at.title, live, eventKey = at.id)

    /** Ranks an event's sources: guide channels first, then name matches; within each,
     *  channels not flagged by [dead] first, then higher quality. Deduped by id, capped,
     *  memoized per event key. */
    fun rankChannels(
        channels: List<SiteSportsLogic.GuideChannel>,
        game: SportData.Game?, title: String,
        items: List<Item>, dead: (Item) -> Boolean = { false },
        eventKey: String? = null,
    ): List<Item> {
        val key = eventKey ?: game?.key ?: title
        val sig = sigOf(items, channels)
        // This return leaves rankChannels from inside the lock. A cached list is returned whatever
        // `dead` now says, so newly dead channels are not demoted until the signature changes or
        // trim() runs.
        synchronized(rankCache) { rankCache[key]?.takeIf { it.first == sig }?.let { return it.second } }
        val id = channels.map { it.streamId }
        val byId = SiteSportsLogic.channelsFor(id, items)
        // Name matches already present as guide channels are dropped so they keep their guide
        // position.
        val named = nameMatches(game, title, items).filter { m -> byId.none { it.id == m.id } }
        // The sort is stable, so ties keep the order from channelsFor and nameMatches.
        fun rank(list: List<Item>) = list
            .sortedWith(compareByDescending<Item> { if (dead(it)) 0 else 1 }
                .thenByDescending { qualityRank(it) })
        val list = rank(byId) + rank(named)
        // byId may repeat an id. distinctBy keeps the first, higher-ranked copy.
        val dedup = list.distinctBy { it.id }
        val capped = dedup.take(Mem.sport().rankListCap)
        // Ranking runs outside the lock, so concurrent callers may both compute and the last write
        // wins.
        synchronized(rankCache) { rankCache[key] = sig to capped }
        return capped
    }

    fun bestChannel(ranked: List<Item>): Item? = ranked.firstOrNull()

    /** Fail over when the current source is dead or has failed [maxFails] times. */
    fun shouldFailover(dead: Boolean, fails: Int, maxFails: Int = 3): Boolean = dead || fails >= maxFails

    /** Clears the rank cache. */
    fun trim() {
        synchronized(rankCache) { rankCache.clear() }
    }

    /** Ranks sources ahead of time for the first showcase events. */
    fun warm(showcases: List<Showcase>, items: List<Item>) {
        if (showcases.isEmpty() || items.isEmpty()) return
        // Called for its side effect only; the result is discarded.
        SportLogic.sportChannels(items)
        val k = Mem.sport().rankCap
        // One event failing does not stop the loop. Cancellation is rethrown, and OutOfMemoryError
        // stops warming.
        for (ev in showcases.take(k)) try {
            rankChannels(ev.guide?.channels ?: emptyList(), ev.game, ev.title, items, eventKey = ev.id)
        } catch (t: CancellationException) { throw t }
        catch (t: Throwable) { Guard.onError("events:warm", t); if (t is OutOfMemoryError) return }
    }

    // --- Reminders + countdown --------------------------------------------------

    fun reminderFor(showcase: Showcase, top: Item?): Reminder = Reminder(
        top?.id ?: "event:${showcase.id}",
        top?.title ?: showcase.league.ifBlank { "Event" },
        showcase.title, showcase.start,
        if (showcase.end > showcase.start) showcase.end else showcase.start + 4 * 3600,
    )

    /** Only future events can receive reminders. */
    fun canRemind(start: Long, nowSec: Long): Boolean = start > nowSec

    /** Human countdown for reminder UI ("Starts in 12 min", "Live"). */
    fun countdown(start: Long, nowSec: Long): String {
        // Example: d=4500 gives "Starts in 1h 15m", d=3600 gives "Starts in 1h", d=90000 gives
        // "Starts tomorrow", and d=172800 gives "Starts in 2 days".
        val d = start - nowSec
        return when {
            d <= 0 -> "Live"
            // 1 to 59 seconds away reads as starting now, not as minutes.
            d < 60 -> "Starts now"
            d < 3600 -> "Starts in ${d / 60} min"
            d < 86_400 -> { val h = d / 3600; val m = (d % 3600) / 60
                if (m == 0L) "Starts in ${h}h" else "Starts in ${h}h ${m}m" }
            else -> { val dd = d / 86_400; if (dd == 1L) "Starts tomorrow" else "Starts in $dd days" }
        }
    }

    /** PPV / combat-sport / wrestling keywords. */
    private val PPV = Regex("\\b(ppv|ufc|mma|boxing|boxen|wwe|aew\\b|wrestlemania|summerfest|" +
        "royal\\s*rumble|survivorseries|money\\s*in\\s*the\\s*bank|fight\\s*night|" +
        "title\\s*fight|pay[\\s-]*per[\\s-]*view)\\b", RegexOption.IGNORE_CASE)
    /**
     * The group name is searched too, so a channel filed under a PPV group matches even with a
     * plain title.
     */
    fun isPpvChannel(it: Item): Boolean = PPV.containsMatchIn("${it.title} ${it.group}")

    /** Headline-worthy leagues and marquee events. */
    private val BIG = Regex("\\b(super\\s*bowl|world\\s*cup|champions\\s*league|final|grand\\s*prix|" +
        "formula\\s*1|\\bf1\\b|nba\\s*finals|stanley\\s*cup|world\\s*series|olympic|uefa|" +
        "el\\s*clasico|fifa)\\b", RegexOption.IGNORE_CASE)
}
