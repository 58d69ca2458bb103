/*
 * Loads the live-TV options from the private "gallera_livetv" preferences once in init, and each
 * setter updates its Compose state and then rewrites the whole set. Until init runs, fields show
 * their defaults. Setters do not check ranges, so an out-of-range value is stored as given and is
 * only corrected when init reads it in a later process.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Live-TV preferences: timeshift, buffer size, recording options, up/next and genres.
 * Plain SharedPreferences backing observable Compose state.
 */
object LiveSettings {
    private const val PREFS = "gallera_livetv"
    /**
     * Setters never set this, so a setter called before init saves default values for all other
     * fields over what was stored.
     */
    private var inited = false
    val BUFFER_MB = listOf(256, 512, 1024, 2048)
    var timeshift by mutableStateOf(false)
        private set
    var bufferMb by mutableIntStateOf(512)
        private set
    var recDir by mutableIntStateOf(0)
        private set
    // Recording padding, clamped to 0..30 on load.
    var recPad by mutableIntStateOf(3)
        private set
    var upIsNext by mutableStateOf(false)
        private set
    var genres by mutableStateOf(true)
        private set

    /**
     * Writes every key, not only the one that changed.
     */
    private fun save(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        .edit()
        .putBoolean("ts", timeshift)
        .putInt("mb", bufferMb)
        .putInt("dir", recDir)
        .putInt("pad", recPad)
        .putBoolean("up_next", upIsNext)
        .putBoolean("genres", genres)
        .apply()

    fun init(ctx: Context) {
        if (inited) return
        inited = true
        val p = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        timeshift = p.getBoolean("ts", false)
        // A stored size not in BUFFER_MB, for example 300, falls back to 512.
        bufferMb = p.getInt("mb", 512).let { if (it in BUFFER_MB) it else 512 }
        // Negative values become 0; positive values pass unchecked.
        recDir = p.getInt("dir", 0).let { if (it < 0) 0 else it }
        recPad = p.getInt("pad", 3).coerceIn(0, 30)
        upIsNext = p.getBoolean("up_next", false)
        genres = p.getBoolean("genres", true)
    }

    fun setTimeshift(ctx: Context, on: Boolean) { timeshift = on; save(ctx) }
    fun setBufferMb(ctx: Context, mb: Int) { bufferMb = mb; save(ctx) }
    fun setUpIsNext(ctx: Context, on: Boolean) { upIsNext = on; save(ctx) }
    fun setRecDir(ctx: Context, dir: Int) { recDir = dir; save(ctx) }
    fun setRecPad(ctx: Context, min: Int) { recPad = min; save(ctx) }
    fun setGenres(ctx: Context, on: Boolean) { genres = on; save(ctx) }
}
