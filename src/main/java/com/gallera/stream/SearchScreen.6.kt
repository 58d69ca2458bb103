package com.gallera.stream

/** Programme-title search over the live channels' guide data. */
private fun progMatch(corpus: List<Item>, query: String): ProgState {
    val now = System.currentTimeMillis() / 1000L
    val liveChannels = corpus.filter { it.kind == Kind.LIVE }
    val sportsChannelIds = liveChannels.filter { SearchSport.isSport(it) }.mapTo(mutableSetOf()) { it.id }
    val hits = liveChannels.flatMap { channel ->
        val programmes = if (Xmltv.hasItem(channel)) Xmltv.forItem(channel) else Epg.peek(channel).orEmpty()
        programmes.filter { ProgSearchLogic.matches(it.title, query) }
                  .map { ProgSearchLogic.Hit(channel.id, channel.title, it.title, it.start, it.end) }
    }
    // Sports channels show only in the sports lists, never among normal hits.
    val normalHits = hits.filter { it.channelId !in sportsChannelIds }
    val sportsHits = hits.filter { it.channelId in sportsChannelIds }
    val nowOnNormal = ProgSearchLogic.select(normalHits, now, ProgSearchLogic.Mode.LIVE)
    val nowOnSports = ProgSearchLogic.select(sportsHits, now, ProgSearchLogic.Mode.LIVE)
    val upcomingSports = ProgSearchLogic.select(sportsHits, now, ProgSearchLogic.Mode.UPCOMING)
    val sports = (nowOnSports + upcomingSports).sortedBy { it.start }
    // The set keeps one entry per channel even when it appears in several lists.
    val topIds = (nowOnNormal + sports).mapTo(mutableSetOf()) { it.channelId }
    return ProgState(nowOnNormal, sports, ScreenCacheLogic.byIds(topIds, corpus) { it.id })
}

/** Progress 0..1 of a programme hit. */
     private fun progressOf(hit: ProgSearchLogic.Hit): Float {
         val nowSeconds = System.currentTimeMillis() / 1000L
         // Flooring the duration at 1 second avoids division by zero for zero-length or inverted
         // programmes.
         val duration = (hit.end - hit.start).coerceAtLeast(1)
         // With start 100, end 200 and now 150, progress is 0.5. Before the start it clamps to 0,
         // and after the end to 1.
         return ((nowSeconds - hit.start).toFloat() / duration).coerceIn(0f, 1f)
     }

/** Type label for a suggestion chip. */
     private fun suggestLabel(item: Item): String = when (item.kind) {
         Kind.MOVIE  -> "Movie"
         Kind.SERIES -> "Streak"
         Kind.LIVE   -> if (SearchSport.isSport(item)) "Sports" else "Live TV"
     }

/** dp size scaled by 0.8635. */
private fun sk(value: Number) = dpx(value.toFloat() * 0.86354166f)
/** sp size scaled by 0.8635. */
private fun skf(value: Number) = spx(value.toFloat() * 0.86354166f)
