/*
 * Refreshes SiteDiscovery and reports success or failure as a Result<Unit> instead of throwing.
 */
package com.gallera.stream

suspend fun refreshCatalogResult(catalog: List<Item>) =
    runCatching { SiteDiscovery.refresh(catalog); Unit }
