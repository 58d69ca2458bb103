/*
 * Stores a set of Polish interface texts as one raw string constant and returns it unchanged
 * through a single static accessor. Each line pairs an English source text with its Polish
 * translation, split by the ¦ character. Placeholders such as {0} and {#0} appear in both halves
 * of a pair, though the Polish text may move them: "{#0} titles" becomes "Tytuły: {#0}". No
 * splitting, caching or lookup happens here; the class only holds the text and hands it out.
 */
package com.gallera.stream;

/** Polish translations: one "English¦Polish" pair per line. */
public final class DictPl1Kt {

    /**
     * Lines are separated by \n and each holds English text, then ¦, then Polish. The string
     * begins with a newline, so splitting on \n gives an empty first element before "Add
     * playlist¦Dodaj playlistę". The last pair has no trailing newline. Some English keys occur
     * more than once, for example "Loading …", "Episodes", "never" and "Audio & subtitles", and
     * each repeat carries the same Polish text. So whichever copy a reader keeps, the result is
     * the same. "Loading {0} … {#1} / {#2}" and "Loading {0} … {#1}/{#2}" differ only in spacing
     * and are separate entries. Placeholder indices must stay the same on both sides: "Next
     * episode: season {#0}, episode {#1}" keeps {#0} and {#1} in the Polish half. A few keys are
     * sentence fragments whose translations keep the same edge punctuation, such as "(screen"
     * becoming "(ekran" and "dp wide). …" becoming "dp szerokości). …". Inside a key or a
     * translation, ¦ and \n would break the line format.
     */
    private static final String DATA =
            "\nAdd playlist¦Dodaj playlistę\n" +
            "Only takes a few seconds.¦To potrwa tylko kilka sekund.\n" +
            "Paste from clipboard¦Wklej ze schowka\n" +
            "Server (e.g. http://server.tld:8080)¦Serwer (np. http://server.tld:8080)\n" +
            "Username¦Nazwa użytkownika\n" +
            "Password¦Hasło\n" +
            "Hide password¦Ukryj hasło\n" +
            "Show password¦Pokaż hasło\n" +
            "Backup server {#0} (optional)¦Serwer zapasowy {#0} (opcjonalnie)\n" +
            "+ Backup server¦+ Serwer zapasowy\n" +
            "If the server goes down, the app switches to a backup server by itself. Providers often list these as extra server or DNS addresses; the username and password stay the same.¦Jeśli serwer przestanie działać, aplikacja sama przełączy się na serwer zapasowy. Dostawcy często podają je jako dodatkowe adresy serwerów lub DNS; nazwa użytkownika i hasło pozostają takie same.\n" +
            "Invalid backup server: enter an address like http://server.tld:8080.¦Nieprawidłowy serwer zapasowy: wpisz adres w formacie http://server.tld:8080.\n" +
            "Backup servers¦Serwery zapasowe\n" +
            "Backup servers: {#0}¦Serwery zapasowe: {#0}\n" +
            "Save backup servers¦Zapisz serwery zapasowe\n" +
            "Reachable¦Osiągalny\n" +
            "Not reachable since {0}¦Nieosiągalny od {0}\n" +
            "Not reachable: {0}¦Nieosiągalny: {0}\n" +
            "Main server: {0}¦Serwer główny: {0}\n" +
            "Add¦Dodaj\n" +
            "Cancel¦Anuluj\n" +
            "All¦Wszystko\n" +
            "Show all¦Pokaż wszystko\n" +
            "Recently added¦Ostatnio dodane\n" +
            "Popularity¦Popularność\n" +
            "Playlist¦Playlista\n" +
            "before 1990¦przed 1990\n" +
            "{#0} titles¦Tytuły: {#0}\n" +
            "Loading {0} … {#1} / {#2}¦Wczytywanie {0} … {#1} / {#2}\n" +
            "Loading {0} … {#1}/{#2}¦Wczytywanie {0} … {#1}/{#2}\n" +
            "Metadata¦Metadane\n" +
            "Countries¦Kraje\n" +
            "Back = Filters¦Wstecz = filtry\n" +
            "Sort¦Sortuj\n" +
            "Rating¦Ocena\n" +
            "Year¦Rok\n" +
            "Genre¦Gatunek\n" +
            "Country¦Kraj\n" +
            "Reset¦Resetuj\n" +
            "Grid¦Siatka\n" +
            "Cinema¦Kino\n" +
            "View¦Widok\n" +
            "No results – reset the filters.¦Brak wyników – zresetuj filtry.\n" +
            "List¦Lista\n" +
            "Cast¦Obsada\n" +
            "Director¦Reżyseria\n" +
            "Created by¦Twórcy\n" +
            "Acting¦Aktorstwo\n" +
            "Writing¦Scenariusz\n" +
            "born {0}¦ur. {0}\n" +
            "Less¦Mniej\n" +
            "Read more¦Czytaj więcej\n" +
            "Could not load info.¦Nie udało się wczytać informacji.\n" +
            "No titles in your playlist¦Brak tytułów w Twojej playliście\n" +
            "In your playlist¦W Twojej playliście\n" +
            "{#0} more titles by this person are not in your playlist.¦Kolejne tytuły tej osoby spoza Twojej playlisty: {#0}\n" +
            "Loading …¦Wczytywanie …\n" +
            "Recently watched¦Ostatnio oglądane\n" +
            "My list¦Moja lista\n" +
            "In my list¦Na mojej liście\n" +
            "Filters¦Filtry\n" +
            "Default¦Domyślnie\n" +
            "Tiles¦Kafelki\n" +
            "{#0} categories¦Kategorie: {#0}\n" +
            "Categories¦Kategorie\n" +
            "Other¦Inne\n" +
            "Anime¦Anime\n" +
            "Animation¦Animacja\n" +
            "Movie¦Film\n" +
            "{#0} season(s)¦Sezony: {#0}\n" +
            "{#0} min¦{#0} min\n" +
            "at {#0} min¦w {#0}. min\n" +
            "TMDB returned error {#0}¦TMDB zwróciło błąd {#0}\n" +
            "No connection to TMDB ({0})¦Brak połączenia z TMDB ({0})\n" +
            "Cast could not be read ({0})¦Nie udało się odczytać obsady ({0})\n" +
            "Cast unavailable: {0}¦Obsada niedostępna: {0}\n" +
            "No app found to open the trailer¦Nie znaleziono aplikacji do otwarcia zwiastuna\n" +
            "External player¦Zewnętrzny odtwarzacz\n" +
            "No external player installed (e.g. VLC)¦Brak zainstalowanego zewnętrznego odtwarzacza (np. VLC)\n" +
            "No description found.¦Nie znaleziono opisu.\n" +
            "Tip: add your TMDB key in secrets.properties to see descriptions, covers and ratings here.¦Wskazówka: dodaj swój klucz TMDB w secrets.properties, aby widzieć tu opisy, okładki i oceny.\n" +
            "Resume {0}¦Wznów {0}\n" +
            "From start¦Od początku\n" +
            "Play¦Odtwórz\n" +
            "Trailer¦Zwiastun\n" +
            "External¦Zewnętrznie\n" +
            "Automatic (best)¦Automatycznie (najlepsza)\n" +
            "Quality¦Jakość\n" +
            "Automatic¦Automatycznie\n" +
            "Language¦Język\n" +
            "Source¦Źródło\n" +
            "applies to all episodes¦dotyczy wszystkich odcinków\n" +
            "Seasons¦Sezony\n" +
            "Season {#0}¦Sezon {#0}\n" +
            "Episodes¦Odcinki\n" +
            "loading info …¦wczytywanie informacji …\n" +
            "Left/Right = change season¦Lewo/Prawo = zmiana sezonu\n" +
            "Similar titles in your playlist¦Podobne tytuły w Twojej playliście\n" +
            "This product uses the TMDB API but is not endorsed or certified by TMDB.¦Ten produkt korzysta z API TMDB, ale nie jest wspierany ani certyfikowany przez TMDB.\n" +
            "Adjust grid¦Dostosuj siatkę\n" +
            "Columns¦Kolumny\n" +
            "Rows¦Wiersze\n" +
            "The view behind changes immediately. Back closes.¦Widok w tle zmienia się od razu. Wstecz zamyka.\n" +
            "No EPG address found¦Nie znaleziono adresu EPG\n" +
            "Playlist contains no channel IDs (tvg-id)¦Playlista nie zawiera identyfikatorów kanałów (tvg-id)\n" +
            "No guide data received ({0})¦Nie otrzymano danych programu TV ({0})\n" +
            "Loaded: {#0} channels with guide data¦Wczytano: kanały z programem TV: {#0}\n" +
            "Not loaded yet¦Jeszcze nie wczytano\n" +
            "Loading …¦Wczytywanie …\n" +
            "Skip intro¦Pomiń czołówkę\n" +
            "Skip recap¦Pomiń streszczenie\n" +
            "Skip credits¦Pomiń napisy końcowe\n" +
            "Title info¦Informacje o tytułach\n" +
            "Covers, descriptions, ratings¦Okładki, opisy, oceny\n" +
            "Actors, directors, similar titles¦Aktorzy, reżyserzy, podobne tytuły\n" +
            "Playlist cache¦Pamięć podręczna playlisty\n" +
            "Fast start without waiting¦Szybki start bez czekania\n" +
            "Images¦Obrazy\n" +
            "Cached covers and backgrounds¦Zapisane okładki i tła\n" +
            "Press Back again to exit¦Naciśnij Wstecz ponownie, aby wyjść\n" +
            "The playlist could not be loaded¦Nie udało się wczytać playlisty\n" +
            "No channels yet¦Jeszcze brak kanałów\n" +
            "Check your internet connection, the address and your login details.¦Sprawdź połączenie z internetem, adres i dane logowania.\n" +
            "Try again¦Spróbuj ponownie\n" +
            "Trending¦Na czasie\n" +
            "Top 10¦Top 10\n" +
            "Top rated¦Najwyżej oceniane\n" +
            "This playlist contains no movies or series. You'll find Live TV on the left.¦Ta playlista nie zawiera filmów ani seriali. Telewizję na żywo znajdziesz po lewej.\n" +
            "Movies¦Filmy\n" +
            "Series¦Seriale\n" +
            "All {#0}¦Wszystkie ({#0})\n" +
            "All {0}¦Wszystkie {0}\n" +
            "No {0} in this playlist¦{0} – brak w tej playliście\n" +
            "You'll find more categories under “Categories” above.¦Więcej kategorii znajdziesz powyżej w „Kategorie”.\n" +
            "Search...¦Szukaj...\n" +
            "Recent searches¦Ostatnie wyszukiwania\n" +
            "Clear history¦Wyczyść historię\n" +
            "No results for “{0}”¦Brak wyników dla „{0}”\n" +
            "Search “{0}”¦Szukaj „{0}”\n" +
            "Live TV¦TV na żywo\n" +
            "Continue watching¦Oglądaj dalej\n" +
            "More info¦Więcej informacji\n" +
            "Favorites¦Ulubione\n" +
            "All channels¦Wszystkie kanały\n" +
            "No favorites yet. Mark channels as favorite by holding OK or pressing the Menu key.¦Brak ulubionych. Oznacz kanały jako ulubione, przytrzymując OK lub naciskając klawisz Menu.\n" +
            "No channels¦Brak kanałów\n" +
            "Violet & Turquoise¦Fiolet i turkus\n" +
            "Ocean¦Ocean\n" +
            "Emerald¦Szmaragd\n" +
            "Sunset¦Zachód słońca\n" +
            "Rosé¦Róż\n" +
            "Gold¦Złoto\n" +
            "Orange¦Pomarańcz\n" +
            "Ice blue¦Lodowy błękit\n" +
            "Lime¦Limonka\n" +
            "Purple¦Purpura\n" +
            "Slate¦Łupek\n" +
            "Midnight¦Północ\n" +
            "OLED black¦Czerń OLED\n" +
            "Graphite¦Grafit\n" +
            "Deep blue¦Głęboki błękit\n" +
            "Off¦Wył.\n" +
            "On¦Wł.\n" +
            "Subtle¦Subtelne\n" +
            "Normal¦Normalne\n" +
            "Ends at {0}¦Koniec o {0}\n" +
            "Small¦Mały\n" +
            "Medium¦Średni\n" +
            "Large¦Duży\n" +
            "Compact¦Kompaktowy\n" +
            "Now¦Teraz\n" +
            "Now {0}¦Teraz {0}\n" +
            "TV guide – view¦Program TV – widok\n" +
            "Zoom¦Powiększenie\n" +
            "Row height¦Wysokość wiersza\n" +
            "Past programs¦Minione audycje\n" +
            "Back = close¦Wstecz = zamknij\n" +
            "Menu key in the TV guide = zoom¦Klawisz Menu w programie TV = powiększenie\n" +
            "Time zone {0} (change under Settings > Language & region)¦Strefa czasowa {0} (zmień w Ustawienia > Język i region)\n" +
            "Programs¦Audycje\n" +
            "Channels¦Kanały\n" +
            "Menu¦Menu\n" +
            "Back¦Wstecz\n" +
            "in {#0} min¦za {#0} min\n" +
            "{#0} min left¦zostało {#0} min\n" +
            "No description available.¦Brak opisu.\n" +
            "TV guide¦Program TV\n" +
            "Select a program with the arrow keys, OK switches to the channel.¦Wybierz audycję strzałkami, OK przełącza na kanał.\n" +
            "Back takes you to the channel column, press Back again to close.¦Wstecz przenosi do kolumny kanałów, naciśnij Wstecz ponownie, aby zamknąć.\n" +
            "loading …¦wczytywanie …\n" +
            "No guide data available¦Brak danych programu TV\n" +
            "No guide data for this channel¦Brak programu TV dla tego kanału\n" +
            "Next: {0}¦Następnie: {0}\n" +
            "Hold OK = favorite category¦Przytrzymaj OK = ulubiona kategoria\n" +
            "OK = watch¦OK = oglądaj\n" +
            "hold = favorite¦przytrzymaj = ulubiony\n" +
            "Mono¦Mono\n" +
            "Stereo¦Stereo\n" +
            "{#0} channels¦Kanały: {#0}\n" +
            "Track {#0}¦Ścieżka {#0}\n" +
            "1× (Normal)¦1× (normalnie)\n" +
            "Access denied ({#0}). Check username, password or subscription with your provider.¦Odmowa dostępu ({#0}). Sprawdź u dostawcy nazwę użytkownika, hasło lub subskrypcję.\n" +
            "This channel no longer exists at the provider.¦Ten kanał nie istnieje już u dostawcy.\n" +
            "This title no longer exists at the provider.¦Ten tytuł nie istnieje już u dostawcy.\n" +
            "Maximum connections of your provider reached. Stop another device or profile and try again.¦Osiągnięto maksymalną liczbę połączeń u dostawcy. Zatrzymaj inne urządzenie lub profil i spróbuj ponownie.\n" +
            "Too many simultaneous connections. Stop another device and try again.¦Zbyt wiele jednoczesnych połączeń. Zatrzymaj inne urządzenie i spróbuj ponownie.\n" +
            "The provider has a problem right now ({#0}). Try again later.¦Dostawca ma teraz problem ({#0}). Spróbuj później.\n" +
            "The provider refuses playback ({#0}).¦Dostawca odmawia odtwarzania ({#0}).\n" +
            "No connection to the provider. Check internet and network.¦Brak połączenia z dostawcą. Sprawdź internet i sieć.\n" +
            "This device cannot play this video format.¦To urządzenie nie obsługuje tego formatu wideo.\n" +
            "The stream is faulty or not supported.¦Strumień jest uszkodzony lub nieobsługiwany.\n" +
            "Playback not possible.¦Odtwarzanie niemożliwe.\n" +
            "Audio & subtitles¦Audio i napisy\n" +
            "Left closes the menu¦Lewo zamyka menu\n" +
            "Right switches to subtitles¦Prawo przełącza na napisy\n" +
            "Audio¦Audio\n" +
            "No selection available¦Brak opcji do wyboru\n" +
            "Subtitles¦Napisy\n" +
            "This stream has no subtitles.¦Ten strumień nie ma napisów.\n" +
            "Subtitle appearance¦Wygląd napisów\n" +
            "Episodes¦Odcinki\n" +
            "Episode {#0}¦Odcinek {#0}\n" +
            "Fit¦Dopasuj\n" +
            "Zoom (crop edges)¦Powiększ (przytnij krawędzie)\n" +
            "Stretch¦Rozciągnij\n" +
            "Connection lost – retrying ({#0}/3)¦Utracono połączenie – ponawianie ({#0}/3)\n" +
            "Intro¦Czołówka\n" +
            "This is how your subtitles look¦Tak wyglądają Twoje napisy\n" +
            "Channel list¦Lista kanałów\n" +
            "Remove from favorites¦Usuń z ulubionych\n" +
            "Add to favorites¦Dodaj do ulubionych\n" +
            "Aspect ratio¦Proporcje obrazu\n" +
            "Open externally¦Otwórz zewnętrznie\n" +
            "Up and Down change the channel¦Góra i Dół zmieniają kanał\n" +
            "Timeline¦Oś czasu\n" +
            "= skip {#0} s¦= przeskok o {#0} s\n" +
            "Hold = keep skipping¦Przytrzymaj = przewijaj dalej\n" +
            "Previous episode: season {#0}, episode {#1}¦Poprzedni odcinek: sezon {#0}, odcinek {#1}\n" +
            "Previous episode¦Poprzedni odcinek\n" +
            "Next episode: season {#0}, episode {#1}¦Następny odcinek: sezon {#0}, odcinek {#1}\n" +
            "Next episode¦Następny odcinek\n" +
            "{#0} seconds back¦{#0} s do tyłu\n" +
            "Pause¦Pauza\n" +
            "{#0} seconds forward¦{#0} s do przodu\n" +
            "Settings¦Ustawienia\n" +
            "Left = back¦Lewo = wstecz\n" +
            "Size¦Rozmiar\n" +
            "Color¦Kolor\n" +
            "Background¦Tło\n" +
            "Edge¦Obramowanie\n" +
            "OK = next value. The preview shows the result.¦OK = następna wartość. Podgląd pokazuje efekt.\n" +
            "Video quality¦Jakość wideo\n" +
            "No selection available (fixed quality).¦Brak opcji do wyboru (stała jakość).\n" +
            "Skip length¦Długość przeskoku\n" +
            "Applies to Left/Right, holding and the timeline.¦Dotyczy Lewo/Prawo, przytrzymania i osi czasu.\n" +
            "Next episode automatically¦Następny odcinek automatycznie\n" +
            "Show end time¦Pokaż godzinę zakończenia\n" +
            "Starts in {0}¦Start za {0}\n" +
            "Server returned error {#0}¦Serwer zwrócił błąd {#0}\n" +
            "The server returned no data¦Serwer nie zwrócił danych\n" +
            "No channels found in the playlist¦Nie znaleziono kanałów w playliście\n" +
            "Unknown error¦Nieznany błąd\n" +
            "General¦Ogólne\n" +
            "Start, exit, autostart¦Start, wyjście, autostart\n" +
            "Language & region¦Język i region\n" +
            "Language, time, time zone¦Język, godzina, strefa czasowa\n" +
            "Card size, grid¦Rozmiar kart, siatka\n" +
            "Design¦Wygląd\n" +
            "Colors, font, animations¦Kolory, czcionka, animacje\n" +
            "Order and entries¦Kolejność i pozycje\n" +
            "Player¦Odtwarzacz\n" +
            "Seeking, intro, aspect ratio¦Przewijanie, czołówka, proporcje obrazu\n" +
            "Audio & subtitles¦Audio i napisy\n" +
            "Languages, subtitle style¦Języki, styl napisów\n" +
            "Genres & categories¦Gatunki i kategorie\n" +
            "Automatic or from provider¦Automatycznie lub od dostawcy\n" +
            "Live TV & guide¦TV na żywo i program TV\n" +
            "TV schedule, favorites¦Program TV, ulubione\n" +
            "Playlists¦Playlisty\n" +
            "Manage, update¦Zarządzanie, aktualizacja\n" +
            "Parental controls¦Kontrola rodzicielska\n" +
            "PIN, adult content¦PIN, treści dla dorosłych\n" +
            "Memory¦Pamięć\n" +
            "Cache, history, resume¦Pamięć podręczna, historia, wznawianie\n" +
            "Diagnostics¦Diagnostyka\n" +
            "Status and troubleshooting¦Stan i rozwiązywanie problemów\n" +
            "About Wicked Vortex¦O Wicked Vortex\n" +
            "Version, sources, reset¦Wersja, źródła, reset\n" +
            "Really? OK to confirm¦Na pewno? OK, aby potwierdzić\n" +
            "‹ Back¦‹ Wstecz\n" +
            "Automatic (device)¦Automatycznie (urządzenie)\n" +
            "App language¦Język aplikacji\n" +
            "All menus and hints appear in this language. Descriptions, cast and title info come from TMDB and are loaded in the same language when you open a title. Names of channels, movies and categories come from your provider and stay unchanged.¦Wszystkie menu i podpowiedzi będą w tym języku. Opisy, obsada i informacje o tytułach pochodzą z TMDB i są wczytywane w tym samym języku po otwarciu tytułu. Nazwy kanałów, filmów i kategorii pochodzą od dostawcy i pozostają bez zmian.\n" +
            "Time¦Godzina\n" +
            "Time format¦Format godziny\n" +
            "24-hour (14:30)¦24-godzinny (14:30)\n" +
            "12-hour (2:30 PM)¦12-godzinny (2:30 PM)\n" +
            "Time zone¦Strefa czasowa\n" +
            "System time (device: {0})¦Czas systemowy (urządzenie: {0})\n" +
            "Time now¦Aktualna godzina\n" +
            "Applies to all times, for example in the TV guide and the live TV info bar. “System time” uses your device's setting. If the app shows wrong times, your TV is probably set to UTC; then choose your time zone here.¦Dotyczy wszystkich godzin, np. w programie TV i na pasku informacji TV na żywo. „Czas systemowy” używa ustawienia urządzenia. Jeśli aplikacja pokazuje złe godziny, telewizor jest prawdopodobnie ustawiony na UTC; wtedy wybierz tutaj swoją strefę czasową.\n" +
            "Enter PIN¦Wpisz PIN\n" +
            "The parental control settings are protected by a PIN.¦Ustawienia kontroli rodzicielskiej są chronione kodem PIN.\n" +
            "Wrong PIN¦Nieprawidłowy PIN\n" +
            "Set a new PIN¦Ustaw nowy PIN\n" +
            "Choose a 4-digit PIN.¦Wybierz 4-cyfrowy PIN.\n" +
            "Confirm PIN¦Potwierdź PIN\n" +
            "Enter the PIN again.¦Wpisz PIN ponownie.\n" +
            "The PINs do not match¦Kody PIN nie są zgodne\n" +
            "Hide adult content¦Ukryj treści dla dorosłych\n" +
            "Hides categories and titles with terms like XXX, Adult or 18+ throughout the app: home, search, lists and live TV.¦Ukrywa w całej aplikacji kategorie i tytuły zawierające słowa takie jak XXX, Adult czy 18+: na stronie głównej, w wyszukiwaniu, na listach i w TV na żywo.\n" +
            "Protection is active.¦Ochrona jest aktywna.\n" +
            "{#0} entries in your playlist would be hidden.¦Pozycje w Twojej playliście, które zostałyby ukryte: {#0}\n" +
            "No adult content detected.¦Nie wykryto treści dla dorosłych.\n" +
            "PIN¦PIN\n" +
            "PIN is set¦PIN jest ustawiony\n" +
            "No PIN set¦Nie ustawiono PIN-u\n" +
            "Change PIN¦Zmień PIN\n" +
            "Set PIN¦Ustaw PIN\n" +
            "Remove PIN¦Usuń PIN\n" +
            "With a PIN, the protection can only be changed after entering the PIN. Detection uses keywords in category and title names and is not a complete filter. The PIN is kept when all settings are reset.¦Z kodem PIN ochronę można zmienić dopiero po jego wpisaniu. Wykrywanie opiera się na słowach kluczowych w nazwach kategorii i tytułów i nie jest pełnym filtrem. PIN zostaje zachowany przy resecie wszystkich ustawień.\n" +
            "Home¦Start\n" +
            "Open when the device starts¦Otwieraj przy starcie urządzenia\n" +
            "Wicked Vortex starts automatically as soon as the TV or box has booted.¦Wicked Vortex uruchamia się automatycznie, gdy tylko telewizor lub przystawka się włączy.\n" +
            "Permission granted¦Uprawnienie przyznane\n" +
            "Permission “Display over other apps” is missing¦Brak uprawnienia „Wyświetlanie nad innymi aplikacjami”\n" +
            "Open setting¦Otwórz ustawienie\n" +
            "Check¦Sprawdź\n" +
            "From Android 10 the system only allows autostart with this permission. Some devices (e.g. certain Fire TV models) block autostart anyway; the app cannot change that.¦Od Androida 10 system pozwala na autostart tylko z tym uprawnieniem. Niektóre urządzenia (np. część modeli Fire TV) i tak blokują autostart; aplikacja nie może tego zmienić.\n" +
            "Search¦Szukaj\n" +
            "Start page¦Strona startowa\n" +
            "This page opens when the app starts. Hidden menu entries cannot be selected.¦Ta strona otwiera się przy starcie aplikacji. Ukrytych pozycji menu nie można wybrać.\n" +
            "Play last channel on start¦Odtwarzaj ostatni kanał przy starcie\n" +
            "If you last watched live TV, that channel plays right after start.¦Jeśli ostatnio oglądałeś TV na żywo, ten kanał zacznie grać zaraz po starcie.\n" +
            "Controls¦Sterowanie\n" +
            "Confirm exit¦Potwierdzaj wyjście\n" +
            "On the home page, “Back” must be pressed twice so the app doesn't close by accident.¦Na stronie głównej trzeba dwa razy nacisnąć „Wstecz”, żeby aplikacja nie zamknęła się przypadkiem.\n" +
            "This device does not offer the setting. Autostart may still work.¦To urządzenie nie oferuje tego ustawienia. Autostart może mimo to działać.\n" +
            "Cache¦Pamięć podręczna\n" +
            "Clear¦Wyczyść\n" +
            "Total¦Razem\n" +
            "The app reloads cleared data when needed. Title info and images appear a little later afterwards. The playlist cache makes starting fast; without it the app waits for the download.¦Aplikacja w razie potrzeby wczyta wyczyszczone dane ponownie. Informacje o tytułach i obrazy pojawią się potem nieco później. Pamięć podręczna playlisty przyspiesza start; bez niej aplikacja czeka na pobranie.\n" +
            "History¦Historia\n" +
            "Clear search history¦Wyczyść historię wyszukiwania\n" +
            "Clear recently watched¦Wyczyść ostatnio oglądane\n" +
            "Clear continue watching¦Wyczyść „Oglądaj dalej”\n" +
            "My list and favorites are always kept.¦Moja lista i ulubione są zawsze zachowywane.\n" +
            "Movies, series and channels¦Filmy, seriale i kanały\n" +
            "Grid shows many titles at once. Cinema shows details of the selected title on top and a row to browse below.¦Siatka pokazuje wiele tytułów naraz. Kino pokazuje u góry szczegóły wybranego tytułu, a pod spodem wiersz do przeglądania.\n" +
            "Columns (grid)¦Kolumny (siatka)\n" +
            "Rows (grid)¦Wiersze (siatka)\n" +
            "Banner changes¦Zmiana banera\n" +
            "never¦nigdy\n" +
            "every {#0} s¦co {#0} s\n" +
            "Card size (rows)¦Rozmiar kart (wiersze)\n" +
            "Categories view¦Widok kategorii\n" +
            "List with preview¦Lista z podglądem\n" +
            "You can also change the grid directly in grid view with the grid button.¦Siatkę możesz też zmienić bezpośrednio w widoku siatki przyciskiem siatki.\n" +
            "Move entries with the arrow buttons or hide them. Home and Settings always stay visible.¦Przesuwaj pozycje przyciskami strzałek albo je ukryj. Start i Ustawienia są zawsze widoczne.\n" +
            "hidden¦ukryte\n" +
            "visible¦widoczne\n" +
            "Restore default order¦Przywróć domyślną kolejność\n" +
            "Skip left/right¦Przeskok w lewo/prawo\n" +
            "Default aspect ratio¦Domyślne proporcje obrazu\n" +
            "Offer to skip intro¦Proponuj pominięcie czołówki\n" +
            "Shows a “Skip intro” button for series when intro times are known.¦Pokazuje w serialach przycisk „Pomiń czołówkę”, gdy znane są czasy czołówki.\n" +
            "Stream info at start¦Informacje o strumieniu na starcie\n" +
            "Briefly shows resolution, audio and format when playing movies and series.¦Przy odtwarzaniu filmów i seriali na chwilę pokazuje rozdzielczość, audio i format.\n" +
            "Hide control bar after¦Ukryj pasek sterowania po\n" +
            "Starts the next episode by itself after the credits.¦Po napisach końcowych sam uruchamia następny odcinek.\n" +
            "Shows what time the movie is expected to end.¦Pokazuje, o której film powinien się skończyć.\n" +
            "Skip intro automatically¦Pomijaj czołówkę automatycznie\n" +
            "Skips known intros without asking.¦Pomija znane czołówki bez pytania.\n" +
            "Controls: OK = pause, Left/Right = skip (hold = keep skipping), multiple skips are collected, Back while seeking = cancel, Up = timeline, Down = control bar. Intro times come from the community database TheIntroDB and are not available for every series. Stream info only appears for movies and series.¦Sterowanie: OK = pauza, Lewo/Prawo = przeskok (przytrzymaj = przewijaj dalej), kolejne przeskoki się sumują, Wstecz podczas przewijania = anuluj, Góra = oś czasu, Dół = pasek sterowania. Czasy czołówek pochodzą ze społecznościowej bazy TheIntroDB i nie są dostępne dla każdego serialu. Informacje o strumieniu pojawiają się tylko dla filmów i seriali.\n" +
            "Color theme¦Motyw kolorystyczny\n" +
            "Custom color¦Własny kolor\n" +
            "Apply¦Zastosuj\n" +
            "Invalid¦Nieprawidłowy\n" +
            "Pick a swatch or enter a hex code, e.g. #FF6A00. The app adjusts the color automatically so text always stays readable.¦Wybierz próbkę lub wpisz kod hex, np. #FF6A00. Aplikacja automatycznie dopasuje kolor, aby tekst zawsze był czytelny.\n" +
            "Appearance¦Wygląd\n" +
            "Animations¦Animacje\n" +
            "Display size¦Rozmiar wyświetlania\n" +
            "Interface currently ×¦Interfejs obecnie ×\n" +
            "(screen¦(ekran\n" +
            "dp wide). Default is 85%: more content, elements stay easy to read. “Automatic” enlarges the app on very wide screens.¦dp szerokości). Domyślnie 85%: więcej treści, elementy pozostają czytelne. „Automatycznie” powiększa aplikację na bardzo szerokich ekranach.\n" +
            "Font¦Czcionka\n" +
            "Font family¦Krój czcionki\n" +
            "Font size¦Rozmiar czcionki\n" +
            "Aa – This is how your font looks¦Aa – tak wygląda Twoja czcionka\n" +
            "Five clean system fonts available on every device. Font size applies on top of the display size.¦Pięć przejrzystych czcionek systemowych dostępnych na każdym urządzeniu. Rozmiar czcionki działa dodatkowo do rozmiaru wyświetlania.\n" +
            "Preview¦Podgląd\n" +
            "Active¦Aktywne\n" +
            "Highlight¦Wyróżnienie\n" +
            "Animations “Off” disables the zoom on focus, “Subtle” makes it weaker. This spares weak devices.¦Animacje „Wył.” wyłączają powiększenie przy fokusie, „Subtelne” je osłabiają. To odciąża słabsze urządzenia.\n" +
            "Reset design¦Resetuj wygląd\n" +
            "none since start¦brak od startu\n" +
            "Version¦Wersja\n" +
            "Screen¦Ekran\n" +
            "{0} × {1} dp · density¦{0} × {1} dp · gęstość\n" +
            "Content¦Zawartość\n" +
            "{0} channels · {1} movies · {2} series¦Kanały: {0} · filmy: {1} · seriale: {2}\n" +
            "Load status¦Stan wczytywania\n" +
            "Schedule (EPG)¦Program TV (EPG)\n" +
            "{0} · {1} channels¦{0} · kanały: {1}\n" +
            "loading {0}/{1}¦wczytywanie {0}/{1}\n" +
            "no TMDB key¦brak klucza TMDB\n" +
            "Last error¦Ostatni błąd\n" +
            "Errors since start¦Błędy od startu\n" +
            "Reload playlist¦Wczytaj playlistę ponownie\n" +
            "Copy report¦Kopiuj raport\n" +
            "Wicked Vortex diagnostics¦Diagnostyka Wicked Vortex\n" +
            "The report contains no addresses, usernames or passwords. It is only copied to the clipboard and not sent anywhere.¦Raport nie zawiera adresów, nazw użytkowników ani haseł. Jest tylko kopiowany do schowka i nigdzie nie jest wysyłany.\n" +
            "Audio track¦Ścieżka audio\n" +
            "Automatic genres¦Automatyczne gatunki\n" +
            "Off = your provider's categories¦Wył. = kategorie dostawcy\n" +
            "Automatic genres sort titles by genre (Anime = animation from Japan). The first time this takes a few minutes, afterwards everything is saved. Off = your provider's categories in your provider's order. In the “Categories” view you can switch between the two at any time.¦Automatyczne gatunki sortują tytuły według gatunku (Anime = animacja z Japonii). Za pierwszym razem trwa to kilka minut, potem wszystko jest zapisane. Wył. = kategorie dostawcy w jego kolejności. W widoku „Kategorie” możesz w każdej chwili przełączać się między nimi.\n" +
            "Automatic genres need the TMDB key in Config.kt.¦Automatyczne gatunki wymagają klucza TMDB w Config.kt.\n" +
            "TV schedule (EPG)¦Program TV (EPG)\n" +
            "Schedule available for {0} of {1} channels¦Program TV dostępny dla {0} z {1} kanałów\n" +
            "XMLTV: {0}¦XMLTV: {0}\n" +
            "The app finds the schedule data automatically (Xtream interface or XMLTV address from the playlist). If your provider gives its own XMLTV address, enter it here.¦Aplikacja automatycznie znajduje dane programu TV (interfejs Xtream lub adres XMLTV z playlisty). Jeśli dostawca podaje własny adres XMLTV, wpisz go tutaj.\n" +
            "Save & load¦Zapisz i wczytaj\n" +
            "Reload¦Wczytaj ponownie\n" +
            "Mark channels or categories as favorite: hold OK or press the Menu key.¦Oznacz kanały lub kategorie jako ulubione: przytrzymaj OK lub naciśnij klawisz Menu.\n" +
            "My playlists ({0})¦Moje playlisty ({0})\n" +
            "Activate¦Aktywuj\n" +
            "Rename¦Zmień nazwę\n" +
            "Delete¦Usuń\n" +
            "Playlist name¦Nazwa playlisty\n" +
            "Save name¦Zapisz nazwę\n" +
            "+ Add another playlist¦+ Dodaj kolejną playlistę\n" +
            "Reload active playlist¦Wczytaj ponownie aktywną playlistę\n" +
            "Update automatically¦Aktualizuj automatycznie\n" +
            "On every app start¦Przy każdym starcie\n" +
            "Daily¦Codziennie\n" +
            "Weekly¦Co tydzień\n" +
            "Manual only¦Tylko ręcznie\n" +
            "Update playlist¦Aktualizuj playlistę\n" +
            "Interval¦Interwał\n" +
            "every {0} hours¦co {0} godz.\n" +
            "Day of week¦Dzień tygodnia\n" +
            "Hour¦Godzina\n" +
            "Minute¦Minuta\n" +
            "Last updated:¦Ostatnia aktualizacja:\n" +
            "never¦nigdy\n" +
            "Next update:¦Następna aktualizacja:\n" +
            "“At every start” loads the playlist each time the app opens. The scheduled options also run in the background while the device is on and online, and catch up missed times at the next start. “Manual only” always uses the saved copy; you can reload any time with the button above. The time follows your time zone under “Language & region”.¦„Przy każdym starcie” wczytuje playlistę przy każdym otwarciu aplikacji. Opcje harmonogramu działają też w tle, gdy urządzenie jest włączone i w sieci, a pominięte terminy nadrabiają przy następnym starcie. „Tylko ręcznie” zawsze używa zapisanej kopii; możesz ją w każdej chwili wczytać ponownie przyciskiem powyżej. Godzina jest zgodna ze strefą czasową z „Język i region”.\n" +
            "Login details are stored only on this device and not shown here. One playlist is always active. Use “Activate” to switch lists.¦Dane logowania są przechowywane tylko na tym urządzeniu i nie są tu pokazywane. Jedna playlista jest zawsze aktywna. Użyj „Aktywuj”, aby przełączyć listę.\n" +
            "Wicked Vortex · Version¦Wicked Vortex · wersja\n" +
            "Wicked Vortex is a player and provides no content itself. Only use sources you are authorized to use.¦Wicked Vortex to odtwarzacz i sam nie dostarcza żadnych treści. Korzystaj tylko ze źródeł, do których masz prawo.\n" +
            "This product uses the TMDB API but is not endorsed or certified by TMDB. Intro times: TheIntroDB.¦Ten produkt korzysta z API TMDB, ale nie jest wspierany ani certyfikowany przez TMDB. Czasy czołówek: TheIntroDB.\n" +
            "App system settings¦Ustawienia systemowe aplikacji";

    /**
     * Returns the constant itself, so every call yields the same string with the leading newline
     * and all pairs intact. It does no parsing or validation, and callers must split the lines and
     * the ¦ pairs themselves.
     */
    public static final String getDictPl1() {
        return DATA;
    }
}
