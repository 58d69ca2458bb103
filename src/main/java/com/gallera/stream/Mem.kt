package com.gallera.stream

import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.media3.exoplayer.DefaultLoadControl
import coil.Coil

/**
 * Maps the device's RAM into a memory tier and a [SportBudget] of concrete cache
 * limits, and registers system low-memory callbacks that flush the in-memory caches.
 *
 * Everything here is bounded:
 *   - memory tiers so big-RAM devices use the headroom and small ones stay safe
 *   - caps used by the sport caches, EPG caches and coil's image memory cache
 *   - [trim] clears the caches and is called from the low/moderate RAM callbacks
 */
object Mem {

    /** RAM-scaled limits for the sport caches. */
    data class SportBudget(
        val channelFlagCap: Int,   // channel-id -> is-football verdicts
        val watchCap: Int,         // tracked channel-id -> stream entries
        val rankCap: Int,          // ranked base channels
        val rankListCap: Int,      // ranked starts/replay-ids entries
        val feedCap: Int,          // competitions with a progressive allow-list
        val sportDataDays: Int,    // days of sport data kept in memory
        val eventScanCap: Int,     // channels scanned for live events per warm
        val epgCap: Int,           // per-stream EPG programme lists
        val epgFullCap: Int,       // per-stream full EPG groups
        val warmGames: Int,        // games whose logos are pre-fetched
        val teamCap: Int = 2500    // team-logo by channel-id entries
    )

    /**
     * Guards the callback registration so repeated install calls register the component callbacks
     * once, while the budget is still recomputed on every call.
     */
    @Volatile
    private var installed = false
    /**
     * -1 means not yet computed; install resets it so the next tier call reads RAM again.
     */
    private var cachedTier = -1

    /** Current budget; updated in [install] and read by cache writers. */
    @Volatile
    private var budget = sportBudget(1, 128, false)

    /**
     * Maps total device RAM in MB into a simple tier:
     *  0 = lean (low-RAM device or ≤1.5 GB)
     *  1 = standard (≤3 GB)
     *  2 = roomy (>3 GB, or RAM unknown)
     */
    fun tierFor(mb: Long, lowRam: Boolean): Int = when {
        // A RAM value of 0 (unknown) is outside 1..1536 and 1537..3072, so it lands in tier 2. For
        // example, 1024 MB gives 0, 2048 MB gives 1 and 4096 MB gives 2.
        lowRam || mb in 1..1536 -> 0
        mb in 1537..3072 -> 1
        else -> 2
    }

    /** Total RAM in MB (0 when unavailable). */
    fun totalMb(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return 0L
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        // Integer division to whole MB, so 3_221_225_472 bytes gives 3072 MB, which is still tier
        // 1.
        return info.totalMem / (1024 * 1024)
    }

    /** Returns the cached memory tier — computes once from total RAM. */
    fun tier(context: Context): Int {
        if (cachedTier >= 0) return cachedTier
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A low-RAM device is tier 0 whatever its total RAM.
        cachedTier = tierFor(totalMb(context), am?.isLowRamDevice == true)
        return cachedTier
    }

    /** Current sport-cache budget (tier-based, updated by [install]). */
    fun sport(): SportBudget = budget

    /**
     * The [SportBudget] for a given tier and app heap size.
     *
     * [memoryMb] = standard app heap (MB). A known heap below 48 MB halves most caps.
     */
    fun sportBudget(tier: Int, memoryMb: Int, lowRamHint: Boolean): SportBudget {
        // The low-RAM hint overrides the tier, and out-of-range tiers are clamped, so -1 becomes 0
        // and 5 becomes 2.
        val baseBudget = when (if (lowRamHint) 0 else tier.coerceIn(0, 2)) {
            0 -> SportBudget(8_000, 80, 40, 8, 400, 48, 4_000, 80, 8, 80, 2_500)
            1 -> SportBudget(20_000, 200, 80, 12, 800, 96, 8_000, 150, 16, 200, 4_000)
            else -> SportBudget(40_000, 400, 160, 16, 1_500, 180, 12_000, 250, 24, 300, 6_000)
        }
        // A heap of 0 or less counts as unknown and keeps the full caps. For tier 1 with a 32 MB
        // heap: watchCap 100, sportDataDays 48, epgFullCap 8, channelFlagCap 10_000 with no floor,
        // rankListCap unchanged, teamCap fixed at 2_000.
        if (memoryMb !in 1..47) return baseBudget
        // Small heap: halve the caps, keeping a floor for each.
        return baseBudget.copy(
            channelFlagCap = baseBudget.channelFlagCap / 2,
            watchCap       = maxOf(40, baseBudget.watchCap / 2),
            rankCap        = maxOf(20, baseBudget.rankCap / 2),
            feedCap        = maxOf(200, baseBudget.feedCap / 2),
            sportDataDays  = maxOf(24, baseBudget.sportDataDays / 2),
            eventScanCap   = maxOf(2_000, baseBudget.eventScanCap / 2),
            epgCap         = maxOf(40, baseBudget.epgCap / 2),
            epgFullCap     = maxOf(4, baseBudget.epgFullCap / 2),
            warmGames      = maxOf(40, baseBudget.warmGames / 2),
            teamCap        = 2_000
        )
    }

