/*
 * Loads one league's games for the ymd date through SportData.fetch.
 */
package com.gallera.stream

internal suspend fun fetchLeague(l: SportData.League, ymd: String): List<SportData.Game> =
    SportData.fetch(l, ymd)
