package com.gallera.stream

/** A past programme on a channel, playable from the archive. */
class SportArchivePlay(
    val channel: Item,
    val programme: EpgEntry,
    /** Alternative plays for this programme. */
    val alts: List<SportArchivePlay> = emptyList(),
)
