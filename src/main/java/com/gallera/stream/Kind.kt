/*
 * Content categories, each with the label shown for it.
 */
package com.gallera.stream

enum class Kind(val displayName: String) { LIVE("Live TV"), MOVIE("Movies"), SERIES("Series") }
