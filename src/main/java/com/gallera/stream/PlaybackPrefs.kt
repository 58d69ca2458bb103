package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.edit

/**
 * Playback preferences.
 *
 * quality      — chosen quality level, clamped to 0..3 (0 = Auto).
 * autoFallback — step down automatically when playback has trouble.
 * probe        — verify a 4K choice actually plays.
 * tunneling    — tunneled audio/video pipeline (off by default).
 */
object PlaybackPrefs {
    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences("gallera_playback", Context.MODE_PRIVATE)

    // Snapshot state, so composables reading these values recompose on change.
    var quality by mutableIntStateOf(0)
        private set
    var autoFallback by mutableStateOf(true)
        private set
    var probe by mutableStateOf(true)
        private set
    var tunneling by mutableStateOf(false)
        private set
    var learnedCap by mutableIntStateOf(0)
        private set

    @Volatile
    private var inited = false

    // Count of 4K playback problems, persisted across sessions.
    private var fails4k = 0

    fun init(context: Context) {
        // Runs once; later calls keep the in-memory values instead of reloading them from storage.
        if (inited) return
        inited = true
        DeviceCaps.initAsync(context) // runtime codec probe for the Auto cap
        val p = prefs(context)
        // Stored values outside 0..3 are clamped, e.g. 7 becomes 3.
        quality = p.getInt("quality", 0).coerceIn(0, 3)
        autoFallback = p.getBoolean("fallback", true)
        probe = p.getBoolean("probe", true)
        tunneling = p.getBoolean("tunneling", false)
        learnedCap = p.getInt("learned_cap", 0)
        fails4k = p.getInt("fails_4k", 0)
    }

    /**
     * Effective quality ceiling: the chosen quality limited by the device maximum,
     * which depends on display height, HEVC 4K support and the learned cap.
     */
    fun cap(context: Context): Int {
        // Makes sure quality and learnedCap come from storage rather than the defaults.
        init(context)
        DeviceCaps.init(context)
        return QualityLogic.cap(
            quality,
            QualityLogic.deviceMax(DeviceCaps.displayHeight, DeviceCaps.hevc4k, learnedCap),
        )
    }

    /**
     * Records a 4K playback problem. From the second one on, a learned cap of 3
     * is stored unless a learned cap is already set.
     */
    fun note4kTrouble(context: Context) {
        // Loads the stored count first; otherwise fails4k would restart at 0 here and overwrite
        // the persisted count.
        init(context)
        fails4k++
        prefs(context).edit {
            putInt("fails_4k", fails4k)
            // Example: first trouble stores fails_4k = 1 only; the second stores 2 and sets
            // learnedCap to 3. A nonzero learned cap is never replaced here.
            if (fails4k >= 2 && learnedCap == 0) {
                learnedCap = 3
                putInt("learned_cap", 3)
            }
        }
    }

    /** Forgets the device-local 4K failure count and learned cap. */
    fun resetLearned(context: Context) {
        fails4k = 0
        learnedCap = 0
        prefs(context).edit { putInt("fails_4k", 0); putInt("learned_cap", 0) }
    }

    fun setQuality(context: Context, v: Int) {
        // The clamped value is what gets stored, so the next load reads the same level.
        quality = v.coerceIn(0, 3)
        prefs(context).edit { putInt("quality", quality) }
    }

    fun setFallback(context: Context, v: Boolean) {
        autoFallback = v
        prefs(context).edit { putBoolean("fallback", v) }
    }

    fun setProbe(context: Context, v: Boolean) {
        probe = v
        prefs(context).edit { putBoolean("probe", v) }
    }

    fun setTunneling(context: Context, v: Boolean) {
        tunneling = v
        prefs(context).edit { putBoolean("tunneling", v) }
    }
}
