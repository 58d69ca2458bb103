package com.gallera.stream

/**
 * Episode fields default to zero and next to false when callers omit them.
 */
data class Entry(
    val itemId: String,
    val title: String,
    val url: String,
    val pos: Long,
    val dur: Long,
    val ts: Long,
    val season: Int = 0,
    val ep: Int = 0,
    val next: Boolean = false         // true = "up next" card, not a resume point
)
