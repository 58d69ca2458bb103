/*
 * Holds a fixed table that pairs English interface texts with their Dutch translations, all in one
 * string constant, and hands it out through a static getter. Each line of the table is an English
 * key, a broken-bar separator (¦) and the Dutch text, and the lines are joined with newline
 * characters. The code here does no splitting, lookup or placeholder substitution. It keeps no
 * state apart from that single immutable string, so callers can use the getter in any order and
 * from any thread.
 */
package com.gallera.stream;

/**
 * The class is final and declares no constructor, so Java gives it an implicit public no-argument
 * constructor. An instance would carry no data of its own, and the table is reached only through
 * the static getter below.
 */
public final class DictNl4Kt {
    private static final String DictNl4 = "\n" +
            "None¦Geen\n" +
            "Second audio language¦Tweede geluidsspoor\n" +
            "Same as app language¦Zoals de app-taal\n" +
            "Always on¦Altijd aan\n" +
            "Only for foreign audio¦Alleen bij vreemd geluidsspoor\n" +
            "Subtitle language¦Taal van de ondertitels\n" +
            "Subtitles for the hard of hearing (CC)¦Ondertitels voor doven en slechthorenden (CC)\n" +
            "Prefers subtitles with sounds and speaker labels ([music], [door slams]) when the stream has them.¦Geeft de voorkeur aan ondertitels met geluiden en sprekersaanduidingen ([Muziek], [Deur klapt dicht]), als de stream die heeft.\n" +
            "“Only for foreign audio”: if a title plays in a language you haven't set (e.g. Japanese), subtitles appear automatically; in your language they stay off. If you choose by hand in the player under Audio & subtitles, the app remembers it for this series or movie – the next episode starts right away with your choice.¦\u201eAlleen bij vreemd geluidsspoor”: speelt een titel in een taal die je niet hebt ingesteld (bijv. Japans), dan verschijnen de ondertitels automatisch; bij jouw taal blijven ze uit. Kies je in de speler onder Audio & ondertitels zelf iets, dan onthoudt de app dat voor deze serie of film – de volgende aflevering start meteen goed.\n" +
            "Source & quality¦Bron & kwaliteit\n" +
            "With several sources¦Bij meerdere bronnen\n" +
            "Automatic (suits this device)¦Automatisch (passend bij het apparaat)\n" +
            "Always the highest¦Altijd de hoogste\n" +
            "Full HD at most¦Maximaal Full HD\n" +
            "HD at most (saves data)¦Maximaal HD (bespaart data)\n" +
            "Switch automatically on problems¦Bij storing automatisch wisselen\n" +
            "If a title stutters repeatedly or won't play, the app takes another (smaller) source of the same title – at the same position.¦Haperen een titel meerdere keren of is die niet af te spelen, dan neemt de app een andere (kleinere) bron van dezelfde titel – op dezelfde plek.\n" +
            "This device¦Dit apparaat\n" +
            "4K screen¦4K-scherm\n" +
            "Full HD screen¦Full HD-scherm\n" +
            "HD screen¦HD-scherm\n" +
            "Screen unknown¦Scherm onbekend\n" +
            "4K decoder¦4K-decoder\n" +
            "yes¦ja\n" +
            "no¦nee\n" +
            "Learned: 4K stuttered here several times – automatic now picks Full HD at most.¦Geleerd: 4K haperde hier meerdere keren – automatisch gebruikt maximaal Full HD.\n" +
            "Many providers have the same movie several times (4K, FHD, HD). “Automatic” takes the best source your device plays smoothly: 4K only with a 4K screen and a suitable decoder. A fixed choice on the details page always wins.¦Veel aanbieders hebben dezelfde film meerdere keren (4K, FHD, HD). \u201eAutomatisch\u201d kiest de beste bron die je apparaat soepel aankan: 4K alleen met een 4K-scherm en passende decoder. Een vaste keuze op de detailpagina heeft altijd voorrang.\n" +
            "Broken links¦Defecte links\n" +
            "No broken titles known.¦Geen gestoorde titels bekend.\n" +
            "{#0} titles marked as broken¦{#0} titels als gestoord onthouden\n" +
            "Hide broken titles¦Gestoorde titels verbergen\n" +
            "Hides movies and channels that reported “no longer available” or failed several times. Otherwise they show a warning sign.¦Verbergt films en zenders die bij het afspelen \u201eniet meer beschikbaar\u201d meldden of meerdere keren mislukten. Anders krijgen ze een waarschuwingssymbool.\n" +
            "Clear list¦Lijst leegmaken\n" +
            "The app doesn't check thousands of links on its own – your provider would treat that as abuse. It only remembers what went wrong during playback. Nothing is recorded without internet or with login or server problems. As soon as a title plays again, it is cleared.¦De app controleert niet uit zichzelf duizenden links – je aanbieder zou dat als misbruik beschouwen. Ze onthoudt alleen wat er bij het afspelen misging. Zonder internet, bij toegangs- of serverproblemen wordt niets onthouden. Speelt een titel weer, dan is die meteen weer vrijgegeven.\n" +
            "Video track¦Beeldspoor\n" +
            "{#0} sources¦{#0} bronnen\n" +
            "Broken¦Gestoord\n" +
            "{0} – switching to {1}¦{0} – wissel naar {1}\n" +
            "Source broken¦Bron gestoord\n" +
            "Stuttering¦Haperend\n" +
            "Format can't be played¦Formaat niet af te spelen\n" +
            "another source¦andere bron\n" +
            "{0} doesn't suit this device – playing {1}¦{0} past niet bij dit apparaat – {1} wordt afgespeeld\n" +
            "This quality¦Deze kwaliteit\n" +
            "Source broken – playing another one¦Bron gestoord – een andere wordt afgespeeld\n" +
            "switches automatically on problems¦bij storing wordt automatisch gewisseld\n" +
            "This source was unreachable last time – another one will be used.¦Deze bron was laatst niet bereikbaar – er wordt een andere genomen.\n" +
            "This source was unreachable last time.¦Deze bron was laatst niet bereikbaar.\n" +
            "Seeking, intro, quality, broken links¦Spoelen, intro, kwaliteit, defecte links\n" +
            "Languages, CC, subtitle style¦Talen, CC, ondertitelstijl\n" +
            "New channel list¦Nieuwe zenderlijst\n" +
            "New channel list …¦Nieuwe zenderlijst …\n" +
            "Channel list {#0}¦Zenderlijst {#0}\n" +
            "Delete list¦Lijst verwijderen\n" +
            "Rename list¦Lijst hernoemen\n" +
            "Name¦Naam\n" +
            "Save¦Opslaan\n" +
            "Add to favorites¦Naar favorieten\n" +
            "Move up¦Omhoog\n" +
            "Move down¦Omlaag\n" +
            "Remove from “{0}”¦Uit \u201e{0}\u201d verwijderen\n" +
            "In “{0}” – remove¦In \u201e{0}\u201d – verwijderen\n" +
            "Add to “{0}”¦Naar \u201e{0}\u201d\n" +
            "Remind me¦Herinneren\n" +
            "Delete reminder¦Herinnering verwijderen\n" +
            "Watch channel now¦Zender nu bekijken\n" +
            "Reminder set – {#0} min before¦Herinnering ingesteld – {#0} min vooraf\n" +
            "Reminder deleted¦Herinnering verwijderd\n" +
            "Reminder¦Herinnering\n" +
            "Reminders¦Herinneringen\n" +
            "watch / later: remind¦bekijken / later: herinneren\n" +
            "On now¦Loopt nu\n" +
            "In {#0} min¦Over {#0} min\n" +
            "Tap to open the channel¦Aantikken opent de zender\n" +
            "Switch¦Overschakelen\n" +
            "Close¦Sluiten\n" +
            "Own channel lists¦Eigen zenderlijsten\n" +
            "No own lists yet.¦Nog geen eigen lijsten.\n" +
            "At the start¦Naar het begin\n" +
            "{#0} min before¦{#0} min vooraf\n" +
            "No reminders set.¦Geen herinneringen ingesteld.\n" +
            "In the TV guide press OK on a later programme > “Remind me”. If the app is open, a card with “Switch” appears (even while you watch something else). If it's closed, you get a notification – tapping it opens the channel. The device must be on (standby is usually enough); some devices only show notifications in their notification list.¦Druk in de tv-gids op OK bij een latere uitzending > \u201eHerinneren\u201d. Is de app open, dan verschijnt een kaart met \u201eOverschakelen\u201d (ook terwijl je iets anders kijkt). Is de app gesloten, dan komt er een melding – aantikken opent de zender. Het apparaat moet hiervoor aan staan (stand-by is meestal genoeg); sommige apparaten tonen meldingen alleen in hun meldingenlijst.\n" +
            "TV guide, channel lists, reminders¦Tv-programma, zenderlijsten, herinneringen\n" +
            "Say a movie, series or channel …¦Film, serie of zender zeggen …\n" +
            "Speak¦Spreken\n" +
            "Search with your phone¦Zoeken met de telefoon\n" +
            "Open on your phone (same Wi-Fi):¦Open op je telefoon (zelfde wifi):\n" +
            "Code: {#0}¦Code: {#0}\n" +
            "Then type, or tap the microphone on your phone keyboard and speak. The term appears here right away.¦Typ dan of tik op de microfoon van het telefoontoetsenbord en spreek. De term verschijnt direct hier.\n" +
            "Searched¦Gezocht\n" +
            "Movie, series or channel¦Film, serie of zender\n" +
            "Tip: tap the microphone on your phone keyboard and say the title.¦Tip: tik op de microfoon van je telefoontoetsenbord en spreek de titel uit.\n" +
            "If a movie or channel is playing, the update waits until you're done – so nothing stutters.¦Speelt er nu een film of zender, dan wacht de update tot je klaar bent – zo haperen er geen beelden.\n" +
            "Dim¦Dimmen\n" +
            "Hide¦Verbergen\n" +
            "Archive¦Archief\n" +
            "Archive (catch-up)¦Archief (catch-up)\n" +
            "Archive: missed programs¦Archief: gemiste uitzendingen\n" +
            "IN ARCHIVE¦IN HET ARCHIEF\n" +
            "Your playlist reports no channels with an archive.¦Je playlist meldt geen zenders met archief.\n" +
            "{#0} channels with archive¦{#0} zenders met archief\n" +
            "{#0} days¦{#0} dagen\n" +
            "1 day¦1 dag\n" +
            "This program can't be played from the provider's archive.  Back = live channel.¦Deze uitzending is niet op te vragen in het archief van de aanbieder.  Terug = live-zender.\n" +
            "No program info¦Geen programma bekend\n" +
            "No past programs in the guide.¦Geen afgelopen uitzendingen in het programma.\n" +
            "Not available in the archive¦Niet beschikbaar in het archief\n" +
            "Next program: live¦Volgende uitzending: live\n" +
            "Next program: {0}¦Volgende uitzending: {0}\n" +
            "Previous program¦Vorige uitzending\n" +
            "Previous program: {0}¦Vorige uitzending: {0}\n" +
            "From the beginning¦Vanaf het begin\n" +
            "watch / archive / remind¦bekijken / archief / herinneren\n" +
            "Channels with an archive show the archive icon. In the TV guide you can play past programs of these channels with OK (rewind/fast-forward keys = one day back/ahead). In the player, \"From the beginning\" restarts the current program and \"Archive\" lists the programs you missed. When a program ends, the next one starts; Back returns to the live picture. Your provider decides which channels have an archive and how many days it covers.¦Zenders met archief hebben het archiefsymbool. In de tv-gids kun je afgelopen uitzendingen van deze zenders met OK afspelen (spoeltoetsen = een dag terug/vooruit). In de speler: \u201eVanaf het begin\u201d start de lopende uitzending opnieuw, \u201eArchief\u201d toont de gemiste uitzendingen. Aan het einde van een uitzending gaat het verder met de volgende, Terug brengt je naar het live-beeld. Welke zenders een archief hebben en hoeveel dagen dat beslaat, bepaalt je aanbieder.\n" +
            "Rating: best first¦Beoordeling: beste eerst\n" +
            "Rating: lowest first¦Beoordeling: zwakste eerst\n" +
            "Year: newest first¦Jaar: nieuwste eerst\n" +
            "Year: oldest first¦Jaar: oudste eerst\n" +
            "No favorites yet. Hold OK on a channel and choose \"Add to favorites\".¦Nog geen favorieten. Houd OK ingedrukt op een zender en kies \u201eNaar favorieten\u201d.\n" +
            "This list is still empty. In \"All channels\" or a category, hold OK on a channel and choose \"Add to …\".¦Deze lijst is nog leeg. Houd in \u201eAlle zenders\u201d of een categorie OK ingedrukt op een zender en kies \u201eNaar …\u201d.\n" +
            "Channel as favorite: hold OK on the channel > \"Add to favorites\". Category as favorite: hold OK on the category.¦Zender als favoriet: houd OK ingedrukt op de zender > \u201eNaar favorieten\u201d. Categorie als favoriet: houd OK ingedrukt op de categorie.\n" +
            "hold = favorite / lists¦ingedrukt houden = favoriet / lijsten\n" +
            "Create: Live TV > \"New channel list\" or hold OK on a channel > \"New channel list …\". Hold OK on a channel: favorite, add to or remove from a list, move up/down within the list. Hold OK on a list: rename or delete. If your remote has a menu button, that works too. In the player, press Left to reach your lists; zapping stays within the list.¦Aanmaken: Live-tv > \u201eNieuwe zenderlijst\u201d of houd OK ingedrukt op een zender > \u201eNieuwe zenderlijst …\u201d. OK ingedrukt houden op een zender: favoriet, aan een lijst toevoegen of verwijderen, in de lijst omhoog/omlaag schuiven. OK ingedrukt houden op een lijst: hernoemen of verwijderen. Heeft je afstandsbediening een menutoets, dan kan het ook daarmee. In de speler wissel je met links naar je lijsten; overschakelen blijft binnen de lijst.\n" +
            "Section¦Onderdeel\n" +
            "Season¦Seizoen\n" +
            "1 season¦1 seizoen\n" +
            "{#0} seasons¦{#0} seizoenen\n" +
            "1 episode¦1 aflevering\n" +
            "{#0} episodes¦{#0} afleveringen\n" +
            "Reset all settings¦Alle instellingen herstellen\n" +
            "Check now¦Nu controleren\n" +
            "Resume last movie / series on start¦Laatste film / serie bij het starten hervatten\n" +
            "If you last watched a movie or series, it continues where you left off after start (after a finished episode, with the next one).¦Heb je het laatst een film of serie gekeken, dan gaat die na het starten verder op de onthouden plek (bij een afgeronde aflevering met de volgende).\n" +
            "Current design¦Huidig ontwerp\n" +
            "Highlight a color to see it here.¦Markeer een kleur om die hier te zien.\n" +
            "Preview only – OK applies the design.¦Alleen voorbeeld – OK neemt het ontwerp over.\n" +
            "New¦Nieuw\n" +
            "Automatic genres, categories¦Automatische genres, categorieën\n" +
            "Manage, languages, update¦Beheren, talen, bijwerken\n" +
            "Open content languages¦Talen van de inhoud openen\n" +
            "You choose which languages are loaded under \"Playlists\" – this decides what is loaded from the playlist.¦Welke talen worden geladen, stel je in onder \u201ePlaylists\u201d – dat bepaalt wat uit de playlist wordt geladen.\n" +
            "Your library is too large for automatic genres (over 60,000 movies and series). Your provider’s categories are used instead. Hide languages you don’t need under \"Playlists\" > \"Content languages\" – then it fits again.¦Je bibliotheek is te groot voor automatische genres (meer dan 60.000 films en series). De categorieën van je aanbieder worden gebruikt. Verberg onder \u201ePlaylists\u201d > \u201eTalen van de inhoud\u201d talen die je niet nodig hebt – dan past het weer.\n" +
            "All on¦Alles aan\n" +
            "All off¦Alles uit\n" +
            "Apply and load¦Toepassen en laden\n" +
            "Discard¦Verwerpen\n" +
            "{#0} of {#1} languages selected¦{#0} van {#1} talen gekozen\n" +
            "{#0} channels¦{#0} zenders\n" +
            "{#0} movies¦{#0} films\n" +
            "{#0} series¦{#0} series\n" +
            "Current list¦Huidige lijst\n" +
            "Your provider's archive¦Archief van je aanbieder\n" +
            "Recordings¦Opnames\n" +
            "Watch from archive¦Bekijken uit het archief\n" +
            "Popular movies¦Populaire films\n" +
            "Popular series¦Populaire series\n" +
            "Your playlist reports no channels with an archive. If your provider offers an archive (catch-up), the channels appear here after the playlist is loaded again.¦Je playlist meldt geen zenders met archief. Biedt je aanbieder een archief (catch-up) aan, dan verschijnen de zenders hier na het volgende laden van de playlist.\n" +
            "Hello, {0}¦Hallo, {0}\n" +
            "No reminders¦Geen herinneringen\n" +
            "Live¦Live\n" +
            "Next programs¦Volgende uitzendingen\n" +
            "Programs from your provider's archive¦Uitzendingen uit het archief van je aanbieder\n" +
            "Search...¦Zoeken...\n" +
            "Home¦Start\n" +
            "EPG¦EPG\n" +
            "TV guide¦Tv-programma\n" +
            "Your picks¦Jouw selectie\n" +
            "Nothing in your list yet. Choose \"My list\" on the page of a movie or series.¦Nog niets in je lijst. Kies op de pagina van een film of serie \u201eMijn lijst\u201d.\n" +
            "Add to list¦Naar de lijst\n" +
            "Hold OK = remove¦OK lang indrukken = verwijderen\n" +
            "Today¦Vandaag\n" +
            "Yesterday¦Gisteren\n" +
            "Added to favorites¦Aan favorieten toegevoegd\n" +
            "Removed from favorites¦Uit favorieten verwijderd\n" +
            "Left/Right = column  ·  Back closes¦Links/rechts = kolom  ·  Terug sluit\n" +
            "current channel, categories, close¦lopende zender, categorieën, sluiten\n" +
            "Back: to the current channel, then to the categories, then close.¦Terug: naar de lopende zender, dan naar de categorieën, dan sluiten.\n" +
            "Day¦Dag\n" +
            "Sample text¦Voorbeeldtekst\n" +
            "Images for movies and series¦Afbeeldingen bij films en series\n" +
            "Fill screen¦Scherm vullen\n" +
            "Cover¦Cover\n" +
            "Favorite¦Favoriet\n" +
            "Favorites & lists¦Favorieten & lijsten\n" +
            "Intro times come from the community database TheIntroDB and are not available for every series. The stream info only appears for movies and series.¦Introtijden komen uit de communitydatabase TheIntroDB en zijn er niet voor elke serie. De streaminfo verschijnt alleen bij films en series.\n" +
            "Card size¦Kaartgrootte\n" +
            "Highlight a setting to see it here.¦Markeer een instelling om die hier te zien.\n" +
            "No favorites yet. Hold OK on a channel; for movies and series choose \"Add to favorites\" on the detail page.¦Nog geen favorieten. Houd OK ingedrukt op een zender; kies bij films en series op de detailpagina \u201eNaar favorieten\u201d.\n" +
            "channel, category, close¦Zender, categorie, sluiten\n" +
            "Still image¦Scènebeeld\n" +
            "Zoom 115 %¦Zoom 115 %\n" +
            "Zoom 133 %¦Zoom 133 %\n" +
            "Back closes this window¦Terug sluit dit venster\n" +
            "Back: to the channel, then to the category, then close.¦Terug: naar de zender, dan naar de categorie, dan sluiten.\n" +
            "At the top you'll find all movies, new additions, top rated and categories.¦Bovenaan vind je alle films, nieuwtjes, best beoordeeld en categorieën.\n" +
            "At the top you'll find all series, new additions, top rated and categories.¦Bovenaan vind je alle series, nieuwtjes, best beoordeeld en categorieën.\n" +
            "Titles per row¦Titels per rij\n" +
            "Font size (applies to the whole app)¦Lettergrootte (geldt voor de hele app)\n" +
            "No notifications¦Geen meldingen\n" +
            "Set reminder¦Herinnering instellen\n" +
            "Watch¦Bekijken\n" +
            "Watch / Reminder¦Bekijken / herinnering\n" +
            "Everything about look, playback and account¦Alles over uiterlijk, weergave en account\n" +
            "{#0} episodes¦{#0} afleveringen\n" +
            "1 episode¦1 aflevering\n" +
            "New episode · Season {#0}, Episode {#1}¦Nieuwe aflevering · seizoen {#0}, aflevering {#1}\n" +
            "{#0} new episodes · up to Season {#1}, Episode {#2}¦{#0} nieuwe afleveringen · tot seizoen {#1}, aflevering {#2}\n" +
            "There are only {#0} episodes¦Er zijn maar {#0} afleveringen\n" +
            "History · Movies¦Geschiedenis · Films\n" +
            "History · Series¦Geschiedenis · Series\n" +
            "Nothing watched yet. Recently started movies and series appear here.¦Nog niets bekeken. Hier verschijnen de laatst gestarte films en series.\n" +
            "Play again¦Opnieuw afspelen\n" +
            "New episode¦Nieuwe aflevering\n" +
            "Preview on focus¦Voorbeeld bij markeren\n" +
            "Top 10 · Trending¦Top 10 · Trending\n" +
            "Recently added · Movies¦Nieuw toegevoegd · Films\n" +
            "Top rated · Movies¦Best beoordeeld · Films\n" +
            "Recently added · Series¦Nieuw toegevoegd · Series\n" +
            "Top rated · Series¦Best beoordeeld · Series\n" +
            "Favorites · Channels¦Favorieten · Zenders\n" +
            "Favorites · Movies¦Favorieten · Films\n" +
            "Favorites · Series¦Favorieten · Series\n" +
            "My list · Movies¦Mijn lijst · Films\n" +
            "My list · Series¦Mijn lijst · Series\n" +
            "Watch now¦Nu bekijken\n" +
            "Add channels¦Zender toevoegen\n" +
            "Done¦Klaar\n" +
            "Live TV · Now and in the next hours¦Live-tv · Nu en de komende uren\n" +
            "Back: show, channel, category, then close¦Terug: uitzending, zender, categorie, dan sluiten\n" +
            "OK = watch  ·  hold = favorite  ·  Left = categories¦OK = bekijken  ·  ingedrukt houden = favoriet  ·  Links = categorieën\n" +
            "Show¦Tonen\n" +
            "Text: opacity¦Tekst: dekking\n" +
            "Background: opacity¦Achtergrond: dekking\n" +
            "Clock on screen¦Tijd in beeld\n" +
            "Technical info¦Technische info\n" +
            "Skip credits automatically¦Aftiteling automatisch overslaan\n" +
            "Clock: position¦Tijd: plaats\n" +
            "Clock: text opacity¦Tijd: tekstdekking\n" +
            "Clock: size¦Tijd: grootte\n" +
            "Clock: background¦Tijd: achtergrond\n" +
            "Clock: background opacity¦Tijd: achtergronddekking";

    /**
     * Returns the stored constant unchanged, so every call gives the same String reference.
     * Because Java strings are immutable, no caller can alter the shared table. Any splitting into
     * key/value pairs, any search and any placeholder filling must happen in the caller. Repeated
     * calls cost nothing beyond the return.
     */
    public static final String getDictNl4() {
        // Java limits a single String constant to 65,535 bytes in its modified UTF-8 form, and
        // entries count toward that limit by bytes, not characters. Each ¦ takes 2 bytes, and each
        // „ or – takes 3. A line such as "yes¦ja" therefore uses 7 bytes for its 6 characters, and
        // the table can grow only within that limit.
        return DictNl4;
    }
}
