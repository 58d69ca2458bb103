package com.gallera.stream

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sports fixture feed read from the configured `sportsFeedPath`.
 */
object SportServerFeed {

    @Volatile private var feed: SportServerFeedLogic.Feed? = null
    @Volatile private var fetchedAt = 0L
    @Volatile private var todayAt = 0L
    @Volatile private var failedAt = 0L
    private const val FAIL_BACKOFF_MS = 5 * 60_000L
    private val lock = Any()

    fun enabled(): Boolean = SiteConfig.configured &&
        SiteConfig.snapshot?.sportsFeedPath != null

    /** Games for [sportName] from the server feed. Returns null when the feed is off or
     *  the games are processed on device. */
    fun lookup(league: SportData.League, sportName: String): List<SportData.Game>? {
        if (!enabled()) return null
        val f = ensure()
        val mode = SportProcessing.mode("sports", true, f != null)
        return when (mode) {
            // A sport missing from the feed gives null when on-device processing is on, so the
            // caller computes it locally; otherwise it gives an empty list.
            SportProcessingLogic.Mode.SERVER -> f?.byKey?.get(sportName)
                ?: if (SportProcessing.onDevice) null else emptyList()
            SportProcessingLogic.Mode.NOTHING -> emptyList()
            else -> null
        }
    }

    /**
     * The parsed feed is kept; only the clocks, the cold-start backoff and the catchup flag are
     * reset.
     */
    fun invalidate() { todayAt = 0L; failedAt = 0L; catchupForced = true }

    /** Drops parsed rows and cached indexes; the next access loads them again. */
    fun trim() {
        feed = null; fetchedAt = 0L; todayAt = 0L; catchupRows = null; catchupAt = 0L
        liveIdx = null
    }

    // ---- CATCHUP (event -> channel matching) ----

    @Volatile private var catchupRows: List<SportServerFeedLogic.IndexRow>? = null
    @Volatile private var catchupAt = 0L
    @Volatile private var catchupForced = false

    fun catchupEnabled(): Boolean = SiteConfig.configured &&
        SiteConfig.snapshot?.catchupIndexPath != null

    /** Catchup entries resolved against [channels]. null = catchup not configured or no
     *  index could be loaded (caller falls back). A forced invalidate() makes the next
     *  call reload the index. */
    fun catchupEntries(
        channels: List<Item>, nowSec: Long, max: Int,
    ): List<SportCatchupLogic.Entry>? {
        if (!catchupEnabled()) return null
        val idx = SiteConfig.snapshot?.catchupIndexPath ?: return null
        val now = System.currentTimeMillis()
        var rows = catchupRows
        if (rows == null || FeedPollLogic.catchupDue(catchupAt, now, catchupForced)) {
            // The flag and clock are set before the fetch, so a failed load waits for the next due
            // time instead of retrying every call.
            catchupForced = false; catchupAt = now
            val raw = SiteConfig.getJsonEtag(idx, connectSec = 5, readSec = 12)
                ?: SiteConfig.lastGood(idx)
            val parsed = raw?.let { SportServerFeedLogic.parseCatchup(it, ::leagueOf,
                if (PlayerTier.isLite()) 1_000 else 3_000) }
            // A failed or unparsable load keeps the previous rows.
            if (parsed != null) catchupRows = parsed
            rows = catchupRows
            // null only when no index has ever loaded.
            if (rows == null) return null
        }
        return SportServerFeedLogic.resolve(
            rows!!, channels,
            { CatchupLogic.xtreamLive(it.url)?.id },
            { runCatching { Catchup.of(it) != null }.getOrDefault(false) },
            nowSec, days = 7, limit = max, group = ChannelRegionLogic.deviceRegion())
    }

    /** Extra hub games from the live-events file. */
    @Volatile private var liveExtras: List<SportData.Game> = emptyList()
    fun extraGames(nowSec: Long = System.currentTimeMillis() / 1000L): List<SportData.Game> {
        if (!enabled()) return emptyList()
        return SportServerFeedLogic.hubExtras(liveExtras, nowSec, if (PlayerTier.isLite()) 60 else 200)
    }

    private fun leagueOf(id: String): SportData.League? = SportData.LEAGUES.find { it.path == id }

    @Volatile private var liveEvents: Map<String, List<SportServerFeedLogic.LiveStream>> = emptyMap()
    @Volatile private var liveAt = 0L
    @Volatile private var liveTtl = 60L
    @Volatile private var liveMissingUntil = 0L
    @Volatile var liveVersion = 0; private set
    private val liveBusy = AtomicBoolean(false)

