package com.gallera.stream

// Builds the title index used to attach sources; failures leave it null.
suspend fun buildSourcesIndex(all: List<Item>): MovieSourceIndex? =
    runCatching { Sources.buildIndex(all) }.getOrNull()
