package com.gallera.stream

/**
 * Reine Bearbeitungs-Regeln der Saved-Playlist-Verwaltung. Bewusst OHNE
 * Compose/Android.
 *
 *  - Nur wirklich Verändertes wird gemeldet (sonst verbraucht ein
 *    "gespeichert" ohne Inhalt den Verlauf).
 */
object PlaylistManageLogic {

    /** Editierbarer Entwurf — der Sichtzustand des Verwalter-Blatts. */
    data class Draft(
        val name: String,
        val mode: Int,
        val shown: Boolean,
        val backups: List<String>,
        val refresh: PlaylistRefreshLogic.Spec = PlaylistRefreshLogic.Spec(),
    )

    /** Quittung für das Verwalter-Blatt: je Feld, ob es sich geändert hat. */
    data class Changes(
        val rename: Boolean,
        val mode: Boolean,
        val shown: Boolean,
        val backups: Boolean,
        val refresh: Boolean = false,
    ) { val any get() = rename || mode || shown || backups || refresh }

    /** Nur saubere, nicht-leere Einträge zählen. */
    private fun clean(frames: List<String>): List<String> =
        frames.map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * [before] = Verwalter-Zustand VOR der Bearbeitung, [after] = der
     * gespeicherte Entwurf. Ein leerer neuer Name gilt nicht als Umbenennung.
     */
    fun changes(before: Draft, after: Draft): Changes =
        Changes(
            rename = after.name.isNotBlank() && after.name.trim() != before.name.trim(),
            mode = after.mode != before.mode,
            shown = after.shown != before.shown,
            backups = clean(after.backups) != clean(before.backups),
            refresh = after.refresh != before.refresh,
        )
}
