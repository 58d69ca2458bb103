/*
 * Matches stored channels against c.similar, drops the source, seen and LIVE items, then applies
 * homeSafe.
 */
package com.gallera.stream

fun becauseSimilar(c: Credits, noAdult: Boolean, src: Item, seen: Set<String>): List<Item> =
    homeSafe(LibMatch.matches(PlaylistStore.channels, c.similar, 40)
        .filter { it.id != src.id && it.id !in seen && it.kind != Kind.LIVE }, noAdult)
