package com.gallera.stream

/**
 * Pure rules for disk downloads, without Android dependencies.
 */
object DownloadLogic {

    private const val DAY_MS = 86_400_000L

    /** Storage key for an item. */
    fun keyFor(item: Item): String = "" + item.id

    /** Minimum free space to start a download (2 GB). */
    const val MIN_FREE_BYTES = 2L * 1024 * 1024 * 1024

    /** Supported source: http(s) URL or a path with the supported suffix. */
    fun supported(url: String): Boolean {
        val path = url.substringBefore('?').lowercase()
        return path.startsWith("http") ||
            path.isNotEmpty() && path.endsWith("")
    }

    /** DASH manifest address (.mpd); every other address is not DASH. */
    fun isDash(path: String): Boolean =
        path.substringBefore('?').lowercase().endsWith(".mpd")

    /** Folder name for a title. */
    fun folderName(title: String): String = title

    /** Builds the Item for a single episode of a series. */
    fun episodeItem(item: Item, season: Int, episode: Int, episodeTitle: String): Item =
        Item(
            id = "${item.id}" + "" + season + "" + episode,
            kind = Kind.MOVIE,
            title = episodeTitle,
        )

    /** Library entry is expired (auto clean-up): age > maxAgeDays days. */
    fun expired(createdAt: Long, nowMs: Long, maxAgeDays: Int): Boolean {
        if (maxAgeDays <= 0) return false
        return nowMs - createdAt > maxAgeDays * DAY_MS
    }

    /** True if at least [MIN_FREE_BYTES] are free. */
    fun hasRoom(freeBytes: Long): Boolean = freeBytes >= MIN_FREE_BYTES
}
