package com.gallera.stream

import android.content.Context
import java.io.File

/**
 * Registry of all active [LiveTap]s. Opening a URL that already has a live,
 * unfailed tap shares that tap instead of starting a new one.
 */
object LiveTaps {
    const val UA = "WickedVortex/1.0"
    private val taps = HashMap<Int, LiveTap>()
    private var next = 1
    private var leftoversCleared = false

    @Synchronized fun get(id: Int): LiveTap? = taps[id]?.takeUnless { it.closed }

    /**
     * Open a tap for [url] (shared if one already exists), or null if no cache
     * space.
     */
    @Synchronized fun open(ctx: Context, url: String): LiveTap? {
        // Only a running, unfailed tap on the same url is shared, acquired for this caller too.
        for (t in taps.values) if (t.url == url && !t.closed && t.failure == null) return t.acquire()
        taps.entries.removeAll { it.value.closed }
        val dir = File(ctx.cacheDir, "livetap")
        // Once per process, wipe files left by earlier runs before any tap exists.
        if (!leftoversCleared) { leftoversCleared = true; runCatching { dir.deleteRecursively() } }
        dir.mkdirs()
        val budget = TapLogic.budget(LiveSettings.bufferMb, dir.usableSpace)
        // With no budget, nothing is registered and no id is used.
        if (budget <= 0) return null
        val id = next++
        val tap = LiveTap(id, url, File(dir, "t${System.currentTimeMillis()}_$id"), budget, UA)
        taps[tap.id] = tap
        tap.acquire(); tap.begin()
        return tap
    }

    @Synchronized fun all(): List<LiveTap> = taps.values.filterNot { it.closed }
}
