package com.gallera.stream

/** Cached live-sports picks for the Home row. The parsed feed is fetched on the caller's thread;
 *  the stream-id index is memoized by the channel list's identity + size. */
object HomeLiveSports {
    /**
     * Guarded by synchronized(this), together with idx.
     */
    private var idSig = 0
    @Volatile private var failedAt = 0L

    /**
     * Written together with lastSig under synchronized(this); cached reads both under the same monitor.
     */
    @Volatile private var last: List<HomeLiveSportsLogic.Pick> = emptyList()

    private val lock = Any()

    /** The last built picks if they were built from this exact list (identity + size), else
     *  empty. Reads under the object's own monitor. */
    fun cached(chans: List<Item>): List<HomeLiveSportsLogic.Pick> =
        synchronized(this) { if (lastSig == System.identityHashCode(chans) * 31 + chans.size) last else emptyList() }

    /** Whether a fetch is due: never within the backoff after a failure; always when nothing is
     *  parsed yet; otherwise when the clock went back or the feed's TTL (at least
     *  [MIN_REFRESH_MS]) has passed. */
    fun due(nowMs: Long = System.currentTimeMillis()): Boolean {
        if (failedAt > 0 && nowMs < failedAt + FAIL_BACKOFF_MS) return false
        val p = parsed ?: return true
        // nowMs < fetchedAt catches the clock going back. With ttlSec 60 the wait is still 150 s;
        // with ttlSec 600 it is 600 s.
        return nowMs < fetchedAt || nowMs - fetchedAt >= maxOf(MIN_REFRESH_MS, p.ttlSec * 1000L)
    }

    private const val MIN_REFRESH_MS = 150_000L

    /** Wait after a failed fetch before trying again. */
    private const val FAIL_BACKOFF_MS = 300_000L

    @Volatile private var fetchedAt = 0L
    @Volatile private var parsed: HomeLiveSportsLogic.Parsed? = null
    @Volatile private var triedDisk = false

    /** On only when the site config is loaded and names a sports feed. */
    fun enabled(): Boolean = SiteConfig.configured && SiteConfig.snapshot?.sportsFeedPath != null

    private var idx: Map<String, Item> = emptyMap()
    /**
     * Separate from idSig, which tracks only the index.
     */
    private var lastSig = 0  // identityHashCode * 31 + size of the chans `last` was built from

    /** Picks for the current clock + catalog. Never touches the network; dead links are
     *  filtered via [DeadLinks]. */
    fun picks(chans: List<Item>, nowSec: Long = System.currentTimeMillis() / 1000): List<HomeLiveSportsLogic.Pick> {
        val p = parsed ?: return emptyList()
        // An empty list returns early and leaves the cached picks untouched.
        if (chans.isEmpty()) return emptyList()
        // For identity hash 1000 and 50 channels the sig is 31050.
        val sig = System.identityHashCode(chans) * 31 + chans.size  // list-identity proxy
        val index: Map<String, Item>
        // Uses the object's own monitor, not lock, so picks never waits on a network fetch in
        // refresh.
        synchronized(this) {
            // An empty index is rebuilt every call, including right after trim.
            if (sig != idSig || idx.isEmpty()) {
                idx = HomeLiveSportsLogic.indexByStreamId(chans)
                idSig = sig
            }
            index = idx
        }
        // Sport channels are computed at most once per build.
        var sportChans: List<Item>? = null
        val out = HomeLiveSportsLogic.build(
            p, nowSec, index,
            noChannels = { e ->
                val g = e.game
                if (g != null && !g.solo) {
                    // Built only when a non-solo game first needs it.
                    val sc = sportChans ?: SportLogic.sportChannels(chans).also { sportChans = it }
                    SportData.channelsFor(g, sc)
                } else emptyList()
            },
            // The learned correction map resolves a game to a channel id.
            liveUrl = { e -> e.game?.let { g -> SportFix.map[SportFix.key(g)] }?.let { id -> chans.firstOrNull { it.id == id } } },
            failed = { c -> DeadLinks.isDead(c.url) },
            home = ChannelRegionLogic.deviceRegion(),
        ).picks
        // Set after build, so cached serves these picks only for this same sig.
        synchronized(this) { last = out; lastSig = sig }
        return out
    }

    /** Drop the id index and the cached picks; rebuilt on the next [picks]. */
    fun trim() {
        synchronized(this) {
            idx = emptyMap(); idSig = 0
            last = emptyList(); lastSig = 0
        }
    }

    /** Fetch + parse on the caller's background thread; the first call loads the last good copy
     *  from disk. Failures start the backoff and leave the previous parse in place. */
    fun refresh(force: Boolean = false) {
        if (!enabled()) return
        val feed = SiteConfig.snapshot?.sportsFeedPath ?: return
        val path = SportServerFeedLogic.livePath(feed) ?: return
        synchronized(lock) {
            // Disk is tried at most once, even if it yields nothing.
            if (parsed == null && !triedDisk) {
                triedDisk = true
                SiteConfig.lastGood(path)?.let { disk -> HomeLiveSportsLogic.parse(disk)?.let { parsed = it } }
            }
            val now = System.currentTimeMillis()
            // A disk load leaves fetchedAt at 0, so the first refresh is still due and fetches.
            if (!force && !due(now)) return
            // Network fetch only when forced or due.
            val raw = SiteConfig.getJsonEtag(path, 5L, 8L)
            val p = raw?.let { HomeLiveSportsLogic.parse(it) }
            // Success clears the backoff. Failure keeps the previous parse and starts a 5-minute
            // wait.
            if (p != null) { parsed = p; fetchedAt = System.currentTimeMillis(); failedAt = 0L }
            else failedAt = System.currentTimeMillis()
        }
    }
}
