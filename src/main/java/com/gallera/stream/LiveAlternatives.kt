package com.gallera.stream

/** Alternative live streams: every stream with the same channel base-name AND language,
 *  ranked highest-quality first. */
internal fun liveAlternatives(me: Item, liveAll: List<Item>): List<Variant> {
    val base = LiveBundleLogic.baseName(me.title)
    // A title with no base name yields no alternatives.
    if (base.isEmpty()) return emptyList()
    // The result includes me itself, since it matches its own base name and language.
    return liveAll
        .filter { it.lang == me.lang && LiveBundleLogic.baseName(it.title) == base }
        .sortedByDescending { LiveBundleLogic.rank(it.title, it.quality) }
        .map { s ->
            val tier = when (LiveBundleLogic.rank(s.title, s.quality)) {
                // Only ranks 8, 7, 5, 4 and 2 get a tier; any other rank shows as Default.
                8 -> "8K"; 7 -> "4K"; 5 -> "Full HD"; 4 -> "HD"; 2 -> "SD"; else -> "Default"
            }
            // Quality falls back to the tier label when the stream has none.
            Variant(s.url, "$tier  ·  ${s.title}", s.quality ?: tier, s.lang)
        }
}
