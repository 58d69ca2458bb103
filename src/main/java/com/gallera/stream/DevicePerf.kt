package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import coil.Coil
import coil.ImageLoader
import coil.memory.MemoryCache
import coil.transition.Transition
import kotlin.ranges.coerceIn

/**
 * Device performance mode (0..2), persisted in the general prefs. The mode
 * and the measured memory tier ([Mem.tier]) pick a [DevicePerfLogic.Profile],
 * which also drives the process-wide Coil image loader.
 */
object DevicePerf {
    private const val PREFS = "gallera_general"
    private const val KEY = "device_perf"

    /**
     * Placeholder tier until init measures it; the starting profile(0, 1) matches these defaults.
     */
    private var tier: Int = 1
    var mode by mutableIntStateOf(0)
        private set

    var profile: DevicePerfLogic.Profile by mutableStateOf(
        DevicePerfLogic.profile(0, 1),
    )
        private set

    val reduceVisuals: Boolean
        get() = profile.reduceVisuals

    fun init(context: Context) {
        tier = Mem.tier(context)
        // A stored value outside 0..2 is clamped here, so a bad pref never reaches the profile.
        mode = context.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getInt(KEY, 0)
            .coerceIn(0, 2)
        // Computed last so the profile sees both the measured tier and the stored mode.
        profile = DevicePerfLogic.profile(mode, tier)
    }

    /**
     * Set + persist the mode. Takes a Context so it can swap the
     * process-wide Coil ImageLoader, whose memory cache and decoder
     * parallelism come from the profile; the old loader's memory cache
     * is cleared afterwards.
     */
    fun set(context: Context, newMode: Int) {
        val m = newMode.coerceIn(0, 2)
        // An unchanged mode skips the prefs write and the loader swap.
        if (m == mode) return
        mode = m
        profile = DevicePerfLogic.profile(m, tier)
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putInt(KEY, m).apply()
        val app = context.applicationContext
        // Any failure in the swap is swallowed; mode, profile and prefs are already updated.
        runCatching {
            // Taken before the swap so its memory cache can be cleared once the new loader is
            // installed.
            val previous = Coil.imageLoader(app)
            Coil.setImageLoader(imageLoader(app))
            previous.memoryCache?.clear()
        }
    }

    /**
     * Coil loader for the current profile: memory cache share from the
     * image tier, RGB_565 allowed, bitmap decode parallelism from the
     * profile (2 on lite players) and no transitions.
     */
    fun imageLoader(context: Context): ImageLoader = coil.ImageLoader.Builder(context)
        .memoryCache {
            // Reads the current profile, so the cache size follows the mode in effect when this
            // loader was built.
            val heavy = DeviceCompatLogic.memoryTier(profile.imageTier, PlayerTier.isLite())
            MemoryCache.Builder(context).maxSizePercent(Mem.imageCachePercent(heavy)).build()
        }
        .allowRgb565(true)
        .bitmapFactoryMaxParallelism(
            if (PlayerTier.isLite()) 2 else profile.decoders,
        )
        .transitionFactory(Transition.Factory.NONE)
        .build()
}
