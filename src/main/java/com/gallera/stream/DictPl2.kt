/*
 * Holds English-to-Polish UI text as one long string of lines separated by "\n", with each line
 * pairing an English phrase and its Polish counterpart, split by the "¦" character. The entries
 * cover player controls, genres, language names, profiles, backup, playlist loading and its
 * errors, source quality, reminders and the archive. Placeholders such as {0}, {#0} and {#1}
 * appear on both sides of a pair, so code that fills them can use either text with the same
 * arguments. The string starts with a "\n", so its first line is empty. The last entry has no
 * trailing newline.
 */
package com.gallera.stream

/**
 * Adjacent literals are joined with "+" and nothing is inserted between them, so every line
 * boundary must be written as an explicit "\n". When a sentence is split across literals, the
 * space belongs at the end of one piece, as in "Przywraca " + "domyślne". The "¦" may begin the
 * next piece, as in "." + "¦Ukryte". For example, the literal "Ratings¦Oceny\n" splits at "¦" into
 * "Ratings" and "Oceny". Several English phrases repeat, such as "None", "none", "Switch" and
 * "Choose languages", and each repeat carries the same Polish text.
 */
val DictPl2 =
    "\n" +
    "Resets view, design, menu, player, audio and start to defaults. Playlists, favorites, history and resume positions are kept. You clear the cache under “Storage”.¦Przywraca " +
    "domyślne ustawienia widoku, wyglądu, menu, odtwarzacza, audio i startu. Playlisty, ulubione, historia i pozycje wznawiania zostają zachowane. Pamięć podręczną czyścisz w „Pamięć”.\n" +
    "Directing¦Reżyseria\n" +
    "Acting¦Aktorstwo\n" +
    "Writing¦Scenariusz\n" +
    "Director¦Reżyser\n" +
    "show ›¦pokaż ›\n" +
    "Download failed (HTTP {0})¦Pobieranie nie powiodło się (HTTP {0})\n" +
    "File implausible¦Plik nie wygląda prawidłowo\n" +
    "Offline or unreachable¦Offline lub nieosiągalny\n" +
    "{0} trailers¦Zwiastuny: {0}\n" +
    "Ratings¦Oceny\n" +
    "Source¦Źródło\n" +
    "Value¦Wartość\n" +
    "Episodes¦Odcinki\n" +
    "Episode¦Odcinek\n" +
    "Serif¦Szeryfowa\n" +
    "Light¦Lekka\n" +
    "Monospace¦O stałej szerokości\n" +
    "Very large¦Bardzo duży\n" +
    "Huge¦Ogromny\n" +
    "Playback:¦Odtwarzanie:\n" +
    "No schedule data received¦Nie otrzymano danych programu TV\n" +
    "Go back with the Back key.¦Wróć klawiszem Wstecz.\n" +
    "German¦Niemiecki\n" +
    "English¦Angielski\n" +
    "Japanese¦Japoński\n" +
    "Korean¦Koreański\n" +
    "French¦Francuski\n" +
    "Spanish¦Hiszpański\n" +
    "Turkish¦Turecki\n" +
    "Croatian¦Chorwacki\n" +
    "Serbian¦Serbski\n" +
    "Bosnian¦Bośniacki\n" +
    "White¦Biały\n" +
    "Yellow¦Żółty\n" +
    "Green¦Zielony\n" +
    "Cyan¦Cyjan\n" +
    "Pink¦Różowy\n" +
    "Black¦Czarny\n" +
    "None¦Brak\n" +
    "None¦Brak\n" +
    "Semi-transparent¦Półprzezroczyste\n" +
    "Shadow¦Cień\n" +
    "Outline¦Kontur\n" +
    "Action¦Akcja\n" +
    "Adventure¦Przygodowy\n" +
    "Comedy¦Komedia\n" +
    "Crime¦Kryminał\n" +
    "Documentary¦Dokumentalny\n" +
    "Drama¦Dramat\n" +
    "Family¦Familijny\n" +
    "Fantasy¦Fantasy\n" +
    "History¦Historyczny\n" +
    "Horror¦Horror\n" +
    "Music¦Muzyczny\n" +
    "Mystery¦Tajemnica\n" +
    "Romance¦Romans\n" +
    "Thriller¦Thriller\n" +
    "War¦Wojenny\n" +
    "Western¦Western\n" +
    "Kids¦Dla dzieci\n" +
    "News¦Wiadomości\n" +
    "Reality¦Reality show\n" +
    "Soap opera¦Telenowela\n" +
    "Subtitle style¦Styl napisów\n" +
    "Playback speed¦Prędkość odtwarzania\n" +
    "watch¦oglądaj\n" +
    "close¦zamknij\n" +
    "NOW¦TERAZ\n" +
    "ENDED¦ZAKOŃCZONE\n" +
    "Last crash¦Ostatnia awaria\n" +
    "low¦niska\n" +
    "medium¦średnia\n" +
    "high¦wysoka\n" +
    "none¦brak\n" +
    "Sleep timer¦Wyłącznik czasowy\n" +
    "Last channel¦Ostatni kanał\n" +
    "No channel with this number¦Brak kanału o tym numerze\n" +
    "Back to live¦Wróć na żywo\n" +
    "LIVE¦NA ŻYWO\n" +
    "Profiles¦Profile\n" +
    "History, favorites, parental control per person¦Historia, ulubione, kontrola rodzicielska dla każdej osoby\n" +
    "Who's watching?¦Kto ogląda?\n" +
    "Main profile¦Profil główny\n" +
    "Switch¦Przełącz\n" +
    "Add profile¦Dodaj profil\n" +
    "Profile name¦Nazwa profilu\n" +
    "Ask at start: who's watching?¦Pytaj na starcie: kto ogląda?\n" +
    "Shows the profile selection when opening the app as soon as there is more than one profile.¦Pokazuje wybór " +
    "profilu przy otwieraniu aplikacji, gdy jest więcej niż jeden profil.\n" +
    "The app restarts briefly when switching.¦Przy przełączaniu aplikacja na chwilę się zrestartuje.\n" +
    "Each profile has its own history, favorites, view, player settings and parental control. Playlist, language and refresh are the same for " +
    "everyone.¦Każdy profil ma własną historię, ulubione, widok, ustawienia odtwarzacza i kontrolę rodzicielską. Playlista, język i " +
    "odświeżanie są wspólne dla wszystkich.\n" +
    "Backup¦Kopia zapasowa\n" +
    "Create backup¦Utwórz kopię zapasową\n" +
    "Restore backup¦Przywróć kopię zapasową\n" +
    "Backup failed.¦Tworzenie kopii zapasowej nie powiodło się.\n" +
    "No valid backup found.¦Nie znaleziono prawidłowej kopii zapasowej.\n" +
    "Settings, favorites, history, continue watching and profiles are backed up. Playlists and credentials are not included. The app restarts when " +
    "restoring.¦Kopia obejmuje ustawienia, ulubione, historię, „Oglądaj dalej” i profile. Playlisty i dane logowania nie są w niej zawarte. " +
    "Przy przywracaniu aplikacja się zrestartuje.\n" +
    "Default view¦Widok domyślny\n" +
    "Interface currently ×{0} (screen {#1} dp wide).¦Interfejs obecnie ×{0} (ekran {#1} dp szerokości).\n" +
    "Default is 85%: more content, elements stay easy to read. \"Automatic\" enlarges the app on very wide screens.¦Domyślnie 85%: więcej treści, " +
    "elementy pozostają czytelne. „Automatycznie” powiększa aplikację na bardzo szerokich ekranach.\n" +
    "Last updated¦Ostatnia aktualizacja\n" +
    "Next update¦Następna aktualizacja\n" +
    "Ready¦Gotowe\n" +
    "Loading…¦Wczytywanie…\n" +
    "playing¦odtwarzanie\n" +
    "Starts in {#0} s¦Start za {#0} s\n" +
    "Saved¦Zapisano\n" +
    "Provider categories¦Kategorie dostawcy\n" +
    "Auto genres¦Automatyczne gatunki\n" +
    "ready¦gotowe\n" +
    "active¦aktywne\n" +
    "none¦brak\n" +
    "Installed¦Zainstalowano\n" +
    "Or send from your phone (same Wi-Fi):¦Albo wyślij z telefonu (ta sama sieć Wi-Fi):\n" +
    "Please connect to the internet¦Połącz się z internetem\n" +
    "How to unlock Wicked Vortex – without typing anything on the TV:¦Jak odblokować Wicked Vortex – bez wpisywania " +
    "czegokolwiek na telewizorze:\n" +
    "1.  Open this address on your phone:¦1.  Otwórz ten adres na telefonie:\n" +
    "3.  This screen unlocks automatically afterwards.¦3.  Ten ekran odblokuje się potem automatycznie.\n" +
    "Checking …¦Sprawdzanie …\n" +
    "Check again¦Sprawdź ponownie\n" +
    "Request new code¦Poproś o nowy kod\n" +
    "Trial: {#0} days left¦Wersja próbna: pozostało dni: {#0}\n" +
    "Trial: {#0} day left¦Wersja próbna: pozostał {#0} dzień\n" +
    "Development (no check)¦Wersja deweloperska (bez sprawdzania)\n" +
    "Valid¦Ważna\n" +
    "permanently¦bezterminowo\n" +
    "Valid until¦Ważna do\n" +
    "{#0} days left¦Pozostało dni: {#0}\n" +
    "Open on your phone:¦Otwórz na telefonie:\n" +
    "The link is valid for 30 minutes. After payment this device unlocks automatically.¦Link jest ważny przez 30 " +
    "minut. Po płatności to urządzenie odblokuje się automatycznie.\n" +
    "Devices ({#0} of {#1})¦Urządzenia ({#0} z {#1})\n" +
    "this device¦to urządzenie\n" +
    "Remove¦Usuń\n" +
    "“Remove” frees a slot, for example for a new TV.¦„Usuń” zwalnia miejsce, np. dla nowego telewizora.\n" +
    "Talk show¦Talk-show\n" +
    "Vienna¦Wiedeń\n" +
    "Zurich¦Zurych\n" +
    "Belgrade¦Belgrad\n" +
    "Athens¦Ateny\n" +
    "Bucharest¦Bukareszt\n" +
    "Lisbon¦Lizbona\n" +
    "Moscow¦Moskwa\n" +
    "Tokyo¦Tokio\n" +
    "Seoul¦Seul\n" +
    "Mexico City¦Meksyk\n" +
    "India¦Indie\n" +
    "Fast {0}¦Szybki {0}\n" +
    "Vancouver¦Vancouver\n" +
    "Private version¦Wersja prywatna\n" +
    "Too many wrong attempts. Try again in {#0} s.¦Zbyt wiele błędnych prób. Spróbuj ponownie za {#0} s.\n" +
    "Please enter a valid address (starting with http:// or https://).¦Wpisz prawidłowy adres (zaczynający się od " +
    "http:// lub https://).\n" +
    "Details incomplete: server, username and password are required.¦Niekompletne dane: serwer, nazwa użytkownika i " +
    "hasło są wymagane.\n" +
    "The server returned no data.¦Serwer nie zwrócił danych.\n" +
    "No channels found in the playlist.¦Nie znaleziono kanałów w playliście.\n" +
    "Access denied ({#0}). Check username, password or subscription.¦Odmowa dostępu ({#0}). Sprawdź nazwę " +
    "użytkownika, hasło lub subskrypcję.\n" +
    "Playlist not found (404). Check the address.¦Nie znaleziono playlisty (404). Sprawdź adres.\n" +
    "The provider is currently limiting connections ({#0}). Try again later.¦Dostawca obecnie ogranicza połączenia ({#0}). Spróbuj później.\n" +
    "Loading failed.¦Wczytywanie nie powiodło się.\n" +
    "Loading failed ({0}).¦Wczytywanie nie powiodło się ({0}).\n" +
    "Server not found. Check the address and internet connection.¦Nie znaleziono serwera. Sprawdź adres i połączenie z internetem.\n" +
    "Timeout: the server is not responding.¦Przekroczono czas: serwer nie odpowiada.\n" +
    "No connection to the server.¦Brak połączenia z serwerem.\n" +
    "Secure connection failed (certificate).¦Nie udało się nawiązać bezpiecznego połączenia (certyfikat).\n" +
    "Invalid address.¦Nieprawidłowy adres.\n" +
    "The playlist is too large for this device’s memory.¦Playlista jest zbyt duża dla pamięci tego urządzenia.\n" +
    "Connection interrupted. Please try again.¦Połączenie przerwane. Spróbuj ponownie.\n" +
    "Connection is back – reloading …¦Połączenie wróciło – ponowne wczytywanie …\n" +
    "The screen cannot be kept on – the screensaver may start.¦Nie można utrzymać włączonego ekranu – może uruchomić się wygaszacz.\n" +
    "Automatic genres need the TMDB key (file secrets.properties in the project folder).¦Automatyczne gatunki wymagają " +
    "klucza TMDB (plik secrets.properties w folderze projektu).\n" +
    "Screen kept on¦Ekran nie wygasa\n" +
    "on¦wł.\n" +
    "off¦wył.\n" +
    "This profile is locked by parental controls. Switching and editing profiles requires the PIN.¦Ten profil jest " +
    "zablokowany przez kontrolę rodzicielską. Przełączanie i edycja profili wymaga kodu PIN.\n" +
    "The last used profile is locked by parental controls. Enter its PIN to switch.¦Ostatnio używany profil jest " +
    "zablokowany przez kontrolę rodzicielską. Wpisz jego PIN, aby przełączyć.\n" +
    "Custom colours¦Własne kolory\n" +
    "Colour 1 · Surfaces¦Kolor 1 · powierzchnie\n" +
    "Colour 2 · Highlight¦Kolor 2 · wyróżnienie\n" +
    "Colour 2 · automatic¦Kolor 2 · automatycznie\n" +
    "Colour 2 is hard to read on this background.¦Kolor 2 jest słabo czytelny na tym tle.\n" +
    "Colour 1 is used for buttons, bars and selected surfaces – text on it automatically turns light or dark so it stays readable. " +
    "Colour 2 is used for highlights, borders and coloured text. “Automatic” calculates colour 2 to match colour 1.¦Kolor 1 służy " +
    "do przycisków, pasków i zaznaczonych powierzchni – tekst na nim automatycznie staje się jasny lub ciemny, aby był czytelny. Kolor 2 " +
    "służy do wyróżnień, obramowań i kolorowego tekstu. „Automatycznie” dobiera kolor 2 do koloru 1.\n" +
    "Wicked¦Wicked\n" +
    "Easier with your phone¦Łatwiej z telefonem\n" +
    "Typing with the remote is tedious. Send the details from your phone instead:¦Wpisywanie pilotem jest " +
    "uciążliwe. Wyślij dane z telefonu:\n" +
    "Connect your phone to the same Wi-Fi as this device.¦Połącz telefon z tą samą siecią Wi-Fi co to urządzenie.\n" +
    "Open this address in the phone's browser:¦Otwórz ten adres w przeglądarce telefonu:\n" +
    "Enter the code shown here:¦Wpisz kod widoczny tutaj:\n" +
    "Fill in the details and send. The playlist then loads automatically.¦Uzupełnij dane i wyślij. Playlista wczyta " +
    "się automatycznie.\n" +
    "Transfer from phone is currently unavailable. This device must be connected to Wi-Fi.¦Przesyłanie z telefonu jest " +
    "obecnie niedostępne. To urządzenie musi być połączone z Wi-Fi.\n" +
    "Code¦Kod\n" +
    "Loading playlist¦Wczytywanie playlisty\n" +
    "Connecting to the server …¦Łączenie z serwerem …\n" +
    "Downloading channels …¦Pobieranie kanałów …\n" +
    "Sorting categories …¦Sortowanie kategorii …\n" +
    "Saving playlist …¦Zapisywanie playlisty …\n" +
    "downloaded¦pobrano\n" +
    "Large playlists can take up to a minute.¦Duże playlisty mogą wczytywać się nawet minutę.\n" +
    "Your library is too large for automatic genres (over 60,000 movies and series). Your provider’s " +
    "categories are used instead. Hide languages you don’t need below – then it fits again.¦Twoja biblioteka jest " +
    "zbyt duża dla automatycznych gatunków (ponad 60 000 filmów i seriali). Zamiast nich używane są kategorie dostawcy. " +
    "Ukryj poniżej niepotrzebne języki – wtedy znów się zmieści.\n" +
    "Content languages¦Języki treści\n" +
    "Hide languages you don’t need – they disappear everywhere: home, movies, series, live TV and search. " +
    "Detection uses your provider’s labels (e.g. “DE |”, “[TR]”, “GERMAN”). With IPTV providers this is the audio " +
    "language, not the film’s country of origin.¦Ukryj niepotrzebne języki – znikną wszędzie: na stronie głównej, w filmach, serialach, TV na żywo i wyszukiwaniu. " +
    "Wykrywanie korzysta z oznaczeń dostawcy (np. „DE |”, „[TR]”, „GERMAN”). U dostawców IPTV jest to język ścieżki dźwiękowej, a nie kraj produkcji filmu.\n" +
    "Counting languages …¦Liczenie języków …\n" +
    "No playlist loaded yet.¦Nie wczytano jeszcze playlisty.\n" +
    "Only my language¦Tylko mój język\n" +
    "Show all¦Pokaż wszystko\n" +
    "Untagged¦Bez oznaczenia\n" +
    "Genres, content languages¦Gatunki, języki treści\n" +
    "Detecting genres¦Wykrywanie gatunków\n" +
    "Adding countries¦Dodawanie krajów\n" +
    "Automatic genres are switched off for this selection¦Automatyczne gatunki są wyłączone dla tego wyboru\n" +
    "Your library has {#0} movies and series – the limit for automatic genres is {#1}. In Settings > " +
    "Playlists > “Content languages”, hide the languages you don’t need. Genres are then detected in the background.¦Twoja " +
    "biblioteka ma {#0} filmów i seriali – limit dla automatycznych gatunków to {#1}. W Ustawienia > Playlisty > " +
    "„Języki treści” ukryj niepotrzebne języki. Gatunki zostaną wtedy wykryte w tle.\n" +
    "Genres are being detected in the background. Categories appear gradually.¦Gatunki są wykrywane w tle. Kategorie " +
    "będą pojawiać się stopniowo.\n" +
    "Applying language selection …¦Stosowanie wyboru języków …\n" +
    "Hidden languages are not loaded at all. This saves a lot of memory and makes large playlists faster." +
    "¦Ukryte języki w ogóle nie są wczytywane. Oszczędza to dużo pamięci i przyspiesza duże playlisty.\n" +
    "At least one language must remain visible.¦Co najmniej jeden język musi pozostać widoczny.\n" +
    "Loaded: {#0} channels with programme (shortened, low memory)¦Wczytano: kanały z programem TV: {#0} (skrócony, " +
    "mało pamięci)\n" +
    "All languages of this playlist are hidden¦Wszystkie języki tej playlisty są ukryte\n" +
    "Show all languages¦Pokaż wszystkie języki\n" +
    "New info · refresh¦Nowe informacje · odśwież\n" +
    "Searching …¦Wyszukiwanie …\n" +
    "Profile {#0}¦Profil {#0}\n" +
    "Send your playlist to the TV. You can see the code on the screen.¦Wyślij playlistę do telewizora. Kod widzisz na ekranie.\n" +
    "M3U link¦Link M3U\n" +
    "Code from the TV¦Kod z telewizora\n" +
    "Send to TV¦Wyślij do TV\n" +
    "or Xtream login¦lub logowanie Xtream\n" +
    "Sent. Now look at the TV.¦Wysłano. Teraz spójrz na telewizor.\n" +
    "Wrong code. Go back and try again.¦Błędny kod. Wróć i spróbuj ponownie.\n" +
    "Input incomplete or invalid.¦Dane niekompletne lub nieprawidłowe.\n" +
    "Too many attempts. Restart on the TV.¦Zbyt wiele prób. Zacznij od nowa na telewizorze.\n" +
    "Download¦Wczytaj\n" +
    "Downloading playlist …¦Pobieranie playlisty …\n" +
    "Resuming download …¦Wznawianie pobierania …\n" +
    "Connection lost – retrying …¦Utracono połączenie – ponawianie …\n" +
    "The download could not be resumed. Please try again.¦Nie udało się wznowić pobierania. Spróbuj ponownie.\n" +
    "Checking playlist …¦Sprawdzanie playlisty …\n" +
    "Reading titles …¦Odczytywanie tytułów …\n" +
    "Reading saved playlist …¦Odczytywanie zapisanej playlisty …\n" +
    "Choose languages¦Wybierz języki\n" +
    "Loading cancelled. Your details remain saved.¦Wczytywanie anulowane. Twoje dane pozostają zapisane.\n" +
    "The selected content is too large for this device's memory. Please choose fewer languages." +
    "¦Wybrana zawartość jest zbyt duża dla pamięci tego urządzenia. Wybierz mniej języków.\n" +
    "Not enough free storage on the device. Please free up space (e.g. delete unused apps) and try again." +
    "¦Za mało wolnego miejsca na urządzeniu. Zwolnij miejsce (np. usuń nieużywane aplikacje) i spróbuj ponownie.\n" +
    "Press Back again to cancel¦Naciśnij Wstecz ponownie, aby anulować\n" +
    "Your details are saved – if interrupted, loading continues on the next start.¦Twoje dane są zapisane – po " +
    "przerwaniu wczytywanie będzie kontynuowane przy następnym starcie.\n" +
    "Please choose at least one language.¦Wybierz co najmniej jeden język.\n" +
    "Fits into this device's memory.¦Zmieści się w pamięci tego urządzenia.\n" +
    "Loading was interrupted several times. Your details are saved – press “Add” to try again.¦Wczytywanie zostało kilka razy " +
    "przerwane. Twoje dane są zapisane – naciśnij „Dodaj”, aby spróbować ponownie.\n" +
    "Show my language¦Pokaż mój język\n" +
    "What would you like to watch?¦Co chcesz obejrzeć?\n" +
    "This playlist is very large: {#0} titles in {#1} languages.¦Ta playlista jest bardzo duża: {#0} tytułów w {#1} językach.\n" +
    "Choose the languages you speak – the app will then only show movies, series and channels in those languages. Loading is much faster and needs less " +
    "memory. You can change this anytime under Settings > Languages.¦Wybierz języki, którymi mówisz – aplikacja pokaże wtedy tylko filmy, seriale i kanały " +
    "w tych językach. Wczytywanie jest znacznie szybsze i wymaga mniej pamięci. Możesz to zmienić w każdej chwili w Ustawienia > Języki.\n" +
    "Load everything¦Wczytaj wszystko\n" +
    "“Load everything” loads all {#0} titles. This can take several minutes.¦„Wczytaj wszystko” wczytuje wszystkie tytuły " +
    "({#0}). Może to potrwać kilka minut.\n" +
    "Select the languages whose titles you want to see. The app uses your provider's labels (e.g. “DE |” or “[TR]”) – for IPTV that is the audio language, not the " +
    "country of origin.¦Zaznacz języki, których tytuły chcesz widzieć. Aplikacja korzysta z oznaczeń dostawcy (np. „DE |” lub „[TR]”) – w IPTV jest to język ścieżki " +
    "dźwiękowej, a nie kraj produkcji.\n" +
    "Selected: {#0} titles¦Wybrano tytułów: {#0}\n" +
    "Very large for this device – loading may take a long time.¦Bardzo dużo jak na to urządzenie – wczytywanie " +
    "może długo potrwać.\n" +
    "This selection is very large for this device – loading may take a long time.¦Ten wybór jest bardzo duży jak " +
    "na to urządzenie – wczytywanie może długo potrwać.\n" +
    "The language selection will appear as soon as the download is finished.¦Wybór języków pojawi się zaraz po " +
    "zakończeniu pobierania.\n" +
    "This is taking unusually long. With the language selection you only load the titles you really need.¦To trwa " +
    "wyjątkowo długo. Dzięki wyborowi języków wczytasz tylko te tytuły, których naprawdę potrzebujesz.\n" +
    "Choose languages¦Wybierz języki\n" +
    "Keep waiting¦Czekaj dalej\n" +
    "Off = your provider's categories (default). You can also switch directly in the “Categories” view.¦" +
    "Wył. = kategorie dostawcy (domyślnie). Możesz też przełączyć bezpośrednio w widoku „Kategorie”.\n" +
    "Episodes {0}¦Odcinki {0}\n" +
    "{#0} sections¦Części: {#0}\n" +
    "Left/Right = change section¦Lewo/Prawo = zmiana części\n" +
    "Jump to episode¦Przejdź do odcinka\n" +
    "Go to episode …¦Idź do odcinka …\n" +
    "Episode number¦Numer odcinka\n" +
    "Go¦Idź\n" +
    "Resume¦Wznów\n" +
    "Watched¦Obejrzane\n" +
    "Continue with {0}¦Kontynuuj: {0}\n" +
    "Up next¦Następny w kolejce\n" +
    "Menu button or hold OK = remove¦Przycisk Menu lub przytrzymaj OK = usuń\n" +
    "Removed from “Continue watching”¦Usunięto z „Oglądaj dalej”\n" +
    "Right / fast-forward = 50 ahead¦Prawo / przewijanie do przodu = 50 dalej\n" +
    "Rewind = back¦Przewijanie do tyłu = wstecz\n" +
    "Left closes¦Lewo zamyka\n" +
    "Italian¦Włoski\n" +
    "Portuguese¦Portugalski\n" +
    "Polish¦Polski\n" +
    "Russian¦Rosyjski\n" +
    "Arabic¦Arabski\n" +
    "Dutch¦Niderlandzki\n" +
    "None¦Brak\n" +
    "Second audio language¦Drugi język audio\n" +
    "Same as app language¦Taki jak język aplikacji\n" +
    "Always on¦Zawsze włączone\n" +
    "Only for foreign audio¦Tylko dla obcego audio\n" +
    "Subtitle language¦Język napisów\n" +
    "Subtitles for the hard of hearing (CC)¦Napisy dla niesłyszących (CC)\n" +
    "Prefers subtitles with sounds and speaker labels ([music], [door slams]) when the stream has them.¦" +
    "Preferuje napisy z opisem dźwięków i oznaczeniem mówiących ([muzyka], [trzask drzwi]), jeśli strumień je zawiera.\n" +
    "“Only for foreign audio”: if a title plays in a language you haven't set (e.g. Japanese), subtitles appear " +
    "automatically; in your language they stay off. If you choose by hand in the player under Audio & subtitles, the app remembers it for " +
    "this series or movie – the next episode starts right away with your choice.¦„Tylko dla obcego audio”: jeśli tytuł jest w języku, " +
    "którego nie ustawiłeś (np. japońskim), napisy pojawią się automatycznie; w Twoim języku pozostaną wyłączone. Jeśli wybierzesz ręcznie w " +
    "odtwarzaczu w Audio i napisy, aplikacja zapamięta to dla tego serialu lub filmu – następny odcinek od razu startuje z Twoim wyborem.\n" +
    "Source & quality¦Źródło i jakość\n" +
    "With several sources¦Przy kilku źródłach\n" +
    "Automatic (suits this device)¦Automatycznie (dopasowane do urządzenia)\n" +
    "Always the highest¦Zawsze najwyższa\n" +
    "Full HD at most¦Maksymalnie Full HD\n" +
    "HD at most (saves data)¦Maksymalnie HD (oszczędza dane)\n" +
    "Switch automatically on problems¦Przełączaj automatycznie przy problemach\n" +
    "If a title stutters repeatedly or won't play, the app takes another (smaller) source of the same " +
    "title – at the same position.¦Jeśli tytuł wielokrotnie się zacina lub nie chce się odtworzyć, aplikacja bierze inne (mniejsze) " +
    "źródło tego samego tytułu – w tym samym miejscu.\n" +
    "This device¦To urządzenie\n" +
    "4K screen¦Ekran 4K\n" +
    "Full HD screen¦Ekran Full HD\n" +
    "HD screen¦Ekran HD\n" +
    "Screen unknown¦Ekran nieznany\n" +
    "4K decoder¦Dekoder 4K\n" +
    "yes¦tak\n" +
    "no¦nie\n" +
    "Learned: 4K stuttered here several times – automatic now picks Full HD at most.¦Wyciągnięto wniosek: 4K kilka razy się tu zacinało – tryb " +
    "automatyczny wybiera teraz maksymalnie Full HD.\n" +
    "Many providers have the same movie several times (4K, FHD, HD). “Automatic” takes the best source your " +
    "device plays smoothly: 4K only with a 4K screen and a suitable decoder. A fixed choice on the details page always wins.¦Wielu dostawców ma ten " +
    "sam film kilka razy (4K, FHD, HD). „Automatycznie” wybiera najlepsze źródło, które urządzenie odtwarza płynnie: 4K tylko z ekranem 4K i odpowiednim dekoderem. " +
    "Stały wybór na stronie szczegółów zawsze ma pierwszeństwo.\n" +
    "Broken links¦Niedziałające linki\n" +
    "No broken titles known.¦Brak znanych niedziałających tytułów.\n" +
    "{#0} titles marked as broken¦Tytuły oznaczone jako niedziałające: {#0}\n" +
    "Hide broken titles¦Ukryj niedziałające tytuły\n" +
    "Hides movies and channels that reported “no longer available” or failed several times. Otherwise they " +
    "show a warning sign.¦Ukrywa filmy i kanały, które zgłosiły „niedostępne” lub kilka razy nie zadziałały. W przeciwnym razie pokazują znak " +
    "ostrzegawczy.\n" +
    "Clear list¦Wyczyść listę\n" +
    "The app doesn't check thousands of links on its own – your provider would treat that as " +
    "abuse. It only remembers what went wrong during playback. Nothing is recorded without internet or with login or server problems. As soon " +
    "as a title plays again, it is cleared.¦Aplikacja nie sprawdza sama tysięcy linków – dostawca uznałby to za nadużycie. " +
    "Zapamiętuje tylko to, co poszło źle podczas odtwarzania. Bez internetu lub przy problemach z logowaniem czy serwerem nic nie jest zapisywane. " +
    "Gdy tylko tytuł znów zadziała, zostaje usunięty z listy.\n" +
    "Video track¦Ścieżka wideo\n" +
    "{#0} sources¦Źródła: {#0}\n" +
    "Broken¦Nie działa\n" +
    "{0} – switching to {1}¦{0} – przełączanie na {1}\n" +
    "Source broken¦Źródło nie działa\n" +
    "Stuttering¦Zacinanie\n" +
    "Format can't be played¦Nie można odtworzyć formatu\n" +
    "another source¦inne źródło\n" +
    "{0} doesn't suit this device – playing {1}¦{0} nie pasuje do tego urządzenia – odtwarzanie {1}\n" +
    "This quality¦Ta jakość\n" +
    "Source broken – playing another one¦Źródło nie działa – odtwarzanie innego\n" +
    "switches automatically on problems¦przełącza automatycznie przy problemach\n" +
    "This source was unreachable last time – another one will be used.¦To źródło ostatnio było nieosiągalne – " +
    "zostanie użyte inne.\n" +
    "This source was unreachable last time.¦To źródło ostatnio było nieosiągalne.\n" +
    "Seeking, intro, quality, broken links¦Przewijanie, czołówka, jakość, niedziałające linki\n" +
    "Languages, CC, subtitle style¦Języki, CC, styl napisów\n" +
    "New channel list¦Nowa lista kanałów\n" +
    "New channel list …¦Nowa lista kanałów …\n" +
    "Channel list {#0}¦Lista kanałów {#0}\n" +
    "Delete list¦Usuń listę\n" +
    "Rename list¦Zmień nazwę listy\n" +
    "Name¦Nazwa\n" +
    "Save¦Zapisz\n" +
    "Add to favorites¦Dodaj do ulubionych\n" +
    "Move up¦Przesuń w górę\n" +
    "Move down¦Przesuń w dół\n" +
    "Remove from “{0}”¦Usuń z „{0}”\n" +
    "In “{0}” – remove¦W „{0}” – usuń\n" +
    "Add to “{0}”¦Dodaj do „{0}”\n" +
    "Remind me¦Przypomnij mi\n" +
    "Delete reminder¦Usuń przypomnienie\n" +
    "Watch channel now¦Oglądaj kanał teraz\n" +
    "Reminder set – {#0} min before¦Ustawiono przypomnienie – {#0} min wcześniej\n" +
    "Reminder deleted¦Usunięto przypomnienie\n" +
    "Reminder¦Przypomnienie\n" +
    "Reminders¦Przypomnienia\n" +
    "watch / later: remind¦oglądaj / później: przypomnij\n" +
    "On now¦Teraz w TV\n" +
    "In {#0} min¦Za {#0} min\n" +
    "Tap to open the channel¦Dotknij, aby otworzyć kanał\n" +
    "Switch¦Przełącz\n" +
    "Close¦Zamknij\n" +
    "Own channel lists¦Własne listy kanałów\n" +
    "No own lists yet.¦Brak własnych list.\n" +
    "At the start¦Na początku\n" +
    "{#0} min before¦{#0} min wcześniej\n" +
    "No reminders set.¦Brak przypomnień.\n" +
    "In the TV guide press OK on a later programme > “Remind me”. If the app is open, a card with “Switch” " +
    "appears (even while you watch something else). If it's closed, you get a notification – tapping it opens the channel. The device must be on " +
    "(standby is usually enough); some devices only show notifications in their notification list.¦W programie TV naciśnij OK na późniejszej audycji > „Przypomnij mi”. Gdy aplikacja jest otwarta, " +
    "pojawi się karta z „Przełącz” (także gdy oglądasz coś innego). Gdy jest zamknięta, dostaniesz powiadomienie – dotknięcie otwiera kanał. Urządzenie musi być " +
    "włączone (zwykle wystarczy tryb czuwania); niektóre urządzenia pokazują powiadomienia tylko na swojej liście powiadomień.\n" +
    "TV guide, channel lists, reminders¦Program TV, listy kanałów, przypomnienia\n" +
    "Say a movie, series or channel …¦Powiedz tytuł filmu, serialu lub nazwę kanału …\n" +
    "Speak¦Mów\n" +
    "Search with your phone¦Szukaj telefonem\n" +
    "Open on your phone (same Wi-Fi):¦Otwórz na telefonie (ta sama sieć Wi-Fi):\n" +
    "Code: {#0}¦Kod: {#0}\n" +
    "Then type, or tap the microphone on your phone keyboard and speak. The term appears here right away.¦Potem pisz " +
    "albo dotknij mikrofonu na klawiaturze telefonu i mów. Fraza od razu pojawi się tutaj.\n" +
    "Searched¦Wyszukano\n" +
    "Movie, series or channel¦Film, serial lub kanał\n" +
    "Tip: tap the microphone on your phone keyboard and say the title.¦Wskazówka: dotknij mikrofonu na " +
    "klawiaturze telefonu i powiedz tytuł.\n" +
    "If a movie or channel is playing, the update waits until you're done – so nothing stutters.¦Jeśli leci " +
    "film lub kanał, aktualizacja poczeka, aż skończysz – żeby nic się nie zacinało.\n" +
    "Dim¦Przyciemnij\n" +
    "Hide¦Ukryj\n" +
    "Archive¦Archiwum\n" +
    "Archive (catch-up)¦Archiwum (catch-up)\n" +
    "Archive: missed programs¦Archiwum: przegapione audycje\n" +
    "IN ARCHIVE¦W ARCHIWUM\n" +
    "Your playlist reports no channels with an archive.¦Twoja playlista nie zgłasza kanałów z archiwum.\n" +
    "{#0} channels with archive¦Kanały z archiwum: {#0}\n" +
    "{#0} days¦{#0} dni\n" +
    "1 day¦1 dzień\n" +
    "This program can't be played from the provider's archive.  Back = live channel.¦Tej audycji nie można " +
    "odtworzyć z archiwum dostawcy.  Wstecz = kanał na żywo.\n" +
    "No program info¦Brak informacji o audycji\n" +
    "No past programs in the guide.¦Brak minionych audycji w programie TV.\n" +
    "Not available in the archive¦Niedostępne w archiwum\n" +
    "Next program: live¦Następna audycja: na żywo\n" +
    "Next program: {0}¦Następna audycja: {0}\n" +
    "Previous program¦Poprzednia audycja\n" +
    "Previous program: {0}¦Poprzednia audycja: {0}\n" +
    "From the beginning¦Od początku\n" +
    "watch / archive / remind¦oglądaj / archiwum / przypomnij"
