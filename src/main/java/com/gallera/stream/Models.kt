package com.gallera.stream

/** Per-language playback URL for an episode/movie (when provider lists dub/sub). */
data class Variant(
    val url: String,
    val label: String,        // dub/lang tag, e.g. "EN"
    val quality: String? = null,
    val lang: String? = null, // normalized language code (en, tr…) for movie variants
)

/**
 * Language-aware variant pick. Narrows by the requested language, then quality, then label,
 * each only when it leaves a match; without a quality preference [QualityLogic.order] picks
 * among the remaining variants.
 */
fun pickVariant(
    ep: Episode, quality: String?, lang: String?, label: String?,
    smallest: Int = 4,
): Variant {
    /**
     * An episode with no variants counts as a single variant built from its own url and quality,
     * so the pool is never empty and first() cannot throw.
     */
    val vs = ep.variants.ifEmpty { listOf(Variant(ep.url, "", ep.quality)) }
    var pool = vs
    /**
     * Each narrowing step applies only when it leaves a match, so an unknown language, quality or
     * label falls back to the wider pool instead of emptying it.
     */
    if (lang != null) vs.filter { it.lang == lang }.let { if (it.isNotEmpty()) pool = it }
    if (quality != null) pool.filter { it.quality == quality }.let { if (it.isNotEmpty()) pool = it }
    if (label != null) pool.filter { it.label == label }.let { if (it.isNotEmpty()) pool = it }
    return if (quality == null && pool.size > 1)
        /**
         * order returns indices into the quality list; the first index chosen there selects the
         * variant.
         */
        pool[QualityLogic.order(pool.map { it.quality }, smallest).first()]
    else pool.first()
}

/** A grouped title. [episodes] is populated lazily or eagerly. */
data class Item(
    val id: String,
    val kind: Kind,
    val title: String,
    val year: Int? = null,
    val url: String = "",
    val logo: String? = null,
    val group: String = "",
    val episodes: List<Episode> = emptyList(),
    val quality: String? = null,
    val tvgId: String? = null,
    val lang: String = "",         // normalized language code ("" = unknown/any)
    val src: Int = 0,              // index of the source playlist it came from
    val added: Long = 0L,
    val tmdb: Int = 0,
) {
    /** normalized title key (movie variant grouping; series' start with "S|", so a movie's never equals one); "" for live */
    val mk: String get() = if (kind == Kind.LIVE) "" else (if (kind == Kind.SERIES) "S|" else "") + MatchLogic.norm(title) + "|" + (year ?: 0)
}

// ── Pure logic ───────────────────────────────────────────────────────────

/** Distinct season count — EpisodeTable already tracks it. */
fun Item.seasonCount(): Int =
    episodes.let { if (it is EpisodeTable) it.seasonCount else it.map { e -> e.season }.distinct().size }