    /**
     * Recompute the budget for a given tier/heap and push the derived caps into
     * the long-lived caches that support a size limit. Called from [install].
     */
    fun applyBudget(tier: Int, memoryMb: Int, lowRam: Boolean) {
        // The budget is assigned before the caps are pushed, so sport() already returns the new
        // values.
        budget = sportBudget(tier, memoryMb, lowRam)
        // Epg and EpgFull failures are swallowed, but a SportData.setCacheCap failure propagates
        // out of install before the callbacks are registered.
        runCatching { Epg.setMax(budget.epgCap) }
        runCatching { EpgFull.setMax(budget.epgFullCap) }
        SportData.cacheCap = budget.sportDataDays
    }

    /** Per-tier player buffer plan: [minMs,maxMs,playAfterMs,rebufferAfterMs,targetBytes]. */
    fun bufferPlan(tier: Int): IntArray = when (tier) {
        // Slot 4 is a byte target; tier 2 uses -1, and see loadControl for how it is applied.
        0 -> intArrayOf(10_000, 25_000, 1_000, 5_000, 14 * 1024 * 1024)
        1 -> intArrayOf(20_000, 40_000, 1_250, 6_000, 28 * 1024 * 1024)
        else -> intArrayOf(30_000, 60_000, 1_500, 8_000, -1)
    }

    /** Fraction of max heap coil may use for decoded images. */
    fun imageCachePercent(tier: Int): Double = when (tier) {
        // For example, a 512 MB max heap at tier 1 allows about 66.6 MB of decoded images.
        0 -> 0.08
        1 -> 0.13
        else -> 0.18
    }

    /** Coil decode concurrency (lighter on low tiers, richer on roomy devices). */
    fun imageDecoders(tier: Int): Int = if (tier >= 2) 4 else 2

    /** The app's standard heap size in MB ([ActivityManager.getMemoryClass]); 128 when unavailable. */
    fun memoryClassMb(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return 128
        return am.memoryClass
    }

    /**
     * Builds a [DefaultLoadControl] tuned to the device's memory tier, scaled by the
     * buffer level derived from AppSettings.
     */
    fun loadControl(context: Context): DefaultLoadControl {
        val tier = DeviceCompatLogic.memoryTier(tier(context), PlayerTier.isLite())
        val level = BufferLogic.level(AppSettings.bufferMode,
            AppSettings.bufferLearned)
        val plan = BufferLogic.scale(bufferPlan(tier), level)
        return DefaultLoadControl.Builder()
            .setBufferDurationsMs(plan[0], plan[1], plan[2], plan[3])
            .apply {
                // Only a positive result sets a target byte limit; otherwise the builder's default
                // stays.
                BufferLogic.byteLimit(plan[4], Runtime.getRuntime().maxMemory())
                    .takeIf { it > 0 }?.let { setTargetBufferBytes(it) }
            }
            .build()
    }

    fun install(context: Context) {
        val app = context.applicationContext
        cachedTier = -1
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        applyBudget(tier(app), memoryClassMb(app), am?.isLowRamDevice == true)
        if (installed) return
        installed = true
        app.registerComponentCallbacks(object : ComponentCallbacks2 {
            override fun onConfigurationChanged(newConfig: Configuration) {}
            override fun onLowMemory() = trim(app, deep = true)
            override fun onTrimMemory(level: Int) {
                // Levels below TRIM_MEMORY_RUNNING_LOW are ignored. Every level numerically at or
                // above RUNNING_CRITICAL gives a deep trim, including UI_HIDDEN and the background
                // levels.
                if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                    trim(app, deep = level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
                }
            }
        })
    }

    /**
     * Flush in-memory caches. Always clears the image memory cache, the
     * metadata/EPG/credits caches, the shared display-context cache and the sport
     * rankings. On deep trims it also releases the sport schedule/feed structures
     * and the team VOD store.
     */
    fun trim(context: Context, deep: Boolean = false) {
        // Bumped before any clearing, so observers see it even if a later step fails.
        trimTick++          // signal observers that caches were trimmed
        // 1. Coil's decoded-image memory cache.
        runCatching {
            // clear() empties both the strong and the weak references of the cache.
            Coil.imageLoader(context).memoryCache?.clear()
        }
        // 2. Metadata + EPG + credits in-memory caches.
        runCatching { MetaRepo.trim() }
        // These share one runCatching, so a failure in Epg.trim skips EpgFull and CreditsRepo.
        runCatching {
            Epg.trim()
            EpgFull.trim()
            CreditsRepo.trim()
        }
        // 3. Shared display-context cache.
        runCatching { ScreenCaches.clear() }
        // 4. Sport leagues/sections/rankings.
        runCatching { SportWatch.trim() }
        runCatching { EventLogic.trim() }
        runCatching { SportLogic.trim() }
        if (deep) {
            runCatching { SportData.trim() }
            runCatching { SportFeed.trim() }
            runCatching { SportServerFeed.trim() }
            runCatching { HomeLiveSports.trim() }
            runCatching { TeamVodStore.trim() }
        }
    }

    /** Bumped by [trim]; observable by Compose. */
    var trimTick by mutableIntStateOf(0)
        /**
         * Private setter, so only trim changes it.
         */
        private set

    /** Heap usage above a fraction of max means we should skip optional work. */
    fun heapTight(threshold: Double = 0.75): Boolean {
        val rt = Runtime.getRuntime()
        val used = rt.totalMemory() - rt.freeMemory()
        // With a 256 MB max heap and 200 MB used, 200 > 192, so the result is true.
        return used > (rt.maxMemory() * threshold)
    }
}
