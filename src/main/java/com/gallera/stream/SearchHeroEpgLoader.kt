/*
 * Suspending loader that returns the result of Epg.now for the stored item.
 */
package com.gallera.stream

class SearchHeroEpgLoader(
    private val item: Item,
) {
    suspend fun load() = Epg.now(item)
}
