package com.gallera.stream

import org.json.JSONArray
import org.json.JSONObject

/**
 * Live sport strip: pure logic with no Android APIs.
 *
 * Parses the server sport feed (schema version 1), keeps the events that are
 * live now, picks the best playlist channel for each event with up to
 * [MAX_STREAMS] alternates, dedupes the rows and orders them.
 */
object HomeLiveSportsLogic {

    const val MAX_STREAMS = 12
    const val MAX_ROW = 24
    /** feed older than this (generated_at, relative to device clock) is dead */
    const val DROP_SEC = 6 * 60 * 60L
    /** after no feed refresh for this long, only the timestamps decide "live" */
    const val STALE_SEC = 20 * 60L

    class Stream(val streamId: String, val rank: Int, val region: String?, val confidence: Double, val name: String)

    /** [game] is the full game record when the feed entry carries one, else null. */
    class Event(
        val id: String,
        val title: String,
        val league: String,
        val sport: String,
        val start: Long,
        val end: Long,
        val liveFlag: Boolean?,
        val state: Int,
        val top: Boolean,
        val popularity: Int,
        val region: String?,
        val streams: List<Stream>,
        val game: SportData.Game? = null
    )

    /** valid but zero events is a legit "no live games" answer, distinct from
     * null (nothing usable parsed). */
    class Parsed(val events: List<Event>, val generatedAt: Long, val ttlSec: Long)

    class Pick(val event: Event, val channel: Item, val others: List<Item>, val english: Boolean)

    class Row(val picks: List<Pick>, val liveEvents: Int, val noChannel: Int)

    /**
     * These values are sort keys; a lower value ranks first.
     */
    const val ENGLISH = 0
    const val UNKNOWN = 1
    const val FOREIGN = 2

    private val ENGLISH_REGIONS = setOf("US", "UK", "CA", "AU", "IE")

    /** Foreign-feed evidence in channel names and groups. */
    private val FOREIGN_WORDS = Regex(
        "\\b(deportes|espa[nñ]ol|latino|telemundo|univision|univisi[oó]n|tudn|azteca|fran[cç]ais|deutsch|italiano|portugu[eê]s|arabic|بي ان|beIN\\s?(ar|fr|es|tr))\\b",
        RegexOption.IGNORE_CASE
    )

    /** arrows, symbols, modifier letters, invisible characters and other decoration */
    private val DECOR = Regex("[\\u2190-\\u2BFF\\u2070-\\u209F\\u1D2C-\\u1DBF\\u02B0-\\u02FF\\uFE00-\\uFE0F\\u200B-\\u200F\\u2060\\uFEFF\\u3000-\\u303F\\x{10000}-\\x{10FFFF}\\u2022\\u2023\\u2043\\u2024-\\u2027\\u2030-\\u205E]")
    /** runs of two or more separator characters */
    private val RUNS = Regex("[\\s.\\-_=*#~+|:/\\\\]*[.\\-_=*#~|:/\\\\][\\s.\\-_=*#~|:/\\\\]*[.\\-_=*#~|:/\\\\][\\s.\\-_=*#~+|:/\\\\]*")
    /** separators at either end */
    private val EDGE = Regex("^[\\s.\\-_=*#~|:/\\\\,;]+|[\\s.\\-_=*#~|:/\\\\,;]+$")
    private val SPACES = Regex("\\s+")

    /** live-now predicate. A fresh feed may vouch for an event via its live
     * flag or state; once the feed is stale only the start/end window counts. */
    fun isLive(event: Event, now: Long, generatedAt: Long = now): Boolean {
        if (event.state == 2) return false // ended
        if (event.end > 0 && now >= event.end) return false
        // allow up to ten minutes of clock skew before the start
        if (event.start > now + 600L) return false // hasn't started
        // Needs start > 0 and end > start; a zero or reversed window is never live by timestamps
        // alone.
        val windowLive = event.end > event.start && event.start in 1..now && now < event.end
        // Past STALE_SEC the live flag and state are no longer trusted; an event without a valid
        // start..end window then never counts as live.
        if (now - generatedAt > STALE_SEC) return windowLive
        return event.liveFlag == true || event.state == 1 || windowLive
    }

