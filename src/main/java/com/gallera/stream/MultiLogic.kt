package com.gallera.stream

/** Pure data-logic helpers for the "all playlists together" aggregated view. */
object MultiLogic {

    /**
     * Multi-playlist merge result. [shadow] holds ids of movies from later sources whose mk already
     * appeared in an earlier source; [visible] hides them. [seriesSrc] is a bitmask of the source
     * indices carrying each merged series (bit = source index, clamped to 0..30).
     */
    class Merged(
        val items: List<Item>,
        val shadow: Set<String>,
        val seriesSrc: Map<String, Int>,
    ) {
        /** Does [item] exist in source [i]'s own layer (direct src OR a merged series carrying it)? */
        fun inSource(item: Item, i: Int): Boolean =
            item.src == i || (seriesSrc[item.id]?.let { bits ->
                i in 0..30 && bits shr i and 1 == 1
            } == true)

        /** [items] without the shadowed movies. */
        fun visible(): List<Item> =
            if (shadow.isEmpty()) items else items.filter { it.id !in shadow }
    }

    /**
     * Set of Int keys persisted as a comma-separated string; entries that aren't integers are
     * dropped on decode.
     */
    fun decodeKeys(raw: String?): Set<Int> {
        // Nothing stored decodes to empty. An empty string splits to one blank entry that
        // toIntOrNull drops, and duplicates collapse.
        if (raw == null) return emptySet()
        return raw.split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
    }

    /**
     * Sorted so equal sets always encode to the same string, e.g. {3, 1} → "1,3".
     */
    fun encodeKeys(keys: Collection<Int>): String = keys.sorted().joinToString(",")

    /**
     * Merge the source layers in list order ([lists] index is the source index, [names] label
     * each source's episode variants):
     *  - duplicates by id are dropped,
     *  - items from later sources get src = their index,
     *  - MOVIES whose mk already appeared in an earlier source are kept but recorded in
     *    [Merged.shadow],
     *  - SERIES with the same id are merged into the first one: episode lists are unioned (a lazy
     *    side yields to the loaded one) and every carrying source is recorded in [Merged.seriesSrc].
     */
    fun merge(
        lists: List<List<Item>>,
        names: List<String>,
        pool: StringPool? = null,
    ): Merged {
        // Zero or one source is returned as is, with no id dedupe, src stamping or shadowing.
        if (lists.size <= 1) return Merged(lists.firstOrNull() ?: emptyList(), emptySet(), emptyMap())
        val cap = lists.sumOf { it.size }
        val merged = ArrayList<Item>(cap)
        val seen = HashSet<String>(merged.size * 2)
        val seriesAt = HashMap<String, Int>()
        val movieMks = HashSet<String>()
        val shadow = HashSet<String>()
        val seriesSrc = HashMap<String, Int>()
        // Movie mks are added at the end of each source, so only movies of later sources get shadowed.
        lists.forEachIndexed { idx, list ->
            val name = names.getOrElse(idx) { "Playlist ${it + 1}" }
            // This source's movie mks join movieMks only after the loop, so same-mk movies inside
            // one source never shadow each other.
            val here = HashSet<String>()
            for (item in list) {
                when (item.kind) {
                    Kind.SERIES -> {
                        val prev = seriesAt[item.id]
                        if (prev == null) {
                            // A series whose id was already taken by a non-series item is dropped.
                            if (!seen.add(item.id)) continue
                            seriesAt[item.id] = merged.size
                            // Source 0 keeps its items' src untouched; later sources stamp src =
                            // idx.
                            merged.add(if (idx > 0) item.copy(src = idx) else item)
                        } else {
                            val base = merged[prev]
                            val baseLazy = XtreamLogic.isLazy(base) || StalkerLogic.isLazy(base)
                            val addLazy = XtreamLogic.isLazy(item) || StalkerLogic.isLazy(item)
                            // A lazy side yields to the loaded one; only when both are lazy or
                            // both loaded are the lists actually merged.
                            merged[prev] = base.copy(episodes = when {
                                addLazy && !baseLazy -> base.episodes
                                baseLazy && !addLazy -> item.episodes
                                else -> mergeEpisodes(base.episodes, item.episodes, name, pool)
                            })
                            // Track every source carrying this series, not just the first
                            val prevBit = seriesSrc[base.id] ?: (1 shl base.src.coerceIn(0, 30))
                            // Seeded with the base's own source bit on first merge. Clamping keeps
                            // the sign bit unused, so sources above 30 all share bit 30. Example:
                            // base src 0 plus idx 2 → 0b101 = 5.
                            seriesSrc[base.id] = prevBit or (1 shl idx.coerceIn(0, 30))
                        }
                    }
                    else -> if (seen.add(item.id)) {
                        val added = if (idx > 0) item.copy(src = idx) else item
                        if (added.kind == Kind.MOVIE) {
                            // Shadowed movies stay in merged; only visible() hides them.
                            if (idx > 0 && added.mk in movieMks) shadow.add(added.id)
                            here.add(added.mk)
                        }
                        merged.add(added)
                    }
                }
            }
            movieMks.addAll(here)
        }
        // Capacity was sized for every input item; duplicates dropped leave slack.
        merged.trimToSize()
        return Merged(merged, shadow, seriesSrc)
    }

