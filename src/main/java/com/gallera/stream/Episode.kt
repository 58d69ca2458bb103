package com.gallera.stream

/** Eine Episode einer Serie, vom Provider. variants = weitere Quellen
 *  derselben Folge. */
data class Episode(
    val season: Int,
    val num: Int,
    val title: String,
    val url: String,
    val variants: List<Variant> = emptyList(),
    /** Qualitätslabel des Providers für diese Episode, z. B. "FHD"/"4K". */
    val quality: String? = null,
)
