package com.gallera.stream

/**
 * Counts of what parsing did to a playlist.
 */
data class ParseReport(
    val entries: Int = 0,          // raw entries parsed
    val separators: Int = 0,       // banner/separator rows cut into sections
    val hiddenLang: Int = 0,       // language-code groups hidden
    val hiddenMode: Int = 0,       // channels hidden by LIVE_ONLY/VOD_ONLY
    val episodes: Int = 0,         // VOD entries folded into shows
)
