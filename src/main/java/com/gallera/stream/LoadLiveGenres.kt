/*
 * Sport setup failures are swallowed, and only LiveGenre.split errors reach the returned Result.
 */
package com.gallera.stream

fun loadLiveGenres(live: List<Item>) = runCatching {
    runCatching { SportLogic.sportChannels(live) }
    runCatching { SportLink.ensure(live) }
    LiveGenre.split(live)
}
