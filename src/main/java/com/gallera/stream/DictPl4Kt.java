/*
 * Holds a fixed table of English-to-Polish interface strings as one Java text block and returns it
 * unchanged through a single static getter. Nothing is parsed, cached or changed here. The class
 * has no instances and no state besides the constant. Any caller that splits the text into lines
 * and then into key and value pairs does that work itself, so the format rules noted on the
 * constant are what such a caller has to respect.
 */
package com.gallera.stream;

// Polish translations: one entry per line, English key and Polish text separated by "¦".
public final class DictPl4Kt {
    /**
     * The opening """ must end its line, so the string starts on the line after it, and that line
     * is empty: the value begins with a newline, and its first line holds no separator. The
     * closing """ sits on the last entry's line, so the value has no trailing newline. Every
     * content line starts at column 0, so no indentation is stripped, but trailing spaces on each
     * line are removed by the text block rules. The separator is the broken bar "¦", not "|", so
     * the "TR |" inside one entry does not split it.
     */
    private static final String DictPl4 = """

Sidebar¦Pasek boczny
Position¦Pozycja
Left¦Lewo
Right¦Prawo
Top¦Góra
Always with text¦Zawsze z tekstem
Off: icons only, the labels appear when you enter. On: icons and labels are always visible (takes more space).¦Wył.: tylko ikony, podpisy pojawiają się po wejściu. Wł.: ikony i podpisy są zawsze widoczne (zajmuje więcej miejsca).
Back always takes you to the sidebar – also when it is on the right or at the top.¦Wstecz zawsze prowadzi do paska bocznego – także gdy jest po prawej lub u góry.
Sports¦Sport
Live now¦Teraz na żywo
Up next¦Wkrótce
Sports channels¦Kanały sportowe
No sports channels found¦Nie znaleziono kanałów sportowych
Sports channels are detected by category and name (e.g. “Sport”, “DAZN”, “Eurosport”). Sports shows appear once the TV guide has loaded.¦Kanały sportowe są wykrywane po kategorii i nazwie (np. „Sport”, „DAZN”, „Eurosport”). Audycje sportowe pojawią się po wczytaniu programu TV.
TV guide is still loading¦Program TV nadal się wczytuje
Stalker portal¦Portal Stalker
Portal address (e.g. http://portal.tld:8080/c/)¦Adres portalu (np. http://portal.tld:8080/c/)
MAC address (e.g. 00:1A:79:12:34:56)¦Adres MAC (np. 00:1A:79:12:34:56)
Channels and movies are loaded (series not yet). You get the MAC address from your provider.¦Wczytywane są kanały i filmy (seriale jeszcze nie). Adres MAC otrzymasz od dostawcy.
Incomplete: portal address and MAC address (e.g. 00:1A:79:12:34:56) needed.¦Niekompletne: wymagany adres portalu i adres MAC (np. 00:1A:79:12:34:56).
The portal does not respond. Check the address.¦Portal nie odpowiada. Sprawdź adres.
The portal rejects this MAC address. Check MAC and subscription with your provider.¦Portal odrzuca ten adres MAC. Sprawdź MAC i subskrypcję u dostawcy.
The portal returned no channels. Check the MAC address and subscription with your provider.¦Portal nie zwrócił kanałów. Sprawdź adres MAC i subskrypcję u dostawcy.
Loading movies ({#0}) …¦Wczytywanie filmów ({#0}) …
File from device¦Plik z urządzenia
This device has no file picker. Upload the file using the phone page on the right.¦To urządzenie nie ma wyboru plików. Prześlij plik przez stronę na telefonie po prawej.
This is not a valid M3U file.¦To nie jest prawidłowy plik M3U.
The playlist file is gone. Please upload it again.¦Plik playlisty zniknął. Prześlij go ponownie.
Reading playlist …¦Odczytywanie playlisty …
Enter your login or upload an M3U file and send it. The playlist then loads automatically.¦Wpisz dane logowania lub prześlij plik M3U i wyślij. Playlista wczyta się automatycznie.
Transfer to another device¦Przenieś na inne urządzenie
Take your history, continue watching, favorites, lists and settings with you – e.g. from the Fire TV to your phone. Optionally also the playlists with logins.¦Zabierz ze sobą historię, „Oglądaj dalej”, ulubione, listy i ustawienia – np. z Fire TV na telefon. Opcjonalnie także playlisty z danymi logowania.
Start transfer over Wi-Fi¦Rozpocznij przenoszenie przez Wi-Fi
Stop transfer¦Zatrzymaj przenoszenie
The device is not connected to Wi-Fi.¦Urządzenie nie jest połączone z Wi-Fi.
Open on your phone (same Wi-Fi):¦Otwórz na telefonie (ta sama sieć Wi-Fi):
Old device: download the backup. New device: start this here too and upload the file. The app then restarts.¦Stare urządzenie: pobierz kopię zapasową. Nowe urządzenie: uruchom tutaj to samo i prześlij plik. Aplikacja się potem zrestartuje.
Google Drive¦Google Drive
Connect with Google¦Połącz z Google
Open on your phone and enter the code:¦Otwórz na telefonie i wpisz kod:
The app only stores in its own hidden folder in your Google Drive and sees nothing else.¦Aplikacja zapisuje dane tylko we własnym ukrytym folderze na Twoim Dysku Google i nie widzi niczego innego.
Not connected (declined or timed out).¦Nie połączono (odrzucono lub przekroczono czas).
Connected.¦Połączono.
Last backup: {0}¦Ostatnia kopia: {0}
Include playlists with logins¦Dołącz playlisty z danymi logowania
Handy for a new device. Your logins are then stored in your Google Drive.¦Przydatne przy nowym urządzeniu. Twoje dane logowania będą wtedy przechowywane na Twoim Dysku Google.
Back up to Drive now¦Utwórz kopię na Dysku teraz
Restore from Drive¦Przywróć z Dysku
Disconnect¦Rozłącz
Backing up …¦Tworzenie kopii …
Backed up.¦Kopia utworzona.
Loading …¦Wczytywanie …
There is no backup in Drive yet.¦Na Dysku nie ma jeszcze kopii zapasowej.
The backup in Drive is invalid.¦Kopia zapasowa na Dysku jest nieprawidłowa.
Google does not respond¦Google nie odpowiada
Not connected to Google¦Brak połączenia z Google
On a TV the clipboard often can't be used: under Settings > Storage > “Start transfer over Wi-Fi” you can open the report on your phone (page “Show the last crash report”) and copy it there.¦Na telewizorze schowek często nie działa: w Ustawienia > Pamięć > „Rozpocznij przenoszenie przez Wi-Fi” możesz otworzyć raport na telefonie (strona „Pokaż ostatni raport awarii”) i tam go skopiować.
Landscape on phones¦Poziomo na telefonach
The app is built for TV and looks best in landscape. Off: rotates with the device. In the player: tap shows the controls, double-tap left/right skips, in the middle pauses.¦Aplikacja jest stworzona dla TV i najlepiej wygląda w poziomie. Wył.: obraca się razem z urządzeniem. W odtwarzaczu: dotknięcie pokazuje sterowanie, podwójne dotknięcie z lewej/prawej przewija, na środku pauzuje.
Or scan with your phone camera¦Albo zeskanuj aparatem telefonu
Scan QR code¦Zeskanuj kod QR
Support Wicked Vortex¦Wesprzyj Wicked Vortex
Grid & view¦Siatka i widok
American football¦Futbol amerykański
Basketball¦Koszykówka
Ice hockey¦Hokej na lodzie
Soccer¦Piłka nożna
Tennis¦Tenis
Motorsport¦Sporty motorowe
Combat sports¦Sporty walki
Golf¦Golf
Handball & volleyball¦Piłka ręczna i siatkówka
Rugby & cricket¦Rugby i krykiet
Cycling¦Kolarstwo
Winter sports¦Sporty zimowe
Darts & snooker¦Rzutki i snooker
Next 3 hrs¦Następne 3 godz.
Tomorrow¦Jutro
No programmes for this selection¦Brak audycji dla tego wyboru
Extra picture¦Dodatkowy obraz
Layout¦Układ
Picture-in-picture¦Obraz w obrazie
Split screen¦Podzielony ekran
Sound from¦Dźwięk z
Main stream¦Główny strumień
Swap streams¦Zamień strumienie
This channel is currently not reachable at the provider. Try another one.¦Ten kanał jest obecnie nieosiągalny u dostawcy. Spróbuj innego.
Your provider probably allows only one connection at a time. Ask for a login with more connections.¦Twój dostawca prawdopodobnie pozwala tylko na jedno połączenie naraz. Poproś o login z większą liczbą połączeń.
The connection is too slow or was refused. A channel in lower quality often helps.¦Połączenie jest zbyt wolne lub zostało odrzucone. Często pomaga kanał w niższej jakości.
Your device cannot handle two videos at once. Pick SD channels for both pictures.¦Twoje urządzenie nie radzi sobie z dwoma filmami naraz. Wybierz kanały SD dla obu obrazów.
Try another channel or a lower quality.¦Spróbuj innego kanału lub niższej jakości.
Already have another device with Wicked Vortex? Restore the backup: playlists, logins, history, favorites and settings are there right away.¦Masz już inne urządzenie z Wicked Vortex? Przywróć kopię zapasową: playlisty, dane logowania, historia, ulubione i ustawienia będą od razu na miejscu.
Restore backup from another device¦Przywróć kopię z innego urządzenia
This device has no file picker. Restore the backup via the phone page on the right.¦To urządzenie nie ma wyboru plików. Przywróć kopię przez stronę na telefonie po prawej.
Save backup with playlists …¦Zapisz kopię z playlistami …
This device has no file picker. Use the Wi-Fi transfer.¦To urządzenie nie ma wyboru plików. Użyj przenoszenia przez Wi-Fi.
Settings, favorites, history, continue watching and profiles are backed up. Playlists and logins are only in “Save backup with playlists” (the file contains passwords, do not share it). The app restarts on restore. On a new device you can do this right when adding the first playlist.¦Kopia obejmuje ustawienia, ulubione, historię, „Oglądaj dalej” i profile. Playlisty i dane logowania są tylko w „Zapisz kopię z playlistami” (plik zawiera hasła, nie udostępniaj go). Przy przywracaniu aplikacja się zrestartuje. Na nowym urządzeniu możesz to zrobić od razu przy dodawaniu pierwszej playlisty.
Good to know¦Dobrze wiedzieć
Wicked Vortex is just a player. The app itself provides no channels, movies, series or playlist. You get the link or login from your IPTV provider or your own source. We cannot give you a link.¦Wicked Vortex to tylko odtwarzacz. Aplikacja sama nie dostarcza kanałów, filmów, seriali ani playlist. Link lub dane logowania otrzymasz od swojego dostawcy IPTV albo z własnego źródła. Nie możemy dać Ci linku.
OK = enlarge¦OK = powiększ
Phone and this device must be on the same Wi-Fi. Hold the camera at the picture. It also works from some distance.¦Telefon i to urządzenie muszą być w tej samej sieci Wi-Fi. Skieruj aparat na obraz. Działa także z pewnej odległości.
Or type the address in the browser:¦Albo wpisz adres w przeglądarce:
Back or OK closes the picture.¦Wstecz lub OK zamyka obraz.
Bar to the bottom¦Pasek na dół
Bar to the top¦Pasek na górę
Labels¦Podpisy
Always show¦Zawsze pokazuj
Icons only¦Tylko ikony
When highlighted¦Po zaznaczeniu
Picture¦Obraz
Card width¦Szerokość karty
Columns and rows only apply in the “Grid” view.¦Kolumny i wiersze dotyczą tylko widoku „Siatka”.
Shows the real app with your titles; the settings appear in a slim bar at the bottom. One click on a choice applies it at once.¦Pokazuje prawdziwą aplikację z Twoimi tytułami; ustawienia pojawiają się na wąskim pasku u dołu. Jedno kliknięcie na opcji od razu ją stosuje.
Two equal tiles¦Dwa równe kafelki
One large, one small¦Jeden duży, jeden mały
How a card looks: normal and highlighted¦Jak wygląda karta: normalnie i po zaznaczeniu
Score overlay¦Nakładka z wynikiem
Display¦Wyświetlanie
Stacked¦Jeden nad drugim
Side by side¦Obok siebie
Spread over the corners¦Rozłożone po rogach
Remove picked games¦Usuń wybrane mecze
Extra picture can’t be played¦Nie można odtworzyć dodatkowego obrazu
All playlists¦Wszystkie playlisty
Window size¦Rozmiar okna
Applies to picture-in-picture. Your choice is saved.¦Dotyczy obrazu w obrazie. Twój wybór jest zapisywany.
Phone search¦Wyszukiwanie telefonem
The server could not be started.¦Nie udało się uruchomić serwera.
Search and start movies, series and channels on your phone. Phone and TV must be on the same Wi-Fi.¦Wyszukuj i uruchamiaj filmy, seriale i kanały na telefonie. Telefon i TV muszą być w tej samej sieci Wi-Fi.
Search movies, series, channels …¦Szukaj filmów, seriali, kanałów …
Pause / Play¦Pauza / odtwarzanie
Vol -¦Głośn. -
Vol +¦Głośn. +
Code from the TV:¦Kod z telewizora:
Type a title.¦Wpisz tytuł.
Playing on the TV.¦Odtwarzanie na telewizorze.
Error. Is the TV still on?¦Błąd. Czy telewizor jest nadal włączony?
Nothing is playing.¦Nic nie jest odtwarzane.
The playlist is still loading.¦Playlista wciąż się wczytuje.
Nothing found.¦Nic nie znaleziono.
Episode¦Odcinek
Loading …¦Wczytywanie …
Stop¦Stop
End¦Zakończ
Ready-made designs¦Gotowe motywy
One click sets matching colour and background. Below you can still change everything by hand.¦Jedno kliknięcie ustawia pasujący kolor i tło. Poniżej nadal możesz wszystko zmienić ręcznie.
Adjust screen¦Dopasuj ekran
Show clock¦Pokaż zegar
Shows the time at the top next to the profile icon.¦Pokazuje godzinę u góry obok ikony profilu.
Margin left and right¦Margines z lewej i prawej
Margin top and bottom¦Margines u góry i u dołu
If menus or text are cut off at the edge of your TV, set a margin here. The background stays full screen, the player always uses the whole screen.¦Jeśli menu lub tekst są ucięte na krawędzi telewizora, ustaw tutaj margines. Tło pozostaje na pełnym ekranie, odtwarzacz zawsze używa całego ekranu.
Space¦Spacja
Clear all¦Wyczyść
Finished¦Zakończony
Watch on¦Na kanałach
Not on your channels¦Nie na Twoich kanałach
No channel found in your list¦Nie znaleziono kanału na Twojej liście
Live scores: On¦Wyniki na żywo: wł.
Live scores: Off¦Wyniki na żywo: wył.
Live now on your channels¦Teraz na żywo na Twoich kanałach
Loading scores …¦Wczytywanie wyników …
Scores are currently unreachable – only playlist and TV guide are shown.¦Wyniki są obecnie nieosiągalne – pokazywane są tylko playlista i program TV.
Documentaries¦Dokumenty
Recently watched¦Ostatnio oglądane
left¦zostało
▲▼ channels  ·  OK controls  ·  hold OK for more¦▲▼ kanały  ·  OK sterowanie  ·  przytrzymaj OK, aby zobaczyć więcej
My teams¦Moje drużyny
Save teams¦Zapisz drużyny
OK on a team saves or removes it. Teams from the games of the selected day are shown.¦OK na drużynie zapisuje ją lub usuwa. Pokazywane są drużyny z meczów wybranego dnia.
Alerts: On¦Alerty: wł.
Alerts: Off¦Alerty: wył.
Delay¦Opóźnienie
Your team plays soon¦Twoja drużyna wkrótce gra
Your team is playing now¦Twoja drużyna gra teraz
Score!¦Gol!
Mini scoreboard¦Mini tablica wyników
A small window in the corner shows the score while one of your teams is playing – even during a movie or on another channel.¦Małe okno w rogu pokazuje wynik, gdy gra jedna z Twoich drużyn – nawet podczas filmu lub na innym kanale.
Window: On¦Okno: wł.
Window: Off¦Okno: wył.
Logos and names¦Loga i nazwy
Logos only¦Tylko loga
Game time: On¦Czas gry: wł.
Game time: Off¦Czas gry: wył.
Correct channel¦Popraw kanał
Reset (automatic)¦Resetuj (automatycznie)
No channel found. Long-press to correct.¦Nie znaleziono kanału. Przytrzymaj, aby poprawić.
Table¦Tabela
No table available.¦Brak tabeli.
Hidden¦Ukryte
Show all again¦Pokaż znów wszystko
Hide category¦Ukryj kategorię
Ignore groups¦Ignoruj grupy
Turn all back on¦Włącz wszystkie z powrotem
Ignored¦Ignorowane
Titles and channels are bundled by your provider's tag (e.g. "TR |", "[EN]", "AR:"). Turn off bundles you do not need: they disappear everywhere at once, without reloading the playlist. Off means ignored. Helps where the language filter does not recognise a tag.¦Tytuły i kanały są grupowane według oznaczenia dostawcy (np. „TR |”, „[EN]”, „AR:”). Wyłącz niepotrzebne grupy: znikną wszędzie naraz, bez ponownego wczytywania playlisty. Wyłączone oznacza ignorowane. Pomaga tam, gdzie filtr języków nie rozpoznaje oznaczenia.
Calendar¦Kalendarz
Leagues¦Ligi
Deselected leagues are not shown and not queried.¦Odznaczone ligi nie są pokazywane ani pobierane.
Live results are off. Turn them on above and the calendar will appear.¦Wyniki na żywo są wyłączone. Włącz je powyżej, a pojawi się kalendarz.
You have not saved any teams yet. You can save teams under “My teams”.¦Nie zapisałeś jeszcze żadnych drużyn. Drużyny możesz zapisać w „Moje drużyny”.
Loading calendar …¦Wczytywanie kalendarza …
None of your teams plays in the next 7 days.¦Żadna z Twoich drużyn nie gra w ciągu najbliższych 7 dni.
Games of your teams in the next 7 days¦Mecze Twoich drużyn w ciągu najbliższych 7 dni
Save backup as …¦Zapisz kopię jako …
Load backup from file …¦Wczytaj kopię z pliku …
Backup saved.¦Kopia zapisana.
This device has no file picker. Use “Create backup”.¦To urządzenie nie ma wyboru plików. Użyj „Utwórz kopię zapasową”.
This device has no file picker.¦To urządzenie nie ma wyboru plików.
“Save as” lets you choose the location, for example Google Drive, Downloads or a USB stick – so you can take the backup to another device.¦„Zapisz jako” pozwala wybrać miejsce, np. Dysk Google, Pobrane lub pendrive – żeby przenieść kopię na inne urządzenie.
Red¦Czerwony
Blue¦Niebieski
Thin¦Cienka
Thick¦Gruba
Extra thick¦Bardzo gruba
What would you like to watch?¦Co chcesz obejrzeć?
Loading content …¦Wczytywanie zawartości …
There is nothing to watch here yet. Please ask someone to set up this screen.¦Nie ma tu jeszcze nic do oglądania. Poproś kogoś o skonfigurowanie tego ekranu.
Keep holding to exit …¦Trzymaj dalej, aby wyjść …
Exit Boomer Mode¦Wyjdź z trybu Boomer
Enter the PIN.¦Wpisz PIN.
This channel is not available right now¦Ten kanał jest teraz niedostępny
You will be back at the selection in a moment.¦Za chwilę wrócisz do wyboru.
This is how it looks¦Tak to wygląda
Boomer Mode is protected by your parental-control PIN.¦Tryb Boomer jest chroniony PIN-em kontroli rodzicielskiej.
Boomer Mode needs a 4-digit PIN. It also protects the parental controls.¦Tryb Boomer wymaga 4-cyfrowego PIN-u. Chroni on też kontrolę rodzicielską.
A very simple screen for parents and grandparents: big tiles with pictures, no menu, no search, no settings. You set everything up here, the person in front of the TV only has to choose.¦Bardzo prosty ekran dla rodziców i dziadków: duże kafelki z obrazkami, bez menu, wyszukiwania i ustawień. Wszystko konfigurujesz tutaj, osoba przed telewizorem musi tylko wybrać.
Start Boomer Mode now¦Uruchom tryb Boomer teraz
The app switches to the simple screen right away. Set everything up first. Back to the normal app: hold the Back button for 10 seconds, then enter the PIN.¦Aplikacja od razu przełączy się na prosty ekran. Najpierw wszystko skonfiguruj. Powrót do zwykłej aplikacji: przytrzymaj przycisk Wstecz przez 10 sekund, potem wpisz PIN.
Automatic start after power-on: ready¦Automatyczny start po włączeniu: gotowe
Automatic start: the permission “Display over other apps” is missing¦Automatyczny start: brak uprawnienia „Wyświetlanie nad innymi aplikacjami”
In Boomer Mode, Wicked Vortex opens by itself as soon as the TV or box is switched on. Some devices (e.g. certain Fire TV models) block this anyway.¦W trybie Boomer Wicked Vortex otwiera się sam, gdy tylko telewizor lub przystawka zostanie włączona. Niektóre urządzenia (np. część modeli Fire TV) i tak to blokują.
What the screen shows¦Co pokazuje ekran
Switch rows on or off and move them with “Up” and “Down”. Rows without content stay hidden automatically.¦Włączaj lub wyłączaj wiersze i przesuwaj je „W górę” i „W dół”. Wiersze bez zawartości są automatycznie ukryte.
Choose channels¦Wybierz kanały
Pick channels from your whole channel list, with logos. They appear in the “My channels” row. Without a selection, the mode shows your live favorites.¦Wybierz kanały z całej listy kanałów, z logami. Pojawią się w wierszu „Moje kanały”. Bez wyboru tryb pokazuje Twoje ulubione kanały na żywo.
Choose channels …¦Wybierz kanały …
Clear selection¦Wyczyść wybór
Choose movies and series¦Wybierz filmy i seriale
Pick movies and series for the “My movies and series” row. A movie starts right away; for a series, the episode list opens.¦Wybierz filmy i seriale do wiersza „Moje filmy i seriale”. Film startuje od razu; dla serialu otwiera się lista odcinków.
Choose movies and series …¦Wybierz filmy i seriale …
Selected¦Wybrane
Appearance¦Wygląd
Tile size¦Rozmiar kafelków
Text size¦Rozmiar tekstu
Highlight: border color¦Wyróżnienie: kolor obramowania
Highlight: border thickness¦Wyróżnienie: grubość obramowania
Extra light inner line¦Dodatkowa jasna linia wewnętrzna
Makes the highlight even clearer, also for color blindness.¦Sprawia, że wyróżnienie jest jeszcze wyraźniejsze, także przy daltonizmie.
The highlighted tile grows slightly. Off = everything stays calm.¦Zaznaczony kafelek lekko się powiększa. Wył. = wszystko pozostaje spokojne.
Show logos and pictures¦Pokazuj loga i obrazy
Off = only the name in large text.¦Wył. = tylko nazwa dużym tekstem.
How to get out again¦Jak z tego wyjść
Hold the Back button for 10 seconds, then enter the PIN. On a phone: long-press the heading “What would you like to watch?”.¦Przytrzymaj przycisk Wstecz przez 10 sekund, potem wpisz PIN. Na telefonie: przytrzymaj nagłówek „Co chcesz obejrzeć?”.
Currently automatic: your live favorites. As soon as you pick a tile below with OK or choose channels, you build the row yourself.¦Obecnie automatycznie: Twoje ulubione kanały na żywo. Gdy tylko wybierzesz kafelek poniżej przyciskiem OK lub wybierzesz kanały, sam układasz wiersz.
You put the channels together yourself. OK on a tile: move it left or right, or remove it.¦Kanały zestawiasz sam. OK na kafelku: przesuń go w lewo lub w prawo albo usuń.
Take over from favorites¦Przejmij z ulubionych
Add recently watched¦Dodaj ostatnio oglądane
From channel list …¦Z listy kanałów …
No channels yet. Choose channels above or mark them with the star in Live TV.¦Brak kanałów. Wybierz kanały powyżej lub oznacz je gwiazdką w TV na żywo.
Move left¦Przesuń w lewo
Move right¦Przesuń w prawo
OK selects or removes¦OK wybiera lub usuwa
Selected items¦Wybrane pozycje
Nothing selected yet.¦Nic jeszcze nie wybrano.
There is nothing here.¦Nic tu nie ma.
Big slideshow¦Duży pokaz slajdów
Big picture at the top with current movies and series¦Duży obraz u góry z aktualnymi filmami i serialami
Live TV, Movies, Series, Favorites and My list¦TV na żywo, Filmy, Seriale, Ulubione i Moja lista
Clock and date¦Zegar i data
Big clock with today’s date¦Duży zegar z dzisiejszą datą
Continue where you left off¦Kontynuuj tam, gdzie skończyłeś
My channels¦Moje kanały
Your live favorites as a row¦Twoje ulubione kanały na żywo jako wiersz
Live TV right now¦TV na żywo w tej chwili
What is on your channels right now¦Co teraz leci na Twoich kanałach
Today’s most popular titles¦Najpopularniejsze tytuły dnia
Because you watched something¦Bo coś oglądałeś
Titles similar to your last movie or series¦Tytuły podobne do Twojego ostatniego filmu lub serialu
Titles you saved¦Zapisane przez Ciebie tytuły
Everything you started recently¦Wszystko, co ostatnio zacząłeś
New movies¦Nowe filmy
Recently added movies¦Ostatnio dodane filmy
Best movies¦Najlepsze filmy
The best-rated movies¦Najwyżej oceniane filmy
New series¦Nowe seriale
Recently added series¦Ostatnio dodane seriale
Best series¦Najlepsze seriale
The best-rated series¦Najwyżej oceniane seriale
Series by genre¦Seriale według gatunku
Rows for the most common series genres¦Wiersze dla najczęstszych gatunków seriali
Movies by genre¦Filmy według gatunku
Rows for the most common movie genres¦Wiersze dla najczęstszych gatunków filmów
Big clock¦Duży zegar
Time and date, easy to read¦Godzina i data, czytelnie
The channels you chose (otherwise your live favorites)¦Wybrane przez Ciebie kanały (w przeciwnym razie ulubione kanały na żywo)
Continue movies and series where they stopped¦Kontynuuj filmy i seriale tam, gdzie się zatrzymały
My movies and series¦Moje filmy i seriale
The movies and series you chose¦Wybrane przez Ciebie filmy i seriale
Titles from the watch list¦Tytuły z listy do obejrzenia
What was started recently¦Co ostatnio zaczęto
Shown¦Pokazane
Hidden¦Ukryte
Up¦W górę
Down¦W dół
Reset to default¦Przywróć domyślne
Build your home screen: switch rows and widgets on or off and move them with “Up” and “Down” to where you want them. Changes apply immediately, check the home screen afterwards.¦Zbuduj swój ekran główny: włączaj lub wyłączaj wiersze i widżety i przesuwaj je „W górę” i „W dół” tam, gdzie chcesz. Zmiany działają od razu, sprawdź potem ekran główny.
Customize home¦Dostosuj ekran główny
Choose and arrange rows and widgets¦Wybierz i ułóż wiersze i widżety
Super simple: big tiles to choose from¦Super prosto: duże kafelki do wyboru
Donate¦Wesprzyj
Hello, I’m the Nigerian prince and I urgently need your help! Jokes aside: the app costs you nothing, but it cost me a few nights of sleep and a LOT of coffee. If you’d like to send me a few euros, my bank account will dance for joy. No pressure: the app stays free, ad-free and GPL-licensed.¦Dzień dobry, jestem nigeryjskim księciem i pilnie potrzebuję Twojej pomocy! A tak serio: aplikacja nic Cię nie kosztuje, ale mnie kosztowała kilka nieprzespanych nocy i MNÓSTWO kawy. Jeśli chcesz podesłać mi kilka euro, moje konto bankowe zatańczy z radości. Bez presji: aplikacja pozostaje darmowa, bez reklam i na licencji GPL.
Scan with your phone camera¦Zeskanuj aparatem telefonu
Loading episodes …¦Wczytywanie odcinków …
The episodes could not be loaded. Check your connection or account.¦Nie udało się wczytać odcinków. Sprawdź połączenie lub konto.
This QR code is the PayPal link for my donation. Scan it with your phone camera and PayPal opens.¦Ten kod QR to link PayPal do mojej darowizny. Zeskanuj go aparatem telefonu, a otworzy się PayPal.
Overview¦Przegląd
Schedule¦Terminarz
Teams¦Drużyny
Top match¦Mecz dnia
Coming up¦Wkrótce
Popular leagues¦Popularne ligi
Sports¦Sport
Postponed¦Przełożony
Cancelled¦Odwołany
Statistics¦Statystyki
Lineups¦Składy
Events¦Wydarzenia
Commentary¦Komentarz
Bench¦Ławka
Goals¦Gole
Attendance¦Widzowie
Start channel¦Włącz kanał
▶ On your channels¦▶ Na Twoich kanałach
Loading games …¦Wczytywanie meczów …
No games found today.¦Dziś nie znaleziono meczów.
No games for this selection.¦Brak meczów dla tego wyboru.
This section follows in the next step.¦Ta sekcja pojawi się w kolejnym kroku.
Loading details …¦Wczytywanie szczegółów …
No details available.¦Brak szczegółów.
No league active.¦Brak aktywnej ligi.
Loading table …¦Wczytywanie tabeli …
There is no table for this league.¦Dla tej ligi nie ma tabeli.
Loading teams …¦Wczytywanie drużyn …
No teams found.¦Nie znaleziono drużyn.
Next games¦Następne mecze
Recent games¦Ostatnie mecze
Next game¦Następny mecz
Last game¦Ostatni mecz
Squad¦Kadra
Coach¦Trener
Games¦Mecze
Save team¦Zapisz drużynę
Remove from saved¦Usuń z zapisanych
My leagues¦Moje ligi""";

    /**
     * Returns the raw block exactly as declared, including its empty first line and the "¦"
     * separators. No copy is made. Because the field is a compile-time constant String, every call
     * returns the same immutable instance, so callers can share it freely but must do their own
     * splitting into entries.
     */
    public static final String getDictPl4() {
        return DictPl4;
    }
}
