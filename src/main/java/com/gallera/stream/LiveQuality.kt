package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences

/**
 * Measured live quality labels per channel.
 *
 * Persisted in the profile's SharedPreferences `"gallera_livequal"` (value = "label|fps"),
 * loaded into a memory map on first [init]. [get] only reads memory; [put] also writes
 * to storage.
 */
internal object LiveQuality {

    private const val PREFS = "gallera_livequal"

    private val map = HashMap<String, String>()
    private var inited = false

    private fun prefs(ctx: Context): SharedPreferences = Profiles.sp(ctx, PREFS)

    fun init(ctx: Context) {
        if (inited) return
        inited = true
        @Suppress("UNCHECKED_CAST")
        (prefs(ctx).all as Map<String, *>).forEach { (k, v) ->
            if (v is String) map[k] = v
        }
    }

    /** Store the measured label+fps for a channel and persist if anything changed. */
    fun put(ctx: Context, url: String, label: String, fps: Int) {
        init(ctx)
        // A non-positive fps keeps the last-known value.
        val prevFps = map[url]?.substringAfter('|', "")?.toIntOrNull() ?: 0
        val useFps = if (fps > 0) fps else prevFps
        val packed = "$label|$useFps"
        // An unchanged value skips the storage write.
        if (map[url] == packed) return
        map[url] = packed
        prefs(ctx).edit().putString(url, packed).apply()
    }

    /** Null when nothing was recorded for the channel. */
    fun get(url: String): String? {
        val v = map[url] ?: return null
        val sep = v.indexOf('|')
        if (sep < 0) return v // entries without fps segment
        val fps = v.substring(sep + 1).toIntOrNull() ?: 0
        val label = v.substring(0, sep)
        // "HD|50" reads as "HD · 50 fps"; a zero fps shows the label alone.
        return if (fps > 0) "$label · $fps fps" else label
    }
}
