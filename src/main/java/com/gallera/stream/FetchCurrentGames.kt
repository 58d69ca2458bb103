/*
 * Loads a league's current games; leagues of kind 0 get none.
 */
package com.gallera.stream

suspend fun fetchCurrentGames(league: SportData.League, maxAgeMs: Long): List<SportData.Game> =
    if (league.kind == 0) emptyList() else SportData.load(league, "${league.path}|now", "", maxAgeMs)
