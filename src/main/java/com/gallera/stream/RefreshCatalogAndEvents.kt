/*
 * Runs discovery, score and event refreshes in order, and swallows each failure separately.
 */
package com.gallera.stream

suspend fun refreshCatalogAndEvents(catalog: List<Item>, now: Long) {
    runCatching { SiteDiscovery.refresh(catalog) }
    runCatching { SiteSports.refreshScores() }
    runCatching { SiteEvents.rebuildOffMain(SportFeed.snapshot(), now) }
}
