/*
 * Gathers a main table of interface texts and translation lines for three more languages, and
 * feeds them into the single I18nCore object. Each block is one string with one entry per line,
 * and the fields of an entry are split by ¦. The first field is always the German text that names
 * the entry. loadWishboxTexts reads the main table with load first. It then passes the Dutch,
 * Polish and Portuguese blocks to loadColumn, each at the position of its language code in
 * getCODES(). The four getters hand out the same strings unparsed, and all four are fixed once,
 * when the class is initialized.
 */
package com.gallera.stream;

/**
 * Holds only static final text and one static loader, so there is no per-object state, and nothing
 * here changes after class initialization.
 */
public final class DictWKt {

    /**
     * Main table. Each entry line starts with the German text, then English, then the other
     * translations in a fixed order. The fields carry no labels, only their order within the line,
     * so a missing or extra ¦ moves every later text of that entry into the wrong slot. Entries in
     * the earlier groups have nine fields, for example "Später¦Later¦Daha
     * geç¦Kasnije¦Kasnije¦Kasnije¦Más tarde¦Plus tard¦Più tardi". The entries in the two
     * release-note groups at the end have only two fields, German and English. Lines beginning
     * with # head each group.
     */
    private static final String DictW;

    // Dutch (last column): translations of the DictW entries, keyed by the source text.
    private static final String DictNlW;

    // Polish (last column): translations keyed by the source text in the first column.
    private static final String DictPlW;

    // Portuguese (last column): translations keyed by the source text in the first column.
    private static final String DictPtW;

