package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Bus d'état partagé pour piloter la navigation entre les écrans. */
object AppNav {
    /** Clé de la section vers laquelle l'accueil doit défiler ; vide quand aucune n'est demandée. */
    var homeScrollKey: String by mutableStateOf("")

    /** Compteur incrémenté pour signaler un retour à l'accueil. */
    var homeSignal: Int by mutableIntStateOf(0)

    /** Quand != null, chaîne à ouvrir directement. */
    var openChannel: String? by mutableStateOf(null)

    /** Onglet demandé par la navigation. -1 = pas de redirection demandée. */
    @Volatile var focusTab = -1

    /** true si le guide doit être ouvert. */
    @Volatile var openGuide = false

    /** true si l'utilisateur a quitté l'écran de lui-même. */
    @Volatile var leftByUser = false

    /** true pendant une lecture. */
    @Volatile var playing = false

    /** Demande un retour au panneau des catégories VOD (vues Films / Séries). */
    var openCatsSignal: Int by mutableIntStateOf(0)

    /** Id de l'événement sportif à ouvrir. */
    var playEventId: String? by mutableStateOf(null)

    /** Ouvre directement l'onglet Sport sur la liste des événements. */
    var openEvents: Boolean by mutableStateOf(false)

    /** Ouvre Sport sur les rappels d'événements. */
    var openEventReminders: Boolean by mutableStateOf(false)

    /** Entrée d'archive à lire directement. */
    var playArchive: SportArchivePlay? by mutableStateOf(null)

    /** Onglet de catégorie VOD demandé, ou -1 si aucun ne l'est. */
    var pendingVodCats: Int by mutableIntStateOf(-1)

    /** Revient à l'écran principal avec les catégories déjà ouvertes. */
    var openBrowseSignal: Int by mutableIntStateOf(0)

    /** Ouvre l'écran d'ajout de playlist (Réglages > Playlists, « + Add another playlist »). */
    var addPlaylist: Boolean by mutableStateOf(false)

    /** Chaînes live du catalogue affiché. */
    @Volatile var liveChannels: List<Item> = emptyList()
}
