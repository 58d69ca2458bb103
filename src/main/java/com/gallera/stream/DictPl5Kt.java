/*
 * Holds a block of Polish interface translations as one string constant and hands it out through a
 * single static getter. Each non-blank line pairs an English source text with its Polish
 * rendering, separated by the broken bar ¦. Nothing here splits, parses or caches the pairs, so
 * callers receive the raw block and must do that work themselves. The texts cover sports results,
 * search, home-screen layout, app updates, subtitles and Google Drive backup.
 */
package com.gallera.stream;

/*
 * Tłumaczenia polskie: jeden wpis na wiersz, tekst angielski i polski oddzielone znakiem „¦”.
 */
public final class DictPl5Kt {
    /**
     * Java text block, so several rules from the language shape the value. Content starts after
     * the line break that follows the opening delimiter, and the blank line after it becomes a
     * leading "\n". A line splitter therefore yields an empty first entry, which callers must
     * skip. The common indentation is stripped and trailing spaces are removed from each line. No
     * newline follows the last pair because the closing delimiter sits on that line. Straight
     * double quotes need no escaping here. The ordinary "|" in "EU | DE" is plain text and not a
     * separator.
     */
    private static final String DictPl5 =
        """

        My sports¦Moje sporty
        Today for you¦Dziś dla Ciebie
        No games from your favorites today.¦Dziś brak meczów Twoich ulubionych.
        No teams saved yet. Use “Save team” in the Team Center.¦Brak zapisanych drużyn. Użyj „Zapisz drużynę” w Centrum drużyny.
        Design and color¦Wygląd i kolor
        Permission granted. Autostart is ready.¦Uprawnienie przyznane. Autostart jest gotowy.
        Permission still missing. Choose “Open setting” and allow Wicked Vortex.¦Nadal brak uprawnienia. Wybierz „Otwórz ustawienie” i zezwól Wicked Vortex.
        main list¦lista główna
        also shown¦pokazywana też
        Stop showing as well¦Przestań pokazywać dodatkowo
        Show as well¦Pokazuj dodatkowo
        Make main list¦Ustaw jako listę główną
        The main list is the playlist the app works with. “Show as well” adds another playlist on top; it does not replace the main list.¦Lista główna to playlista, z którą pracuje aplikacja. „Pokazuj dodatkowo” dokłada kolejną playlistę; nie zastępuje listy głównej.
        Search channels¦Szukaj kanałów
        Enter channel name¦Wpisz nazwę kanału
        OK on the field opens the keyboard. The search covers channel names and categories.¦OK na polu otwiera klawiaturę. Wyszukiwanie obejmuje nazwy kanałów i kategorie.
        Search the TV guide¦Szukaj w programie TV
        Channel or show¦Kanał lub audycja
        Phone¦Telefon
        Recent searches (hold OK = remove entry)¦Ostatnie wyszukiwania (przytrzymaj OK = usuń wpis)
        Recent searches¦Ostatnie wyszukiwania
        Search for a title: description, rating and format of the highlighted hit appear here.¦Wyszukaj tytuł: tutaj pojawi się opis, ocena i format zaznaczonego wyniku.
        Sports Hub¦Sports Hub
        Open Sports Hub¦Otwórz Sports Hub
        Bundle channel qualities¦Grupuj jakości kanału
        The same channel in 8K, 4K, FHD, HD and SD appears as one row. OK starts the best quality; pick the others in the channel menu (hold OK).¦Ten sam kanał w 8K, 4K, FHD, HD i SD pojawia się jako jeden wiersz. OK uruchamia najlepszą jakość; pozostałe wybierzesz w menu kanału (przytrzymaj OK).
        Edge: “Shadow” puts a soft dark shadow under the text, “Outline” draws a black rim all around (more readable on bright images), “None” keeps the text plain.¦Obramowanie: „Cień” dodaje miękki ciemny cień pod tekstem, „Kontur” rysuje czarną obwódkę dookoła (czytelniej na jasnych obrazach), „Brak” zostawia zwykły tekst.
        Adjust screen edge¦Dopasuj krawędź ekranu
        Shows a frame with four corners on the TV: adjust the margin until all four corners are visible. Helps if your TV cuts off the menu or text at the edge.¦Pokazuje na telewizorze ramkę z czterema rogami: dopasuj margines, aż wszystkie cztery rogi będą widoczne. Pomaga, jeśli telewizor ucina menu lub tekst na krawędzi.
        You see a white frame with four green dots. If a corner is missing, your TV cuts off the edge. Right/Left changes the side margin, Up/Down the top and bottom, until all four corners are visible. OK saves.¦Widzisz białą ramkę z czterema zielonymi kropkami. Jeśli brakuje rogu, telewizor ucina krawędź. Prawo/Lewo zmienia margines boczny, Góra/Dół – górny i dolny, aż wszystkie cztery rogi będą widoczne. OK zapisuje.
        Sides¦Boki
        Top/bottom¦Góra/dół
        Cards: how single movies and series look in lists (poster or wide image, size, info).¦Karty: jak wyglądają pojedyncze filmy i seriale na listach (plakat lub szeroki obraz, rozmiar, informacje).
        Sidebar: the menu at the edge with Home, Movies, Series and Live TV. You can show it left, right or on top.¦Pasek boczny: menu przy krawędzi ze Start, Filmy, Seriale i TV na żywo. Możesz je pokazać z lewej, z prawej lub u góry.
        Grid & view: how many titles appear side by side and whether details of the selected title are shown.¦Siatka i widok: ile tytułów pojawia się obok siebie i czy pokazywane są szczegóły wybranego tytułu.
        Home: look of the first page after start. Which rows appear is set via “Customize home”.¦Start: wygląd pierwszej strony po uruchomieniu. To, które wiersze się pojawiają, ustawisz w „Dostosuj ekran główny”.
        Categories: your provider’s folders or automatic genres and how they are shown.¦Kategorie: foldery dostawcy lub automatyczne gatunki i sposób ich wyświetlania.
        Playback¦Odtwarzanie
        Intro and next episode¦Czołówka i następny odcinek
        Clock on screen¦Zegar na ekranie
        Network and frame rate¦Sieć i liczba klatek
        List imported¦Lista zaimportowana
        titles read¦odczytane tytuły
        found in your playlist¦znalezione w Twojej playliście
        Multi view¦Multiwidok
        Four equal tiles¦Cztery równe kafelki
        One large, three small¦Jeden duży, trzy małe
        OK = sound here, long OK = change channel¦OK = dźwięk stąd, długie OK = zmień kanał
        This is the resulting order¦Tak wygląda wynikowa kolejność
        Nothing shown¦Nic nie jest pokazywane
        Import & Trakt¦Import i Trakt
        Letterboxd, MyAnimeList, Trakt¦Letterboxd, MyAnimeList, Trakt
        Bring your lists from Letterboxd, MyAnimeList into the app. Titles are matched with your playlist: watchlist and watched are imported.¦Przenieś do aplikacji swoje listy z Letterboxd, MyAnimeList. Tytuły są dopasowywane do Twojej playlisty: importowane są listy do obejrzenia i obejrzane.
        Letterboxd: ZIP or CSV · MyAnimeList: XML¦Letterboxd: ZIP lub CSV · MyAnimeList: XML
        This device has no secure key store: playlist addresses with login data are stored unencrypted.¦To urządzenie nie ma bezpiecznego magazynu kluczy: adresy playlist z danymi logowania są przechowywane bez szyfrowania.
        Choose file from device¦Wybierz plik z urządzenia
        This device has no file picker. Use the Wi-Fi import.¦To urządzenie nie ma wyboru plików. Użyj importu przez Wi-Fi.
        Start import over Wi-Fi¦Rozpocznij import przez Wi-Fi
        Stop import¦Zatrzymaj import
        On the phone choose "Import list", enter the code and upload the export file.¦Na telefonie wybierz „Importuj listę”, wpisz kod i prześlij plik eksportu.
        Edit directly on the home screen¦Edytuj bezpośrednio na ekranie głównym
        Opens the real home screen with your titles. A bar above each row lets you move it or show/hide it.¦Otwiera prawdziwy ekran główny z Twoimi tytułami. Pasek nad każdym wierszem pozwala go przesunąć albo pokazać/ukryć.
        Or here in the list: switch rows and widgets on or off and move them with "Up" and "Down" to where you want them. The change applies immediately.¦Albo tutaj na liście: włączaj lub wyłączaj wiersze i widżety i przesuwaj je „W górę” i „W dół” tam, gdzie chcesz. Zmiana działa od razu.
        Always on top¦Zawsze na górze
        Show¦Pokaż
        Editing: above each row you can move or hide it.¦Edycja: nad każdym wierszem możesz go przesunąć lub ukryć.
        See it on the real home screen¦Zobacz na prawdziwym ekranie głównym
        Live preview¦Podgląd na żywo
        A choice takes effect immediately, no OK needed.¦Wybór działa od razu, bez OK.
        Moving further down switches the area and the app behind follows.¦Przejście niżej zmienia obszar, a aplikacja w tle podąża za nim.
        Grid: how many columns and rows the grid view (for example “All movies”) shows.¦Siatka: ile kolumn i wierszy pokazuje widok siatki (np. „Wszystkie filmy”).
        Score overlay: On¦Nakładka z wynikiem: wł.
        Score overlay: Off¦Nakładka z wynikiem: wył.
        Resets view, menu, player, sound and start to the defaults. Playlists, favorites and history are kept. Design has its own button.¦Przywraca domyślne ustawienia widoku, menu, odtwarzacza, dźwięku i startu. Playlisty, ulubione i historia zostają zachowane. Wygląd ma własny przycisk.
        Start live preview¦Uruchom podgląd na żywo
        Shows the real app with your titles; the settings appear at the bottom. Every choice takes effect immediately, no OK needed.¦Pokazuje prawdziwą aplikację z Twoimi tytułami; ustawienia pojawiają się u dołu. Każdy wybór działa od razu, bez OK.
        Letterboxd · Watched¦Letterboxd · obejrzane
        Letterboxd · Watchlist¦Letterboxd · do obejrzenia
        Trakt · Watched¦Trakt · obejrzane
        Trakt · Watchlist¦Trakt · do obejrzenia
        MyAnimeList · Watched¦MyAnimeList · obejrzane
        MyAnimeList · Watchlist¦MyAnimeList · do obejrzenia
        1 game¦1 mecz
        {#0} games¦Mecze: {#0}
        Game¦Mecz
        Formula 1¦Formuła 1
        Practice 1¦Trening 1
        Practice 2¦Trening 2
        Practice 3¦Trening 3
        Qualifying¦Kwalifikacje
        Sprint qualifying¦Kwalifikacje do sprintu
        Sprint¦Sprint
        Race¦Wyścig
        Current position¦Aktualna pozycja
        All leagues¦Wszystkie ligi
        All competitions¦Wszystkie rozgrywki
        Add to favorites¦Dodaj do ulubionych
        Choose another channel¦Wybierz inny kanał
        Assign channel¦Przypisz kanał
        Assign automatically¦Przypisz automatycznie
        On your channels¦Na Twoich kanałach
        Watch live¦Oglądaj na żywo
        No matching channel found¦Nie znaleziono pasującego kanału
        ESPN provides no streams. The app searches your TV guide and your channel names. You can also assign the channel yourself; the app remembers it for this game.¦ESPN nie udostępnia strumieni. Aplikacja przeszukuje Twój program TV i nazwy kanałów. Możesz też sam przypisać kanał; aplikacja zapamięta go dla tego meczu.
        Assigned by you¦Przypisany przez Ciebie
        According to the TV guide¦Według programu TV
        Channel name matches¦Pasuje nazwa kanału
        Available¦Dostępne
        No channels in the playlist.¦Brak kanałów w playliście.
        Match Center¦Centrum meczu
        Data could not be loaded¦Nie udało się wczytać danych
        The data could not be loaded. Please try again.¦Nie udało się wczytać danych. Spróbuj ponownie.
        ESPN is not responding right now. Please try again.¦ESPN w tej chwili nie odpowiada. Spróbuj ponownie.
        ESPN is not responding right now. Check the internet connection and try again.¦ESPN w tej chwili nie odpowiada. Sprawdź połączenie z internetem i spróbuj ponownie.
        ESPN delivered no data for this team right now.¦ESPN nie dostarczyło teraz danych dla tej drużyny.
        ESPN delivers no data for this player.¦ESPN nie dostarcza danych dla tego zawodnika.
        No player data¦Brak danych zawodnika
        Today’s results¦Dzisiejsze wyniki
        Results¦Wyniki
        Latest results¦Najnowsze wyniki
        No results¦Brak wyników
        No results yet¦Jeszcze brak wyników
        Live results are off¦Wyniki na żywo są wyłączone
        Results, tables and schedules come from ESPN (unofficial source). Turn them on to use the Sports Hub.¦Wyniki, tabele i terminarze pochodzą z ESPN (nieoficjalne źródło). Włącz je, aby korzystać ze Sports Hub.
        Turn on¦Włącz
        Nothing live right now¦W tej chwili nic nie trwa na żywo
        As soon as a game of your leagues starts, it appears here.¦Gdy tylko rozpocznie się mecz z Twoich lig, pojawi się tutaj.
        Change the filters or look at the schedule.¦Zmień filtry lub zajrzyj do terminarza.
        Open schedule¦Otwórz terminarz
        Nothing is scheduled in your leagues today. The schedule shows the next days.¦Dziś w Twoich ligach nic nie zaplanowano. Terminarz pokazuje kolejne dni.
        Nothing is scheduled in your leagues on this day. ESPN shows tennis, Formula 1, UFC, golf and cricket only for the current tournaments and weekends.¦W tym dniu w Twoich ligach nic nie zaplanowano. ESPN pokazuje tenis, Formułę 1, UFC, golfa i krykieta tylko dla bieżących turniejów i weekendów.
        Note: the last update failed. The last known state is shown.¦Uwaga: ostatnia aktualizacja się nie powiodła. Pokazywany jest ostatni znany stan.
        No games from your favorites in the next days.¦Brak meczów Twoich ulubionych w najbliższych dniach.
        No game scheduled¦Brak zaplanowanego meczu
        No games scheduled¦Brak zaplanowanych meczów
        No games today.¦Dziś brak meczów.
        No events right now.¦W tej chwili brak wydarzeń.
        ESPN delivers no games for this period.¦ESPN nie dostarcza meczów dla tego okresu.
        You turn on leagues in the “Channels” tab under “Leagues”.¦Ligi włączasz w zakładce „Kanały” w „Ligi”.
        Loading data …¦Wczytywanie danych …
        My favorites¦Moje ulubione
        Save teams, competitions, players or sports. They appear here with their games.¦Zapisuj drużyny, rozgrywki, zawodników lub sporty. Pojawią się tutaj ze swoimi meczami.
        Discover sports¦Odkrywaj sporty
        Favorites only¦Tylko ulubione
        OK on a sport saves it or removes it again.¦OK na sporcie zapisuje go lub ponownie usuwa.
        Key events¦Kluczowe wydarzenia
        Match report¦Relacja z meczu
        Head to head¦Bezpośrednie mecze
        Form¦Forma
        Standings¦Tabela
        Fight card¦Karta walk
        Players¦Zawodnicy
        Starting XI¦Pierwszy skład
        Substitutes¦Rezerwowi
        subbed on¦wszedł
        subbed off¦zszedł
        Set¦Set
        Sets¦Sety
        Leaders¦Liderzy
        Top scorers¦Najlepsi strzelcy
        Top players¦Najlepsi zawodnicy
        Competitions¦Rozgrywki
        Current¦Bieżące
        Born¦Urodzony
        Weight¦Waga
        Nationality¦Narodowość
        Number¦Numer
        Team¦Drużyna
        Start: {0}¦Start: {0}
        {0} leads {1} against {2}.¦{0} prowadzi {1} z {2}.
        {0} wins {1} against {2}.¦{0} wygrywa {1} z {2}.
        It is {0} between {1} and {2}.¦Między {1} a {2} jest {0}.
        {0} and {1} draw {2}.¦{0} i {1} remisują {2}.
        Pts¦Pkt
        P¦M
        W¦Z
        D¦R
        L¦P
        GD¦RB
        OTL¦PD
        Streak¦Seria
        yrs¦lat
        Enter on phone¦Wpisz na telefonie
        Key received from your phone and saved. Now press “Save and check”.¦Klucz odebrany z telefonu i zapisany. Teraz naciśnij „Zapisz i sprawdź”.
        Stop phone input¦Zatrzymaj wpisywanie z telefonu
        Search subtitles online¦Szukaj napisów online
        Free at subdl.com > Account > API. In the player, "Audio & subtitles" > "Search subtitles online" asks both services.¦Za darmo na subdl.com > Account > API. W odtwarzaczu „Audio i napisy” > „Szukaj napisów online” odpytuje oba serwisy.
        No subtitles in the requested languages¦Brak napisów w wybranych językach
        No key for the subtitle search. Settings > API keys¦Brak klucza do wyszukiwania napisów. Ustawienia > Klucze API
        Continue without playlist¦Kontynuuj bez playlisty
        MAC address¦Adres MAC
        Serial number (optional)¦Numer seryjny (opcjonalnie)
        Device ID (optional)¦ID urządzenia (opcjonalnie)
        Device ID 2 (optional)¦ID urządzenia 2 (opcjonalnie)
        Only enter the serial number and device IDs if your provider requires them (as with TiviMate or STB Emu). Empty = the app generates its own values.¦Numer seryjny i ID urządzenia wpisuj tylko wtedy, gdy wymaga ich dostawca (jak w TiviMate czy STB Emu). Puste = aplikacja generuje własne wartości.
        Update available¦Dostępna aktualizacja
        New version {0} (installed: {1})¦Nowa wersja {0} (zainstalowana: {1})
        Your playlists and settings are kept. Android asks once before installing.¦Twoje playlisty i ustawienia zostaną zachowane. Android raz zapyta przed instalacją.
        Update now¦Aktualizuj teraz
        Later¦Później
        Check for updates¦Sprawdź aktualizacje
        Checking for updates …¦Sprawdzanie aktualizacji …
        You have the latest version ({0}).¦Masz najnowszą wersję ({0}).
        Show update¦Pokaż aktualizację
        No connection. Check the network and try again.¦Brak połączenia. Sprawdź sieć i spróbuj ponownie.
        This notice appears only once.¦Ta informacja pojawia się tylko raz.
        Season watched¦Sezon obejrzany
        Reset season¦Resetuj sezon
        Series watched¦Serial obejrzany
        Reset series¦Resetuj serial
        Mark as watched¦Oznacz jako obejrzane
        Mark as unwatched¦Oznacz jako nieobejrzane
        Remove from “Recently watched”¦Usuń z „Ostatnio oglądane”
        Hold OK = mark as watched¦Przytrzymaj OK = oznacz jako obejrzane
        Hold OK = mark as unwatched¦Przytrzymaj OK = oznacz jako nieobejrzane
        Device keyboard in search¦Klawiatura urządzenia w wyszukiwaniu
        Off: the app's built-in keyboard. On: your device's keyboard (e.g. Gboard) with all languages, voice input and paste. Press OK on the search field to open it.¦Wył.: wbudowana klawiatura aplikacji. Wł.: klawiatura urządzenia (np. Gboard) ze wszystkimi językami, wprowadzaniem głosowym i wklejaniem. Naciśnij OK na polu wyszukiwania, aby ją otworzyć.
        Move up¦Przesuń w górę
        Move down¦Przesuń w dół
        Move to top¦Przesuń na początek
        Move to bottom¦Przesuń na koniec
        Move with Up/Down¦Przesuwaj Góra/Dół
        The picture already has the shape of the TV¦Obraz ma już kształt ekranu telewizora
        Sort categories …¦Sortuj kategorie …
        Provider order¦Kolejność dostawcy
        Own order¦Własna kolejność
        Checksum mismatch. The file is damaged or has been changed. Try again.¦Suma kontrolna się nie zgadza. Plik jest uszkodzony lub został zmieniony. Spróbuj ponownie.
        Download incomplete. Try again.¦Pobieranie niekompletne. Spróbuj ponownie.
        The file is not a valid app file.¦Plik nie jest prawidłowym plikiem aplikacji.
        The file belongs to a different app.¦Plik należy do innej aplikacji.
        The file is not newer than the installed version.¦Plik nie jest nowszy niż zainstalowana wersja.
        The version number does not match the update file.¦Numer wersji nie zgadza się z plikiem aktualizacji.
        The signature does not match the installed app. Android would reject the update. Create a backup, reinstall the app and restore the backup.¦Podpis nie zgadza się z zainstalowaną aplikacją. Android odrzuciłby aktualizację. Utwórz kopię zapasową, zainstaluj aplikację ponownie i przywróć kopię.
        The signature could not be checked.¦Nie udało się sprawdzić podpisu.
        Update file: invalid checksum¦Plik aktualizacji: nieprawidłowa suma kontrolna
        Update file: download address not secure¦Plik aktualizacji: niezabezpieczony adres pobierania
        This update is required.¦Ta aktualizacja jest wymagana.
        OpenSubtitles API key¦Klucz API OpenSubtitles
        SubDL API key¦Klucz API SubDL
        TMDB, IMDb, Rotten Tomatoes, subtitles¦TMDB, IMDb, Rotten Tomatoes, napisy
        Title unknown¦Nieznany tytuł
        Search failed¦Wyszukiwanie nie powiodło się
        Download failed¦Pobieranie nie powiodło się
        Daily limit reached¦Osiągnięto dzienny limit
        No subtitles found¦Nie znaleziono napisów
        Subtitle could not be loaded¦Nie udało się wczytać napisów
        Subtitle loaded¦Napisy wczytane
        Free at opensubtitles.com: create an account, then create an app under "API consumers" and enter its API key. Without logging in only a few downloads per day are possible.¦Za darmo na opensubtitles.com: załóż konto, potem utwórz aplikację w „API consumers” i wpisz jej klucz API. Bez logowania możliwych jest tylko kilka pobrań dziennie.
        Reset this page¦Resetuj tę stronę
        This page was reset.¦Ta strona została zresetowana.
        Version, sources, updates¦Wersja, źródła, aktualizacje
        Reset all¦Resetuj wszystko
        All settings back to default¦Wszystkie ustawienia domyślne
        Reset all settings?¦Zresetować wszystkie ustawienia?
        Search categories, e.g. EU | DE¦Szukaj kategorii, np. EU | DE
        No category found.¦Nie znaleziono kategorii.
        All results off¦Wszystkie wyniki wył.
        All results on¦Wszystkie wyniki wł.
        Categories found¦Znalezione kategorie
        Not all results are shown. Narrow the search – “All results” still applies to all of them.¦Nie wszystkie wyniki są pokazane. Zawęź wyszukiwanie – „Wszystkie wyniki” nadal dotyczy wszystkich.
        All settings go back to their defaults. Playlists, favorites, history and resume positions are kept. This cannot be undone.¦Wszystkie ustawienia wrócą do wartości domyślnych. Playlisty, ulubione, historia i pozycje wznawiania zostają zachowane. Tego nie można cofnąć.
        All settings were reset.¦Wszystkie ustawienia zostały zresetowane.
        Channel rows¦Wiersze kanałów
        Syncs favorites, history and settings between your devices. The app creates the folder "Wicked Vortex Sync" in your Google Drive and only sees this folder, nothing else.¦Synchronizuje ulubione, historię i ustawienia między Twoimi urządzeniami. Aplikacja tworzy na Twoim Dysku Google folder „Wicked Vortex Sync” i widzi tylko ten folder, nic więcej.
        Also back up playlists and API keys¦Twórz też kopię playlist i kluczy API
        Encrypted with your sync password. Without the password nobody can read them, not even Google.¦Szyfrowane Twoim hasłem synchronizacji. Bez hasła nikt nie może ich odczytać, nawet Google.
        Sync password (at least 8 characters)¦Hasło synchronizacji (co najmniej 8 znaków)
        Use the same password on all devices. On Fire TV you can also type with the Fire TV app on your phone. If you forget it, the playlists in Drive can no longer be read.¦Używaj tego samego hasła na wszystkich urządzeniach. Na Fire TV możesz też pisać aplikacją Fire TV na telefonie. Jeśli je zapomnisz, playlist na Dysku nie da się już odczytać.
        Last backup from this device: {0}¦Ostatnia kopia z tego urządzenia: {0}
        The sync password needs at least 8 characters.¦Hasło synchronizacji musi mieć co najmniej 8 znaków.
        Backed up to Google Drive.¦Kopia zapisana na Dysku Google.
        Show backups in Drive¦Pokaż kopie na Dysku
        There is no backup in Google Drive yet.¦Na Dysku Google nie ma jeszcze kopii zapasowej.
        Disconnect from Google¦Odłącz od Google
        Disconnected. The backups in Google Drive are kept.¦Odłączono. Kopie na Dysku Google zostają zachowane.
        Connected to Google.¦Połączono z Google.
        The sign-in was declined on the phone.¦Logowanie zostało odrzucone na telefonie.
        The code has expired. Please connect again.¦Kod wygasł. Połącz się ponownie.
        Signing in to Google failed.¦Logowanie do Google nie powiodło się.
        Waiting for confirmation on the phone …¦Oczekiwanie na potwierdzenie na telefonie …
        Choose a backup to restore:¦Wybierz kopię do przywrócenia:
        Unknown device¦Nieznane urządzenie
        Backup contents¦Zawartość kopii
        App version {0}¦Wersja aplikacji {0}
        Profiles: {#0}¦Profile: {#0}
        Favorites: {#0}¦Ulubione: {#0}
        Contains playlists and API keys (encrypted).¦Zawiera playlisty i klucze API (zaszyfrowane).
        Contains playlists.¦Zawiera playlisty.
        Without playlists.¦Bez playlist.
        Favorites and lists¦Ulubione i listy
        History and continue watching¦Historia i „Oglądaj dalej”
        Settings, profiles and hidden items¦Ustawienia, profile i ukryte elementy
        Add playlists¦Dodaj playlisty
        Existing playlists stay. Missing API keys are filled in.¦Istniejące playlisty zostają. Brakujące klucze API zostaną uzupełnione.
        The chosen areas are replaced on this device. Before that, the app automatically makes a backup that you can bring back with "Undo last restore". The parental control PIN stays on this device. The app restarts afterwards.¦Wybrane obszary zostaną zastąpione na tym urządzeniu. Wcześniej aplikacja automatycznie utworzy kopię, którą możesz przywrócić przez „Cofnij ostatnie przywracanie”. PIN kontroli rodzicielskiej pozostaje na tym urządzeniu. Aplikacja zrestartuje się potem.
        Restore¦Przywróć
        Restoring …¦Przywracanie …
        Please choose at least one area.¦Wybierz co najmniej jeden obszar.
        To restore the playlists, enter the sync password above.¦Aby przywrócić playlisty, wpisz powyżej hasło synchronizacji.
        Wrong sync password. Nothing was changed.¦Błędne hasło synchronizacji. Niczego nie zmieniono.
        The safety copy could not be made. Nothing was changed.¦Nie udało się utworzyć kopii bezpieczeństwa. Niczego nie zmieniono.
        This backup is not valid.¦Ta kopia zapasowa jest nieprawidłowa.
        Before the last restore ({0}) the app automatically made a backup.¦Przed ostatnim przywracaniem ({0}) aplikacja automatycznie utworzyła kopię zapasową.
        Undo last restore¦Cofnij ostatnie przywracanie
        Undo failed.¦Cofanie nie powiodło się.
        Not connected to Google. Please connect again.¦Brak połączenia z Google. Połącz się ponownie.
        No connection to Google. Please check the internet.¦Brak połączenia z Google. Sprawdź internet.
        Google Drive reports an error ({#0}).¦Dysk Google zgłasza błąd ({#0}).
        Google Drive reports an error.¦Dysk Google zgłasza błąd.
        This backup no longer exists in Google Drive.¦Tej kopii nie ma już na Dysku Google.
        This backup is too big.¦Ta kopia jest za duża.
        Unknown error.¦Nieznany błąd.
        Unknown error: {0}¦Nieznany błąd: {0}
        Signing in to Google failed: {0}¦Logowanie do Google nie powiodło się: {0}
        No connection to Google ({0}). Please check the internet.¦Brak połączenia z Google ({0}). Sprawdź internet.
        Google Drive reports an error ({#0}): {1}¦Dysk Google zgłasza błąd ({#0}): {1}
        Google Drive reports an error: {0}¦Dysk Google zgłasza błąd: {0}
        Night owl¦Nocny marek
        Vampire¦Wampir
        Polar bear¦Niedźwiedź polarny
        Deep sea¦Głębia morza
        Woodland¦Las
        Midnight snack¦Nocna przekąska
        Sunburn¦Oparzenie słoneczne
        Freezer¦Zamrażarka
        Forest floor¦Runo leśne
        Embers¦Żar
        Crop¦Przytnij
        Live TV + movies & series¦TV na żywo + filmy i seriale
        Live TV only¦Tylko TV na żywo
        Movies & series only¦Tylko filmy i seriale
        There are no {0}. If there should be some, check Settings > Playlists: the content mode of this playlist may be set to “{1}”.¦Brak: {0}. Jeśli powinny być, sprawdź Ustawienia > Playlisty: tryb zawartości tej playlisty może być ustawiony na „{1}”.
        movies or series¦filmy lub seriale
        Show and hide categories¦Pokaż i ukryj kategorie
        Hide single categories, or switch all off and turn on only the ones you want. Hidden categories disappear everywhere right away, without reloading the playlist.¦Ukryj pojedyncze kategorie albo wyłącz wszystkie i włącz tylko te, które chcesz. Ukryte kategorie od razu znikają wszędzie, bez ponownego wczytywania playlisty.
        Live TV¦TV na żywo
        Login details are stored only on this device and not shown here. One playlist is always active. Use “Make main list” to switch lists.¦Dane logowania są przechowywane tylko na tym urządzeniu i nie są tu pokazywane. Jedna playlista jest zawsze aktywna. Użyj „Ustaw jako listę główną”, aby przełączyć listę.
        Type with the keyboard on the right. The search covers channel names and categories.¦Pisz klawiaturą po prawej. Wyszukiwanie obejmuje nazwy kanałów i kategorie.
        Video¦Wideo
        Audio¦Audio
        Video bitrate (per file)¦Szybkość bitowa wideo (wg pliku)
        Frames: {#0} shown · {#1} dropped¦Klatki: wyświetlone {#0} · pominięte {#1}
        skipped: {0}¦pominięto: {0}
        saved: {0}¦zapisano: {0}
        finished: {0}¦zakończono: {0}
        finished: {0}  → next up {1}¦zakończono: {0}  → następny {1}""";

    /**
     * Returns the same constant every time. A text block is a compile-time constant expression, so
     * no parsing or copying happens at this point. Placeholders use the same index on both sides
     * of ¦ but may change order in the Polish text. For example, "It is {0} between {1} and {2}."
     * becomes "Między {1} a {2} jest {0}.", so arguments must be filled in by index, not by
     * position. Some Polish values are themselves English keys: "L" maps to "P", which is also a
     * key mapping to "M". A lookup must therefore be applied only once.
     */
    public static final String getDictPl5() {
        return DictPl5;
    }
}