    static {
        // Assigns all four final fields exactly once, during class initialization, so they are set
        // before any getter or loadWishboxTexts can read them. Each value is a text block. The
        // line break right after the opening quotes is not part of the string, but the blank line
        // that follows it is, so every string starts with "\n" and its first line is empty. Only
        // DictPtW puts its closing quotes on their own line and so ends with a line break; the
        // other three end right after their last entry. The entry lines start at the margin, so
        // indentation stripping removes nothing. Indenting one line alone would leave its leading
        // spaces inside that entry's key.
        DictW = """

# W-002 movies and series straight to the categories
Filme und Serien direkt zu den Kategorien¦Movies and series straight to categories¦Filmler ve diziler doğrudan kategorilere¦Filmovi i serije direktno u kategorije¦Filmovi i serije izravno u kategorije¦Filmovi i serije direktno u kategorije¦Películas y series directamente a las categorías¦Films et séries directement vers les catégories¦Film e serie direttamente alle categorie
„Filme“ und „Serien“ im Menü öffnen sofort die Kategorien statt der Startseite des Bereichs. Zurück führt zur Startseite des Bereichs.¦“Movies” and “Series” in the menu open the categories right away instead of the area’s home page. Back leads to the area’s home page.¦Menüdeki „Filmler“ ve „Diziler“, bölümün ana sayfası yerine doğrudan kategorileri açar. Geri, bölümün ana sayfasına götürür.¦„Filmovi“ i „Serije“ u meniju odmah otvaraju kategorije umjesto početne stranice područja. Nazad vodi na početnu stranicu područja.¦„Filmovi“ i „Serije“ u izborniku odmah otvaraju kategorije umjesto početne stranice područja. Natrag vodi na početnu stranicu područja.¦„Filmovi“ i „Serije“ u meniju odmah otvaraju kategorije umesto početne strane oblasti. Nazad vodi na početnu stranu oblasti.¦«Películas» y «Series» en el menú abren directamente las categorías en lugar de la página de inicio de la sección. Atrás lleva a la página de inicio de la sección.¦« Films » et « Séries » dans le menu ouvrent directement les catégories au lieu de la page d’accueil de la rubrique. Retour mène à la page d’accueil de la rubrique.¦«Film» e «Serie» nel menu aprono subito le categorie invece della pagina iniziale della sezione. Indietro porta alla pagina iniziale della sezione.
# W-004 what's new
Was ist neu¦What’s new¦Yenilikler¦Šta je novo¦Što je novo¦Šta je novo¦Novedades¦Nouveautés¦Novità
Version¦Version¦Sürüm¦Verzija¦Verzija¦Verzija¦Versión¦Version¦Versione
Filme und Serien: auf Wunsch direkt zu den Kategorien (Einstellungen > Allgemein)¦Movies and series: optionally straight to the categories (Settings > General)¦Filmler ve diziler: isteğe bağlı olarak doğrudan kategorilere (Ayarlar > Genel)¦Filmovi i serije: po želji direktno u kategorije (Postavke > Opće)¦Filmovi i serije: po želji izravno u kategorije (Postavke > Opće)¦Filmovi i serije: po želji direktno u kategorije (Podešavanja > Opšte)¦Películas y series: si quieres, directamente a las categorías (Ajustes > General)¦Films et séries : au choix directement vers les catégories (Réglages > Général)¦Film e serie: a scelta direttamente alle categorie (Impostazioni > Generale)
Player: Untertitel- und Ton-Verzögerung im Menü einstellbar¦Player: subtitle and audio delay can be set in the menu¦Oynatıcı: altyazı ve ses gecikmesi menüden ayarlanabilir¦Player: kašnjenje titlova i zvuka podesivo u meniju¦Player: kašnjenje titlova i zvuka podesivo u izborniku¦Plejer: kašnjenje titlova i zvuka podesivo u meniju¦Reproductor: retraso de subtítulos y audio ajustable en el menú¦Lecteur : décalage des sous-titres et du son réglable dans le menu¦Player: ritardo di sottotitoli e audio regolabile nel menu
Player: das Menü schließt sich nur noch mit Zurück¦Player: the menu now closes only with Back¦Oynatıcı: menü artık yalnızca Geri ile kapanır¦Player: meni se zatvara samo tipkom Nazad¦Player: izbornik se zatvara samo tipkom Natrag¦Plejer: meni se zatvara samo tasterom Nazad¦Reproductor: el menú ahora solo se cierra con Atrás¦Lecteur : le menu ne se ferme plus qu’avec Retour¦Player: il menu ora si chiude solo con Indietro
Live TV: OK gedrückt halten entfernt einen Sender aus „Zuletzt gesehen“¦Live TV: holding OK removes a channel from “Recently watched”¦Canlı TV: OK’a basılı tutmak bir kanalı „Son izlenenler“den kaldırır¦Live TV: držanje OK uklanja kanal iz „Nedavno gledano“¦Live TV: držanje OK uklanja kanal iz „Nedavno gledano“¦Live TV: držanje OK uklanja kanal iz „Nedavno gledano“¦TV en directo: mantener OK quita un canal de «Vistos recientemente»¦TV en direct : maintenir OK retire une chaîne de « Vu récemment »¦TV in diretta: tenere premuto OK rimuove un canale da «Visti di recente»
Jugendschutz: Inhalte für Erwachsene auf Wunsch nie auf den Startseiten¦Parental control: adult content optionally never on the home pages¦Ebeveyn denetimi: yetişkin içerik isteğe bağlı olarak ana sayfalarda asla gösterilmez¦Roditeljska kontrola: sadržaj za odrasle po želji nikad na početnim stranicama¦Roditeljski nadzor: sadržaj za odrasle po želji nikad na početnim stranicama¦Roditeljska kontrola: sadržaj za odrasle po želji nikad na početnim stranama¦Control parental: contenido para adultos, si quieres, nunca en las páginas de inicio¦Contrôle parental : contenu adulte au choix jamais sur les pages d’accueil¦Controllo parentale: contenuti per adulti a scelta mai nelle pagine iniziali
# W-005 / W-007 delays in the player
Untertitel-Verzögerung¦Subtitle delay¦Altyazı gecikmesi¦Kašnjenje titlova¦Kašnjenje titlova¦Kašnjenje titlova¦Retraso de subtítulos¦Décalage des sous-titres¦Ritardo sottotitoli
Ton-Verzögerung¦Audio delay¦Ses gecikmesi¦Kašnjenje zvuka¦Kašnjenje zvuka¦Kašnjenje zvuka¦Retraso de audio¦Décalage du son¦Ritardo audio
Später¦Later¦Daha geç¦Kasnije¦Kasnije¦Kasnije¦Más tarde¦Plus tard¦Più tardi
Früher¦Earlier¦Daha erken¦Ranije¦Ranije¦Ranije¦Antes¦Plus tôt¦Prima
Aktuell¦Current¦Şu anki¦Trenutno¦Trenutno¦Trenutno¦Actual¦Actuel¦Attuale
Zurücksetzen¦Reset¦Sıfırla¦Resetuj¦Vrati na zadano¦Resetuj¦Restablecer¦Réinitialiser¦Ripristina
Gilt nur für diesen Titel. Später = der Text erscheint später.¦Applies to this title only. Later = the text appears later.¦Yalnızca bu başlık için geçerlidir. Daha geç = metin daha geç görünür.¦Važi samo za ovaj naslov. Kasnije = tekst se pojavljuje kasnije.¦Vrijedi samo za ovaj naslov. Kasnije = tekst se pojavljuje kasnije.¦Važi samo za ovaj naslov. Kasnije = tekst se pojavljuje kasnije.¦Solo para este título. Más tarde = el texto aparece más tarde.¦Uniquement pour ce titre. Plus tard = le texte apparaît plus tard.¦Vale solo per questo titolo. Più tardi = il testo appare più tardi.
Später = der Ton kommt später als das Bild. Gilt für alle Titel auf diesem Gerät.¦Later = the sound comes later than the picture. Applies to all titles on this device.¦Daha geç = ses görüntüden sonra gelir. Bu cihazdaki tüm başlıklar için geçerlidir.¦Kasnije = zvuk dolazi kasnije od slike. Važi za sve naslove na ovom uređaju.¦Kasnije = zvuk dolazi kasnije od slike. Vrijedi za sve naslove na ovom uređaju.¦Kasnije = zvuk dolazi kasnije od slike. Važi za sve naslove na ovom uređaju.¦Más tarde = el sonido llega después que la imagen. Para todos los títulos en este dispositivo.¦Plus tard = le son arrive après l’image. Pour tous les titres sur cet appareil.¦Più tardi = l’audio arriva dopo l’immagine. Vale per tutti i titoli su questo dispositivo.
# W-006 player menu
Zurück schließt das Menü¦Back closes the menu¦Geri menüyü kapatır¦Nazad zatvara meni¦Natrag zatvara izbornik¦Nazad zatvara meni¦Atrás cierra el menú¦Retour ferme le menu¦Indietro chiude il menu
# W-009 recently watched
Aus „Zuletzt gesehen“ entfernt¦Removed from “Recently watched”¦„Son izlenenler“den kaldırıldı¦Uklonjeno iz „Nedavno gledano“¦Uklonjeno iz „Nedavno gledano“¦Uklonjeno iz „Nedavno gledano“¦Quitado de «Vistos recientemente»¦Retiré de « Vu récemment »¦Rimosso da «Visti di recente»
# Adult content off the home pages
Erwachsenen-Inhalte nie auf den Startseiten¦Never show adult content on the home pages¦Yetişkin içeriği ana sayfalarda asla gösterme¦Sadržaj za odrasle nikad na početnim stranicama¦Sadržaj za odrasle nikad na početnim stranicama¦Sadržaj za odrasle nikad na početnim stranama¦Nunca mostrar contenido para adultos en las páginas de inicio¦Ne jamais afficher de contenu adulte sur les pages d’accueil¦Non mostrare mai contenuti per adulti nelle pagine iniziali
Zeigt Titel und Sender für Erwachsene nie in den Reihen der Startseiten (Start, Filme, Serien), auch nicht unter „Zuletzt geschaut“ oder „Weiter schauen“. In Live TV, in den Kategorien und in der Suche bleiben sie erreichbar.¦Never shows adult titles and channels in the rows of the home pages (Home, Movies, Series), not even under “Recently watched” or “Continue watching”. They stay available in Live TV, in the categories and in the search.¦Yetişkin başlıklarını ve kanallarını ana sayfaların sıralarında (Ana sayfa, Filmler, Diziler) asla göstermez, „Son izlenenler“ veya „İzlemeye devam et“ altında da. Canlı TV’de, kategorilerde ve aramada erişilebilir kalırlar.¦Naslove i kanale za odrasle nikad ne prikazuje u redovima početnih stranica (Početna, Filmovi, Serije), ni pod „Nedavno gledano“ ili „Nastavi gledati“. U Live TV-u, kategorijama i pretrazi ostaju dostupni.¦Naslove i kanale za odrasle nikad ne prikazuje u redovima početnih stranica (Početna, Filmovi, Serije), ni pod „Nedavno gledano“ ili „Nastavi gledati“. U Live TV-u, kategorijama i pretraživanju ostaju dostupni.¦Naslove i kanale za odrasle nikad ne prikazuje u redovima početnih strana (Početna, Filmovi, Serije), ni pod „Nedavno gledano“ ili „Nastavi gledati“. U Live TV-u, kategorijama i pretrazi ostaju dostupni.¦Nunca muestra títulos y canales para adultos en las filas de las páginas de inicio (Inicio, Películas, Series), tampoco en «Vistos recientemente» o «Seguir viendo». Siguen disponibles en TV en directo, en las categorías y en la búsqueda.¦N’affiche jamais les titres et chaînes pour adultes dans les rangées des pages d’accueil (Accueil, Films, Séries), ni sous « Vu récemment » ou « Reprendre ». Ils restent accessibles dans la TV en direct, les catégories et la recherche.¦Non mostra mai titoli e canali per adulti nelle righe delle pagine iniziali (Home, Film, Serie), nemmeno in «Visti di recente» o «Continua a guardare». Restano disponibili in TV in diretta, nelle categorie e nella ricerca.
# W-004 notes for 1.4.2 (English only for now; the other languages show English)
Google Drive: Favoriten, Verlauf, Einstellungen und Playlists zwischen Geräten sichern und wiederherstellen (Einstellungen > Speicher)¦Google Drive: back up and restore favorites, history, settings and playlists between devices (Settings > Storage)
Live TV: Größe der Senderzeilen wählbar (Klein, Normal, Groß)¦Live TV: choose the size of the channel rows (small, normal, large)
Filter: Kategorien suchen, Änderungen mit „Übernehmen“ auf einmal speichern¦Filter: search categories, save all changes at once with “Apply”
API-Schlüssel bequem am Handy eingeben (QR-Code oben auf der Seite)¦Enter API keys comfortably on your phone (QR code at the top of the page)
Die App startet schneller und ist kleiner¦The app starts faster and is smaller
Nach jedem Update: dieses Fenster mit allen Neuigkeiten¦After every update: this window with everything new
Kategorien abhaken ruckelt nicht mehr und bringt die App nicht mehr zum Absturz¦Ticking categories no longer stutters or crashes the app
24/7- und Adult-Kanäle erscheinen wieder, wenn der Filter aus ist¦24/7 and adult channels show up again when the filter is off
Live TV: Genre-Kategorien lassen sich wieder per OK gedrückt halten ausblenden¦Live TV: genre categories can be hidden again by holding OK
Jugendschutz: die PIN lässt sich nur noch mit der PIN entfernen¦Parental control: the PIN can only be removed with the PIN
Suche am Handy: nur noch „Schließen“, Zurück schließt mit einem Druck¦Search on your phone: only “Close” left, Back closes it with one press
Startseite: der Playlist-Knopf zeigt „Playlist“ statt eines Download-Symbols, „Zusätzlich anzeigen“ entfernt¦Home: the playlist button shows “Playlist” instead of a download icon, “Show as well” removed
Startseite: Reihenfolge und ausgeblendete Kategorien gelten auch für die Reihen¦Home: category order and hidden categories also apply to the rows
Untertitel-Suche (SubDL) findet bei Serien wieder Treffer¦Subtitle search (SubDL) finds results for series again
Bildformate heißen so, wie sie wirken („Zuschneiden“)¦Aspect modes are named after what they do (“Crop”)
Viele fehlende Übersetzungen ergänzt¦Many missing translations added
Hoch/Runter blättert¦Up/Down scrolls
# What's new 1.4.3
Handy: neue Einstellungen über das Zahnrad oben – Playlists, Kategorien sortieren und ausblenden, Jugendschutz, Sprache¦Phone: new settings behind the gear at the top – playlists, sort and hide categories, parental control, language
Handy: neuer Reiter „Sport“ mit den Spielen von heute, deinen Lieblingsteams und „Meine Liste“; Spiele direkt am Fernseher starten¦Phone: new “Sport” tab with today’s games, your favorite teams and “My list”; start games right on the TV
Filme und Serien: Kategorien mit Hoch/Runter verschieben, das Menü bleibt offen, neu „Ans Ende verschieben“¦Movies and series: move categories with Up/Down, the menu stays open, new “Move to bottom”
Playlist wechseln geht schneller: die gespeicherte Liste wird gelesen statt neu heruntergeladen¦Switching playlists is faster: the stored list is read instead of downloaded again
Bildformat: Hinweis, wenn das Bild schon das Format des Fernsehers hat¦Aspect ratio: a hint when the picture already has the shape of the TV
Playlist wechseln zeigt nicht mehr „Noch keine Sender“¦Switching playlists no longer shows “No channels yet”
Live TV: Links springt zur gewählten Kategorie, Rechts öffnet die Senderliste¦Live TV: Left goes to the chosen category, Right opens the channel list
Player: „Zuschneiden“ und „Strecken“ wirken wieder¦Player: “Crop” and “Stretch” work again
Einstellungen: Meldungen unter den Knöpfen sind sofort zu sehen¦Settings: messages below the buttons are visible right away
WLAN-Übertragung: der Fokus bleibt nach Start und Stopp auf dem Knopf¦Wi-Fi transfer: the focus stays on the button after start and stop
„Was ist neu“ erscheint auch nach einer Test-Version¦“What’s new” also appears after a test version
Update in der App: „Die Signatur konnte nicht geprüft werden“ stoppt das Update nicht mehr¦In-app update: “The signature could not be checked” no longer stops the update""";

        // Dutch column
        DictNlW = """

Filme und Serien direkt zu den Kategorien¦Films en series direct naar de categorieën
„Filme“ und „Serien“ im Menü öffnen sofort die Kategorien statt der Startseite des Bereichs. Zurück führt zur Startseite des Bereichs.¦„Films“ en „Series“ in het menu openen meteen de categorieën in plaats van de startpagina van het onderdeel. Terug leidt naar de startpagina van het onderdeel.
Was ist neu¦Wat is er nieuw
Version¦Versie
Filme und Serien: auf Wunsch direkt zu den Kategorien (Einstellungen > Allgemein)¦Films en series: desgewenst direct naar de categorieën (Instellingen > Algemeen)
Player: Untertitel- und Ton-Verzögerung im Menü einstellbar¦Speler: vertraging van ondertitels en geluid instelbaar in het menu
Player: das Menü schließt sich nur noch mit Zurück¦Speler: het menu sluit nu alleen nog met Terug
Live TV: OK gedrückt halten entfernt einen Sender aus „Zuletzt gesehen“¦Live-tv: OK ingedrukt houden verwijdert een zender uit „Onlangs bekeken“
Jugendschutz: Inhalte für Erwachsene auf Wunsch nie auf den Startseiten¦Ouderlijk toezicht: inhoud voor volwassenen desgewenst nooit op de startpagina’s
Untertitel-Verzögerung¦Vertraging ondertitels
Ton-Verzögerung¦Vertraging geluid
Später¦Later
Früher¦Eerder
Aktuell¦Actueel
Zurücksetzen¦Herstellen
Gilt nur für diesen Titel. Später = der Text erscheint später.¦Geldt alleen voor deze titel. Later = de tekst verschijnt later.
Später = der Ton kommt später als das Bild. Gilt für alle Titel auf diesem Gerät.¦Later = het geluid komt later dan het beeld. Geldt voor alle titels op dit apparaat.
Zurück schließt das Menü¦Terug sluit het menu
Aus „Zuletzt gesehen“ entfernt¦Verwijderd uit „Onlangs bekeken“
Erwachsenen-Inhalte nie auf den Startseiten¦Inhoud voor volwassenen nooit op de startpagina’s
Zeigt Titel und Sender für Erwachsene nie in den Reihen der Startseiten (Start, Filme, Serien), auch nicht unter „Zuletzt geschaut“ oder „Weiter schauen“. In Live TV, in den Kategorien und in der Suche bleiben sie erreichbar.¦Toont titels en zenders voor volwassenen nooit in de rijen van de startpagina’s (Start, Films, Series), ook niet onder „Onlangs bekeken“ of „Verder kijken“. In live-tv, in de categorieën en bij zoeken blijven ze bereikbaar.""";

        // Polish column, including language names and a few English-keyed texts
        DictPlW = """

Filme und Serien direkt zu den Kategorien¦Filmy i seriale od razu do kategorii
„Filme“ und „Serien“ im Menü öffnen sofort die Kategorien statt der Startseite des Bereichs. Zurück führt zur Startseite des Bereichs.¦„Filmy” i „Seriale” w menu od razu otwierają kategorie zamiast strony startowej obszaru. Wstecz prowadzi do strony startowej obszaru.
Was ist neu¦Co nowego
Version¦Wersja
Filme und Serien: auf Wunsch direkt zu den Kategorien (Einstellungen > Allgemein)¦Filmy i seriale: opcjonalnie od razu do kategorii (Ustawienia > Ogólne)
Player: Untertitel- und Ton-Verzögerung im Menü einstellbar¦Odtwarzacz: opóźnienie napisów i dźwięku można ustawić w menu
Player: das Menü schließt sich nur noch mit Zurück¦Odtwarzacz: menu zamyka się teraz tylko przyciskiem Wstecz
Live TV: OK gedrückt halten entfernt einen Sender aus „Zuletzt gesehen“¦TV na żywo: przytrzymanie OK usuwa kanał z „Ostatnio oglądane”
Jugendschutz: Inhalte für Erwachsene auf Wunsch nie auf den Startseiten¦Kontrola rodzicielska: treści dla dorosłych opcjonalnie nigdy na stronach głównych
Untertitel-Verzögerung¦Opóźnienie napisów
Ton-Verzögerung¦Opóźnienie dźwięku
Später¦Później
Früher¦Wcześniej
Aktuell¦Bieżące
Zurücksetzen¦Resetuj
Gilt nur für diesen Titel. Später = der Text erscheint später.¦Dotyczy tylko tego tytułu. Później = tekst pojawia się później.
Später = der Ton kommt später als das Bild. Gilt für alle Titel auf diesem Gerät.¦Później = dźwięk pojawia się później niż obraz. Dotyczy wszystkich tytułów na tym urządzeniu.
Zurück schließt das Menü¦Wstecz zamyka menu
Aus „Zuletzt gesehen“ entfernt¦Usunięto z „Ostatnio oglądane”
Erwachsenen-Inhalte nie auf den Startseiten¦Nigdy nie pokazuj treści dla dorosłych na stronach głównych
Zeigt Titel und Sender für Erwachsene nie in den Reihen der Startseiten (Start, Filme, Serien), auch nicht unter „Zuletzt geschaut“ oder „Weiter schauen“. In Live TV, in den Kategorien und in der Suche bleiben sie erreichbar.¦Nigdy nie pokazuje tytułów i kanałów dla dorosłych w wierszach stron głównych (Start, Filmy, Seriale), nawet w „Ostatnio oglądane” czy „Oglądaj dalej”. Pozostają dostępne w TV na żywo, w kategoriach i w wyszukiwaniu.
Google Drive: Favoriten, Verlauf, Einstellungen und Playlists zwischen Geräten sichern und wiederherstellen (Einstellungen > Speicher)¦Dysk Google: kopia i przywracanie ulubionych, historii, ustawień i playlist między urządzeniami (Ustawienia > Pamięć)
Live TV: Größe der Senderzeilen wählbar (Klein, Normal, Groß)¦TV na żywo: wybierz rozmiar wierszy kanałów (mały, normalny, duży)
Filter: Kategorien suchen, Änderungen mit „Übernehmen“ auf einmal speichern¦Filtr: szukaj kategorii, zapisuj wszystkie zmiany naraz przyciskiem „Zastosuj”
API-Schlüssel bequem am Handy eingeben (QR-Code oben auf der Seite)¦Wygodne wpisywanie kluczy API na telefonie (kod QR u góry strony)
Die App startet schneller und ist kleiner¦Aplikacja startuje szybciej i jest mniejsza
Nach jedem Update: dieses Fenster mit allen Neuigkeiten¦Po każdej aktualizacji: to okno ze wszystkimi nowościami
Kategorien abhaken ruckelt nicht mehr und bringt die App nicht mehr zum Absturz¦Zaznaczanie kategorii już nie zacina ani nie wywraca aplikacji
24/7- und Adult-Kanäle erscheinen wieder, wenn der Filter aus ist¦Kanały 24/7 i dla dorosłych znów się pojawiają, gdy filtr jest wyłączony
Live TV: Genre-Kategorien lassen sich wieder per OK gedrückt halten ausblenden¦TV na żywo: kategorie gatunków znów można ukryć, przytrzymując OK
Jugendschutz: die PIN lässt sich nur noch mit der PIN entfernen¦Kontrola rodzicielska: PIN można usunąć tylko PIN-em
Suche am Handy: nur noch „Schließen“, Zurück schließt mit einem Druck¦Wyszukiwanie na telefonie: zostało tylko „Zamknij”, Wstecz zamyka je jednym naciśnięciem
Startseite: der Playlist-Knopf zeigt „Playlist“ statt eines Download-Symbols, „Zusätzlich anzeigen“ entfernt¦Start: przycisk playlisty pokazuje „Playlista” zamiast ikony pobierania, usunięto „Pokazuj dodatkowo”
Startseite: Reihenfolge und ausgeblendete Kategorien gelten auch für die Reihen¦Start: kolejność kategorii i ukryte kategorie dotyczą też wierszy
Untertitel-Suche (SubDL) findet bei Serien wieder Treffer¦Wyszukiwanie napisów (SubDL) znów znajduje wyniki dla seriali
Bildformate heißen so, wie sie wirken („Zuschneiden“)¦Tryby proporcji nazywają się od tego, co robią („Przytnij”)
Viele fehlende Übersetzungen ergänzt¦Dodano wiele brakujących tłumaczeń
Hoch/Runter blättert¦Góra/Dół przewija
Handy: neue Einstellungen über das Zahnrad oben – Playlists, Kategorien sortieren und ausblenden, Jugendschutz, Sprache¦Telefon: nowe ustawienia pod kołem zębatym u góry – playlisty, sortowanie i ukrywanie kategorii, kontrola rodzicielska, język
Handy: neuer Reiter „Sport“ mit den Spielen von heute, deinen Lieblingsteams und „Meine Liste“; Spiele direkt am Fernseher starten¦Telefon: nowa zakładka „Sport” z dzisiejszymi meczami, ulubionymi drużynami i „Moja lista”; uruchamiaj mecze od razu na telewizorze
Filme und Serien: Kategorien mit Hoch/Runter verschieben, das Menü bleibt offen, neu „Ans Ende verschieben“¦Filmy i seriale: przesuwaj kategorie Góra/Dół, menu pozostaje otwarte, nowe „Przesuń na koniec”
Playlist wechseln geht schneller: die gespeicherte Liste wird gelesen statt neu heruntergeladen¦Przełączanie playlist jest szybsze: zapisana lista jest odczytywana zamiast ponownie pobierana
Bildformat: Hinweis, wenn das Bild schon das Format des Fernsehers hat¦Proporcje obrazu: podpowiedź, gdy obraz ma już kształt ekranu telewizora
Playlist wechseln zeigt nicht mehr „Noch keine Sender“¦Przełączanie playlist już nie pokazuje „Jeszcze brak kanałów”
Live TV: Links springt zur gewählten Kategorie, Rechts öffnet die Senderliste¦TV na żywo: Lewo przechodzi do wybranej kategorii, Prawo otwiera listę kanałów
Player: „Zuschneiden“ und „Strecken“ wirken wieder¦Odtwarzacz: „Przytnij” i „Rozciągnij” znów działają
Einstellungen: Meldungen unter den Knöpfen sind sofort zu sehen¦Ustawienia: komunikaty pod przyciskami są widoczne od razu
WLAN-Übertragung: der Fokus bleibt nach Start und Stopp auf dem Knopf¦Przenoszenie przez Wi-Fi: fokus pozostaje na przycisku po starcie i zatrzymaniu
„Was ist neu“ erscheint auch nach einer Test-Version¦„Co nowego” pojawia się też po wersji testowej
Update in der App: „Die Signatur konnte nicht geprüft werden“ stoppt das Update nicht mehr¦Aktualizacja w aplikacji: „Nie udało się sprawdzić podpisu” już nie zatrzymuje aktualizacji
English¦Angielski
Türkçe¦Turecki
العربية¦Arabski
Français¦Francuski
Español¦Hiszpański
Italiano¦Włoski
Nederlands¦Niderlandzki
Polski¦Polski
Português¦Portugalski
Русский¦Rosyjski
हिन्दी¦Hindi
日本語¦Japoński
한국어¦Koreański
Shqip¦Albański
Ex-YU / Balkan¦Dawna Jugosławia / Bałkany
Ελληνικά¦Grecki
Română¦Rumuński
Magyar¦Węgierski
Čeština¦Czeski
Svenska¦Szwedzki
Dansk¦Duński
Norsk¦Norweski
Suomi¦Fiński
فارسی¦Perski
Kurdî¦Kurdyjski
עברית¦Hebrajski
Українська¦Ukraiński
Български¦Bułgarski
اردو¦Urdu
Tiếng Việt¦Wietnamski
ไทย¦Tajski
Filipino¦Filipino
Boomer Mode¦Tryb Boomer
The portal rejected the login. Check the address and the MAC address.¦Portal odrzucił logowanie. Sprawdź adres i adres MAC.
Create a backup, reinstall the app and restore the backup.¦Utwórz kopię zapasową, zainstaluj aplikację ponownie i przywróć kopię.
Hello, I'm Milo. If you enjoy using this project and want to help this wannabe developer keep building things (and occasionally understand what he's doing), feel free to support the project.¦Cześć, jestem Milo. Jeśli podoba ci się ten projekt i chcesz pomóc temu początkującemu programiście dalej tworzyć (i czasem rozumieć, co robi), rozważ wsparcie projektu.
Wicked Vortex is free, ad-free and open source (GPL-3.0). Donations are voluntary and do not unlock any features.¦Wicked Vortex jest darmowy, bez reklam i open source (GPL-3.0). Darowizny są dobrowolne i nie odblokowują żadnych funkcji.
There are no live channels. If there should be some, check Settings > Playlists: the content mode of this playlist may be set to movies & series only.¦Brak kanałów na żywo. Jeśli powinny być, sprawdź Ustawienia > Playlisty: tryb treści tej playlisty może być ustawiony tylko na filmy i seriale.""";

        // Portuguese column
        DictPtW = """

Filme und Serien direkt zu den Kategorien¦Filmes e séries direto para as categorias
„Filme“ und „Serien“ im Menü öffnen sofort die Kategorien statt der Startseite des Bereichs. Zurück führt zur Startseite des Bereichs.¦„Filmes“ e „Séries“ no menu abrem imediatamente as categorias em vez da página inicial da seção. Voltar leva à página inicial da seção.
Was ist neu¦Novidades
Version¦Versão
Filme und Serien: auf Wunsch direkt zu den Kategorien (Einstellungen > Allgemein)¦Filmes e séries: opção de ir direto para as categorias (Configurações > Geral)
Player: Untertitel- und Ton-Verzögerung im Menü einstellbar¦Player: sincronização de legendas e áudio ajustável no menu
Player: das Menü schließt sich nur noch mit Zurück¦Player: o menu agora só fecha com Voltar
Live TV: OK gedrückt halten entfernt einen Sender aus „Zuletzt gesehen“¦TV ao vivo: segurar OK remove um canal de „Assistidos recentemente“
Jugendschutz: Inhalte für Erwachsene auf Wunsch nie auf den Startseiten¦Controle parental: conteúdo adulto nunca exibido nas páginas iniciais
Untertitel-Verzögerung¦Atraso de legendas
Ton-Verzögerung¦Atraso de áudio
Später¦Mais tarde
Früher¦Mais cedo
Aktuell¦Atual
Zurücksetzen¦Redefinir
Gilt nur für diesen Titel. Später = der Text erscheint später.¦Válido apenas para este título. Mais tarde = o texto aparece mais tarde.
Später = der Ton kommt später als das Bild. Gilt für alle Titel auf diesem Gerät.¦Mais tarde = o áudio é reproduzido após a imagem. Válido para todos os títulos neste aparelho.
Zurück schließt das Menü¦Voltar fecha o menu
Aus „Zuletzt gesehen“ entfernt¦Removido de „Assistidos recentemente“
Erwachsenen-Inhalte nie auf den Startseiten¦Conteúdo adulto nunca nas páginas iniciais
Zeigt Titel und Sender für Erwachsene nie in den Reihen der Startseiten (Start, Filme, Serien), auch nicht unter „Zuletzt geschaut“ oder „Weiter schauen“. In Live TV, in den Kategorien und in der Suche bleiben sie erreichbar.¦Nunca exibe títulos e canais adultos nas fileiras das telas iniciais (Início, Filmes, Séries), nem em „Assistidos recentemente“ ou „Continuar assistindo“. Eles permanecem acessíveis na TV ao vivo, categorias e busca.
Google Drive: Favoriten, Verlauf, Einstellungen und Playlists zwischen Geräten sichern und wiederherstellen (Einstellungen > Speicher)¦Google Drive: faça backup e restaure favoritos, histórico, configurações e listas entre dispositivos (Configurações > Armazenamento)
Live TV: Größe der Senderzeilen wählbar (Klein, Normal, Groß)¦TV ao vivo: tamanho das linhas de canais configurável (Pequeno, Normal, Grande)
Filter: Kategorien suchen, Änderungen mit „Übernehmen“ auf einmal speichern¦Filtro: busque categorias e salve todas as alterações de uma só vez com „Aplicar“
API-Schlüssel bequem am Handy eingeben (QR-Code oben auf der Seite)¦Insira chaves de API facilmente pelo celular (QR Code no topo da tela)
Die App startet schneller und ist kleiner¦O aplicativo inicia mais rápido e está mais leve
Nach jedem Update: dieses Fenster mit allen Neuigkeiten¦Após cada atualização: esta janela com todas as novidades
Kategorien abhaken ruckelt nicht mehr und bringt die App nicht mehr zum Absturz¦Marcar/desmarcar categorias não trava mais nem fecha o aplicativo
24/7- und Adult-Kanäle erscheinen wieder, wenn der Filter aus ist¦Canais 24/7 e adultos voltam a aparecer quando o filtro estiver desligado
Live TV: Genre-Kategorien lassen sich wieder per OK gedrückt halten ausblenden¦TV ao vivo: categorias de gênero podem ser ocultadas segurando OK
Jugendschutz: die PIN lässt sich nur noch mit der PIN entfernen¦Controle parental: o PIN só pode ser removido digitando o próprio PIN
Suche am Handy: nur noch „Schließen“, Zurück schließt mit einem Druck¦Busca no celular: apenas „Fechar“, Voltar fecha com um único toque
Startseite: der Playlist-Knopf zeigt „Playlist“ statt eines Download-Symbols, „Zusätzlich anzeigen“ entfernt¦Início: o botão de lista mostra „Lista“ em vez do ícone de download; „Exibir também“ removido
Startseite: Reihenfolge und ausgeblendete Kategorien gelten auch für die Reihen¦Início: a ordem e as categorias ocultadas também se aplicam às fileiras
Untertitel-Suche (SubDL) findet bei Serien wieder Treffer¦Busca de legendas (SubDL) volta a encontrar resultados em séries
Bildformate heißen so, wie sie wirken („Zuschneiden“)¦Formatos de tela nomeados conforme seu efeito („Cortar bordas“)
Viele fehlende Übersetzungen ergänzt¦Diversas traduções adicionadas
Hoch/Runter blättert¦Cima/Baixo navega
""";
    }

