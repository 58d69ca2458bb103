/*
 * Suspending helper that returns whatever BrowseLangPrefs.available yields for items.
 */
package com.gallera.stream

private suspend fun browseScreenLangOptions(items: List<Item>) = BrowseLangPrefs.available(items)