    private fun leagueByPath(path: String): SportData.League? = SportData.LEAGUES.firstOrNull { it.path == path }

    private fun objs(array: JSONArray?): List<JSONObject> {
        if (array == null) return emptyList()
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }

    /** optString yields the literal "null" for a JSON null; map it to empty. */
    private fun str(o: JSONObject, key: String): String {
        val s = o.optString(key).trim()
        return if (s == "null") "" else s
    }

    fun parse(json: String, now: Long = System.currentTimeMillis() / 1000): Parsed? {
        try {
            val root = JSONObject(json)
            if (root.optInt("version", 0) == 1) {
                // A missing, zero or negative generated_at falls back to now, which makes the feed
                // look fresh.
                val generatedAt = root.optLong("generated_at", now).takeIf { it > 0 } ?: now
                val events = ArrayList<Event>()
                for (o in objs(root.optJSONArray("entries") ?: root.optJSONArray("events"))) {
                    val g = o.optJSONObject("game")
                    val game = g?.let { SportServerFeedLogic.game(it, ::leagueByPath) }
                    val id = str(o, "event_id").ifEmpty {
                        // With neither value present the key is just "|", which the next check
                        // rejects.
                        g?.let { str(it, "league_path") + "|" + str(it, "id") } ?: ""
                    }
                    if (id.isEmpty() || id == "|") continue

                    // Sorting by rank before distinctBy keeps the best-ranked copy of a repeated
                    // stream id; take() then caps the survivors.
                    val streams = objs(o.optJSONArray("streams"))
                        .sortedBy { it.optInt("rank", 99) }
                        .mapNotNull { s ->
                            val sid = str(s, "stream_id")
                            // only numeric (xtream) stream ids are usable
                            if (sid.isEmpty() || !sid.all { it.isDigit() }) return@mapNotNull null
                            Stream(
                                sid,
                                s.optInt("rank", 99),
                                ChannelRegionLogic.norm(str(s, "region")),
                                s.optDouble("confidence", 1.0).takeUnless { it.isNaN() } ?: 1.0,
                                str(s, "name").ifEmpty { str(s, "channel") }.take(120)
                                    .takeUnless { it.contains("://") } ?: ""
                            )
                        }
                        .distinctBy { it.streamId }
                        .take(MAX_STREAMS)
                    // prefer confident streams, but keep the rest when none are
                    val confident = streams.filter { it.confidence >= 0.7 }
                    // Filtering happens after the MAX_STREAMS cap, so the confident list can hold
                    // fewer than the cap.
                    val chosen = if (confident.isEmpty()) streams else confident

                    val league: String
                    val sport: String
                    val title: String
                    if (game != null) {
                        league = game.league
                        sport = SportData.sportOf(game)
                        title = titleOf(game)
                    } else {
                        val raw = str(o, "title")
                        if (raw.isEmpty()) continue
                        val result = SportClassifyLogic.classify(
                            str(o, "sport"), str(o, "league"), raw,
                            SportServerFeedLogic.streamText(o)
                        )
                        league = result.league
                        sport = result.sport
                        title = SportClassifyLogic.cleanTitle(raw)
                    }
                    if (title.isBlank()) continue

                    // Feed times win; the game's times are used only when the feed value is
                    // missing or not positive.
                    val start = o.optLong("start", 0L).takeIf { it > 0 } ?: game?.start ?: 0L
                    val end = o.optLong("end", 0L).takeIf { it > 0 } ?: game?.end ?: 0L
                    // Three states: null when the key is absent or JSON null, so only an explicit
                    // true vouches for the event.
                    val liveFlag = if (o.has("live") && !o.isNull("live")) o.optBoolean("live") else null
                    // Leagues missing from POPULAR get 99 so they sort after every listed one.
                    val popularity = SportData.POPULAR.indexOf(league).let { if (it < 0) 99 else it }
                    val region = ChannelRegionLogic.norm(str(o, "event_region"))
                        ?: game?.let { ChannelRegionLogic.ofGame(it) }
                    events.add(
                        Event(
                            id, title, league, sport, start, end, liveFlag,
                            game?.state ?: -1,
                            o.optBoolean("top", false) || o.optBoolean("ppv", false),
                            popularity, region, chosen, game
                        )
                    )
                }
                // A ttl of 5 becomes 30 and 3600 becomes 600; a missing ttl gives 60.
                return Parsed(events, generatedAt, root.optLong("ttl", 60L).coerceIn(30L, 600L))
            }
        } catch (e: Exception) {
            // malformed feed: nothing usable
        }
        // Reached for any version other than 1 and for JSON that fails to parse.
        return null
    }

