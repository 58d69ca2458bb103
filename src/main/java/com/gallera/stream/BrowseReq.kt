package com.gallera.stream

/** Request to open Browse with a titled list of items, an initial sort and an optional genre. */
data class BrowseReq(val title: String, val items: List<Item>, val sort: Int = 0, val genre: String? = null)
