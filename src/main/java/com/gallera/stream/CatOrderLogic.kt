package com.gallera.stream

/** Category ordering.
 *  mode 0 = provider order, 1 = A-Z (case-insensitive), 2 = own order: the ids from the
 *  user's own list that are present come first (in that list's order), followed by the
 *  remaining ids in provider order. */
object CatOrderLogic {
    const val PROVIDER = 0
    const val AZ = 1
    const val OWN = 2

    private val az = Comparator<String> { a, b -> a.lowercase().compareTo(b.lowercase()) }

    fun decode(raw: String?): List<String> =
        (raw ?: "").split('\n').filter { it.isNotBlank() }

    fun encode(ids: List<String>): String = ids.joinToString("\n")

    fun move(ids: List<String>, id: String, delta: Int): List<String> {
        val src = ids.indexOf(id)
        if (src < 0 || delta == 0) return ids
        // The target is clamped to the list bounds. Example: [a,b,c], move c by -5 gives dst 0 and
        // [c,a,b].
        val dst = (src + delta).coerceIn(0, ids.size - 1)
        // The list is returned unchanged when clamping leaves the id where it was.
        if (dst == src) return ids
        val out = ids.toMutableList()
        out.removeAt(src)
        out.add(dst, id)
        return out
    }

    /**
     * A delta of -size always clamps to index 0.
     */
    fun toTop(ids: List<String>, id: String): List<String> = move(ids, id, -ids.size)

    fun toBottom(ids: List<String>, id: String): List<String> = move(ids, id, ids.size)

    fun apply(raw: List<String>, mode: Int, ownIds: List<String>): List<String> = when (mode) {
        // sortedWith is stable, so ids differing only in case keep provider order.
        CatOrderLogic.AZ -> raw.sortedWith(az)
        CatOrderLogic.OWN -> {
            val rawSet = raw.toHashSet()
            // Own ids absent from raw are dropped, and repeated ones are kept once.
            val favs = ownIds.filter { it in rawSet }.distinct()
            val favSet = favs.toHashSet()
            favs + raw.filter { it !in favSet }
        }
        else -> raw
    }
}
