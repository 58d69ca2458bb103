package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState

// Top-level functions for the sport pages. They gather games, decide which games stay visible,
// pick teams, and start playback.

internal suspend fun collectSportGames(leagues: List<SportData.League>, fromDay: Int, toDay: Int, force: Boolean): List<SportData.Game> {
    val zone = General.zone(); val byKey = LinkedHashMap<String, SportData.Game>()
    // Snapshot games go in first, so peeked or fetched games with the same key replace them but
    // keep their place. With fromDay after toDay, only the snapshot is returned.
    SportFeed.snapshot().forEach { byKey[it.key] = it }; if (fromDay > toDay) return byKey.values.toList()
    for (offset in fromDay..toDay) {
        val day = SportData.ymd(offset, zone)
        for (league in leagues) {
            val peek = SportData.peek(league, day)
            // A cached peek is used when present. The network fetch (timeout argument 10 * 60 *
            // 1000 = 600000) runs only when force is set.
            if (peek != null) peek.forEach { byKey[it.key] = it }
            // A failed fetch only skips that league for the day
            else if (force) runCatching { SportData.fetch(league, day, 10 * 60 * 1000L) }.getOrNull()?.forEach { byKey[it.key] = it }
        }
    }
    return byKey.values.toList()
}

internal fun eventKeptVisible(showcase: EventLogic.Showcase, channels: List<Item>): Boolean = (showcase.game?.let { game -> val cached = SportWatch.cachedChannels(game); SportFix.map.containsKey(SportFix.key(game)) || !cached.isNullOrEmpty() } == true) || EventLogic.peekRanked(showcase, channels)?.isNotEmpty() == true

internal fun filterVisibleGames(
    games: List<SportData.Game>,
    channels: List<Item>,
    showWithoutChannels: Boolean = SportHubPrefs.showWithoutChannels
): SportVisibilityLogic.View<SportData.Game> {
    // Only read; the value itself is not used
    SportWatch.warmTick
    return SportVisibilityLogic.filter(
        games,
        showWithoutChannels,
        { game ->
            val cached = SportWatch.cachedChannels(game)
            SportFix.map.containsKey(SportFix.key(game)) || !cached.isNullOrEmpty()
        }
    )
}

internal fun gameKeptVisible(game: SportData.Game, channels: List<Item>): Boolean =
    SportVisibilityLogic.keep(
        SportWatch.channels(game, channels).isNotEmpty(),
        SportFix.map.containsKey(SportFix.key(game))
    )

internal fun liveByStreamId(channels: List<Item>, streamId: String): Item? =
    if (streamId.isBlank()) null else channels.firstOrNull { CatchupLogic.xtreamLive(it.url)?.id == streamId } ?: channels.find { it.id == streamId }

internal fun pickerTeams(): List<Triple<String, String, String>> {
    val out = LinkedHashMap<String, Triple<String, String, String>>()
    // Favourites go in first, so their names and paths win over catalog entries for the same key.
    SportFavs.keys.forEach { key ->
        val favourite = SportHubFavs.teams[key]
        out[key] = Triple(key, favourite?.name ?: key, favourite?.path ?: "")
    }
    (SportTeamCatalog.locals() + SportTeamCatalog.cached()).forEach {
        // Locals are added before cached entries. A blank league name falls back to the league
        // path.
        out.putIfAbsent(it.key, Triple(it.key, it.name, it.leagueName.ifBlank { it.leaguePath }))
    }
    return out.values.toList()
}

internal fun playSportFromStart(game: SportData.Game, channels: List<Item>, now: Long = System.currentTimeMillis() / 1000) {
    val best = SportCatchupLogic.bestArchiveChannel(SportWatch.resolve(game, channels), { Catchup.of(it) }, now, game.start)
    // Without an archive channel or its catchup info, nothing is played.
    val info = best?.let { Catchup.of(it) } ?: return
    AppNav.playArchive = SportArchivePlay(best, SportCatchupLogic.programme(game, null, now, info.days))
}

internal fun playSportLive(item: Item) { AppNav.openChannel = item.id }

@Composable
internal fun rememberWatchFromStart(game: SportData.Game, channels: List<Item>, now: Long = System.currentTimeMillis() / 1000): Boolean =
    produceState(false, game.id, game.start, SportWatch.version + Catchup.version, channels.size) {
        value = Guard.run("watchfromstart", false) {
            SportWatch.channels(game, channels).any { channel ->
                CatchupLogic.xtreamLive(channel.url) != null && (SportCatchupLogic.programme(game, channel, now)?.catchup ?: Catchup.of(channel))?.let(CatchupInfo::supports) == true
            }
        }
    }.value

internal fun showcaseOf(game: SportData.Game): EventLogic.Showcase =
    EventLogic.Showcase(
        game.id,
        if (game.solo) game.title else "${game.away.name} vs ${game.home.name}",
        game.league,
        game.catName,
        game.start,
        game.end,
        game.state == 1,
        game.note.contains("PPV", ignoreCase = true),
        false,
        game,
        null,
        "myteams"
    )
