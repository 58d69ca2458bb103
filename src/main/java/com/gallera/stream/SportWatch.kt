package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

// Find the channels that carry a match.
object SportWatch {

    class Hit(val ch: Item, val why: Int, val show: String)

    private val RACE = Regex("formel\\s?1|formula\\s?1|\\bf1\\b|grand\\s?prix", RegexOption.IGNORE_CASE)
    private val GOLF = Regex("\\bgolf\\b|\\bpga\\b", RegexOption.IGNORE_CASE)
    private val UFC  = Regex("\\bufc\\b", RegexOption.IGNORE_CASE)

    fun showMatches(g: SportData.Game, show: String): Boolean = when (SportData.kindOf(g)) {
        2 -> RACE.containsMatchIn(show)
        4 -> GOLF.containsMatchIn(show)
        // A combat show matches by its tag or by the usual team match.
        3 -> UFC.containsMatchIn(show) || SportData.matches(g, show)
        else -> SportData.matches(g, show)
    }

    // The version only bumps when the slot signature really changes.
    @Volatile var slots: List<SportLogic.Slot> = emptyList()
        set(value) {
            // The first assignment bumps version unless its signature happens to equal
            // Int.MIN_VALUE.
            val sig = SportWatchLogic.slotSig(value)
            field = value
            if (sig != slotSig) { slotSig = sig; version++ }
        }
    @Volatile private var slotSig = Int.MIN_VALUE

    // Sport channels of a playlist, computed once per playlist signature.
    private var sportSig = 0
    private var sportList: List<Item> = emptyList()
    internal fun sportChannels(src: List<Item>): List<Item> {
        // The key uses the list's identity and size, not its contents, so only a new list or a
        // changed size triggers a recompute.
        val sig = System.identityHashCode(src) * 31 + src.size
        synchronized(this) {
            if (sig != sportSig) { sportList = SportLogic.sportChannels(src); sportSig = sig }
            return sportList
        }
    }

    /** Bumps when the EPG slots change; part of every cache key. */
    var version by mutableIntStateOf(0); private set

    // Bumped after each finished warm().
    var warmTick by mutableIntStateOf(0); private set

    // LRU of resolved hits per game key, together with the key signature they were made for.
    private val cache = object : LinkedHashMap<String, Pair<Int, List<Hit>>>(64, 0.75f, true) {
        // The cap is read on every insert, so a changed limit applies at the next put.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Pair<Int, List<Hit>>>) = size > Mem.sport().watchCap
    }

    fun cachedChannels(g: SportData.Game): List<Item>? {
        // This read ignores the key signature, so it may return hits made for an older playlist or
        // slot set, and it refreshes the entry's LRU position.
        synchronized(cache) { return cache[g.key]?.second?.map { it.ch } }
    }

    fun channels(g: SportData.Game, src: List<Item>): List<Item> = resolve(g, src).map { it.ch }

    /** Pre-warm the playlist-wide sets before the first resolve(). */
    fun prewarm(src: List<Item>) { sportChannels(src) }

    // A match has channels from ALL sources.
    fun resolve(g: SportData.Game, src: List<Item>): List<Hit> {
        val Fix = SportFix; val needle: String? = Fix.map[Fix.key(g)]
        // Everything the answer depends on goes into the key.
        val gen = (((System.identityHashCode(src) * 31 + src.size) * 31 + version) * 31 +
            (needle?.hashCode() ?: 0)) * 31 + SiteSports.version + SportServerFeed.liveVersion * 7919
        // Cached hits are reused only when the stored key matches gen; otherwise the game is
        // resolved again and the entry replaced.
        synchronized(cache) { cache[g.key]?.let { if (it.first == gen) return it.second } }
        val out = mutableListOf<Hit>()

        needle?.let { fix ->
            src.find { it.id == fix }?.let { out += Hit(it, 0, "") }
        }
        // Channels the server feed reports live for the match.
        runCatching { SportServerFeed.liveChannels(g, src) }.getOrNull()?.forEach { ch ->
            if (out.none { it.ch.id == ch.id }) out += Hit(ch, 3, "")
        }
        // The site's own guide for the match.
        val guide = SiteSports.guideChannels(g).map { it.streamId }
        SiteSportsLogic.channelsFor(guide, src).forEach { ch ->
            if (out.none { it.ch.id == ch.id }) out += Hit(ch, 3, "")
        }

        // Step 1: the EPG-hit — the channel's own guide says this match is on.
        // A slot far from kick-off only counts while it falls inside the running game.
        val near = g.end > g.start
        slots.forEach { s ->
            if ((!s.live || g.state != 1) && kotlin.math.abs(s.prog.start - g.start) > 3 * 3600) {
                // A distant slot is kept only if it starts within the game's start and end and the
                // game is not in state 2.
                if (!near || g.start > s.prog.start || s.prog.start > g.end || g.state == 2) return@forEach
            }
            if (showMatches(g, s.prog.title + " " + s.prog.desc))
                out += Hit(s.ch, 1, s.prog.title)
        }
        // Step 2: sport channels that belong to the game's tournament.
        SportData.channelsFor(g, sportChannels(src)).forEach { ch ->
            out += Hit(ch, 2, "")
        }

        // The first hit per channel wins, so fix, feed and guide hits outrank EPG and tournament
        // hits for the same channel.
        val merged = out.distinctBy { it.ch.id }
        val ranked = SportWatchLogic.rank(merged, { it.why }, 8)
        // The fix channel stays at the head; the rest is ordered by region.
        val (fixed, rest) = ranked.partition { it.why == 0 }
        val tonight = ChannelRegionLogic.ofGame(g)
        val device = ChannelRegionLogic.deviceRegion()
        val result: List<Hit> = fixed + ChannelRegionLogic.order(rest, tonight, device) {
            ChannelRegionLogic.channelRegion(it.ch.title, it.ch.group)
        }
        synchronized(cache) { cache[g.key] = Pair(gen, result) }
        return result
    }

    /** Empties the resolve cache. */
    fun trim() { synchronized(cache) { cache.clear() } }

    /** Resolves up to [max] distinct games off the main thread so their answers are
     * cached, then bumps warmTick. */
    suspend fun warm(games: List<SportData.Game>, live: List<Item>, max: Int) {
        if (games.isEmpty() || live.isEmpty()) return
        withContext(Dispatchers.Default) {
            sportChannels(live)
            // Games sharing a key share one cache entry, so each key is resolved only once.
            games.distinctBy { it.key }.take(max).forEach { g ->
                yield()
                try {
                    resolve(g, live)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the loop stops; warmTick is then not bumped.
                    throw e
                } catch (e: Exception) {
                    // A failing game must not stop the warm-up.
                }
            }
        }
        warmTick++
    }
}
