package com.gallera.stream

// Total live items and how many of them have EPG support.
fun liveCounts(all: List<Item>): Pair<Int, Int> {
    val total = all.count { it.kind == Kind.LIVE }
    // The EPG count is always at most the total.
    val epg = all.count { it.kind == Kind.LIVE && Epg.supported(it) }
    return total to epg
}
