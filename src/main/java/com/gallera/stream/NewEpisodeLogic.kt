package com.gallera.stream

// Network-free core logic for the "new episode" notifications: diff detection between the
// known episode count and the fetched episodes list. The notice names the highest
// (season, episode) of the fetched list.
object NewEpisodeLogic {
    data class Notice(val id: String, val title: String, val season: Int, val num: Int, val added: Int)
    class Show(val id: String, val title: String, val episodes: List<Pair<Int, Int>>) // (season, num)
    class Result(val known: Map<String, Int>, val notices: List<Notice>)

    fun detect(known: Map<String, Int>, shows: List<Show>): Result {
        /**
         * Ids missing from shows are not carried into the new map.
         */
        val newKnown = HashMap<String, Int>(); val notices = ArrayList<Notice>()
        for (s in shows) {
            val cur = s.episodes.size; val prev = known[s.id]
            // An empty list keeps the previous count, so a failed fetch neither resets nor
            // notifies.
            if (cur == 0) { if (prev != null) newKnown[s.id] = prev; continue }   // no data -> leave untouched
            newKnown[s.id] = cur
            // First-seen shows and shrinking counts update the count without a notice.
            if (prev != null && cur > prev) {
                // Season is compared first: (1,10) and (2,3) give season 2, episode 3. cur > 0
                // here, so the list is non-empty.
                val (ms, me) = s.episodes.maxWithOrNull(compareBy({ it.first }, { it.second }))!!
                notices += Notice(s.id, s.title, ms, me, cur - prev)
            }
        }
        return Result(newKnown, notices)
    }

    fun text(n: Notice) = if (n.added <= 1) "New episode · Season ${n.season}, episode ${n.num}"
    else "${n.added} new episodes · up to season ${n.season}, episode ${n.num}"
}
