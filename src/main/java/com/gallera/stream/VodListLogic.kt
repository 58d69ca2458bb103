package com.gallera.stream

/**
 * Logic for the VOD list views (Series / Movies): dedup, panel count, per-category grouping.
 * Pure functions (only works with [Item]).
 *
 * A title key ignores the variant ([Item.mk]): the TMDB id wins when there is one; otherwise
 * the [versionKey] is used.
 */
internal object VodListLogic {

    /** Distinct by [titleKey], keeping the first item. */
    fun distinctTitles(items: List<Item>): List<Item> = PlaylistLogic.firstPerKey(items, ::titleKey)

    /** Amount of distinct urls (or ids when the url is empty) in the list ("panels"). */
    fun panelCount(items: List<Item>): Int =
        items.mapTo(HashSet(items.size * 2)) { it.url.ifEmpty { it.id } }.size

    /**
     * Groups by category ([Item.group]) deduping the titles within each category, so each
     * category shows one version per title.
     */
    fun perCategory(items: List<Item>): Map<String, List<Item>> {
        // Seen titles are tracked per category, so the same title in two categories appears in
        // both.
        val seen = HashMap<String, HashSet<String>>()
        val out = LinkedHashMap<String, ArrayList<Item>>()
        for (it in items) {
            val s = seen.getOrPut(it.group) { HashSet() }
            // The first item per title wins. Categories keep first-appearance order because the
            // map is linked.
            if (s.add(titleKey(it))) out.getOrPut(it.group) { ArrayList() }.add(it)
        }
        return out
    }

    /** Same title, ignoring the variant: TMDB id when there is one; otherwise the [versionKey]. */
    fun titleKey(it: Item): String =
        if (it.tmdb > 0) "${it.kind.name}|t${it.tmdb}|${it.lang}" else versionKey(it)

    /** Variant key: [Item.mk] + language. */
    fun versionKey(it: Item): String = "${it.mk}|${it.lang}"
}
