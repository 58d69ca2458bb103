package com.gallera.stream

/**
 * Left-navigation bar model: tab ids, default order, move bounds and
 * (lenient) order/hidden parsing.
 */
object MenuLogic {
    const val HOME = 0
    /**
     * Ids 1, 2 and 3 have no constants here and appear only as numbers in DEFAULT_ORDER.
     */
    const val SEARCH = 4; const val SETTINGS = 5; const val EPG = 6; const val FAVS = 7
    const val MYLIST = 8; const val VERLAUF = 9; const val SPORT = 10
    const val DOWNLOADS = 11
    const val SPORTS_CATCHUP = 12  // Sports Archive (catch-up for sport channels)
    const val MY_TEAMS = 13        // Eigene Teams / Mannschaften
    const val COUNT = 14

    /** Default tab order; Settings comes last. */
    val DEFAULT_ORDER = listOf(HOME, 3, 1, 2, SPORT, SPORTS_CATCHUP, MY_TEAMS, EPG, FAVS, MYLIST, VERLAUF, SEARCH, DOWNLOADS, SETTINGS)
    /**
     * Must stay in step with SEARCH and EPG.
     */
    const val DEFAULT_HIDDEN = "4,6"   // Search and EPG hidden by default

    /** Parse a comma list of ints, keeping those in [0,COUNT); Home and Settings excluded from hidden. */
    fun parseHidden(raw: String?): List<Int> = (raw ?: "").split(",")
        .mapNotNull { it.trim().toIntOrNull() }
        .filter { it in 0 until COUNT && it != HOME && it != SETTINGS }
        .distinct()

    /**
     * Null falls back to DEFAULT_ORDER, but "" parses to nothing and rebuilds as
     * 0,1,2,3,4,6,7,8,9,10,12,13,11,5. Duplicates and ids outside 0..13 are dropped.
     */
    fun parseOrder(raw: String?): List<Int> {
        val parsed = (raw ?: DEFAULT_ORDER.joinToString(","))
            .split(",").mapNotNull { it.trim().toIntOrNull() }
            .filter { it in 0 until COUNT }.distinct().toMutableList()
        // Missing tabs are added back; Sports Archive and My Teams go after Sport when possible.
        for (i in 0 until COUNT) if (i !in parsed) {
            when (i) {
                SPORTS_CATCHUP -> {
                    val anchor = parsed.indexOf(SPORT)
                    if (anchor >= 0) parsed.add(anchor + 1, i) else insertBeforeSettings(parsed, i)
                }
                MY_TEAMS -> {
                    // place right after Sports Archive, else after Sport, else before Settings
                    val anchor = parsed.indexOf(SPORTS_CATCHUP).takeIf { it >= 0 }
                        ?: parsed.indexOf(SPORT).takeIf { it >= 0 }
                    if (anchor != null) parsed.add(anchor + 1, i) else insertBeforeSettings(parsed, i)
                }
                else -> insertBeforeSettings(parsed, i)
            }
        }
        return parsed
    }

    /** Tabs from EPG onward go before Settings when it is present; others are appended. */
    private fun insertBeforeSettings(list: MutableList<Int>, item: Int) {
        val s = list.indexOf(SETTINGS)
        // Ids below 6, including Settings itself, are appended at the end even when Settings is
        // present.
        if (item >= 6 && s >= 0) list.add(s, item) else list.add(item)
    }

    /** Toggle a visibility; Home and Settings are fixed and cannot be hidden. */
    fun toggle(hidden: List<Int>, item: Int): List<Int> = when {
        // Out-of-range ids leave the list unchanged.
        item == HOME || item == SETTINGS || item !in 0 until COUNT -> hidden
        item in hidden -> hidden - item
        else -> hidden + item
    }

    /** Move [item] by [delta] positions in [order]; no-op when the target is out of bounds. */
    fun move(order: List<Int>, item: Int, delta: Int): List<Int> {
        val i = order.indexOf(item); val j = i + delta
        if (i < 0 || j !in order.indices) return order
        val mutable = order.toMutableList()
        // After removeAt the list has size-1 elements, so any j in the original indices is a valid
        // insert point. For example, moving 3 by +1 in [0,3,1] gives [0,1,3].
        mutable.removeAt(i); mutable.add(j, item)
        return mutable
    }

    /** Tabs actually shown, in order: not hidden. */
    fun visible(order: List<Int>, hidden: List<Int>): List<Int> = order.filter { it !in hidden }
}
