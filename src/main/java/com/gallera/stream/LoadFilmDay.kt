package com.gallera.stream

/**
 * The result may be null, so callers must handle having no item.
 */
suspend fun loadFilmDay(rowMovies: List<Item>): Item? = FilmDay.get(rowMovies)