    fun build(
        parsed: Parsed,
        now: Long,
        streamIndex: Map<String, Item>,
        /** channels to use when neither the lead nor the feed streams resolve */
        noChannels: (Event) -> List<Item> = { emptyList() },
        /** a direct live item for the event that plays first when present */
        liveUrl: (Event) -> Item? = { null },
        /** true for a channel that already failed playback */
        failed: (Item) -> Boolean = { false },
        home: String? = null,
        maxRows: Int = MAX_ROW
    ): Row {
        // whole-feed kill
        if (now - parsed.generatedAt > DROP_SEC) return Row(emptyList(), 0, 0)

        val live = parsed.events.filter { isLive(it, now, parsed.generatedAt) }
        val picks = ArrayList<Pick>()
        var noChannel = 0

        for (ev in live) {
            // candidates keyed by item id, in provenance order: lead, feed streams, fallback
            val streams = LinkedHashMap<String, Pair<Item, String?>>()
            val lead = liveUrl(ev)
            if (lead != null) streams.putIfAbsent(lead.id, lead to null)
            for (ss in ev.streams) {
                val item = streamIndex[ss.streamId] ?: continue
                // When two stream ids map to the same item, the first one and its region are kept.
                streams.putIfAbsent(item.id, item to ss.region)
            }
            // Fallback channels are used only when neither the lead nor any feed stream resolved.
            if (streams.isEmpty()) {
                for (ch in noChannels(ev)) {
                    streams.putIfAbsent(ch.id, ch to null)
                }
            }
            if (streams.isEmpty()) {
                noChannel++
                continue
            }
            // The lead outranks every other key below, so a direct live item plays first even when
            // its language class is FOREIGN.
            val leadId = liveUrl(ev)?.id
            // lead first, then ENGLISH > UNKNOWN > FOREIGN, untried before failed,
            // higher region boost, then original order
            val ordered = streams.values.withIndex().sortedWith(
                compareBy<IndexedValue<Pair<Item, String?>>>(
                    { if (it.value.first.id == leadId) 0 else 1 },
                    { languageClass(it.value.first, it.value.second) },
                    { if (failed(it.value.first)) 1 else 0 },
                    {
                        -ChannelRegionLogic.boost(
                            ev.region,
                            it.value.second ?: ChannelRegionLogic.channelRegion(it.value.first.title, it.value.first.group),
                            home
                        )
                    },
                    { it.index }
                )
            ).map { it.value }
            // Safe because an empty candidate map was skipped above.
            val top = ordered.first()
            val best = top.first
            // A chosen lead always counts as English, so it is never pushed behind English picks
            // in the final order.
            val english = leadId == best.id || languageClass(best, top.second) != FOREIGN
            // Alternates exclude the chosen channel and are capped at MAX_STREAMS.
            picks.add(Pick(ev, best, ordered.drop(1).map { it.first }.take(MAX_STREAMS), english))
        }

        // dedupe: same start-bucket + normalized title, or same channel
        val seenBucket = HashSet<String>()
        val seenChannel = HashSet<String>()
        val deduped = picks.filter {
            // Runs before the sort, so among duplicates the earlier event in feed order wins, not
            // the English or top one. The && short-circuits: a repeated bucket never records its
            // channel, but a new bucket is recorded even when the channel then rejects the pick.
            // Buckets are 30 minutes wide: starts 3600 and 5399 both give bucket 2.
            seenBucket.add(SportData.norm(it.event.title) + "|" + it.event.start / 1800) &&
                seenChannel.add(it.channel.id)
        }.sortedWith(
            compareBy<Pick>(
                { if (it.english) 0 else 1 },
                { if (it.event.top) 0 else 1 },
                { it.event.popularity },
                { it.event.start },
                { it.event.title }
            )
        )
        // liveEvents counts every live event before dedupe and the row cap.
        return Row(deduped.take(maxRows), live.size, noChannel)
    }

