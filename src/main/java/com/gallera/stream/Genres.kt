package com.gallera.stream

/**
 * Genre id → human-readable label.
 */
internal object Genres {

    // Movie and TV genre ids share one map; some TV ids reuse movie labels.
    private val NAMES: Map<Int, String> = mapOf(
        28 to "Action",
        12 to "Adventure",
        35 to "Comedy",
        80 to "Crime",
        99 to "Documentary",
        18 to "Drama",
        10751 to "Family",
        14 to "Fantasy",
        36 to "History",
        27 to "Horror",
        10402 to "Music",
        9648 to "Mystery",
        10749 to "Romance",
        878 to "Sci-Fi",
        53 to "Thriller",
        10752 to "War",
        37 to "Western",
        10759 to "Action",
        10762 to "Kids",
        10763 to "News",
        10764 to "Reality",
        10765 to "Sci-Fi",
        10766 to "Soap opera",
        10767 to "Talk show",
        10768 to "War",
    )

    /**
     * Categories for a record. Animation is labelled "Anime" when the record
     * is Japanese-language animation. Other genre ids map to their label,
     * without duplicates; unknown ids are skipped.
     */
    fun categoriesOf(meta: Meta): List<String> {
        val out = mutableListOf<String>()
        // Id 16 has no entry in NAMES and is handled only here.
        val isAnim = 16 in meta.genreIds
        // Only the exact language code "ja" gives "Anime".
        if (isAnim && meta.lang == "ja") out.add("Anime")
        else if (isAnim) out.add("Animation")
        for (g in meta.genreIds) {
            if (g == 16) continue
            val name = NAMES[g] ?: continue
            // TV ids reuse movie labels, so [28, 10759] yields a single "Action".
            if (name in out) continue
            out.add(name)
        }
        return out
    }
}
