/*
 * Maps each item kind to its distinct, sorted group names, read from the cached playlist.
 */
package com.gallera.stream

internal suspend fun cachedPlaylistGroupsByKindBody(c: android.content.Context, url: kotlin.String): Map<Kind, List<kotlin.String>> {
    // No cache for this URL gives an empty map.
    val empty = PlaylistStore.readCache(c, url, emptySet()) ?: return emptyMap()
    return empty.items.groupBy(Item::kind).mapValues { (_, list) -> list.map(Item::group).distinct().sorted() }
}