    /**
     * Returns the main table exactly as written in the static initializer, including the empty
     * first line and the # group lines. Every call returns the same String object, and nothing
     * here splits or checks the text. A caller that wants single entries has to split it into
     * lines and then into fields on ¦ itself.
     */
    public static final String getDictW() {
        // No copy is made, which costs nothing because String is immutable.
        return DictW;
    }

    /**
     * Returns the Dutch block as written, starting with an empty line. Each entry line has two
     * fields: the German key, matching the first field of a main-table entry, and the Dutch text.
     * The block runs only through the adult-content description. It has no lines for either
     * release-note group, so those entries get no Dutch text from this block.
     */
    public static final String getDictNlW() {
        // Same String instance on every call, as with the other getters.
        return DictNlW;
    }

    /**
     * Returns the Polish block as written, with two fields per line like the other column blocks.
     * It has a line for every main-table entry, the last release-note group included. It also has
     * keys that never appear in the main table: a run of language names written in their own
     * scripts, a mode label, and several English sentences used as keys. So this block reaches
     * past the entries the main table defines. One of its lines, "Polski¦Polski", maps a key to
     * identical text.
     */
    public static final String getDictPlW() {
        // Returns the stored string itself; the text is fixed once and no work is done per call.
        return DictPlW;
    }

