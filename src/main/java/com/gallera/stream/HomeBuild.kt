package com.gallera.stream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// сборка главной под общим замком: сначала кэш, иначе сборка на Default без отмены.
// при нехватке памяти собирается упрощённый вариант без рекомендаций и трендов
internal object HomeBuild {
    /**
     * one build at a time; a caller waiting on the lock then finds the result in the cache.
     */
    private val lock = Mutex()

    suspend fun run(
        all: List<Item>,
        order: Map<String, Int>,
        want: Boolean,
        ver: Int,
        trend: Set<String>,
        noAdult: Boolean,
    ): HomeData? = lock.withLock {
        // NonCancellable lets the build finish and fill the cache even if the caller is cancelled.
        HomeCache.INSTANCE.get(all, order, want, ver, trend, noAdult) ?: withContext(NonCancellable + Dispatchers.Default) {
            val data = try {
                buildHome(all, want, trend, noAdult).keepLiveLists(HomeCache.INSTANCE.last())
            } catch (e: OutOfMemoryError) {
                Guard.onError("home:build", e)
                // a second OutOfMemoryError here is not caught.
                buildHome(all, false, emptySet(), noAdult).keepLiveLists(HomeCache.INSTANCE.last())
            }
            // cached under the requested want and trend, so the reduced result is served for them
            // until replaced.
            HomeCache.INSTANCE.put(all, order, want, ver, trend, noAdult, data)
            data
        }
    }
}

private const val TOP_N = 40

/** The Home pools of [all]: kinds apart, provider categories, genre groups and top lists when
 *  [want] is set, and the titles on TMDB's trending list ([trend] holds [Trending.norm] titles). */
internal fun buildHome(all: List<Item>, want: Boolean, trend: Set<String>, noAdult: Boolean): HomeData {
    val src = homeSafe(all, noAdult)
    val live = src.filter { it.kind == Kind.LIVE }
    val movies = src.filter { it.kind == Kind.MOVIE }
    val series = src.filter { it.kind == Kind.SERIES }
    val movieG = if (want) galleraGroups(movies) else emptyMap()
    val seriesG = if (want) galleraGroups(series) else emptyMap()
    return HomeData(
        live, movies, series,
        live.groupBy { it.group }, VodListLogic.perCategory(movies), VodListLogic.perCategory(series),
        movieG, seriesG,
        if (want) topRated(movies) else emptyList(), if (want) topRated(series) else emptyList(),
        src.associateBy { it.id },
        src.filter { it.kind != Kind.LIVE && Trending.norm(it.title) in trend },
        genresOk = movieG.isNotEmpty() || seriesG.isNotEmpty(),
        movieTotal = movies.size,
    )
}

/** Best-scored titles with cached metadata, one per TMDB title. */
private fun topRated(items: List<Item>): List<Item> {
    val scored = items.mapNotNull { i -> MetaRepo.cached(i)?.let { m -> m.score()?.let { Triple(i, m, it) } } }
        .sortedByDescending { it.third }
    return TopRatedLogic.INSTANCE.distinctByKey(scored) { TopRatedLogic.INSTANCE.tmdbKey(it.second.tmdbId, it.second.isTv) }
        .take(TOP_N).map { it.first }
}

/** Reuses [prev]'s live lists while the channels are unchanged, so screens keyed on those lists
 *  keep their state across a rebuild. */
internal fun HomeData.keepLiveLists(prev: HomeData?): HomeData =
    if (prev == null || prev === this || prev.live != live) this
    else HomeData(prev.live, movies, series, prev.liveP, movieP, seriesP, movieG, seriesG, topM, topS, byId,
        trendItems, genresOk, rowMovies, rowSeries, movieTotal)

/** Movies or series grouped by their TMDB genres, the app's own categories, largest first.
 *  Titles without cached metadata are in none. */
fun galleraGroups(items: List<Item>): Map<String, List<Item>> {
    val out = HashMap<String, MutableList<Item>>()
    for (it in items) {
        val m = MetaRepo.cached(it) ?: continue
        for (g in Genres.categoriesOf(m)) out.getOrPut(g) { ArrayList() }.add(it)
    }
    return out.entries.sortedByDescending { it.value.size }.associateTo(LinkedHashMap()) { it.key to it.value }
}

