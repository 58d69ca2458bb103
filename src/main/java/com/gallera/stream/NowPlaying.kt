package com.gallera.stream

/** What the player is playing now: the request it was opened with, updated as it switches source, episode or channel. */
typealias NowPlaying = PlayReq
