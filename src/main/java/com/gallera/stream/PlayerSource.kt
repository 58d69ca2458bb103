package com.gallera.stream

/** One source the player can switch to for the title playing (QUALITY panel): a [Variant] of the request, the episode or the channel. */
typealias PlayerSource = Variant
