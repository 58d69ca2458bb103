package com.gallera.stream

/** Riferimento a un titolo TMDB. */
data class Ref(val tmdbId: Int, val isTv: Boolean, val title: String, val alt: String?, val year: String?, val poster: String?)
