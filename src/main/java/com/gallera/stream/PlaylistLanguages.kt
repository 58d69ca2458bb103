package com.gallera.stream

/** Distinct, sorted language codes of the primary playlist's items. */
suspend fun playlistLanguages(url: String): List<String> =
    if (PlaylistStore.primaryUrl != url) emptyList()
    else PlaylistStore.primaryItems.map { it.lang }.distinct().sorted()
