package com.gallera.stream

/**
 * Pure logika hledání v průvodci: vyhledá přes KANÁLY (název) i PROGRAMY (titulek) v cache Xmltv.
 * UI vrstva jen zobrazí výsledky.
 */
object GuideSearchLogic {
    /** Jeden výsledek: kanál + u programu [entry], u kanálu právě vysílaný program [now]. */
    class Hit(val channel: Item, val entry: EpgEntry?, val now: EpgEntry? = null)

    /**
     * Hledá [query] (normalizovaně, titulek musí obsahovat všechna slova) přes [channels] k času [now].
     * Vrací kanály, jejichž název sedí (s programem "teď"), + programy seřazené podle začátku, které
     * neskončily před více než hodinou a jejichž TITULEK sedí. Prázdný dotaz → prázdno.
     * [chanLimit] ohraničuje kanály, [progLimit] programy.
     */
    fun search(channels: List<Item>, query: String, now: Long, progLimit: Int = 60, chanLimit: Int = 150): List<Hit> {
        val nq = ChannelSearch.norm(query)
        /**
         * A query that normalises to empty returns no hits.
         */
        if (nq.isEmpty()) return emptyList()
        /**
         * Repeated spaces would give empty words, and an empty word matches every title.
         */
        val words = nq.split(' ').filter { it.isNotEmpty() }
        val hits = ArrayList<Hit>()
        // 1) kanály (název sedí) — s programem "teď" jako náhledem
        for (c in ChannelSearch.filter(channels, query).take(chanLimit)) {
            // Shows the entry covering now. start is inclusive and end exclusive.
            val cur = Xmltv.forItem(c).firstOrNull { it.start <= now && now < it.end }
            hits += Hit(c, null, cur)
        }
        // 2) programy, které neskončily před více než hodinou
        val progs = ArrayList<Hit>()
        for (c in channels) {
            for (e in Xmltv.forItem(c)) {
                // Entries ending at or before now - 3600 are dropped, in the same units as start
                // and end.
                if (e.end <= now - 3600) continue           // skončil před víc než hodinou → neřešíme
                val t = ChannelSearch.norm(e.title)
                if (words.isEmpty() || words.all { t.contains(it) }) progs += Hit(c, e)
            }
            // Checked only after a whole channel, so the list can pass 600 by one channel's
            // entries.
            if (progs.size > 600) break                     // guard proti extrémně velkému seznamu
        }
        /**
         * Every Hit in progs is built with an entry, so !! does not throw here.
         */
        progs.sortBy { it.entry!!.start }
        /**
         * Channel hits come first. A channel can appear again through its program hits.
         */
        hits += progs.take(progLimit)
        return hits
    }
}
