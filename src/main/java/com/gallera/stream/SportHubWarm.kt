package com.gallera.stream

/**
 * Warms the watchability cache for the feed's games against [live], limited by [warmCap]. */
internal suspend fun SportHubWarm(feed: SportFeed.State, live: List<Item>) {
    // Only feed.games are warmed; the cap is read at call time.
    SportWatch.warm(feed.games, live, warmCap())
}
