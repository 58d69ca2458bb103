/*
 * Hands the popular-team preload to SportTeamCatalog and returns its Result as is.
 */
package com.gallera.stream

internal suspend fun favoritePickerPreload(): Result<Any> = SportTeamCatalog.preloadPopular()
