package com.gallera.stream

/** Precomputed Home state: the Live/Movies/Series pools, their per-category and per-genre maps,
 *  the top lists, an id index and the trending items. */
class HomeData(
    val live: List<Item>, val movies: List<Item>, val series: List<Item>,
    val liveP: Map<String, List<Item>>, val movieP: Map<String, List<Item>>, val seriesP: Map<String, List<Item>>,
    val movieG: Map<String, List<Item>>, val seriesG: Map<String, List<Item>>,
    val topM: List<Item>, val topS: List<Item>, val byId: Map<String, Item>, val trendItems: List<Item>,
    val genresOk: Boolean,
    /** The movie/series pools used for the Home rows; default to the tab pools. */
    val rowMovies: List<Item> = movies, val rowSeries: List<Item> = series,
    /** Total movie count; -1 = unknown. */
    val movieTotal: Int = -1,
)

/** [items] without adult titles when [noAdult] is set. */
fun homeSafe(items: List<Item>, noAdult: Boolean): List<Item> =
    if (noAdult) items.filterNot { ParentalLogic.isAdult(it.group, it.title) } else items