    /**
     * Returns the Portuguese block as written. It covers the earlier groups and the first
     * release-note group, ending at "Hoch/Runter blättert", but has no lines for the last
     * release-note group. Its closing quotes sit on their own line, so unlike the other three
     * blocks the string ends with a line break and its final line is empty.
     */
    public static final String getDictPtW() {
        // Same String on every call; there is no lazy loading or caching logic here.
        return DictPtW;
    }

    /** Loads the wishbox dictionary and its Dutch, Polish and Portuguese columns. */
    public static final void loadWishboxTexts() {
        // Takes the one I18nCore object exposed through the static INSTANCE field. All four loads
        // below go into that same object, so after this method the main table and the three column
        // blocks sit together in it.
        I18nCore i18nCore = I18nCore.INSTANCE;
        // The main table is read before any column block. Keep this order: the Dutch, Polish and
        // Portuguese lines name their entries by the German first fields that this table
        // introduces, so the column texts are applied after the entries they refer to have been
        // read.
        i18nCore.load(DictW);
        // Finds Dutch by its code, not by a fixed number, so the Dutch texts follow wherever "nl"
        // sits in getCODES(), even if codes are added or reordered there. If "nl" is not present,
        // indexOf gives -1, and that value goes to loadColumn unchanged.
        int nlIndex = i18nCore.getCODES().indexOf("nl");
        // Passes the Dutch block with that position. For example, the line "Später¦Later" carries
        // the Dutch text for the entry whose main-table line starts with "Später". Entries that
        // this block does not list, such as the release notes, get no Dutch text from this call.
        i18nCore.loadColumn(nlIndex, DictNlW);
        // Calls getCODES() again for each language, so every lookup is independent and no index is
        // kept between steps. A -1 result for a missing "pl" is passed on unchanged, as with
        // Dutch.
        int plIndex = i18nCore.getCODES().indexOf("pl");
        // Loads the Polish block, for example "Später¦Później" for the "Später" entry. This call
        // also carries lines keyed by language names and English sentences that the main table
        // never defined, so the Polish column receives texts for keys introduced only here.
        i18nCore.loadColumn(plIndex, DictPlW);
        // Looks up the Portuguese position by the code "pt" in the same way, independently of the
        // two lookups before it.
        int ptIndex = i18nCore.getCODES().indexOf("pt");
        // Loads the Portuguese block last, for example "Später¦Mais tarde". Its lines stop before
        // the last release-note group, and its string ends with an empty line after the final
        // entry, in addition to the empty first line that every block has.
        i18nCore.loadColumn(ptIndex, DictPtW);
    }
}
