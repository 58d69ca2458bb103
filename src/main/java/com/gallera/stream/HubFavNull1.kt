package com.gallera.stream

/** Default no-op content type for the favorites rows. */
internal val HubFavNull1: (Any?) -> Any? = { null }
