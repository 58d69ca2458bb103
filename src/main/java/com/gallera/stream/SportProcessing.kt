package com.gallera.stream

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.gallera.stream.SportProcessingLogic.Mode
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Processing-location state. [onDevice] is the user's chosen mode (persisted in
 * the vortex_feeds prefs, default off). [note] is the one-time fallback message:
 * it is posted once per id when a unit falls back to on-device compute, and is
 * cleared when a unit is resolved from server data.
 */
object SportProcessing {
    private var inited = false

    var onDevice by mutableStateOf(false)
        private set

    /** Non-null = a fallback note to show. */
    var note by mutableStateOf<String?>(null)
        private set

    /** Ids that already had their one fallback note. */
    private val used = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    private fun postNote(v: String?) {
        // Compares against the current note, so an unchanged value posts nothing.
        if (note == v) return
        try {
            // note is Compose state, so it is written on the main thread; a failed post leaves the
            // note unchanged.
            Handler(Looper.getMainLooper()).post { note = v }
        } catch (_: Throwable) {}
    }

    fun init(ctx: Context) {
        // Only the first call reads prefs; set keeps onDevice in step after that.
        if (inited) return
        inited = true
        onDevice = ctx.applicationContext.getSharedPreferences("vortex_feeds", Context.MODE_PRIVATE)
            .getBoolean("on_device", false)
    }

    /** Resolved mode for one unit; posts or clears the fallback note. */
    fun mode(gameId: String, serverResultPresent: Boolean, primaryInputsReady: Boolean): Mode {
        val m = SportProcessingLogic.mode(serverResultPresent, onDevice, primaryInputsReady, used.contains(gameId))
        when (m) {
            Mode.FALLBACK_ONCE -> {
                // The set is in memory only, so each id can get its note again after a process
                // restart.
                used.add(gameId)
                postNote("Server data unavailable – showing results worked out on this device.")
            }
            // The note is cleared only when server data is actually present.
            Mode.SERVER -> if (serverResultPresent) postNote(null)
            else -> {}
        }
        return m
    }

    fun set(ctx: Context, v: Boolean) {
        onDevice = v
        ctx.applicationContext.getSharedPreferences("vortex_feeds", Context.MODE_PRIVATE)
            .edit().putBoolean("on_device", v).apply()
    }
}
