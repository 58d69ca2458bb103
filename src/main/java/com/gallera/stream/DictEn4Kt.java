/*
 * Keeps an English–German text table as one constant string, returned as is by a static getter.
 * Newlines split the rows, and each row holds the English text, then ¦, then the German text.
 * Numbered markers such as {0} and {1} stand where values are filled in, and each marker used in a
 * row appears in both of its columns.
 */
package com.gallera.stream;

/**
 * Declared final with only static members, so it serves purely as a holder for the constant.
 */
public final class DictEn4Kt {
    /**
     * The leading newline means a newline split yields an empty first element. Each row has
     * exactly two fields. For example, "Downloading {0} %¦Lädt {0} %" gives the English column
     * "Downloading {0} %", and with 42 put in for {0} the German column reads "Lädt 42 %". Text
     * containing ¦ or a newline would break this row layout.
     */
    private static final String DictEn4 = "\nSuggestions¦Vorschläge\nLast searches¦Letzte Suchen\nShow all hits¦Alle Treffer zeigen\nOn your watchlist¦Auf der Merkliste\nWatchlist¦Merkliste\nClear all¦Alles löschen\nShow all content¦Alle Inhalte zeigen\nNo playlist¦Keine Playlist\nAll sports¦Alle Sportarten\nWindow¦Fenster\nGame clock¦Spielzeit\nDetails¦Details\nNo {0} for “{1}”¦Keine {0} zu „{1}“\n{0} hits in {1} categories¦{0} Treffer in {1} Kategorien\nHits are in {0}.¦Treffer gibt es in {0}.\nOn the phone, choose “WireGuard configuration (VPN)”, enter the code and upload the .conf file.¦Am Handy „WireGuard-Konfiguration (VPN)“ wählen, den Code eingeben und die .conf-Datei hochladen.\nOr send the file from your phone over Wi-Fi.¦Oder die Datei vom Handy über das WLAN senden.\nFour in a grid¦Vier im Raster\nDownload¦Herunterladen\nDownloading {0} %¦Lädt {0} %\nRemove download¦Download entfernen\nGot it¦Verstanden\nDownloads are only meant for content you are allowed to use. Your provider's terms apply. The files stay on this device.¦Downloads sind nur für Inhalte gedacht, die du rechtmäßig nutzen darfst. Die Bedingungen deines Anbieters gelten. Die Dateien bleiben auf diesem Gerät.\nNot enough free storage for a download.¦Nicht genug freier Speicher für einen Download.\nDone¦Fertig\nFailed¦Fehlgeschlagen\nNo downloads.¦Keine Downloads.\nThe files are stored on this device. Deleting frees the space.¦Die Dateien liegen auf diesem Gerät. Löschen gibt den Speicher frei.\nChoose quality¦Qualität wählen\nCancel¦Abbrechen\nLoading qualities …¦Qualitäten werden geladen …\nThe playlist could not be loaded.¦Die Playlist konnte nicht geladen werden.\nDownload only on Wi-Fi¦Nur im WLAN laden\nDownloads wait when no unmetered network (Wi-Fi or Ethernet) is available.¦Downloads warten, wenn kein ungemessenes Netz (WLAN oder Ethernet) da ist.\nConfirm the notice on a movie first.¦Bestätige erst den Hinweis bei einem Film.\nThis stream cannot be downloaded.¦Dieser Stream lässt sich nicht herunterladen.\nDownloaded¦Heruntergeladen\nDelete automatically¦Automatisch löschen\nUnused downloads are deleted after the chosen time. A download counts as used on the day you last played it.¦Nicht genutzte Downloads werden nach der gewählten Zeit gelöscht. Als genutzt gilt der Tag, an dem du den Download zuletzt abgespielt hast.\n{0} days¦{0} Tage\nOff¦Aus\n14 days¦14 Tage\n30 days¦30 Tage\n90 days¦90 Tage\nMenu key = download¦Menütaste = herunterladen\nPause¦Pausieren\nResume¦Fortsetzen\nRetry¦Wiederholen\nPaused¦Pausiert\nWaiting¦Wartet\nDownload season¦Staffel laden\nDownloads¦Downloads\nFilmography¦Filmografie\nBirthplace¦Geburtsort\nBiography¦Biografie\nNo titles for this filter.¦Keine Titel für diesen Filter.\nNot in your playlist¦Nicht in der Playlist\nIn your playlist: {0} of {1}¦In deiner Playlist: {0} von {1}\nPeople¦Personen\nPerson search needs a TMDB key.¦Personen-Suche braucht einen TMDB-Schlüssel.\nPick episodes¦Folgen wählen\nChoose episodes¦Folgen auswählen\nDownload¦Laden\nDownload · {0}¦Laden · {0}\nWatched¦Gesehen\nDownload started: {0}¦Download gestartet: {0}\n{0} episodes queued¦{0} Folgen in der Warteschlange\nConnect Trakt¦Mit Trakt verbinden";
    
    /**
     * Returns the same constant instance on each call; the string is a compile-time constant, so
     * no parsing or allocation happens here.
     */
    public static final String getDictEn4()
    {
        return DictEn4;
    }
}
