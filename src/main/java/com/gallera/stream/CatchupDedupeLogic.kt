package com.gallera.stream

object CatchupDedupeLogic {

    /** Max alternative sources kept per event tile. */
    const val MAX_ALTS = 5

    // Time bucket (30 min) used by name-keyed event keys.
    private const val SLOT_SEC = 30L * 60L

    private val HD = Regex("(?i)\\b(fhd|uhd|4k|hd|1080|720)\\b")
    private val EN = Regex("(?i)(^|[\\s|:\\[(])(us|usa|uk|en|eng|english)([\\s|:\\])]|$)")

    private fun regionFirstReplay(r: SportCatchupLogic.Replay): String? {
        return ChannelRegionLogic.channelRegion(r.channel.title, r.channel.group, r.region)
    }

    /**
     * Non-ASCII letters are also stripped, so "Real Madrid C.F." becomes "real madrid c f".
     */
    private fun fold(s: String): String =
        s.lowercase().replace(Regex("[^a-z0-9]+"), " ").trim()

    /**
     * One tile per event, the best-ranked copy promoted to primary. Copies group under the game's
     * key, with a sorted team-pair + time slot fallback when the game has no id.
     * Single-copy groups only get their alternatives reordered region-first.
     */
    fun dedupe(entries: List<SportCatchupLogic.Entry>, userLang: String? = null): List<SportCatchupLogic.Entry> {
        // Lists with fewer than two entries come back as they are, without region reordering.
        if (entries.size < 2) return entries

        // Group by event key; a name-keyed (`t|`) entry joins an existing group one slot earlier.
        val groups = LinkedHashMap<String, MutableList<SportCatchupLogic.Entry>>()
        for (entry in entries) {
            var k = eventKey(entry)
            // A name-keyed entry joins the group one slot earlier when its own key has no group
            // yet. This lets copies that straddle a 30-minute boundary merge, for example start
            // 3599 (slot 1) with start 3600 (slot 2). It never looks a slot later.
            val prev = if (k.startsWith("t|")) (k.substringBeforeLast('|') + '|' + (k.substringAfterLast('|').toLong() - 1)) else null
            if (!groups.containsKey(k) && prev != null && groups.containsKey(prev)) k = prev
            groups.getOrPut(k) { ArrayList() }.add(entry)
        }
        val region = ChannelRegionLogic.deviceRegion()
        return groups.values.map { group ->
            val game = ChannelRegionLogic.ofGame(group.first().game)
            if (group.size == 1) {
                regionFirst(group[0], game, region)
            } else {
                // Merge every source of the group, dropping duplicates by channel and start.
                val all = ArrayList<SportCatchupLogic.Replay>()
                for (e in group) {
                    all.add(e.replay)
                    all.addAll(e.alts)
                }
                val seen = HashSet<String>()
                val distinct = ArrayList<SportCatchupLogic.Replay>()
                // The first copy of each channel and start is kept, with entry replays ahead of
                // their alts.
                for (r in all) if (seen.add(r.channel.id + "|" + r.start)) distinct.add(r)
                val ranked = distinct.sortedByDescending { rank(it, group.first().game.start, userLang, game, region) }
                // The primary is matched by identity to the top-ranked replay so its other fields
                // are kept; otherwise it is the group's first entry.
                val primary = group.firstOrNull { it.replay === ranked[0] } ?: group.first()
                primary.copy(
                    replay = ranked[0],
                    alts = ranked.drop(1).take(MAX_ALTS),
                    top = group.any { it.top }
                )
            }
        }
    }

    /** Stable identity: upstream `Game.key` first, else a canonical (sorted team-pair) slot. */
    fun eventKey(entry: SportCatchupLogic.Entry): String {
        val g = entry.game
        // Games with an id are keyed by their key.
        if (g.id.isNotBlank()) return "id|${g.key}"
        val homes = listOf(fold(g.home.name), fold(g.away.name)).sorted().joinToString("~")
        val league = fold(g.league)
        // Two blank names still join to "~", which is not blank, so that case is checked here to
        // fall back to the title.
        val teams = homes.ifBlank { fold(g.title) }.let { if (it == "~") fold(g.title) else it }
        val slot = entry.replay.start / SLOT_SEC
        return "t|$league|$teams|$slot"
    }
    /** Higher = better copy to keep as the primary: region boost, HD, English or UI language match, not starting after the game. */
    fun rank(repl: SportCatchupLogic.Replay, gameStart: Long, uiLanguage: String?, region: String? = null, device: String? = null): Int {
        var r = 0
        r += ChannelRegionLogic.boost(region, regionFirstReplay(repl), device)
        val q = repl.channel.title + " " + (repl.channel.quality ?: "")
        if (HD.containsMatchIn(q)) r += 3
        if (EN.containsMatchIn(repl.channel.title) || repl.channel.lang.equals("en", ignoreCase = true)) r += 2
        // Skipping "en" stops English from scoring twice.
        if (uiLanguage != null && uiLanguage != "en" && repl.channel.lang.equals(uiLanguage, ignoreCase = true)) r += 2
        // A gameStart of zero or less counts as unknown, so every copy gets this bonus.
        if (gameStart <= 0L || repl.start <= gameStart) r += 2
        return r
    }
    /** Reorders a single entry's sources region-first. */
    fun regionFirst(entry: SportCatchupLogic.Entry, region: String?, device: String?): SportCatchupLogic.Entry {
        if (entry.alts.isEmpty()) return entry
        val ordered = ChannelRegionLogic.order(listOf(entry.replay) + entry.alts, region, device, ::regionFirstReplay)
        if (ordered.first() === entry.replay) {
            return entry.copy(alts = ordered.drop(1))
        }
        return entry.copy(replay = ordered.first(), alts = ordered.drop(1))
    }
}
