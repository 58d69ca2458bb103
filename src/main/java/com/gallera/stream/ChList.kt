package com.gallera.stream

/** A named list of ids. */
data class ChList(val id: Int, val name: String, val ids: List<String>)