    /** xtream stream-id -> playlist LIVE item; non-xtream items are skipped. */
    fun indexByStreamId(playlist: List<Item>): Map<String, Item> {
        // Initial capacity is capped so a huge playlist does not pre-size an oversized map.
        val out = HashMap<String, Item>(playlist.size.coerceAtMost(8192))
        for (c in playlist) {
            if (c.kind != Kind.LIVE) continue
            val id = CatchupLogic.xtreamLive(c.url)?.id ?: continue
            // The first playlist item wins for a repeated stream id.
            out.putIfAbsent(id, c)
        }
        return out
    }

    fun languageClass(item: Item, streamRegion: String?): Int {
        val lang = item.lang.lowercase()
        if (lang == "en") return ENGLISH
        // an explicit non-English language tag
        if (lang.isNotEmpty() && lang != "?" && lang != "xxx") return FOREIGN
        // then foreign-feed words in the name/group
        if (item.title.contains(FOREIGN_WORDS) || item.group.contains(FOREIGN_WORDS)) return FOREIGN
        // then the stream's region, or the one guessed from the channel
        val region = streamRegion ?: ChannelRegionLogic.channelRegion(item.title, item.group)
        // Only the five regions in ENGLISH_REGIONS promote a channel to ENGLISH; every other
        // region stays UNKNOWN.
        if (region != null && region in ENGLISH_REGIONS) return ENGLISH
        return UNKNOWN
    }

    /** elapsed fraction of the start..end window, or null without a valid window */
    fun progress(start: Long, end: Long, now: Long): Float? {
        if (start > 0 && end > start) {
            // start 1000, end 2000, now 1500 gives 0.5; before the start it is 0, after the end 1.
            return ((now - start).toFloat() / (end - start)).coerceIn(0f, 1f)
        }
        return null
    }

    fun secondLine(a: String, b: String): String =
        listOf(tidy(a), tidy(b)).filter { it.isNotEmpty() }.joinToString(" · ")

    /** strips decoration and separator runs; empty when nothing readable remains */
    fun tidy(s: String): String {
        // Order matters: decoration becomes spaces first so RUNS can see separator runs it
        // interrupted; edges are trimmed before spaces collapse.
        val t = SPACES.replace(EDGE.replace(RUNS.replace(DECOR.replace(s, " "), " "), ""), " ").trim()
        // A title of only separators, such as "---", becomes empty.
        return if (t.any { it.isLetterOrDigit() }) t else ""
    }

    fun timeRange(start: Long, end: Long, format: (Long) -> String): String {
        if (start > 0 && end > start) {
            return "${format(start)} – ${format(end)}"
        }
        return ""
    }

    fun titleOf(game: SportData.Game): String {
        // Solo games, or games missing a team name, fall back to the title, then the note, then
        // the group name.
        if (!game.solo && game.home.name.isNotBlank() && game.away.name.isNotBlank()) {
            return game.home.name + " vs " + game.away.name
        }
        val title = game.title.ifBlank { game.note }
        return title.ifBlank { game.groupName }
    }
}
