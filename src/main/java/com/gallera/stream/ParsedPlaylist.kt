package com.gallera.stream

/**
 * Every map defaults to empty, so a parse with no tags, sizes or catch-up still builds.
 */
data class ParsedPlaylist(
    val items: List<Item>,
    val epgUrls: List<String>,
    val counts: Map<String, Int> = emptyMap(),   // channels carrying each tag
    val bytes: Map<String, Long> = emptyMap(),   // fetched file size in bytes per source id
    val catchup: Map<String, CatchupInfo> = emptyMap(),  // time-shift support, keyed by item id
    val report: ParseReport = ParseReport(),     // hidden-group/episode accounting
)
