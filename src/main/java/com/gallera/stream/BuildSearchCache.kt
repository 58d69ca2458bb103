package com.gallera.stream

// Prebuild the Search page index from the visible catalog items. Failures are ignored.
fun buildSearchCache(searchList: List<Item>) {
    // Only items that PrivateCats.visible returns go into the index.
    runCatching { SearchCache.INSTANCE.build(PrivateCats.visible(searchList)) }
}
