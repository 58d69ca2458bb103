/*
 * Hands the request's items and key to filterAndSort, returning its result.
 */
package com.gallera.stream

private suspend fun browseScreenListOrNull(req: BrowseReq, key: BrowseKey) = req.items.filterAndSort(key)
