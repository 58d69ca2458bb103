package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Stream's discovery rows, shaped by the pure [DiscoveryLogic] from the
 * site's public app JSON.
 *
 * [rows] stays empty unless SiteConfig is configured.
 */
object SiteDiscovery {

    var rows by mutableStateOf<List<DiscoveryLogic.Row>>(emptyList())
        private set

    /** Bumps whenever [rows] is replaced. */
    var version by mutableIntStateOf(0)
        private set

    /** True once the first attempt settled. */
    var ready by mutableStateOf(false)
        private set

    /** Fetch + build, then publish to observers on main.
     *  Non-reentrant: on contention the call is skipped, not queued. */
    private val refreshLock = Mutex()

    suspend fun refresh(catalog: List<Item>, nowMs: Long = System.currentTimeMillis()) {
        // The return sits before the try, so the finally block only unlocks a lock this call
        // actually acquired. A skipped call leaves rows unchanged.
        if (!refreshLock.tryLock()) return
        try {
        if (!SiteConfig.configured) {
            // Still mark ready so nobody waits for rows that can't come.
            withContext(Dispatchers.Main) { ready = true }
            return
        }
        val snap = SiteConfig.snapshot
        // A configured home feed drives the whole Discover layout when
        // present; otherwise the dashboard/trending endpoints are used.
        val configured = snap?.homeFeedPath?.let { path ->
            val body = withContext(Dispatchers.IO) { SiteConfig.getJsonEtag(path) }
            body?.let { HomeFeedLogic.parse(it) }
        }
        if (!configured.isNullOrEmpty()) {
            val built = withContext(Dispatchers.Default) {
                val matchIndex = CatalogMatchLogic.Index(catalog)
                configured.map { feedRow ->
                    DiscoveryLogic.Row(
                        id = feedRow.id,
                        title = feedRow.title,
                        subtitle = feedRow.subtitle,
                        cards = DiscoveryLogic.cards(feedRow.items, matchIndex)
                    )
                }.filter { it.cards.isNotEmpty() }
            }
            // When the configured feed yields rows, the dashboard and trending fetches are skipped
            // entirely, so SiteSports events are not refreshed on this path.
            if (built.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    // Rows and version change in the same main-thread block, so observers never
                    // see a new version with old rows.
                    rows = built
                    version++
                    ready = true
                }
                return
            }
            // Configured feed built no rows: fall through to the
            // default endpoints below.
        }
        val dashPath = snap?.dashboardPath ?: "/feed/dashboard"
        val trendingPath = snap?.trendingPath ?: "/api/app/v1/trending"
        val dashJson = SiteConfig.getJson(dashPath)
        val trendingJson = SiteConfig.getJson(trendingPath)
        // Parse failures or missing bodies fall back to empty feeds.
        val emptyF = emptyList<CatalogMatchLogic.FeedTitle>()
        val (whats, done, popular) =
            dashJson?.let {
                // A throwing parser becomes null and falls back to empty lists, so one bad feed
                // leaves the other feed's rows intact.
                runCatching { DiscoveryLogic.parseDashboard(it) }.getOrNull()
            } ?: Triple(emptyF, emptyF, emptyF)
        val (tm, ts) =
            trendingJson?.let {
                runCatching { DiscoveryLogic.parseTrending(it) }.getOrNull()
            } ?: Pair(emptyF, emptyF)
        // The dashboard feed also carries sports events; publish them.
        if (dashJson != null) {
            // A missing dashboard body keeps the previous events. A body that fails to parse
            // clears them.
            val events = runCatching { SiteSportsLogic.parseSportsToday(dashJson) }
                .getOrDefault(emptyList())
            withContext(Dispatchers.Main) { SiteSports.replaceEvents(events) }
        }
        // Shaping runs off main.
        val rebuilt =
            withContext(Dispatchers.Default) {
                val matchIndex = CatalogMatchLogic.Index(catalog)
                DiscoveryLogic.rows(
                    DiscoveryLogic.Feeds(whats, done, popular, tm, ts),
                    matchIndex,
                    DiscoveryLogic.dayKey(nowMs)
                )
            }
        // Rows are published even when empty, so if both feeds fail, earlier rows are replaced and
        // version still bumps.
        withContext(Dispatchers.Main) {
            rows = rebuilt
            version++
            ready = true
        }
        } finally {
            refreshLock.unlock()
        }
    }

    /** The current row with the given id, or null. */
    fun row(id: String): DiscoveryLogic.Row? = rows.firstOrNull { it.id == id }
}
