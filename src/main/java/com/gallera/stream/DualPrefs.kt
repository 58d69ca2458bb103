package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Dual Stream settings: layout, picture-in-picture size, corner, audio source.
 */
object DualPrefs {
    /**
     * After the first load, init calls do nothing, so later values change only through set.
     */
    private var inited = false

    /** Picture-in-picture window sizes. */
    val SIZES = listOf(220, 300, 400, 520)

    /**
     * Index-aligned with SIZES, e.g. index 1 is "Medium" at 300.
     */
    val SIZE_NAMES = listOf("Small", "Medium", "Large", "Very large")

    /** 0=bottom-right, 1=bottom-left, 2=top-right, 3=top-left */
    val CORNER_NAMES = listOf("Bottom right", "Bottom left", "Top right", "Top left")

    /** 0 = Picture-in-picture, 1 = Split screen */
    val ARRANGE_NAMES = listOf("Picture-in-picture", "Split screen")

    // Compose-observable so the UI updates after a change
    var split by mutableIntStateOf(0); private set      // 0 picture-in-picture, 1 split screen
    /**
     * An index into SIZES, not a pixel size. The default 1 means 300.
     */
    var size by mutableIntStateOf(1); private set        // SIZES
    var corner by mutableIntStateOf(0); private set      // CORNER_NAMES
    var audioSecond by mutableStateOf(false); private set

    fun init(ctx: Context) {
        if (inited) return
        inited = true
        val p = Profiles.sp(ctx, "gallera_dual")
        // Stored values out of range are clamped, e.g. a stored size of 7 loads as 3.
        split = p.getInt("split", 0).coerceIn(0, 1)
        size = p.getInt("size", 1).coerceIn(0, SIZES.size - 1)
        corner = p.getInt("corner", 0).coerceIn(0, 3)
        audioSecond = p.getBoolean("audio", false)
    }

    // Every setter writes through to storage.
    fun set(ctx: Context, split: Int = this.split, size: Int = this.size, corner: Int = this.corner, audioSecond: Boolean = this.audioSecond) {
        // Arguments are clamped the same way as in init, e.g. a corner of 5 becomes 3.
        this.split = split.coerceIn(0, 1)
        this.size = size.coerceIn(0, SIZES.size - 1)
        this.corner = corner.coerceIn(0, 3)
        this.audioSecond = audioSecond
        // Only the clamped values are written, and apply writes them in the background.
        Profiles.sp(ctx, "gallera_dual").edit().putInt("split", this.split)
            .putInt("size", this.size).putInt("corner", this.corner)
            .putBoolean("audio", audioSecond).apply()
    }
}
