package com.gallera.stream

import java.util.Locale

/**
 * Pure helpers for Watch mode.
 */
object SportWatchLogic {
    /**
     * The tokens that make a channel belong to a match.
     * First = identity tokens (the title of a solo event, else the names and
     * short names of both teams). Second = weak tokens from league, group and
     * category, minus any identity token.
     */
    fun keywords(g: SportData.Game): Pair<Set<String>, Set<String>> {
        val id = mutableSetOf<String>()
        val weak = mutableSetOf<String>()
        if (g.solo) {
            id += words(g.title)
        } else {
            for (t in listOf(g.home, g.away)) { id += words(t.name); id += words(t.short) }
        }
        weak += words(g.league); weak += words(g.groupName); weak += words(g.catName)
        // An identity word also found in league, group or category counts once, at 10, never 11.
        weak -= id
        return id to weak
    }


    /**
     * Stable ranked pick of at most [n] items: priority 0 first, then 3, then 1,
     * then everything else. Within a group the original order is preserved.
     */
    fun <T> rank(list: List<T>, prio: (T) -> Int, n: Int = MAX_HITS): List<T> =
        list.withIndex().sortedWith(compareBy({ rankPrio(prio(it.value)) }, { it.index }))
            .map { it.value }.take(n)

    /**
     * Sort key: priority 0 gives 0, 3 gives 1, 1 gives 2, anything else 3, so priority 3 sorts
     * ahead of 1.
     */
    private fun rankPrio(p: Int) = when (p) { 0 -> 0; 1 -> 2; 3 -> 1; else -> 3 }

    /**
     * Relevant channels only, never unrelated padding. Each identity keyword
     * found in a channel's title and group scores 10, each weak keyword 1;
     * higher scores come first, ties go to the shorter title. Duplicate ids are
     * dropped. Can return zero entries when nothing names the match.
     */
    fun relevantChannels(g: SportData.Game, channels: List<Item>, max: Int = MAX_PICK): List<Item> {
        val (id, weak) = keywords(g)
        // With no tokens at all no channel can score, so the scan is skipped.
        if (id.isEmpty() && weak.isEmpty()) return emptyList()
        val matched = channels
            .mapNotNull { it.takeIf { ch ->
                val t = words(ch.title + " " + ch.group).toHashSet()
                var hits = 0
                // Each key counts once however often it appears. "Arsenal Chelsea Premier League"
                // scores 10+10+1+1 = 22 when both team names are identity tokens and premier and
                // league are weak ones.
                for (key in id) if (key in t) hits += 10
                for (key in weak) if (key in t) hits += 1
                hits > 0
            } }
            .sortedWith(
                compareByDescending<Item> {
                    // Recomputed on every comparison. This must stay identical to the filter's
                    // score, or the order will disagree with what was kept.
                    val t = words(it.title + " " + it.group).toHashSet()
                    var hits = 0
                    for (key in id) if (key in t) hits += 10
                    for (key in weak) if (key in t) hits += 1
                    hits
                }
                    .thenBy { it.title.length },
            )
            .distinctBy { it.id }
            .take(max)
        return matched
    }

    /** Cheap change-detector for a list of programme slots. */
    fun slotSig(slots: List<SportLogic.Slot>): Int {
        var h = slots.size
        for (s in slots) {
            // Int arithmetic wraps silently. Order matters, and different lists can still collide.
            h = h * 31 + (s.ch.id.hashCode() * 31 + s.prog.start.hashCode()) * 31 + s.prog.title.hashCode()
        }
        return h
    }


    /**
     * Locale.ROOT keeps lowercasing independent of the device locale. Words under 3 characters are
     * dropped.
     */
    private fun words(s: String): List<String> =
        SPLIT.split(s.lowercase(Locale.ROOT)).filter { it.length >= 3 && it !in STOP }

    /** Splits on runs of characters that are neither letters nor digits. */
    private val SPLIT = Regex("[^\\p{L}\\p{N}]+")

    private val STOP = setOf(
        "the", "and", "fc", "afc", "cf", "sc", "club", "city", "united", "real", "de",
        "la", "vs", "v", "live", "tv", "hd", "fhd", "uhd", "sd", "sport", "sports",
    )

    /** Default cap for [relevantChannels]. */
    const val MAX_PICK = 30
    const val MAX_ALL = 300
    /** Default cap for [rank]. */
    const val MAX_HITS = 8
}
