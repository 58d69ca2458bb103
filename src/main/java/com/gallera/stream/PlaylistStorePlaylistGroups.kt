/*
 * Returns sorted distinct groups of primaryItems only when url matches primaryUrl.
 */
package com.gallera.stream

suspend fun PlaylistStore.playlistGroups(url: String): List<String> =
    if (primaryUrl != url) emptyList() else primaryItems.map { it.group }.distinct().sorted()
