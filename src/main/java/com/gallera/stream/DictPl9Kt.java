/*
 * Holds one fixed English-to-Polish translation table as a single string constant and hands it out
 * through one static getter. The table is a Java text block where each line is one entry: the
 * English source text, a broken-bar character (¦), then the Polish text. Nothing is parsed or
 * split here. Whoever calls the getter receives the raw text and has to split it into lines and
 * then at the separator. There is no mutable state and no required call order, because the
 * constant is set once when the class is initialized.
 */
package com.gallera.stream;

/** Dictionary entries: English text and Polish text separated by ¦, one pair per line. */
public final class DictPl9Kt {
    /**
     * Text block rules decide the exact string value. The opening delimiter must be followed by a
     * line break, so content begins on the next line, and that line is empty here. The resulting
     * string therefore starts with a newline, so a line splitter sees a leading empty line it has
     * to skip. The closing delimiter sits directly after the last Polish text, so there is no
     * trailing newline. Line endings become \n and trailing spaces on each line are removed.
     * Indentation shared by all content lines is stripped as well, which matters if entries are
     * ever indented.
     */
    private static final String DictPl9 = """

Open in YouTube¦Otwórz w YouTube
Make private¦Ustaw jako prywatną
No longer private¦Już nie prywatna
Category is private: no history, only visible in this category.¦Kategoria jest prywatna: bez historii, widoczna tylko w tej kategorii.
Category is no longer private.¦Kategoria nie jest już prywatna.
Private categories¦Prywatne kategorie
Parental-control categories always private¦Kategorie kontroli rodzicielskiej zawsze prywatne
Everything the parental control detects is treated like a private category.¦Wszystko, co rozpozna kontrola rodzicielska, jest traktowane jak prywatna kategoria.
No private categories.¦Brak prywatnych kategorii.
The saved login data could not be read. Please add the playlist again.¦Nie udało się odczytać zapisanych danych logowania. Dodaj playlistę ponownie.
Player buttons (Live TV)¦Przyciski odtwarzacza (TV na żywo)
Order of the buttons¦Kolejność przycisków
Choose which buttons the Live TV player shows and in which order. The rewind and fast-forward buttons (on channels with an archive or a time-shift buffer) and "Settings" are always there. Aspect ratio, second picture and open externally are also in the player menu "Settings".¦Wybierz, które przyciski pokazuje odtwarzacz TV na żywo i w jakiej kolejności. Przyciski przewijania (na kanałach z archiwum lub przesunięciem czasu) i „Ustawienia” są zawsze widoczne. Format obrazu, dodatkowy obraz i otwieranie zewnętrzne znajdziesz też w menu odtwarzacza „Ustawienia”.
Left: channel list  ·  Right: TV guide  ·  Up and Down change the channel¦Lewo: lista kanałów  ·  Prawo: przewodnik TV  ·  Góra i dół zmieniają kanał
Genre categories in Live TV¦Kategorie gatunków w TV na żywo
Sport, Movies, Documentaries, Kids, News and Music come before your provider's categories. Off = only your provider's categories, in its order, right after "All channels".¦Sport, Filmy, Dokumenty, Dla dzieci, Wiadomości i Muzyka są przed kategoriami Twojego dostawcy. Wył. = tylko kategorie Twojego dostawcy, w jego kolejności, zaraz po „Wszystkie kanały”.
Combine seasons¦Łącz sezony
Some providers list every season as its own series ("Show S01", "Show S02"). On: these seasons appear as one series. Applies to Xtream playlists. The history and "My list" entries of these series start again; the old entries are kept if you switch it off again.¦Niektórzy dostawcy podają każdy sezon jako osobny serial („Show S01”, „Show S02”). Wł.: te sezony pojawiają się jako jeden serial. Dotyczy playlist Xtream. Historia i „Moja lista” tych seriali zaczynają się od nowa; stare wpisy zostają, gdy wyłączysz tę opcję.
Tunneled playback (Live TV)¦Odtwarzanie tunelowane (TV na żywo)
Runs picture and sound through one hardware path of the device. It can help on channels where the picture stutters while the sound plays normally. It only takes effect when the device can do it for the channel. If the picture stays black or the sound is out of sync, switch it off. The audio delay may have no effect while it is on, and it is off while a second picture is shown.¦Prowadzi obraz i dźwięk wspólną ścieżką sprzętową urządzenia. Może pomóc na kanałach, na których obraz się zacina, a dźwięk gra normalnie. Działa tylko, jeśli urządzenie obsługuje to dla danego kanału. Jeśli obraz zostaje czarny albo dźwięk jest przesunięty, wyłącz tę opcję. Opóźnienie dźwięku może wtedy nie działać, a przy dodatkowym obrazie opcja jest wyłączona.
Suggestions¦Podpowiedzi
Last searches¦Ostatnie wyszukiwania
Show all hits¦Pokaż wszystkie wyniki
On your watchlist¦Na liście do obejrzenia
Watchlist¦Do obejrzenia
Clear all¦Wyczyść wszystko
Show all content¦Pokaż całą zawartość
No playlist¦Brak playlisty
All sports¦Wszystkie dyscypliny
Window¦Okno
Game clock¦Czas gry
Details¦Szczegóły
No {0} for “{1}”¦Brak: {0} dla „{1}”
{0} hits in {1} categories¦Wyniki: {0} w kategoriach: {1}
Hits are in {0}.¦Wyniki są w: {0}.
On the phone, choose “WireGuard configuration (VPN)”, enter the code and upload the .conf file.¦Na telefonie wybierz „Konfiguracja WireGuard (VPN)”, wpisz kod i prześlij plik .conf.
Or send the file from your phone over Wi-Fi.¦Albo wyślij plik z telefonu przez Wi‑Fi.
Four in a grid¦Cztery w siatce
Download¦Pobierz
Downloading {0} %¦Pobieranie {0} %
Remove download¦Usuń pobrany plik
Got it¦Rozumiem
Downloads are only meant for content you are allowed to use. Your provider's terms apply. The files stay on this device.¦Pobieranie jest przeznaczone tylko dla treści, z których możesz legalnie korzystać. Obowiązują warunki Twojego dostawcy. Pliki zostają na tym urządzeniu.
Not enough free storage for a download.¦Za mało wolnego miejsca na pobranie.
Failed¦Niepowodzenie
No downloads.¦Brak pobranych plików.
The files are stored on this device. Deleting frees the space.¦Pliki są zapisane na tym urządzeniu. Usunięcie zwalnia miejsce.
Choose quality¦Wybierz jakość
Loading qualities …¦Wczytywanie jakości …
The playlist could not be loaded.¦Nie udało się wczytać playlisty.
Download only on Wi-Fi¦Pobieraj tylko przez Wi‑Fi
Downloads wait when no unmetered network (Wi-Fi or Ethernet) is available.¦Pobieranie czeka, gdy nie ma sieci bez limitu danych (Wi‑Fi lub Ethernet).
Confirm the notice on a movie first.¦Najpierw potwierdź informację przy filmie.
This stream cannot be downloaded.¦Tego strumienia nie można pobrać.
Downloaded¦Pobrano
Delete automatically¦Usuwaj automatycznie
Unused downloads are deleted after the chosen time. A download counts as used on the day you last played it.¦Nieużywane pobrane pliki są usuwane po wybranym czasie. Za użycie liczy się dzień, w którym ostatnio odtwarzałeś pobrany plik.
{0} days¦Dni: {0}
14 days¦14 dni
30 days¦30 dni
90 days¦90 dni
Menu key = download¦Klawisz menu = pobierz
Pause¦Wstrzymaj
Retry¦Ponów
Paused¦Wstrzymano
Waiting¦Oczekuje
Download season¦Pobierz sezon
Downloads¦Pobrane
Filmography¦Filmografia
Birthplace¦Miejsce urodzenia
Biography¦Biografia
No titles for this filter.¦Brak tytułów dla tego filtra.
Not in your playlist¦Nie ma w playliście
In your playlist: {0} of {1}¦W Twojej playliście: {0} z {1}
People¦Osoby
Person search needs a TMDB key.¦Wyszukiwanie osób wymaga klucza TMDB.
Pick episodes¦Wybierz odcinki
Choose episodes¦Zaznacz odcinki
Download · {0}¦Pobierz · {0}
Download started: {0}¦Rozpoczęto pobieranie: {0}
{0} episodes queued¦Odcinki w kolejce: {0}
Connect Trakt¦Połącz z Trakt
Edit¦Edytuj
Edit playlist¦Edytuj playlistę
Playlist content¦Zawartość playlisty
Changes only take effect when you choose "Apply".¦Zmiany zaczną obowiązywać dopiero po wybraniu „Zastosuj”.
Reloading …¦Ponowne wczytywanie …
Shown additionally¦Wyświetlana dodatkowo
Settings of this playlist¦Ustawienia tej playlisty
Applies to all playlists without their own plan. Set an own plan with "Edit" on a playlist.¦Dotyczy wszystkich playlist bez własnego planu. Własny plan ustawisz w „Edytuj” przy danej playliście.
General setting¦Ustawienie ogólne
This playlist follows the general setting under "Update automatically". A playlist that is not the main list is then not updated automatically.¦Ta playlista korzysta z ogólnego ustawienia w „Automatyczna aktualizacja”. Playlista, która nie jest główną, nie jest wtedy aktualizowana automatycznie.
Sports Hub¦Sports Hub
Sports, competitions, alerts, tabs¦Dyscypliny, rozgrywki, powiadomienia, sekcje
Choose what the Sports Hub shows. Sports and competitions that are switched off do not appear and are not queried. Results come from ESPN (unofficial source).¦Wybierz, co pokazuje Sports Hub. Wyłączone dyscypliny i rozgrywki nie są wyświetlane ani pobierane. Wyniki pochodzą z ESPN (nieoficjalne źródło).
Live results¦Wyniki na żywo
Results, tables and schedules from ESPN¦Wyniki, tabele i terminarze z ESPN
Only watch football? Switch the other sports off.¦Oglądasz tylko piłkę nożną? Wyłącz pozostałe dyscypliny.
Competitions added later (UK divisions and cups, more European and world competitions, WNBA, college basketball, LPGA, DP World Tour) start switched off. Some may show no games: their ESPN addresses are not verified.¦Później dodane rozgrywki (ligi i puchary brytyjskie, kolejne rozgrywki europejskie i światowe, WNBA, koszykówka akademicka, LPGA, DP World Tour) są na początku wyłączone. Niektóre mogą nie pokazywać meczów: ich adresy ESPN nie zostały sprawdzone.
Alerts¦Powiadomienia
Alerts for games of your teams¦Powiadomienia o meczach Twoich drużyn
Kick-off and score popups¦Powiadomienia o rozpoczęciu meczu i golach
OK jumps to the game¦OK przechodzi do meczu
OK on a kick-off or score popup opens a channel that shows the game¦OK na powiadomieniu o rozpoczęciu meczu lub golu otwiera kanał, który pokazuje mecz
OK: go to the game¦OK: Do meczu
Immediately¦Od razu
Sports Hub tabs¦Sekcje Sports Hub
Hide tabs you do not use. At least one tab always stays.¦Ukryj sekcje, których nie potrzebujesz. Przynajmniej jedna sekcja zawsze zostaje.
Start tab¦Sekcja startowa
DNS server¦Serwer DNS
System default¦Domyślny systemowy
Own address¦Własny adres
The DNS server looks up the addresses of the providers and services the app talks to. It helps when a provider is blocked by your internet provider, and for more privacy. If the server does not answer, the app uses the device's DNS. It does not apply to the video stream itself or to a VPN.¦Serwer DNS tłumaczy adresy dostawców i usług, z którymi łączy się aplikacja. Pomaga, gdy dostawca jest blokowany przez operatora, i daje więcej prywatności. Gdy serwer nie odpowiada, aplikacja używa DNS urządzenia. Nie dotyczy samego strumienia wideo ani VPN.
IP address or https://…/dns-query (up to 3, separated by spaces)¦Adres IP lub https://…/dns-query (do 3, oddzielone spacjami)
Invalid: enter an IP address like 1.1.1.1 or an https address.¦Nieprawidłowy: podaj adres IP, np. 1.1.1.1, albo adres https.
Save DNS¦Zapisz DNS
Test DNS¦Testuj DNS
No answer from {0}¦Brak odpowiedzi od {0}
OK: example.com → {0}¦OK: example.com → {0}
VPN¦VPN
Connects the device through WireGuard to the server of your VPN provider, also for the video stream. Download a WireGuard configuration file (.conf) from your provider and choose it here. The key is stored encrypted and never shown. There is no kill switch: if the connection drops, traffic continues without the VPN. Whether the VPN works on your device has not been verified.¦Łączy urządzenie przez WireGuard z serwerem Twojego dostawcy VPN, także dla strumienia wideo. Pobierz u dostawcy plik konfiguracyjny WireGuard (.conf) i wybierz go tutaj. Klucz jest przechowywany w postaci zaszyfrowanej i nigdy nie jest wyświetlany. Nie ma kill-switcha: gdy połączenie zostanie przerwane, ruch idzie dalej bez VPN. Działanie VPN na Twoim urządzeniu nie zostało sprawdzone.
Choose WireGuard file¦Wybierz plik WireGuard
Choose another file¦Wybierz inny plik
VPN connected¦VPN połączony
Connecting …¦Łączenie …
VPN off¦VPN wyłączony
Disconnect VPN¦Rozłącz VPN
Connect VPN¦Połącz VPN
Delete VPN configuration¦Usuń konfigurację VPN
Configuration saved.¦Konfiguracja zapisana.
The VPN permission was not granted.¦Nie udzielono uprawnienia VPN.
Connection failed¦Połączenie nie powiodło się
No configuration stored.¦Brak zapisanej konfiguracji.
The file is empty.¦Plik jest pusty.
The file is too large for a WireGuard configuration.¦Plik jest za duży jak na konfigurację WireGuard.
This is not a WireGuard configuration: the [Interface] section is missing.¦To nie jest konfiguracja WireGuard: brak sekcji [Interface].
This is not a WireGuard configuration: the [Peer] section is missing.¦To nie jest konfiguracja WireGuard: brak sekcji [Peer].
The PrivateKey is missing in the configuration.¦W konfiguracji brakuje PrivateKey.
The Endpoint (server) is missing in the configuration.¦W konfiguracji brakuje Endpoint (serwera).
The WireGuard configuration is invalid.¦Konfiguracja WireGuard jest nieprawidłowa.
This device has no secure key store. The configuration is not stored.¦To urządzenie nie ma bezpiecznego magazynu kluczy. Konfiguracja nie zostanie zapisana.
New: VPN with WireGuard (Settings > General). Choose the file of your VPN provider and connect – the video stream goes through the VPN too¦Nowość: VPN z WireGuard (Ustawienia > Ogólne). Wybierz plik od dostawcy VPN, połącz i gotowe – także strumień wideo idzie przez VPN
New: own DNS server (Settings > General): Cloudflare, Google, Quad9 or your own address¦Nowość: własny serwer DNS (Ustawienia > Ogólne): Cloudflare, Google, Quad9 lub własny adres
New: Settings > Sports Hub – choose your sports and competitions, the alerts and the tabs of the Sports Hub¦Nowość: Ustawienia > Sports Hub – wybierz dyscypliny i rozgrywki, powiadomienia i sekcje Sports Hub
Sports: on a goal or kick-off popup, OK jumps straight to a channel that shows the game¦Sport: przy powiadomieniu o golu lub rozpoczęciu meczu OK przechodzi od razu do kanału z meczem
26 more competitions: English leagues and cups, Scotland, the Netherlands, Euro, World Cup and more (off at first)¦26 kolejnych rozgrywek: ligi i puchary angielskie, Szkocja, Holandia, Euro, mistrzostwa świata i inne (na początku wyłączone)
Playlists: an "Edit" window for every playlist with "Apply", and its own update plan for every playlist¦Playlisty: dla każdej playlisty okno „Edytuj” z przyciskiem „Zastosuj” i własny plan aktualizacji
Playlists: "Reload" on a playlist that is not the main list loads in the background and no longer makes it the main list¦Playlisty: „Wczytaj ponownie” przy playliście dodatkowej wczytuje ją w tle i nie robi z niej już playlisty głównej
Faster app start¦Szybsze uruchamianie aplikacji
The VPN and the new sports competitions have not been tested on all devices yet¦VPN i nowe rozgrywki sportowe nie zostały jeszcze przetestowane na wszystkich urządzeniach
Table tennis¦Tenis stołowy
Rally¦Rajdy
Connected to Trakt¦Połączono z Trakt
Watched titles get their check mark, and your history and watchlist appear as "Trakt" categories in Movies and Series. The app changes nothing in your Trakt account.¦Obejrzane tytuły dostają znacznik, a historia i lista do obejrzenia pojawiają się jako kategorie „Trakt” w Filmach i Serialach. Aplikacja nic nie zmienia na Twoim koncie Trakt.
Syncing …¦Synchronizacja …
Last synced: {0}¦Ostatnia synchronizacja: {0}
Sync now¦Synchronizuj teraz
Disconnect Trakt¦Odłącz Trakt
Not connected to Trakt.¦Brak połączenia z Trakt.
Load a playlist first, then sync.¦Najpierw wczytaj playlistę, potem synchronizuj.
Trakt refused the sign-in. Please connect again.¦Trakt odrzucił logowanie. Połącz ponownie.
Trakt cannot be reached right now. Try again later.¦Trakt jest teraz niedostępny. Spróbuj później.
{#0} watched · {#1} on the watchlist¦Obejrzane: {#0} · na liście do obejrzenia: {#1}
New: connect Trakt. Settings > Import & Trakt > "Connect Trakt", you sign in comfortably on your phone¦Nowość: połącz z Trakt. Ustawienia > Import i Trakt > „Połącz z Trakt”, logowanie wygodnie przez telefon
Trakt sync: watched movies and episodes get their check mark, your history and watchlist appear as categories in Movies and Series¦Synchronizacja z Trakt: obejrzane filmy i odcinki dostają znacznik, historia i lista do obejrzenia pojawiają się jako kategorie w Filmach i Serialach
The app only reads from Trakt and changes nothing in your Trakt account¦Aplikacja tylko czyta dane z Trakt i nic nie zmienia na Twoim koncie Trakt
Missing series: series with the same name on Xtream and Stalker now all appear, each in its own category¦Brakujące seriale: seriale o tej samej nazwie w Xtream i Stalker pojawiają się teraz wszystkie, każdy w swojej kategorii
Xtream: movies and series load completely, also when the M3U link delivers only part of them. Press "Reload" once¦Xtream: filmy i seriale wczytują się w całości, także gdy link M3U podaje tylko ich część. Raz naciśnij „Wczytaj ponownie”
Sound levelling: quiet live channels sound as loud as streaming apps (Settings > Audio & subtitles)¦Wyrównywanie dźwięku: ciche kanały na żywo brzmią tak głośno jak aplikacje streamingowe (Ustawienia > Dźwięk i napisy)
Combine seasons: series your provider lists season by season become one series (Settings > Playlists)¦Łącz sezony: seriale, które dostawca podaje sezon po sezonie, stają się jednym serialem (Ustawienia > Playlisty)
Live TV player: fewer buttons, rewind on channels with an archive and your own choice of buttons¦Odtwarzacz TV na żywo: mniej przycisków, przewijanie na kanałach z archiwum i własny wybór przycisków
TV guide: more channels get their programme, also without a matching channel ID¦Przewodnik TV: więcej kanałów dostaje program, także bez pasującego identyfikatora kanału
Switch playlists without the loading screen, large playlists are read faster¦Zmiana playlisty bez ekranu wczytywania, duże playlisty są odczytywane szybciej
Remote: P+ and P- switch channels in the player¦Pilot: P+ i P- przełączają kanał w odtwarzaczu
MKV movies without an index can be skipped and resumed again¦Filmy MKV bez indeksu znów można przewijać i wznawiać
Saved playlists no longer vanish on some boxes after a restart¦Zapisane playlisty nie znikają już na niektórych przystawkach po ponownym uruchomieniu
Uploading through the phone page works again¦Wysyłanie przez stronę na telefonie znów działa
The content mode "Live TV + movies & series" applies at once, also while the playlist loads¦Tryb zawartości „TV na żywo + filmy i seriale” działa od razu, także podczas wczytywania playlisty
or a playlist file from your phone¦lub plik playlisty z telefonu
TV guide address (EPG, XMLTV)¦Adres programu TV (EPG, XMLTV)
Upload list¦Prześlij listę
Enter API keys (TMDB, OMDb, subtitles)¦Wpisz klucze API (TMDB, OMDb, napisy)
Transfer settings to another device¦Przenieś ustawienia na inne urządzenie
Show the last crash report¦Pokaż ostatni raport o awarii
Paste the keys here, e.g. from the clipboard. Empty fields keep the stored key.¦Wklej tu klucze, np. ze schowka. Puste pola nie zmieniają zapisanego klucza.
The keys are yours alone. Do not share them.¦Klucze należą tylko do Ciebie. Nie udostępniaj ich.
1. Download the backup on the old device. 2. Open this page on the new device and upload the file.¦1. Na starym urządzeniu pobierz kopię zapasową. 2. Na nowym urządzeniu otwórz tę stronę i wgraj plik.
Download backup¦Pobierz kopię zapasową
Include playlists with logins¦Zabierz playlisty z danymi logowania
Upload backup¦Wgraj kopię zapasową
Restore¦Przywróć
The file with playlists contains your logins. Do not share it.¦Plik z playlistami zawiera Twoje dane logowania. Nie udostępniaj go.
No crash saved.¦Brak zapisanej awarii.
Select and copy the text, e.g. for a bug report on GitHub.¦Zaznacz i skopiuj tekst, np. do zgłoszenia błędu na GitHubie.
Crash report¦Raport o awarii
The file could not be used.¦Nie udało się użyć pliku.
Restored. The app restarts on the TV.¦Przywrócono. Aplikacja na telewizorze uruchomi się ponownie.
Show / hide categories¦Pokaż / ukryj kategorie
Tap to show or hide a category on the TV.¦Dotknij, aby pokazać lub ukryć kategorię na telewizorze.
hidden¦ukryta
My channel lists¦Moje listy kanałów
Import list (Letterboxd, MyAnimeList, Trakt)¦Importuj listę (Letterboxd, MyAnimeList, Trakt)
List sent to the TV¦Lista została wysłana do telewizora
Really delete this playlist?¦Na pewno usunąć tę playlistę?
New name:¦Nowa nazwa:
Sent. The TV is loading the playlist.¦Wysłano. Telewizor wczytuje playlistę.
Live TV categories¦Kategorie TV na żywo
Movie categories¦Kategorie filmów
Series categories¦Kategorie seriali
Genres¦Gatunki
The arrows move a category, “Hide” hides it, the star makes it a favorite (Live TV only). Applies on the TV right away.¦Strzałki przesuwają kategorię, „Ukryj” ją ukrywa, gwiazdka dodaje do ulubionych (tylko TV na żywo). Działa od razu na telewizorze.
Top¦Na górę
Bottom¦Na dół
Adult content is hidden.¦Treści dla dorosłych są ukryte.
Adult content is shown.¦Treści dla dorosłych są wyświetlane.
Show (PIN needed)¦Pokaż (wymagany PIN)
PIN from the TV:¦PIN z telewizora:
Wrong PIN.¦Błędny PIN.
Saved.¦Zapisano.
Favorite teams¦Ulubione drużyny
Keep¦Zapamiętaj
Kept¦Zapamiętano
No games found.¦Nie znaleziono meczów.
No favorite teams yet. Choose them under “Favorite teams”.¦Brak ulubionych drużyn. Wybierz je w „Ulubione drużyny”.
No games kept yet. Tap “Keep” on a game; it then also shows in the mini score on the TV.¦Brak zapamiętanych meczów. Dotknij „Zapamiętaj” przy meczu; pojawi się on też na telewizorze w mini-wyniku.
Live scores are switched off on the TV (Sports Hub).¦Wyniki na żywo są wyłączone na telewizorze (Sports Hub).
No matching channel found.¦Nie znaleziono pasującego kanału.
Titles¦Tytuły
Start¦Uruchom
Default sorting¦Domyślne sortowanie
Applies to all lists (movies, series, categories, search). “Year: newest first” shows new titles at the top; titles without a year come last. “As before” lets each list keep its own sorting.¦Dotyczy wszystkich list (filmy, seriale, kategorie, wyszukiwanie). „Rok: od najnowszych” pokazuje nowe tytuły na górze; tytuły bez roku są na końcu. „Jak dotąd” zostawia każdej liście jej własne sortowanie.
Cache damaged¦Pamięć podręczna uszkodzona
WireGuard configuration (VPN)¦Konfiguracja WireGuard (VPN)
Import & Trakt (Letterboxd, MyAnimeList, Trakt)¦Import i Trakt (Letterboxd, MyAnimeList, Trakt)
Choose the export file: Letterboxd ZIP or CSV, MyAnimeList XML. Titles found in your playlist go to the watchlist or history.¦Wybierz plik eksportu: Letterboxd ZIP lub CSV, MyAnimeList XML. Tytuły, które są w Twojej playliście, trafią do listy do obejrzenia lub historii.""";

    /**
     * Gives direct access to the whole table and performs no work beyond returning the field.
     * Because it is static, it can be called without an instance, which fits the private implicit
     * constructor that this final class never uses. Each call returns the same String object, and
     * Java strings are immutable, so callers can split or search the result without affecting
     * other callers.
     */
    public static final String getDictPl9() {
        // Returns the unparsed text exactly as the text block produced it, including the leading
        // empty line. Each call therefore costs only a field read, while splitting into lines and
        // at the ¦ separator is left to the code that consumes the table.
        return DictPl9;
    }
}
