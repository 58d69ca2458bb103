package com.gallera.stream

// Reference to one past programme in the archive.
data class ArchiveRef(val chId: String, val chTitle: String, val prog: EpgEntry)
