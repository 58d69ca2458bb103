package com.gallera.stream

/**
 * Which extra player buttons to show, and in what order.
 *
 * Pure.
 */
object PlayerButtonsLogic {
    const val BACKLIVE = "backlive"
    const val REC = "rec"
    const val FROMSTART = "fromstart"
    const val ARCHIVE = "archive"
    const val FAV = "fav"
    const val TRACKS = "tracks"
    const val QUALITY = "quality"
    const val SCORE = "score"
    const val ASPECT = "aspect"
    const val SECOND = "second"
    const val EXTERNAL = "external"

    val ALL = listOf(BACKLIVE, REC, FROMSTART, ARCHIVE, FAV, TRACKS, QUALITY, SCORE, ASPECT, SECOND, EXTERNAL)
    /** Buttons shown when nothing has been saved. */
    val DEFAULT = listOf(BACKLIVE, REC, FROMSTART, ARCHIVE, FAV, TRACKS, QUALITY, SCORE)

    /**
     * Null gives DEFAULT; unknown keys and repeats are dropped, e.g. "rec, fav,rec,x" gives [rec,
     * fav]. An empty stored string gives an empty list, not DEFAULT.
     */
    fun decode(s: String?): List<String> =
        s?.split(',')?.map(String::trim)?.filter(ALL::contains)?.distinct() ?: DEFAULT
    /**
     * Filters like decode does, so decoding the result gives back the same known keys.
     */
    fun encode(list: List<String>): String = list.filter(ALL::contains).distinct().joinToString(",")

    /** Move [key] to [target] (clamped), no-op when the key isn't in [list]. */
    fun move(list: List<String>, key: String, target: Int): List<String> {
        if (key !in list) return list
        val without = list - key
        // The target is clamped to the list without the key, e.g. moving a to 5 in [a,b,c] gives
        // [b,c,a].
        val t = target.coerceIn(0, without.size)
        return without.take(t) + key + without.drop(t)
    }

    /** Toggle [key]'s presence; unknown keys leave [list] unchanged. */
    fun toggle(list: List<String>, key: String): List<String> {
        if (key !in ALL) return list
        // Newly added keys go to the end.
        return if (key in list) list - key else list + key
    }
}
