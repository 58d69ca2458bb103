/*
 * Lazily picks, in list order, at most 40 live items that Xmltv lacks, Epg supports, and Epg.peek
 * returns null for.
 */
package com.gallera.stream

private fun liveItemsWithoutEpg(all: List<Item>): List<Item> =
    all.asSequence()
        .filter { it.kind == Kind.LIVE && !Xmltv.hasItem(it) && Epg.supported(it) && Epg.peek(it) == null }
        .take(40)
        .toList()
