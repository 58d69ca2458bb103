package com.gallera.stream

/** Cache key for derived browse results; a change in any field makes it unequal. */
data class BrowseKey(val sort: Int, val minRi: Int, val year: String, val genre: String?, val country: String?, val ver: Int,
    val source: Int = -1,
    val lang: String? = null)
