package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Simple mode ("Boomer Mode"): whether it is on, the tile and text size of its screen and the
 * channels and titles picked for it. Stored per profile in "gallera_boomer".
 */
object Boomer {
    private const val PREFS = "gallera_boomer"

    /** Scale of the tiles and of their text, indexed by [tileSize] and [textSize]. */
    val SIZE_K = floatArrayOf(0.8f, 1f, 1.25f)
    val TEXT_K = floatArrayOf(0.85f, 1f, 1.2f)

    var enabled by mutableStateOf(false); private set
    var tileSize by mutableIntStateOf(1); private set
    var textSize by mutableIntStateOf(1); private set

    /** Ids picked for the "My channels" row and the "My movies and series" row, in pick order. */
    val channels = mutableStateListOf<String>()
    val vods = mutableStateListOf<String>()

    private fun prefs(ctx: Context) = Profiles.sp(ctx, PREFS)

    /** Reads the active profile's settings; called again after a profile is chosen. */
    fun init(ctx: Context) {
        val p = prefs(ctx)
        enabled = p.getBoolean("on", false)
        tileSize = p.getInt("tile", 1).coerceIn(0, SIZE_K.size - 1)
        textSize = p.getInt("text", 1).coerceIn(0, TEXT_K.size - 1)
        channels.clear(); channels.addAll(ids(p.getString("ch", null)))
        vods.clear(); vods.addAll(ids(p.getString("vod", null)))
    }

    /** Whether simple mode is on for the active profile, read from storage (e.g. at boot). */
    fun isOn(ctx: Context): Boolean = prefs(ctx).getBoolean("on", false)

    fun toggleChannel(ctx: Context, id: String) = toggle(ctx, channels, "ch", id)
    fun toggleVod(ctx: Context, id: String) = toggle(ctx, vods, "vod", id)

    // A picked id is removed, any other is added at the end.
    private fun toggle(ctx: Context, list: MutableList<String>, key: String, id: String) {
        if (!list.remove(id)) list.add(id)
        prefs(ctx).edit().putString(key, list.joinToString("\n")).apply()
    }

    private fun ids(raw: String?): List<String> = raw.orEmpty().split("\n").filter { it.isNotBlank() }
}
