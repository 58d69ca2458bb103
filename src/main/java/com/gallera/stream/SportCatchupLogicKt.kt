package com.gallera.stream

// An empty refresh result keeps the previous non-empty view, marked stale.
fun SportCatchupLogic.merge(
	previous: SportCatchupStore.View,
	next: SportCatchupStore.View,
): SportCatchupStore.View {
	// Next is used whenever it has content or there is nothing older to keep.
	if (!next.isEmpty() || previous.isEmpty()) return next
	return previous.copy(stale = true, refreshing = next.refreshing)
}

internal fun toPlay(entry: SportCatchupLogic.Entry): SportArchivePlay {
	// Alternates become alternative plays that carry none of their own.
	return SportArchivePlay(
		channel = entry.replay.channel,
		programme = entry.replay.programme,
		alts = entry.alts.map { alt -> SportArchivePlay(alt.channel, alt.programme) },
	)
}
