package com.gallera.stream

import androidx.compose.runtime.MutableState
import com.gallera.stream.MyTeamsLogic.Sections
import com.gallera.stream.SportData.Game
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Body of the live-refresh job: fetch the games of the leagues the favorites need, merge them into
 * one map, publish partial sections early and after each batch, then the final result.
 */
internal suspend fun refreshMyTeams(
    scope: CoroutineScope,
    now: Long,
    lite: Boolean,
    hadCache: Boolean,
    live: List<Item>,
    sectionsState: MutableState<Sections?>,
    loadedState: MutableState<Boolean>,
    ver: Int,
) {
    // now is in seconds: it is scaled to milliseconds for the offset lookup and the offset divided
    // back, so a UTC+2 zone gives tz = 7200.
    val tz = General.zone().getOffset(now * 1000) / 1000
    // Prewarm the event streams; a failure here must not stop the refresh.
    try { SportWatch.prewarm(live) } catch (_: Throwable) {}
    val favK = SportFavs.keys.toSet(); val favL = SportHubFavs.leagues.toSet(); val favSp = SportHubFavs.sports.toSet()
    val favT = SportHubFavs.teamList()
    // Leagues to fetch: those of favorite leagues and teams, favorite sports and the popular leagues.
    val leaguesToFetch = MyTeamsLogic.leaguesToFetch(
        catalog = SportLink.leagues(),
        favLeagues = favL + favT.map { it.path }.filter { it.isNotBlank() }.toSet(),
        favSports = favSp,
        hasFavTeams = favT.any { it.path.isNotBlank() },
        fallbackPaths = SportData.POPULAR.mapNotNull { SportData.league(it) },
        maxFetch = if (lite) 3 else 8,
    )
    // Days ahead to fetch.
    val after = if (lite) 7 else 14

    // Start the map from the feed snapshot and the site's guide events.
    val map = LinkedHashMap<String, Game>()
    // Order matters: the feed snapshot goes in first, guide events only fill keys still missing,
    // and fetched games then overwrite both.
    try { SportFeed.snapshot().forEach { map[it.key] = it } } catch (_: Throwable) {}
    try {
        SiteSports.events.forEach { val g = SiteSportsLogic.toGame(it, now); synchronized(map) { map.putIfAbsent(g.key, g) } }
    } catch (_: Throwable) {}
    // Games from seven days back to after days ahead.
    val merged = SportCatchupStore.collectGamesParallel(leaguesToFetch, -7, after, false)
    synchronized(map) { merged.forEach { map[it.key] = it } }
    val early = runCatching { compute(map, now, tz, favK, favL, favSp, scope, live) }.getOrNull()
    if (early != null && !early.isBlank() && HubMemo.publishPartial(hadCache))
        withContext(Dispatchers.Main) { publishSections(early, sectionsState, loadedState) }

    // Second pass with a time limit. Each batch is merged; the sections are recomputed and published
    // at most every two seconds.
    var lastFold = 0L
    val foldMinMs = 2000L
    val maxMs = if (lite) 20000L else 25000L
    val refill = SportCatchupStore.collectGamesParallel(leaguesToFetch, -7, after, true, maxMs) { batch ->
        synchronized(map) { batch.forEach { map[it.key] = it } }
        val currentMs = System.currentTimeMillis()
        // lastFold starts at 0, so the first batch always recomputes.
        if (currentMs - lastFold >= foldMinMs) {
            lastFold = currentMs
            runCatching { compute(map, now, tz, favK, favL, favSp, scope, live) }.getOrNull()
                ?.takeIf { !it.isBlank() && HubMemo.publishPartial(hadCache) }
                ?.let { sectionsState.value = it; loadedState.value = true }
        }
    }
    synchronized(map) { refill.forEach { map[it.key] = it } }
    // If compute fails, empty sections go out, and publishFinal keeps them from erasing existing
    // recent results.
    val final = runCatching { compute(map, now, tz, favK, favL, favSp, scope, live) }.getOrNull()
        ?: Sections(emptyList(), emptyList(), emptyList(), emptyList())
    withContext(Dispatchers.Main) {
        publishFinal(final, hadCache, ver, sectionsState, loadedState)
    }
}

internal fun compute(map: MutableMap<String, Game>, start: Long, tz: Int,
                     favK: Set<String>, favL: Set<String>, favSp: Set<String>, scope: CoroutineScope, live: List<Item>): Sections {
    // The map is copied under the lock, so the filtering runs on a snapshot while batches keep
    // writing into it.
    val all = synchronized(map) { map.values.toList() }
    // Only the favorite games; league paths and team keys are resolved through the given lambdas.
    val fav = all.filter { MyTeamsLogic.isFavorite(it, favK, favL, favSp, { g -> SportData.leagueOf(g)?.path }, { t -> SportFavs.key(t) }) }
    return MyTeamsLogic.sections(fav, start, tz,
        { g -> scope.runCatching { SportWatch.channels(g, live).firstOrNull() }.getOrNull() },
        { item -> scope.runCatching { Catchup.of(item) }.getOrNull() })
}

// Publishes the sections and marks the screen loaded.
internal fun publishSections(s: Sections, sectionsState: MutableState<Sections?>, loadedState: MutableState<Boolean>) {
    sectionsState.value = s
    loadedState.value = true
}

/** Final publish: [final] becomes the screen's sections. */
internal fun publishFinal(final: Sections, hadCache: Boolean, ver: Int,
                          sectionsState: MutableState<Sections?>, loadedState: MutableState<Boolean>) {
    // Saved before the checks, so the memo holds the result even when the publish below is
    // skipped.
    HubMemo.put("myteams:sections", final)
    // Skip the publish when the sections are unchanged.
    val prev = sectionsState.value
    if (prev != null && prev.recent == final.recent && prev.upcoming == final.upcoming &&
        prev.live == final.live && prev.today == final.today &&
        (prev.catchup === final.catchup || prev.catchup == final.catchup) && prev.next == final.next) {
        return
    }
    // Never replace populated recent results with an empty list.
    val nextRecent = final.recent
    val wouldErase = nextRecent.isNullOrEmpty() && prev != null && !prev.recent.isNullOrEmpty()
    // This also skips publishing the new live lists, not just the recent ones.
    if (wouldErase)
        return
    // Merge the recent results into the previous sections; the live lists are taken from the new ones.
    val old = sectionsState.value
    // Recent results merge only when both sides have some; otherwise final replaces the state as
    // is.
    val merged = if (old != null && final.recent.isNotEmpty() && old.recent.isNotEmpty())
        final.copy(recent = SportHubLogic.mergeRecentSnapshots(old.recent, final.recent))
    else final
    sectionsState.value = merged
    loadedState.value = true
}