    /**
     * Merge two episode lists by season+episode, sorted. Same-key episodes keep [base]'s title and
     * union their variants; [extra]'s variants are labelled with [sourceLabel] (interned via [pool]).
     */
    fun mergeEpisodes(
        base: List<Episode>, extra: List<Episode>, sourceLabel: String, pool: StringPool? = null,
    ): List<Episode> {
        // Season fills the high 32 bits, num the low 32. The mask stops a negative num from
        // sign-extending over season. Example: season 2, num 5 → 0x0000000200000005.
        fun keyOf(e: Episode): Long = (e.season.toLong() shl 32) or (e.num.toLong() and 0xffffffffL)

        // Returned unchanged, not re-sorted or rebuilt as an EpisodeTable.
        if (extra.isEmpty()) return base
        val keyed = LinkedHashMap<Long, MutableList<Variant>>()
        val first = HashMap<Long, Episode>()
        for (e in base) {
            // The first episode stored per key supplies the title; base runs first, so its titles
            // win.
            val k = keyOf(e); first.putIfAbsent(k, e)
            keyed.getOrPut(k) { ArrayList() }
                .addAll(e.variants.ifEmpty { listOf(Variant(e.url, "", e.quality)) })
        }
        for (e in extra) {
            val k = keyOf(e); first.putIfAbsent(k, e)
            keyed.getOrPut(k) { ArrayList() }.addAll(e.variants.ifEmpty { listOf(Variant(e.url, "", e.quality)) }
                .map { v ->
                    val label = if (v.label.isBlank()) sourceLabel else "$sourceLabel · ${v.label}"
                    Variant(v.url, pool?.of(label) ?: label, v.quality, v.lang)
                })
        }
        val out = ArrayList<Episode>(keyed.size)
        for ((k, vs) in keyed) {
            val e = first[k]!!
            // A lone variant collapses to a plain episode with no variant list. Url and quality
            // come from the first variant, so base's stream stays the default.
            out.add(if (vs.size == 1) Episode(e.season, e.num, e.title, vs[0].url, emptyList(), vs[0].quality)
                    else Episode(e.season, e.num, e.title, vs[0].url, vs, vs[0].quality))
        }
        // Insertion order is base then extra, so extra-only episodes need sorting into place.
        out.sortWith(compareBy({ it.season }, { it.num }))
        return EpisodeTable.of(out, pool)
    }

    /**
     * Chain order maps as if their lists were appended: each map's values are shifted past the
     * largest value of all earlier maps, and a key keeps its position from the earliest map
     * containing it.
     */
    fun mergeOrder(maps: List<Map<String, Int>>): Map<String, Int> {
        if (maps.size <= 1) return maps.firstOrNull() ?: emptyMap()
        val out = LinkedHashMap<String, Int>()
        var base = 0
        for (m in maps) {
            // Example: {a:0, b:1} then {b:0, c:2} gives a=0, b=1, c=2+2=4.
            m.entries.sortedBy { it.value }.forEach { if (!out.containsKey(it.key)) out[it.key] = it.value + base }
            // An empty map still advances base by 1.
            base += (m.values.maxOrNull() ?: 0) + 1
        }
        return out
    }
}
