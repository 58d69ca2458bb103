package com.gallera.stream

/**
 * Stato muro PURO: solo liste di id e regole di selezione, nessun Android
 * (niente SharedPreferences/Context/View).
 */
object BoomerLogic {

    /**
     * Indice iniziale del muro: posizione in [items] del primo id di [ids] che vi
     * compare; se nessuno compare si parte da 0.
     */
    fun startIndex(items: List<Item>, ids: List<String>): Int {
        for (id in ids) {
            // The order of ids decides, not position in items: ids [b, a] over items [a, b] gives
            // 1.
            val index = items.indexOfFirst { it.id == id }
            if (index >= 0) return index
        }
        return 0
    }

    /**
     * Sceglie cosa mettere nel muro, in quest'ordine:
     * - gli elementi di [preferredIds] presenti in [items];
     * - altrimenti quelli di [popularIds] (senza duplicati);
     * - altrimenti i primi [limit] di [trendingIds] (senza duplicati);
     * - altrimenti i primi [limit] di [items].
     *
     * Gli id vengono risolti sugli elementi di [items] tramite il loro campo .id.
     */
    fun tiles(
        items: List<Item>,
        popularIds: List<String>,
        trendingIds: List<String>,
        preferredIds: List<String> = emptyList(),
        limit: Int = 12
    ): List<Item> {
        // On duplicate item ids the last item wins.
        val byId = items.associateBy { it.id }
        fun resolve(ids: List<String>) = ids.mapNotNull { byId[it] }

        // Il dominio scelto va prima dei popolari/di trending.
        val preferred = resolve(preferredIds)
        // Preferred and popular lists are not cut to limit, and preferred keeps repeated ids.
        if (preferred.isNotEmpty()) return preferred

        val popular = resolve(popularIds).distinct()
        if (popular.isNotEmpty()) return popular

        val trending = resolve(trendingIds).distinct()
        if (trending.isNotEmpty()) return trending.take(limit)

        // Empty items give an empty wall.
        return items.take(limit)
    }
}
