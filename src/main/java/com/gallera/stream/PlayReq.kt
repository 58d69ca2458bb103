package com.gallera.stream

/** A pending playback request. */
data class PlayReq(
    val title: String,
    val url: String,
    val itemId: String, val live: Boolean, val startMs: Long,
    val tmdbId: Int = 0, val season: Int = 0, val episode: Int = 0,
    val alts: List<Variant> = emptyList(),                           // per-stream variants
    val note: String? = null,                                        // transient notice
    val archive: ArchiveRef? = null,                                 // archive opener
)
