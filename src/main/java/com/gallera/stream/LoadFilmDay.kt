package com.gallera.stream

/**
 * The film-of-the-day row for the Home movies; its items may be empty.
 */
suspend fun loadFilmDay(rowMovies: List<Item>): FilmDay.Row = FilmDay.get(rowMovies)
