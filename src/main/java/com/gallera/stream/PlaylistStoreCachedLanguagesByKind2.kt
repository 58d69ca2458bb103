/*
 * Maps each item kind to its distinct, sorted language codes from the cached playlist.
 */
package com.gallera.stream

internal suspend fun cachedPlaylistLanguagesByKindBody(c: android.content.Context, url: kotlin.String): Map<Kind, List<kotlin.String>> {
    // A missing cache yields an empty map.
    val empty = PlaylistStore.readCache(c, url, emptySet()) ?: return emptyMap()
    return empty.items.groupBy(Item::kind).mapValues { (_, list) -> list.map(Item::lang).distinct().sorted() }
}
