package com.gallera.stream

/**
 * Ein Panel-/Katalog-Fehler. [incomplete] = der Provider hat nur ein
 * unvollständiges Ergebnis ausgeliefert.
 */
class PlaylistError(message: String, val incomplete: Boolean = false) : Exception(message)
