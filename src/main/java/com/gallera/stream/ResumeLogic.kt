package com.gallera.stream

/**
 * Resume/continue-watching logic.
 *
 * The model is a compact map of episode keys → last playback position, persisted as a single
 * string. Positions are stored in whole seconds; durations in whole seconds.
 */
object ResumeLogic {

    /** Resume threshold in milliseconds. */
    const val MIN_POS = 30_000L

    /** A playback position for one episode. */
    data class EpPos(val pos: Int, val dur: Int) {
        val fraction: Float get() = if (dur > 0) (pos.toFloat() / dur).coerceIn(0f, 1f) else 0f
        /** Over the line and nothing left worth resuming. */
        val done: Boolean get() = finished((pos * 1000L), (dur * 1000L))
    }

    /** True when a title counts as "watched" — past 92%, or inside the last 90s and at least halfway through. */
    fun finished(posMs: Long, durMs: Long): Boolean {
        if (durMs <= 0) return false
        return posMs >= durMs * 0.92 || (durMs - posMs <= 90_000L && posMs >= durMs / 2)
    }

    /** Stable key for a series episode. */
    fun key(season: Int, episode: Int): Long =
        (season.toLong() shl 32) or (episode.toLong() and 0xFFFFFFFFL)

    /**
     * Whether a progress tick should write to storage: always when [autoSaved] or after 30s of
     * playback; otherwise only when [enabled], a saved position exists and the current position
     * differs from it.
     */
    fun shouldSave(
        enabled: Boolean, pos: Int, dur: Int,
        savedPos: Int, savedDur: Int, elapsedMs: Long, autoSaved: Boolean,
    ): Boolean {
        if (autoSaved) return true
        if (elapsedMs > 30_000L) return true
        if (!enabled) return false

        return (savedPos > 0 || savedDur > 0) &&
            (pos != savedPos || dur != savedDur)
    }

    /**
     * Serialise to the persisted string: "season:episode:pos:dur" entries joined by ';'.
     * e.g. "1:3:1200:2700;1:4:900:2700".
     */
    fun encode(map: Map<Long, EpPos>): String = map.entries.joinToString(";") { (k, v) ->
        val season = (k shr 32).toInt()
        val episode = k.toInt()
        "$season:$episode:${v.pos}:${v.dur}"
    }

    /**
     * Parse a persisted string back into the map. Tolerant of malformed fragments — they're
     * skipped rather than throwing, so one bad entry can't wipe the whole history.
     */
    fun decode(s: String?): LinkedHashMap<Long, EpPos> {
        val out = LinkedHashMap<Long, EpPos>()
        if (s.isNullOrBlank()) return out
        for (part in s.split(";")) {
            val f = part.split(":")
            if (f.size != 4) continue
            val season = f[0].toIntOrNull() ?: continue
            val episode = f[1].toIntOrNull() ?: continue
            val pos = f[2].toIntOrNull() ?: 0
            val dur = f[3].toIntOrNull() ?: 0
            out[key(season, episode)] = EpPos(pos, dur)
        }
        return out
    }

    /** Parse an "S01E02"-style marker into (season, episode). Null when no marker is found. */
    fun seasonEp(text: String): Pair<Int, Int>? {
        val m = SEASON_EP_REGEX.find(text) ?: return null
        // The "1x02" form fills groups 3 and 4 instead of 1 and 2.
        return m.groupValues[1].ifEmpty { m.groupValues[3] }.toInt() to m.groupValues[2].ifEmpty { m.groupValues[4] }.toInt()
    }

    private val SEASON_EP_REGEX = Regex("""(?i)\bs(\d{1,2})[\s._-]*e(\d{1,3})\b|\b(\d{1,2})x(\d{1,3})\b""")
}