    /** Channels carrying [game] live, per the server's live-events file. The file is
     *  refreshed in the background; liveVersion bumps only when its content changed.
     *  The cached map is served between polls. When the file can't be loaded, polling
     *  pauses for 10 minutes. */
    fun liveChannels(game: SportData.Game, channels: List<Item>): List<Item> {
        if (!enabled()) return emptyList()
        if (channels.isEmpty()) return emptyList()
        val path = SiteConfig.snapshot?.sportsFeedPath ?: return emptyList()
        val now = System.currentTimeMillis()
        if (SportFeed.active && now >= liveMissingUntil &&
            FeedPollLogic.todayDue(liveAt, now, liveTtl) && liveBusy.compareAndSet(false, true)) {
            // Stamped before the worker starts; together with liveBusy, at most one fetch runs per
            // interval.
            liveAt = now
            Thread({
                try {
                    val ev = SiteConfig.getJsonEtag(SportServerFeedLogic.livePath(path), 5, 8)?.let { SportServerFeedLogic.parseLive(it) }
                    if (ev != null) {
                        liveTtl = ev.ttlSec
                        liveExtras = ev.extras
                        // Map equality decides the bump, so an unchanged file leaves liveVersion
                        // alone.
                        if (ev.byKey != liveEvents) { liveEvents = ev.byKey; liveVersion++ }
                    } else liveMissingUntil = System.currentTimeMillis() + 10 * 60_000L
                } catch (_: Throwable) {}
                // Runs after the catch, so liveBusy is released even when the fetch throws.
                liveBusy.set(false)
            }, "live-events").start()
        }
        // Keys look like "ev|ev:42" for event ids and "<league path>|<id>" for league games.
        val sm = (if (game.id.startsWith("ev:")) liveEvents["ev|${game.id}"]
            else SportData.league(game.league)?.let { liveEvents["${it.path}|${game.id}"] })
            ?: return emptyList()
        // Stream-id index of the channel list, cached by identity+size so a lookup is
        // O(streams), not O(channels).
        val key = System.identityHashCode(channels) * 31 + channels.size
        val idx = (liveIdx?.takeIf { it.first == key }?.second) ?: HashMap<String, Item>().also { m ->
            for (c in channels) if (c.kind == Kind.LIVE) CatchupLogic.xtreamLive(c.url)?.id?.let { id -> m.putIfAbsent(id, c) }
            liveIdx = key to m
        }
        return sm.mapNotNull { idx[it.streamId] }
    }
    @Volatile private var liveIdx: Pair<Int, Map<String, Item>>? = null

    private fun ensure(): SportServerFeedLogic.Feed? {
        val now = System.currentTimeMillis()
        val known = feed
        known?.let { f ->
            if (!FeedPollLogic.fullDue(fetchedAt, now, f.ttlSec) &&
                !FeedPollLogic.todayDue(todayAt, now, f.ttlSec)) return f
        }
        // With no feed yet and a failure within the last 5 minutes, the network is skipped without
        // taking the lock.
        if (known == null && now - failedAt < FAIL_BACKOFF_MS) return null
        synchronized(lock) {
            // If the path is unset while waiting, whatever feed is cached is returned unchanged.
            val path = SiteConfig.snapshot?.sportsFeedPath ?: return feed
            var cur = feed
            // FULL payload.
            val nowInner = System.currentTimeMillis()
            if (cur == null || FeedPollLogic.fullDue(fetchedAt, nowInner, cur.ttlSec)) {
                // Re-checked under the lock, because another thread may have failed a cold fetch
                // while this one waited.
                if (cur == null && nowInner - failedAt < FAIL_BACKOFF_MS) return null
                val mem = Mem.sport()
                val parsed = SiteConfig.getJsonEtag(path, connectSec = 5, readSec = 15)?.let {
                    SportServerFeedLogic.parseFeed(it, General.zone(), ::leagueOf, mem.eventScanCap, mem.teamCap)
                }
                // Cold start with a failed fetch: a last-good snapshot is better than a
                // dead hub; next poll replaces it.
                val parsedOrSaved = parsed ?: if (cur == null) SiteConfig.lastGood(path)?.let {
                    SportServerFeedLogic.parseFeed(it, General.zone(), ::leagueOf, mem.eventScanCap, mem.teamCap)
                } else null
                if (parsedOrSaved != null && parsed == null) {
                    // Saved copy: fetchedAt is backdated by the backoff.
                    cur = parsedOrSaved; feed = cur; fetchedAt = System.currentTimeMillis() - FAIL_BACKOFF_MS
                } else if (parsed == null) {
                    // failedAt is set only on a cold start. A failed refresh keeps the old feed
                    // and restarts the full clock, so it is not retried on every call.
                    if (cur == null) { failedAt = System.currentTimeMillis(); return null }
                    fetchedAt = System.currentTimeMillis()
                } else {
                    cur = parsed; feed = cur; fetchedAt = System.currentTimeMillis()
                    // A fresh full payload already holds today's events, so the overlay clock
                    // restarts with it.
                    todayAt = fetchedAt
                    runCatching { SportTeamCatalog.remember(parsed.teams) }
                }
            }
            // TODAY's events overlay between full pulls, on its own interval clock.
            if (FeedPollLogic.todayDue(todayAt, System.currentTimeMillis(), cur!!.ttlSec)) {
                todayAt = System.currentTimeMillis()
                val today = SiteConfig.getJsonEtag(SportServerFeedLogic.todayPath(path), connectSec = 5, readSec = 10)
                    ?.let { SportServerFeedLogic.parseToday(it, General.zone(), ::leagueOf, Mem.sport().eventScanCap) }
                // A failed today fetch keeps the current feed. todayAt was already advanced, so
                // the retry waits a full interval.
                if (today != null) { cur = SportServerFeedLogic.overlay(cur!!, today); feed = cur }
            }
            return cur
        }
    }
}
