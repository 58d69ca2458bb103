/*
 * Holds a single Polish translation table as one constant string and returns it unchanged through
 * one static getter. The class does no parsing or lookup itself: each entry is one line, with the
 * English text on the left of the broken-bar character U+00A6 and the Polish text on the right.
 * Splitting the table into lines and pairs is left to whoever calls the getter. The class keeps no
 * mutable state and needs no setup, so the getter can be called at any time and in any order, and
 * every call yields the same text.
 */
package com.gallera.stream;

/** Polish translations: one English text and its Polish counterpart per line, separated by a broken bar. */
public final class DictPl3Kt {
    private static final String DictPl3 =
            "\n" +
            "Channels with an archive show the archive icon. " +
            "In the TV guide you can play past programs of these channels with OK " +
            "(rewind/fast-forward keys = one day back/ahead). In the player, \"From the " +
            "beginning\" restarts the current program and \"Archive\" lists the programs you " +
            "missed. When a program ends, the next one starts; Back returns to the live " +
            "picture. Your provider decides which channels have an archive and how many " +
            "days it covers.\u00a6Kanały z archiwum mają ikonę archiwum. W programie TV możesz " +
            "odtwarzać minione audycje tych kanałów przyciskiem OK (przewijanie do tyłu/do " +
            "przodu = dzień wstecz/naprzód). W odtwarzaczu „Od początku” uruchamia bieżącą " +
            "audycję od nowa, a „Archiwum” pokazuje przegapione audycje. Gdy audycja się " +
            "skończy, startuje następna; Wstecz wraca do obrazu na żywo. To dostawca decyduje, " +
            "które kanały mają archiwum i z ilu dni.\n" +
            "Rating: best first\u00a6Ocena: najlepsze najpierw\n" +
            "Rating: lowest first\u00a6Ocena: najniższe najpierw\n" +
            "Year: newest first\u00a6Rok: najnowsze najpierw\n" +
            "Year: oldest first\u00a6Rok: najstarsze najpierw\n" +
            "No favorites yet. Hold OK on a channel and choose \"Add to favorites\"." +
            "\u00a6Brak ulubionych. Przytrzymaj OK na kanale i wybierz „Dodaj do ulubionych”.\n" +
            "This list is still empty. In \"All channels\" or a category, hold OK on " +
            "a channel and choose \"Add to …\"." +
            "\u00a6Ta lista jest jeszcze pusta. W „Wszystkie kanały” lub w kategorii przytrzymaj OK " +
            "na kanale i wybierz „Dodaj do …”.\n" +
            "Channel as favorite: hold OK on the channel > \"Add to favorites\". " +
            "Category as favorite: hold OK on the category." +
            "\u00a6Kanał jako ulubiony: przytrzymaj OK na kanale > „Dodaj do ulubionych”. " +
            "Kategoria jako ulubiona: przytrzymaj OK na kategorii.\n" +
            "hold = favorite / lists\u00a6przytrzymaj = ulubione / listy\n" +
            "Create: Live TV > \"New channel list\" or hold OK on a channel > " +
            "\"New channel list …\". Hold OK on a channel: favorite, add to or " +
            "remove from a list, move up/down within the list. Hold OK on a list: " +
            "rename or delete. If your remote has a menu button, that works too. " +
            "In the player, press Left to reach your lists; zapping stays within the list." +
            "\u00a6Tworzenie: TV na żywo > „Nowa lista kanałów” lub przytrzymaj OK na kanale > " +
            "„Nowa lista kanałów …”. Przytrzymaj OK na kanale: ulubione, dodaj do listy lub " +
            "usuń z niej, przesuń w górę/dół na liście. Przytrzymaj OK na liście: zmień nazwę " +
            "lub usuń. Jeśli pilot ma przycisk Menu, to też działa. W odtwarzaczu naciśnij " +
            "Lewo, aby dojść do swoich list; przełączanie kanałów odbywa się w obrębie listy.\n" +
            "Section\u00a6Część\n" +
            "Season\u00a6Sezon\n" +
            "1 season\u00a61 sezon\n" +
            "{#0} seasons\u00a6Sezony: {#0}\n" +
            "1 episode\u00a61 odcinek\n" +
            "{#0} episodes\u00a6Odcinki: {#0}\n" +
            "Reset all settings\u00a6Resetuj wszystkie ustawienia\n" +
            "Check now\u00a6Sprawdź teraz\n" +
            "Resume last movie / series on start\u00a6Wznawiaj ostatni film / serial przy starcie\n" +
            "If you last watched a movie or series, it continues where you left off " +
            "after start (after a finished episode, with the next one).\u00a6Jeśli ostatnio " +
            "oglądałeś film lub serial, po starcie będzie kontynuowany od miejsca, w którym " +
            "przerwałeś (po skończonym odcinku – od następnego).\n" +
            "Current design\u00a6Bieżący wygląd\n" +
            "Highlight a color to see it here.\u00a6Zaznacz kolor, aby zobaczyć go tutaj.\n" +
            "Preview only – OK applies the design.\u00a6Tylko podgląd – OK stosuje wygląd.\n" +
            "New\u00a6Nowe\n" +
            "Automatic genres, categories\u00a6Automatyczne gatunki, kategorie\n" +
            "Manage, languages, update\u00a6Zarządzanie, języki, aktualizacja\n" +
            "Open content languages\u00a6Otwórz języki treści\n" +
            "You choose which languages are loaded under \"Playlists\" – this " +
            "decides what is loaded from the playlist.\u00a6To, które języki są wczytywane, " +
            "wybierasz w „Playlisty” – od tego zależy, co zostanie wczytane z playlisty.\n" +
            "Your library is too large for automatic genres (over 60,000 movies " +
            "and series). Your provider’s categories are used instead. Hide " +
            "languages you don’t need under \"Playlists\" > \"Content languages\" " +
            "– then it fits again.\u00a6Twoja biblioteka jest zbyt duża dla automatycznych " +
            "gatunków (ponad 60 000 filmów i seriali). Zamiast nich używane są kategorie " +
            "dostawcy. Ukryj niepotrzebne języki w „Playlisty” > „Języki treści” – wtedy " +
            "znów się zmieści.\n" +
            "All on\u00a6Wszystkie wł.\n" +
            "All off\u00a6Wszystkie wył.\n" +
            "Apply and load\u00a6Zastosuj i wczytaj\n" +
            "Discard\u00a6Odrzuć\n" +
            "{#0} of {#1} languages selected\u00a6Wybrano języki: {#0} z {#1}\n" +
            "{#0} channels\u00a6Kanały: {#0}\n" +
            "{#0} movies\u00a6Filmy: {#0}\n" +
            "{#0} series\u00a6Seriale: {#0}\n" +
            "Current list\u00a6Bieżąca lista\n" +
            "Your provider's archive\u00a6Archiwum Twojego dostawcy\n" +
            "Recordings\u00a6Nagrania\n" +
            "Watch from archive\u00a6Oglądaj z archiwum\n" +
            "Popular movies\u00a6Popularne filmy\n" +
            "Popular series\u00a6Popularne seriale\n" +
            "Your playlist reports no channels with an archive. If your provider " +
            "offers an archive (catch-up), the channels appear here after the playlist " +
            "is loaded again.\u00a6Twoja playlista nie zgłasza kanałów z archiwum. " +
            "Jeśli dostawca oferuje archiwum (catch-up), kanały pojawią się tutaj po " +
            "ponownym wczytaniu playlisty.\n" +
            "Hello, {0}\u00a6Cześć, {0}\n" +
            "No reminders\u00a6Brak przypomnień\n" +
            "Live\u00a6Na żywo\n" +
            "Next programs\u00a6Kolejne audycje\n" +
            "Programs from your provider's archive\u00a6Audycje z archiwum Twojego dostawcy\n" +
            "Search...\u00a6Szukaj...\n" +
            "Home\u00a6Start\n" +
            "EPG\u00a6EPG\n" +
            "TV guide\u00a6Program TV\n" +
            "Your picks\u00a6Twoje propozycje\n" +
            "Nothing in your list yet. Choose \"My list\" on the page of a movie or series." +
            "\u00a6Twoja lista jest jeszcze pusta. Wybierz „Moja lista” na stronie filmu lub serialu.\n" +
            "Add to list\u00a6Dodaj do listy\n" +
            "Hold OK = remove\u00a6Przytrzymaj OK = usuń\n" +
            "Today\u00a6Dziś\n" +
            "Yesterday\u00a6Wczoraj\n" +
            "Added to favorites\u00a6Dodano do ulubionych\n" +
            "Removed from favorites\u00a6Usunięto z ulubionych\n" +
            "Left/Right = column  ·  Back closes\u00a6Lewo/Prawo = kolumna  ·  Wstecz zamyka\n" +
            "current channel, categories, close\u00a6bieżący kanał, kategorie, zamknij\n" +
            "Back: to the current channel, then to the categories, then close." +
            "\u00a6Wstecz: do bieżącego kanału, potem do kategorii, potem zamknij.\n" +
            "Day\u00a6Dzień\n" +
            "Sample text\u00a6Przykładowy tekst\n" +
            "Images for movies and series\u00a6Obrazy filmów i seriali\n" +
            "Fill screen\u00a6Wypełnij ekran\n" +
            "Cover\u00a6Okładka\n" +
            "Favorite\u00a6Ulubiony\n" +
            "Favorites & lists\u00a6Ulubione i listy\n" +
            "Intro times come from the community database TheIntroDB and are not " +
            "available for every series. The stream info only appears for movies and series." +
            "\u00a6Czasy czołówek pochodzą ze społecznościowej bazy TheIntroDB i nie są " +
            "dostępne dla każdego serialu. Informacje o strumieniu pojawiają się tylko " +
            "dla filmów i seriali.\n" +
            "Card size\u00a6Rozmiar kart\n" +
            "Highlight a setting to see it here.\u00a6Zaznacz ustawienie, aby zobaczyć je tutaj.\n" +
            "No favorites yet. Hold OK on a channel; for movies and series choose " +
            "\"Add to favorites\" on the detail page.\u00a6Brak ulubionych. Przytrzymaj OK na " +
            "kanale; dla filmów i seriali wybierz „Dodaj do ulubionych” na stronie szczegółów.\n" +
            "channel, category, close\u00a6kanał, kategoria, zamknij\n" +
            "Still image\u00a6Obraz statyczny\n" +
            "Zoom 115 %\u00a6Powiększenie 115 %\n" +
            "Zoom 133 %\u00a6Powiększenie 133 %\n" +
            "Back closes this window\u00a6Wstecz zamyka to okno\n" +
            "Back: to the channel, then to the category, then close." +
            "\u00a6Wstecz: do kanału, potem do kategorii, potem zamknij.\n" +
            "At the top you'll find all movies, new additions, top rated and categories." +
            "\u00a6U góry znajdziesz wszystkie filmy, nowości, najwyżej oceniane i kategorie.\n" +
            "At the top you'll find all series, new additions, top rated and categories." +
            "\u00a6U góry znajdziesz wszystkie seriale, nowości, najwyżej oceniane i kategorie.\n" +
            "Titles per row\u00a6Tytuły w wierszu\n" +
            "Font size (applies to the whole app)\u00a6Rozmiar czcionki (dotyczy całej aplikacji)\n" +
            "No notifications\u00a6Brak powiadomień\n" +
            "Set reminder\u00a6Ustaw przypomnienie\n" +
            "Watch\u00a6Oglądaj\n" +
            "Watch / Reminder\u00a6Oglądaj / przypomnienie\n" +
            "Everything about look, playback and account" +
            "\u00a6Wszystko o wyglądzie, odtwarzaniu i koncie\n" +
            "{#0} episodes\u00a6Odcinki: {#0}\n" +
            "1 episode\u00a61 odcinek\n" +
            "New episode · Season {#0}, Episode {#1}" +
            "\u00a6Nowy odcinek · sezon {#0}, odcinek {#1}\n" +
            "{#0} new episodes · up to Season {#1}, Episode {#2}" +
            "\u00a6Nowe odcinki: {#0} · do sezonu {#1}, odcinka {#2}\n" +
            "There are only {#0} episodes\u00a6Liczba odcinków to tylko {#0}\n" +
            "History · Movies\u00a6Historia · filmy\n" +
            "History · Series\u00a6Historia · seriale\n" +
            "Nothing watched yet. Recently started movies and series appear here." +
            "\u00a6Nic jeszcze nie oglądano. Pojawią się tu ostatnio rozpoczęte filmy i seriale.\n" +
            "Play again\u00a6Odtwórz ponownie\n" +
            "New episode\u00a6Nowy odcinek\n" +
            "Preview on focus\u00a6Podgląd przy fokusie\n" +
            "Top 10 · Trending\u00a6Top 10 · na czasie\n" +
            "Recently added · Movies\u00a6Ostatnio dodane · filmy\n" +
            "Top rated · Movies\u00a6Najwyżej oceniane · filmy\n" +
            "Recently added · Series\u00a6Ostatnio dodane · seriale\n" +
            "Top rated · Series\u00a6Najwyżej oceniane · seriale\n" +
            "Favorites · Channels\u00a6Ulubione · kanały\n" +
            "Favorites · Movies\u00a6Ulubione · filmy\n" +
            "Favorites · Series\u00a6Ulubione · seriale\n" +
            "My list · Movies\u00a6Moja lista · filmy\n" +
            "My list · Series\u00a6Moja lista · seriale\n" +
            "Watch now\u00a6Oglądaj teraz\n" +
            "Add channels\u00a6Dodaj kanały\n" +
            "Done\u00a6Gotowe\n" +
            "Live TV · Now and in the next hours\u00a6TV na żywo · teraz i w najbliższych godzinach\n" +
            "Back: show, channel, category, then close" +
            "\u00a6Wstecz: audycja, kanał, kategoria, potem zamknij\n" +
            "OK = watch  ·  hold = favorite  ·  Left = categories" +
            "\u00a6OK = oglądaj  ·  przytrzymaj = ulubiony  ·  Lewo = kategorie\n" +
            "Show\u00a6Pokaż\n" +
            "Text: opacity\u00a6Tekst: krycie\n" +
            "Background: opacity\u00a6Tło: krycie\n" +
            "Clock on screen\u00a6Zegar na ekranie\n" +
            "Technical info\u00a6Informacje techniczne\n" +
            "Skip credits automatically\u00a6Pomijaj napisy końcowe automatycznie\n" +
            "Clock: position\u00a6Zegar: pozycja\n" +
            "Clock: text opacity\u00a6Zegar: krycie tekstu\n" +
            "Clock: size\u00a6Zegar: rozmiar\n" +
            "Clock: background\u00a6Zegar: tło\n" +
            "Clock: background opacity\u00a6Zegar: krycie tła\n" +
            "Dark box behind the clock. Off = numbers only." +
            "\u00a6Ciemne pole za zegarem. Wył. = same cyfry.\n" +
            "Buffer (for slow internet)\u00a6Bufor (przy wolnym internecie)\n" +
            "Match frame rate\u00a6Dopasuj liczbę klatek\n" +
            "Stuttering – buffer will be larger next time" +
            "\u00a6Zacinanie – następnym razem bufor będzie większy\n" +
            "App update\u00a6Aktualizacja aplikacji\n" +
            "Address of the update file (https://…/update.json)" +
            "\u00a6Adres pliku aktualizacji (https://…/update.json)\n" +
            "Check for update\u00a6Sprawdź aktualizację\n" +
            "Download and install\u00a6Pobierz i zainstaluj\n" +
            "You have the latest version.\u00a6Masz najnowszą wersję.\n" +
            "Please wait …\u00a6Proszę czekać …\n" +
            "Installation started\u00a6Rozpoczęto instalację\n" +
            "Connection stuck – retrying\u00a6Połączenie zawiesiło się – ponawianie\n" +
            "Titles per row (cinema)\u00a6Tytuły w wierszu (kino)\n" +
            "Right = next season  ·  Left = seasons\u00a6Prawo = następny sezon  ·  Lewo = sezony\n" +
            "Outfit\u00a6Outfit\n" +
            "Inter\u00a6Inter\n" +
            "System\u00a6Systemowa\n" +
            "No favorites yet\u00a6Brak ulubionych\n" +
            "Go to Live TV\u00a6Przejdź do TV na żywo\n" +
            "Nothing in your list yet\u00a6Twoja lista jest jeszcze pusta\n" +
            "Discover movies\u00a6Odkrywaj filmy\n" +
            "Nothing watched yet\u00a6Nic jeszcze nie oglądano\n" +
            "Recently started movies and series appear here.\u00a6Pojawią się tu ostatnio " +
            "rozpoczęte filmy i seriale.\n" +
            "Hold OK on a channel; for movies and series choose \"Add to " +
            "favorites\" on the detail page." +
            "\u00a6Przytrzymaj OK na kanale; dla filmów i seriali wybierz „Dodaj do ulubionych” " +
            "na stronie szczegółów.\n" +
            "Choose \"My list\" on the page of a movie or series." +
            "\u00a6Wybierz „Moja lista” na stronie filmu lub serialu.\n" +
            "No results\u00a6Brak wyników\n" +
            "There are no titles here with these filters.\u00a6Brak tytułów z tymi filtrami.\n" +
            "Reset filters\u00a6Resetuj filtry\n" +
            "This list is still empty\u00a6Ta lista jest jeszcze pusta\n" +
            "Hold OK on a channel and choose \"Add to favorites\"." +
            "\u00a6Przytrzymaj OK na kanale i wybierz „Dodaj do ulubionych”.\n" +
            "In \"All channels\" or a category, hold OK on a channel and choose \"Add to …\"." +
            "\u00a6W „Wszystkie kanały” lub w kategorii przytrzymaj OK na kanale i wybierz „Dodaj do …”.\n" +
            "There are no channels in this category. Choose another category on the left." +
            "\u00a6W tej kategorii nie ma kanałów. Wybierz inną kategorię po lewej.\n" +
            "Check the spelling or search for part of the title. Small typos are still found." +
            "\u00a6Sprawdź pisownię lub wyszukaj część tytułu. Drobne literówki nie przeszkadzają.\n" +
            "Outfit (default) and Inter are built into the app, the other " +
            "fonts come from your device.\u00a6Outfit (domyślna) i Inter są wbudowane w " +
            "aplikację, pozostałe czcionki pochodzą z urządzenia.\n" +
            "Top 10 today\u00a6Top 10 dzisiaj\n" +
            "Next\u00a6Następnie\n" +
            "There is no programme guide for this channel.\u00a6Dla tego kanału nie ma programu TV.\n" +
            "MOVIE\u00a6FILM\n" +
            "SERIES\u00a6SERIAL\n" +
            "Down for details and playback\u00a6W dół – szczegóły i odtwarzanie\n" +
            "Left/Right = skip {#0} s\u00a6Lewo/Prawo = przeskok o {#0} s\n" +
            "2020s\u00a6Lata 2020.\n" +
            "2010s\u00a6Lata 2010.\n" +
            "2000s\u00a6Lata 2000.\n" +
            "1990s\u00a6Lata 90.\n" +
            "Info on the poster\u00a6Informacje na plakacie\n" +
            "Wide scene image\u00a6Szeroki kadr\n" +
            "New: version {0}\u00a6Nowość: wersja {0}\n" +
            "Error {#0}\u00a6Błąd {#0}\n" +
            "No update address entered\u00a6Nie podano adresu aktualizacji\n" +
            "Update file incomplete\u00a6Plik aktualizacji jest niekompletny\n" +
            "Empty response\u00a6Pusta odpowiedź\n" +
            "Loading … {#0} %\u00a6Wczytywanie … {#0} %\n" +
            "Allow the app “Install apps” once, then try again" +
            ".\u00a6Zezwól raz aplikacji na „Instalowanie aplikacji” i spróbuj ponownie.\n" +
            "Enter the address of a small file update.json that you provide " +
            "yourself: {\"versionCode\": 2, \"versionName\": \"1.1\", \"apk\": " +
            "\"gallera.apk\"}. The new APK must be signed with the same key as the " +
            "installed one, otherwise Android rejects it.\u00a6Wpisz adres małego pliku " +
            "update.json, który sam udostępniasz: {\"versionCode\": 2, \"versionName\": " +
            "\"1.1\", \"apk\": \"gallera.apk\"}. Nowy plik APK musi być podpisany tym samym " +
            "kluczem co zainstalowany, inaczej Android go odrzuci.\n" +
            "Starts the next episode as soon as the credits begin. Only works if " +
            "credit times are known for the series (TheIntroDB); otherwise you " +
            "only get the hint in the last 30 seconds.\u00a6Uruchamia następny odcinek, gdy tylko " +
            "zaczną się napisy końcowe. Działa tylko, jeśli dla serialu znane są czasy napisów " +
            "(TheIntroDB); w przeciwnym razie dostaniesz tylko podpowiedź w ostatnich 30 sekundach.\n" +
            "Shows the current time in a corner during playback (not while " +
            "the control bar is open).\u00a6Pokazuje aktualną godzinę w rogu podczas " +
            "odtwarzania (nie gdy pasek sterowania jest otwarty).\n" +
            "Top right\u00a6Prawy górny\n" +
            "Top left\u00a6Lewy górny\n" +
            "Bottom right\u00a6Prawy dolny\n" +
            "Bottom left\u00a6Lewy dolny\n" +
            "The clock follows the time zone and the 12/24-hour format from the " +
            "settings. In the player you can also use Settings > Clock.\u00a6Zegar stosuje " +
            "strefę czasową i format 12/24-godzinny z ustawień. W odtwarzaczu możesz też " +
            "użyć Ustawienia > Zegar.\n" +
            "A larger buffer loads more of the film in advance and prevents " +
            "stuttering on a weak connection; in return the start takes a little " +
            "longer and more memory is used. “Automatic” starts normally and " +
            "enlarges the buffer by itself if playback stutters repeatedly " +
            "(currently level {#0}). Applies from the next title you start." +
            "\u00a6Większy bufor wczytuje z wyprzedzeniem więcej filmu i zapobiega zacinaniu " +
            "przy słabym połączeniu; za to start trwa nieco dłużej i zużywa więcej pamięci. " +
            "„Automatycznie” startuje normalnie i sam powiększa bufor, jeśli odtwarzanie " +
            "wielokrotnie się zacina (obecnie poziom {#0}). Działa od następnego uruchomionego tytułu.\n" +
            "Matches the TV’s refresh rate to the film (e.g. 24 frames) if the " +
            "TV can do so without a picture dropout. On Fire TV, also check " +
            "“Match original frame rate” in the device settings." +
            "\u00a6Dopasowuje częstotliwość odświeżania telewizora do filmu (np. 24 klatki), " +
            "jeśli telewizor potrafi to zrobić bez zaniku obrazu. Na Fire TV zaznacz też " +
            "„Dopasuj oryginalną liczbę klatek” w ustawieniach urządzenia.\n" +
            "{#0} min\u00a6{#0} min\n" +
            "Source {#0}\u00a6Źródło {#0}\n" +
            "Audio track “{0}” cannot be played with this output – choose another track in the menu" +
            "\u00a6Ścieżki audio „{0}” nie można odtworzyć przez to wyjście – wybierz inną ścieżkę w menu\n" +
            "This audio track cannot be played here – another track " +
            "was selected\u00a6Tej ścieżki audio nie można tu odtworzyć – wybrano inną ścieżkę\n" +
            "Connection stalled – trying again ({#0}/2)" +
            "\u00a6Połączenie zawiesiło się – ponowna próba ({#0}/2)\n" +
            "Video rate (per file): {0}\u00a6Szybkość wideo (wg pliku): {0}\n" +
            "Audio: {0}\u00a6Audio: {0}\n" +
            "Buffer: {0}\u00a6Bufor: {0}\n" +
            "Auto (5)\u00a6Auto (5)\n" +
            "Because you watched “{0}”\u00a6Bo oglądałeś „{0}”\n" +
            "Similar to {0}\u00a6Podobne do {0}\n" +
            "Above you will find all {0}, new releases, top rated and categories." +
            "\u00a6Powyżej znajdziesz wszystko z kategorii {0}, nowości, najwyżej oceniane i kategorie.\n" +
            "Resume · {#0} min\u00a6Wznów · {#0} min\n" +
            "Continue with S{#0} · Episode {#1}" +
            "\u00a6Kontynuuj: S{#0} · odcinek {#1}\n" +
            "nothing remembered yet\u00a6jeszcze nic nie zapamiętano\n" +
            "List created. Fill it with “Add channel”." +
            "\u00a6Lista utworzona. Wypełnij ją przez „Dodaj kanał”.\n" +
            "To “\u00a6Do „\n" +
            "”: press OK on a channel to add or remove it" +
            "\u00a6”: naciśnij OK na kanale, aby go dodać lub usunąć\n" +
            "Removed\u00a6Usunięto\n" +
            "Added\u00a6Dodano\n" +
            "This playlist is very large: {0} titles in {#1} languages." +
            "\u00a6Ta playlista jest bardzo duża: {0} tytułów w {#1} językach.\n" +
            "“Load everything” loads all {0} titles. This can take a few minutes." +
            "\u00a6„Wczytaj wszystko” wczytuje wszystkie tytuły ({0}). Może to potrwać kilka minut.\n" +
            "Selected: {0} titles\u00a6Wybrano tytułów: {0}\n" +
            "This is taking a really long time.\u00a6To trwa naprawdę długo.\n" +
            "Huge playlists can take ages. Use the language selection to load only the titles you actually need." +
            "\u00a6Ogromne playlisty mogą wczytywać się bardzo długo. Użyj wyboru języków, " +
            "aby wczytać tylko potrzebne tytuły.\n" +
            "Server not found (DNS)\u00a6Nie znaleziono serwera (DNS)\n" +
            "Secure connection failed. Check the device’s date and time" +
            "\u00a6Nie udało się nawiązać bezpiecznego połączenia. Sprawdź datę i godzinę na urządzeniu\n" +
            "Timeout, the server does not respond\u00a6Przekroczono czas, serwer nie odpowiada\n" +
            "API keys\u00a6Klucze API\n" +
            "TMDB, IMDb and Rotten Tomatoes\u00a6TMDB, IMDb i Rotten Tomatoes\n" +
            "The app ships without any keys. With your own free keys it shows " +
            "posters, descriptions, cast, trailers, automatic genres and IMDb " +
            "and Rotten Tomatoes ratings. Without keys it takes description, " +
            "cover and rating from your provider (for Xtream logins)." +
            "\u00a6Aplikacja nie zawiera żadnych kluczy. Z własnymi, darmowymi kluczami pokazuje " +
            "plakaty, opisy, obsadę, zwiastuny, automatyczne gatunki oraz oceny IMDb i " +
            "Rotten Tomatoes. Bez kluczy pobiera opis, okładkę i ocenę od dostawcy (przy logowaniu Xtream).\n" +
            "TMDB (film information)\u00a6TMDB (informacje o filmach)\n" +
            "TMDB API key (v3)\u00a6Klucz API TMDB (v3)\n" +
            "Free at themoviedb.org: create an account, log in, then Settings > " +
            "API > request an API key and enter the 32-character “API Key”. This " +
            "product uses the TMDB API but is not endorsed or certified by TMDB." +
            "\u00a6Za darmo na themoviedb.org: załóż konto, zaloguj się, potem Settings > API > " +
            "poproś o klucz API i wpisz 32-znakowy „API Key”. Ten produkt korzysta z " +
            "API TMDB, ale nie jest wspierany ani certyfikowany przez TMDB.\n" +
            "OMDb (IMDb and Rotten Tomatoes ratings)\u00a6OMDb (oceny IMDb i Rotten Tomatoes)\n" +
            "OMDb API key\u00a6Klucz API OMDb\n" +
            "Free at omdbapi.com > API Key (FREE). Then click the activation " +
            "link in the e-mail, otherwise the key does not work. Also works " +
            "without a TMDB key." +
            "\u00a6Za darmo na omdbapi.com > API Key (FREE). Potem kliknij link aktywacyjny " +
            "w e-mailu, inaczej klucz nie zadziała. Działa też bez klucza TMDB.\n" +
            "Save and check\u00a6Zapisz i sprawdź\n" +
            "Remove keys\u00a6Usuń klucze\n" +
            "Key valid\u00a6Klucz prawidłowy\n" +
            "Key invalid\u00a6Klucz nieprawidłowy\n" +
            "No connection\u00a6Brak połączenia\n" +
            "The keys stay on this device only. After entering them, restart " +
            "the app once so that all sections load the information. Intro " +
            "and credits times come from TheIntroDB and need no key." +
            "\u00a6Klucze pozostają tylko na tym urządzeniu. Po ich wpisaniu uruchom aplikację " +
            "ponownie, aby wszystkie sekcje wczytały informacje. Czasy czołówek i napisów " +
            "końcowych pochodzą z TheIntroDB i nie wymagają klucza.\n" +
            "This product uses the TMDB API but is not endorsed or certified " +
            "by TMDB. Ratings: OMDb. Intro times: TheIntroDB." +
            "\u00a6Ten produkt korzysta z API TMDB, ale nie jest wspierany ani certyfikowany " +
            "przez TMDB. Oceny: OMDb. Czasy czołówek: TheIntroDB.\n" +
            "Wicked Vortex is free software under the GNU General Public License v3 " +
            "(GPL-3.0). Libraries used: AndroidX/Jetpack Compose, Media3 (Apache 2.0), " +
            "OkHttp, Coil (Apache 2.0), Jellyfin FFmpeg decoder (GPL-3.0), " +
            "fonts Outfit and Inter (SIL Open Font License)." +
            "\u00a6Wicked Vortex to wolne oprogramowanie na licencji GNU General Public " +
            "License v3 (GPL-3.0). Użyte biblioteki: AndroidX/Jetpack Compose, Media3 " +
            "(Apache 2.0), OkHttp, Coil (Apache 2.0), dekoder FFmpeg Jellyfin (GPL-3.0), " +
            "czcionki Outfit i Inter (SIL Open Font License).\n" +
            "Automatic genres need a TMDB key (Settings > API keys)." +
            "\u00a6Automatyczne gatunki wymagają klucza TMDB (Ustawienia > Klucze API).\n" +
            "Tip: enter your own TMDB key under Settings > API keys to see the " +
            "description, cover and ratings here.\u00a6Wskazówka: wpisz własny klucz TMDB " +
            "w Ustawienia > Klucze API, aby widzieć tu opis, okładkę i oceny.\n" +
            "Checking account …\u00a6Sprawdzanie konta …\n" +
            "Loading channels …\u00a6Wczytywanie kanałów …\n" +
            "Loading movies …\u00a6Wczytywanie filmów …\n" +
            "Loading series …\u00a6Wczytywanie seriali …\n" +
            "Loading series ({#0}/{#1}) …\u00a6Wczytywanie seriali ({#0}/{#1}) …\n" +
            "The provider’s interface does not respond as expected" +
            ".\u00a6Interfejs dostawcy nie odpowiada zgodnie z oczekiwaniami.\n" +
            "Access denied. Check username, password or subscription" +
            ".\u00a6Odmowa dostępu. Sprawdź nazwę użytkownika, hasło lub subskrypcję.\n" +
            "The server did not return a valid playlist" +
            ".\u00a6Serwer nie zwrócił prawidłowej playlisty.\n" +
            "Update available: version {0}\u00a6Dostępna aktualizacja: wersja {0}\n" +
            "Downloading update …\u00a6Pobieranie aktualizacji …\n" +
            "Installed: version {0}\u00a6Zainstalowano: wersja {0}\n" +
            "Check for updates automatically\u00a6Automatycznie sprawdzaj aktualizacje\n" +
            "Once a day. A new update appears in the bell at the top right" +
            ".\u00a6Raz dziennie. Nowa aktualizacja pojawi się pod dzwonkiem w prawym górnym rogu.\n" +
            "Check for updates now\u00a6Sprawdź aktualizacje teraz\n" +
            "Updates come from the project page on GitHub. Your playlists, " +
            "favorites, history and settings are kept when updating. Android " +
            "asks once before installing.\u00a6Aktualizacje pochodzą ze strony projektu na " +
            "GitHubie. Playlisty, ulubione, historia i ustawienia zostają zachowane przy " +
            "aktualizacji. Android raz zapyta przed instalacją.\n" +
            "Custom update address (empty = GitHub)" +
            "\u00a6Własny adres aktualizacji (puste = GitHub)\n" +
            "No release found yet\u00a6Nie znaleziono jeszcze wydania\n" +
            "This stream format is not supported" +
            ".\u00a6Ten format strumienia nie jest obsługiwany.\n" +
            "Connection stalled – retrying ({#0})\u00a6Połączenie zawiesiło się – ponawianie ({#0})\n" +
            "Connection lost – retrying ({#0})\u00a6Utracono połączenie – ponawianie ({#0})\n" +
            "Stream ended – reconnecting …\u00a6Strumień się zakończył – ponowne łączenie …\n" +
            "The portal did not return a playback address. Try again later" +
            ".\u00a6Portal nie zwrócił adresu odtwarzania. Spróbuj później.\n" +
            "Not enough free storage for the live buffer\u00a6Za mało wolnego miejsca na bufor na żywo\n" +
            "Not enough free storage\u00a6Za mało wolnego miejsca\n" +
            "Recording continues – this needs 2 simultaneous connections from your provider" +
            "\u00a6Nagrywanie trwa – wymaga to 2 jednoczesnych połączeń u dostawcy\n" +
            "Back 30 s\u00a630 s wstecz\n" +
            "Record\u00a6Nagrywaj\n" +
            "Stop recording\u00a6Zatrzymaj nagrywanie\n" +
            "Recording started\u00a6Rozpoczęto nagrywanie\n" +
            "Recording stopped\u00a6Zatrzymano nagrywanie\n" +
            "Recording\u00a6Nagrywanie\n" +
            "Unknown channel\u00a6Nieznany kanał\n" +
            "Recordings ({#0})\u00a6Nagrania ({#0})\n" +
            "Rewind and record\u00a6Cofanie i nagrywanie\n" +
            "Rewind live TV\u00a6Cofanie TV na żywo\n" +
            "Stores the current channel on the device. You can pause without " +
            "missing anything, jump back with the rewind keys and catch up with " +
            "“Back to live”. Works for normal live streams (not HLS).\u00a6Zapisuje bieżący " +
            "kanał na urządzeniu. Możesz zapauzować bez utraty niczego, cofać klawiszami " +
            "przewijania i nadrobić przez „Wróć na żywo”. Działa dla zwykłych strumieni " +
            "na żywo (nie HLS).\n" +
            "Buffer size\u00a6Rozmiar bufora\n" +
            "Roughly: 512 MB last 10–20 minutes in HD. The buffer is deleted " +
            "when the player closes.\u00a6Orientacyjnie: 512 MB to ostatnie 10–20 minut w HD. " +
            "Bufor jest usuwany po zamknięciu odtwarzacza.\n" +
            "Storage for recordings\u00a6Miejsce na nagrania\n" +
            "Extra time after the show ends\u00a6Dodatkowy czas po końcu audycji\n" +
            "To record: press the red button on a channel in the player. The " +
            "current show is recorded until its end according to the TV guide, " +
            "from its beginning if that is still in the buffer. Watching another " +
            "channel meanwhile needs a second connection to your provider. " +
            "Recordings are stored in the app folder and are deleted when " +
            "the app is uninstalled.\u00a6Aby nagrywać: w odtwarzaczu naciśnij czerwony " +
            "przycisk na kanale. Bieżąca audycja jest nagrywana do końca według programu " +
            "TV, od początku, jeśli jest jeszcze w buforze. Oglądanie w tym czasie innego " +
            "kanału wymaga drugiego połączenia u dostawcy. Nagrania są zapisywane w " +
            "folderze aplikacji i usuwane przy jej odinstalowaniu.\n" +
            "No recordings yet.\u00a6Brak nagrań.\n" +
            "Stop\u00a6Stop\n" +
            "To play: Live TV > “Recordings”.\u00a6Aby odtworzyć: TV na żywo > „Nagrania”.\n" +
            "Internal storage\u00a6Pamięć wewnętrzna\n" +
            "USB / memory card {#0}\u00a6USB / karta pamięci {#0}\n" +
            "free\u00a6wolne\n" +
            "Connection ended\u00a6Połączenie zakończone\n" +
            "Buffer ended\u00a6Bufor zakończony\n" +
            "Invalid buffer address\u00a6Nieprawidłowy adres bufora\n" +
            "Also show\u00a6Pokazuj też\n" +
            "Stop showing\u00a6Przestań pokazywać\n" +
            "also shown\u00a6pokazywana też\n" +
            "“Also show” adds a playlist to the active one: movies and series " +
            "appear together (duplicate movies only once, the same series as one " +
            "series with several sources). In Movies and Series you filter by " +
            "“Source”, in Live TV you switch the source with the button at the " +
            "top. Each extra playlist needs more memory." +
            "\u00a6„Pokazuj też” dołącza playlistę do aktywnej: filmy i seriale pojawiają się " +
            "razem (powtarzające się filmy tylko raz, ten sam serial jako jeden serial " +
            "z kilkoma źródłami). W Filmach i Serialach filtrujesz po „Źródło”, w TV na " +
            "żywo przełączasz źródło przyciskiem u góry. Każda dodatkowa playlista wymaga więcej pamięci.\n" +
            "Loading another playlist: {0}\u00a6Wczytywanie kolejnej playlisty: {0}\n" +
            "Not enough memory for another playlist on this device" +
            ".\u00a6Za mało pamięci na kolejną playlistę na tym urządzeniu.\n" +
            "Card size, sidebar, grid" +
            "\u00a6Rozmiar kart, pasek boczny, siatka\n" +
            "Cards\u00a6Karty\n" +
            "When you highlight an option the preview shows the effect right " +
            "away, OK applies it. Text size and colors are under “Design”." +
            "\u00a6Gdy zaznaczysz opcję, podgląd od razu pokaże efekt, OK ją stosuje. " +
            "Rozmiar tekstu i kolory są w „Wygląd”.";

    /**
     * Returns the table exactly as stored, with no trimming, splitting or caching, so every call
     * gives the same string. Both "1 episode" and "{#0} episodes" occur twice, each time with the
     * same Polish text, so either copy gives the same translation. Markers such as {0}, {#0} and
     * {#1} are not replaced here; each marker shows up unchanged on both sides of its entry, for
     * example "{#0} of {#1} languages selected" and "Wybrano języki: {#0} z {#1}". Some Polish
     * texts put the markers in a different order from the English. Nothing in this getter checks
     * that each entry has exactly one U+00A6 separator.
     */
    public static final String getDictPl3() {
        return DictPl3;
    }
}
