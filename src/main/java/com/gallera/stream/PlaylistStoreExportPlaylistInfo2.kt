/*
 * Builds a CSV of cached category and language values per kind, or null when neither map has
 * entries. Rows follow Kind.entries order, with all Category rows before Language rows. For
 * example, a kind whose displayName is Live and whose group is News gives the row
 * "Live,Category,News".
 */
package com.gallera.stream

internal suspend fun exportPlaylistInfoBody(c: android.content.Context, url: kotlin.String): String? {
    val cachedPlaylistGroupsByKind = PlaylistStore.cachedPlaylistGroupsByKind(c, url)
    val cachedPlaylistLanguagesByKind = PlaylistStore.cachedPlaylistLanguagesByKind(c, url)
    if (cachedPlaylistGroupsByKind.isEmpty() && cachedPlaylistLanguagesByKind.isEmpty()) return null
    val sb = kotlin.text.StringBuilder("Kind,Type,Value\n")
    for (kind in Kind.entries) for (v in cachedPlaylistGroupsByKind.getOrDefault(kind, emptyList()).sorted()) sb.append("${kind.displayName},Category,$v\n")
    for (kind in Kind.entries) for (v in cachedPlaylistLanguagesByKind.getOrDefault(kind, emptyList()).sorted()) sb.append("${kind.displayName},Language,$v\n")
    return sb.toString()
}
