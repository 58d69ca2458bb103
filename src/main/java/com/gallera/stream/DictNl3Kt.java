/*
 * Holds a fixed block of English-to-Dutch interface strings and hands it out unchanged through one
 * static getter, so the only path is a caller reading the whole block as a single String. Nothing
 * here splits, parses or caches the text; whatever turns it into lookups must split lines on "\n"
 * and each line on the broken bar "¦". The class keeps no mutable state: the constant is built
 * once when the class is initialised and every call returns that same String.
 */
package com.gallera.stream;

/**
 * Dutch translations, one `English¦Dutch` pair per line.
 */
public final class DictNl3Kt {

private static final String DictNl3 = """

Semi-transparent¦Halfdoorzichtig
Shadow¦Schaduw
Outline¦Contour
Action¦Actie
Adventure¦Avontuur
Comedy¦Komedie
Crime¦Misdaad
Documentary¦Documentaire
Drama¦Drama
Family¦Familie
Fantasy¦Fantasy
History¦Geschiedenis
Horror¦Horror
Music¦Muziek
Mystery¦Mysterie
Romance¦Romantiek
Thriller¦Thriller
War¦Oorlog
Western¦Western
Kids¦Kinderen
News¦Nieuws
Reality¦Reality
Soap opera¦Soap
Subtitle style¦Ondertitelstijl
Playback speed¦Afspeelsnelheid
watch¦bekijken
close¦sluiten
NOW¦NU
ENDED¦BEËINDIGD
Last crash¦Laatste crash
low¦weinig
medium¦gemiddeld
high¦veel
none¦geen
Sleep timer¦Slaaptimer
Last channel¦Laatste zender
No channel with this number¦Geen zender met dit nummer
Back to live¦Terug naar live
LIVE¦LIVE
Profiles¦Profielen
History, favorites, parental control per person¦Geschiedenis, favorieten, kinderslot per persoon
Who's watching?¦Wie kijkt er?
Main profile¦Hoofdprofiel
Switch¦Wisselen
Add profile¦Profiel toevoegen
Profile name¦Naam van het profiel
Ask at start: who's watching?¦Bij het starten vragen: Wie kijkt er?
Shows the profile selection when opening the app as soon as there is more than one profile.¦Toont bij het openen van de app de profielkeuze zodra er meer dan één profiel is.
The app restarts briefly when switching.¦Bij het wisselen start de app kort opnieuw.
Each profile has its own history, favorites, view, player settings and parental control. Playlist, language and refresh are the same for everyone.¦Elk profiel heeft een eigen geschiedenis, eigen favorieten, weergave, spelerinstellingen en eigen kinderslot. Playlist, taal en bijwerken zijn voor iedereen gelijk.
Backup¦Back-up
Create backup¦Back-up maken
Restore backup¦Back-up herstellen
Backup failed.¦Back-up mislukt.
No valid backup found.¦Geen geldige back-up gevonden.
Settings, favorites, history, continue watching and profiles are backed up. Playlists and credentials are not included. The app restarts when restoring.¦Opgeslagen worden instellingen, favorieten, geschiedenis, verder kijken en profielen. Playlists en inloggegevens zijn niet inbegrepen. Bij het herstellen start de app opnieuw.
Default view¦Standaardweergave
Interface currently ×{0} (screen {#1} dp wide).¦Interface nu ×{0} (scherm {#1} dp breed).
Default is 85%: more content, elements stay easy to read. "Automatic" enlarges the app on very wide screens.¦Standaard is 85 %: meer inhoud, elementen blijven goed leesbaar. „Automatisch” vergroot de app op zeer brede schermen.
Last updated¦Laatst bijgewerkt
Next update¦Volgende update
Ready¦Klaar
Loading…¦Laden…
playing¦loopt
Starts in {#0} s¦Start over {#0} s
Saved¦Opgeslagen
Provider categories¦Aanbiedercategorieën
Auto genres¦Auto-genres
ready¦klaar
active¦actief
none¦geen
Installed¦Geïnstalleerd
Or send from your phone (same Wi-Fi):¦Of verstuur vanaf je telefoon (zelfde wifi):
Please connect to the internet¦Maak verbinding met internet
How to unlock Wicked Vortex – without typing anything on the TV:¦Zo ontgrendel je Wicked Vortex – zonder iets op de tv te typen:
1.  Open this address on your phone:¦1.  Open op je telefoon dit adres:
3.  This screen unlocks automatically afterwards.¦3.  Dit scherm wordt daarna automatisch ontgrendeld.
Checking …¦Controleren …
Check again¦Opnieuw controleren
Request new code¦Nieuwe code aanvragen
Trial: {#0} days left¦Proefperiode: nog {#0} dagen
Trial: {#0} day left¦Proefperiode: nog {#0} dag
Development (no check)¦Ontwikkeling (zonder controle)
Valid¦Geldig
permanently¦permanent
Valid until¦Geldig tot
{#0} days left¦nog {#0} dagen
Open on your phone:¦Open op je telefoon:
The link is valid for 30 minutes. After payment this device unlocks automatically.¦De link is 30 minuten geldig. Na de betaling wordt dit apparaat automatisch ontgrendeld.
Devices ({#0} of {#1})¦Apparaten ({#0} van {#1})
this device¦dit apparaat
Remove¦Verwijderen
“Remove” frees a slot, for example for a new TV.¦Met „Verwijderen” komt er een plek vrij, bijvoorbeeld voor een nieuwe tv.
Talk show¦Talkshow
Vienna¦Wenen
Zurich¦Zürich
Belgrade¦Belgrado
Athens¦Athene
Bucharest¦Boekarest
Lisbon¦Lissabon
Moscow¦Moskou
Tokyo¦Tokio
Seoul¦Seoul
Mexico City¦Mexico-Stad
India¦India
Fast {0}¦Snel {0}
Vancouver¦Vancouver
Private version¦Privéversie
Too many wrong attempts. Try again in {#0} s.¦Te veel mislukte pogingen. Probeer het over {#0} s opnieuw.
Please enter a valid address (starting with http:// or https://).¦Voer een geldig adres in (begint met http:// of https://).
Details incomplete: server, username and password are required.¦Gegevens onvolledig: server, gebruikersnaam en wachtwoord nodig.
The server returned no data.¦De server heeft geen gegevens geleverd.
No channels found in the playlist.¦Geen zenders gevonden in de playlist.
Access denied ({#0}). Check username, password or subscription.¦Toegang geweigerd ({#0}). Controleer gebruikersnaam, wachtwoord of abonnement.
Playlist not found (404). Check the address.¦Playlist niet gevonden (404). Controleer het adres.
The provider is currently limiting connections ({#0}). Try again later.¦De aanbieder beperkt op dit moment de verbindingen ({#0}). Probeer het later opnieuw.
Loading failed.¦Laden mislukt.
Loading failed ({0}).¦Laden mislukt ({0}).
Server not found. Check the address and internet connection.¦Server niet gevonden. Controleer het adres en de internetverbinding.
Timeout: the server is not responding.¦Time-out: de server reageert niet.
No connection to the server.¦Geen verbinding met de server.
Secure connection failed (certificate).¦Beveiligde verbinding mislukt (certificaat).
Invalid address.¦Ongeldig adres.
The playlist is too large for this device’s memory.¦De playlist is te groot voor het geheugen van dit apparaat.
Connection interrupted. Please try again.¦Verbinding verbroken. Probeer het opnieuw.
Connection is back – reloading …¦Verbinding hersteld – opnieuw laden …
The screen cannot be kept on – the screensaver may start.¦Het scherm kan niet worden wakker gehouden – de schermbeveiliging kan starten.
Automatic genres need the TMDB key (file secrets.properties in the project folder).¦Automatische genres hebben de TMDB-sleutel nodig (bestand secrets.properties in de projectmap).
Screen kept on¦Scherm wakker
on¦aan
off¦uit
This profile is locked by parental controls. Switching and editing profiles requires the PIN.¦Dit profiel is geblokkeerd door het kinderslot. Profielen wisselen en bewerken kan alleen met de pincode.
The last used profile is locked by parental controls. Enter its PIN to switch.¦Het laatst gebruikte profiel is geblokkeerd door het kinderslot. Voer de pincode in om te wisselen.
Custom colours¦Eigen kleuren
Colour 1 · Surfaces¦Kleur 1 · Vlakken
Colour 2 · Highlight¦Kleur 2 · Accenten
Colour 2 · automatic¦Kleur 2 · automatisch
Colour 2 is hard to read on this background.¦Kleur 2 is op deze achtergrond slecht leesbaar.
Colour 1 is used for buttons, bars and selected surfaces – text on it automatically turns light or dark so it stays readable. Colour 2 is used for highlights, borders and coloured text. “Automatic” calculates colour 2 to match colour 1.¦Kleur 1 kleurt knoppen, balken en gemarkeerde vlakken – de tekst erop wordt automatisch licht of donker, zodat die leesbaar blijft. Kleur 2 kleurt accenten, randen en gekleurde tekst. „Automatisch” berekent kleur 2 passend bij kleur 1.
Wicked¦Wicked
Easier with your phone¦Makkelijker met je telefoon
Typing with the remote is tedious. Send the details from your phone instead:¦Typen met de afstandsbediening is lastig. Stuur de inloggegevens liever vanaf je telefoon:
Connect your phone to the same Wi-Fi as this device.¦Verbind je telefoon met hetzelfde wifi-netwerk als dit apparaat.
Open this address in the phone's browser:¦Open dit adres in de browser van je telefoon:
Enter the code shown here:¦Voer de code van hier in:
Fill in the details and send. The playlist then loads automatically.¦Vul de inloggegevens in en verstuur. De playlist wordt daarna automatisch geladen.
Transfer from phone is currently unavailable. This device must be connected to Wi-Fi.¦Overdracht vanaf de telefoon is nu niet beschikbaar. Het apparaat moet met wifi verbonden zijn.
Code¦Code
Loading playlist¦Playlist wordt geladen
Connecting to the server …¦Verbinding met de server wordt opgebouwd …
Downloading channels …¦Zenders worden gedownload …
Sorting categories …¦Categorieën worden gesorteerd …
Saving playlist …¦Playlist wordt opgeslagen …
downloaded¦gedownload
Large playlists can take up to a minute.¦Grote playlists kunnen tot een minuut duren.
Your library is too large for automatic genres (over 60,000 movies and series). Your provider’s categories are used instead. Hide languages you don’t need below – then it fits again.¦Je bibliotheek is te groot voor automatische genres (meer dan 60.000 films en series). De categorieën van je aanbieder worden gebruikt. Verberg hieronder talen die je niet nodig hebt – dan past het weer.
Content languages¦Talen van de inhoud
Hide languages you don’t need – they disappear everywhere: home, movies, series, live TV and search. Detection uses your provider’s labels (e.g. “DE |”, “[TR]”, “GERMAN”). With IPTV providers this is the audio language, not the film’s country of origin.¦Verberg talen die je niet nodig hebt – ze verdwijnen dan overal: startpagina, films, series, live-tv en zoeken. Herkend wordt de markering van je aanbieder (bijv. „DE |”, „[TR]”, „GERMAN”). Bij IPTV-aanbieders is dat de taal van het geluidsspoor, niet het land van herkomst van de film.
Counting languages …¦Talen worden geteld …
No playlist loaded yet.¦Nog geen playlist geladen.
Only my language¦Alleen mijn taal
Show all¦Alles tonen
Untagged¦Zonder markering
Genres, content languages¦Genres, talen van de inhoud
Detecting genres¦Genres worden herkend
Adding countries¦Landen worden aangevuld
Automatic genres are switched off for this selection¦Automatische genres zijn uitgeschakeld voor deze selectie
Your library has {#0} movies and series – the limit for automatic genres is {#1}. In Settings > Playlists > “Content languages”, hide the languages you don’t need. Genres are then detected in the background.¦Je bibliotheek heeft {#0} films en series – de grens voor automatische genres ligt bij {#1}. Verberg in Instellingen > Playlists > „Talen van de inhoud” de talen die je niet nodig hebt. Daarna worden de genres op de achtergrond herkend.
Genres are being detected in the background. Categories appear gradually.¦Genres worden nu op de achtergrond herkend. De categorieën verschijnen na en na.
Applying language selection …¦Taalkeuze wordt toegepast …
Hidden languages are not loaded at all. This saves a lot of memory and makes large playlists faster.¦Verborgen talen worden helemaal niet geladen. Dat bespaart veel werkgeheugen en maakt grote playlists sneller.
At least one language must remain visible.¦Minstens één taal moet zichtbaar blijven.
Loaded: {#0} channels with programme (shortened, low memory)¦Geladen: {#0} zenders met programma (ingekort, geheugen krap)
All languages of this playlist are hidden¦Alle talen van deze playlist zijn verborgen
Show all languages¦Alle talen tonen
New info · refresh¦Nieuwe info · vernieuwen
Searching …¦Zoeken …
Profile {#0}¦Profiel {#0}
Send your playlist to the TV. You can see the code on the screen.¦Stuur je playlist naar de tv. De code zie je op het scherm.
M3U link¦M3U-link
Code from the TV¦Code van de tv
Send to TV¦Naar de tv sturen
or Xtream login¦of Xtream-login
Sent. Now look at the TV.¦Verzonden. Kijk nu naar de tv.
Wrong code. Go back and try again.¦Verkeerde code. Ga terug en probeer opnieuw.
Input incomplete or invalid.¦Invoer onvolledig of ongeldig.
Too many attempts. Restart on the TV.¦Te veel mislukte pogingen. Start opnieuw op de tv.
Download¦Laden
Downloading playlist …¦Playlist wordt gedownload …
Resuming download …¦Download wordt hervat …
Connection lost – retrying …¦Verbinding verbroken – nieuwe poging …
The download could not be resumed. Please try again.¦Download kon niet worden hervat. Probeer het opnieuw.
Checking playlist …¦Playlist wordt gecontroleerd …
Reading titles …¦Titels worden ingelezen …
Reading saved playlist …¦Opgeslagen playlist wordt gelezen …
Choose languages¦Talen kiezen
Loading cancelled. Your details remain saved.¦Laden afgebroken. Je gegevens blijven bewaard.
The selected content is too large for this device's memory. Please choose fewer languages.¦De gekozen inhoud is te groot voor het geheugen van dit apparaat. Kies minder talen.
Not enough free storage on the device. Please free up space (e.g. delete unused apps) and try again.¦Te weinig vrije opslagruimte op het apparaat. Maak ruimte vrij (bijv. ongebruikte apps verwijderen) en probeer opnieuw.
Press Back again to cancel¦Druk nog een keer op Terug om te annuleren
Your details are saved – if interrupted, loading continues on the next start.¦Je gegevens zijn opgeslagen – bij een onderbreking gaat het bij de volgende start verder.
Please choose at least one language.¦Kies minstens één taal.
Fits into this device's memory.¦Past in het geheugen van dit apparaat.
Loading was interrupted several times. Your details are saved – press “Add” to try again.¦Het laden is meerdere keren onderbroken. Je gegevens zijn opgeslagen – druk op „Toevoegen” om het opnieuw te proberen.
Show my language¦Mijn taal tonen
What would you like to watch?¦Welke inhoud wil je zien?
This playlist is very large: {#0} titles in {#1} languages.¦Deze playlist is erg groot: {#0} titels in {#1} talen.
Choose the languages you speak – the app will then only show movies, series and channels in those languages. Loading is much faster and needs less memory. You can change this anytime under Settings > Languages.¦Kies de talen die je spreekt – dan toont de app alleen films, series en zenders in die talen. Het laden gaat veel sneller en kost minder geheugen. Je kunt dit altijd wijzigen onder Instellingen > Talen.
Load everything¦Alles laden
“Load everything” loads all {#0} titles. This can take several minutes.¦„Alles laden” laadt alle {#0} titels. Dat kan enkele minuten duren.
Select the languages whose titles you want to see. The app uses your provider's labels (e.g. “DE |” or “[TR]”) – for IPTV that is the audio language, not the country of origin.¦Markeer de talen waarvan je de titels wilt zien. Herkend wordt de markering van je aanbieder (bijv. „DE |” of „[TR]”) – bij IPTV is dat de taal van het geluidsspoor, niet het land van herkomst.
Selected: {#0} titles¦Gekozen: {#0} titels
Very large for this device – loading may take a long time.¦Erg groot voor dit apparaat – het laden kan lang duren.
This selection is very large for this device – loading may take a long time.¦Deze selectie is erg groot voor dit apparaat – het laden kan lang duren.
The language selection will appear as soon as the download is finished.¦De taalkeuze verschijnt zodra de download klaar is.
This is taking unusually long. With the language selection you only load the titles you really need.¦Dit duurt ongewoon lang. Met de taalkeuze laad je alleen de titels die je echt nodig hebt.
Choose languages¦Talen kiezen
Keep waiting¦Verder wachten
Off = your provider's categories (default). You can also switch directly in the “Categories” view.¦Uit = categorieën van je aanbieder (standaard). Omschakelen kan ook direct in de weergave „Categorieën”.
Episodes {0}¦Afleveringen {0}
{#0} sections¦{#0} onderdelen
Left/Right = change section¦Links/rechts = onderdeel wisselen
Jump to episode¦Naar aflevering springen
Go to episode …¦Ga naar aflevering …
Episode number¦Afleveringsnummer
Go¦Springen
Resume¦Hervatten
Watched¦Gezien
Continue with {0}¦Verder met {0}
Up next¦Hierna
Menu button or hold OK = remove¦Menutoets of OK lang indrukken = verwijderen
Removed from “Continue watching”¦Uit „Verder kijken” verwijderd
Right / fast-forward = 50 ahead¦Rechts / vooruitspoelen = 50 verder
Rewind = back¦Terugspoelen = terug
Left closes¦Links sluit
Italian¦Italiaans
Portuguese¦Portugees
Polish¦Pools
Russian¦Russisch
Arabic¦Arabisch
Dutch¦Nederlands""";

    /**
     * Returns the constant itself rather than a copy, so every caller gets the identical immutable
     * String, including the leading "\n" and the duplicate keys. A caller that splits it should
     * expect the first line to be empty and skip it. A line without "¦" will not yield a key–value
     * pair. Since the string is immutable and never reassigned, callers may read it from any
     * thread and cache whatever they derive from it for the life of the process.
     */
    public static final String getDictNl3() {
        return DictNl3;
    }

}
