package com.gallera.stream

/**
 * Where to land on the Detail screen when returning: the season/episode for an
 * item id, consumed once by [take].
 */
object DetailReturn {
    private var id: String? = null
    private var season = 0
    private var ep = 0

    fun set(id: String, season: Int, ep: Int) {
        // A position with neither a season nor an episode is ignored, and any earlier saved
        // position is kept.
        if (season <= 0 && ep <= 0) return
        this.id = id; this.season = season; this.ep = ep
    }

    /** Consumes and returns the saved season/episode iff it matches [itemId]. */
    fun take(itemId: String): Pair<Int, Int>? =
        if (id == itemId) { id = null; season to ep } else null
}
