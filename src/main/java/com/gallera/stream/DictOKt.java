/*
 * Holds a translation dictionary as one Java text block and exposes it through a single static
 * getter. Nothing here parses, indexes or validates the rows. The class only keeps the raw string,
 * so every rule about columns, comment lines and placeholders lives in the data, and the code that
 * reads the string has to follow it. Editing a row changes the returned text directly, and a stray
 * line break or a missing ¦ passes the compiler unnoticed.
 */
package com.gallera.stream;

/**
 * A final class with only static members. It declares no constructor, so Java supplies a default
 * one, but an instance carries no state. Most rows hold nine ¦-separated fields: the key plus
 * eight text columns. An empty field, such as the fifth and sixth in
 * “Crop¦Zuschneiden¦Kırp¦Obreži¦¦¦Recortar¦Rogner¦Ritaglia”, marks a column with no text. The four
 * “Resume #…” rows stop after two fields. The # comment rule looks at the first character only, so
 * “Resume #{0}: …” is an ordinary row. Placeholders appear as {0} and {#0}, and in these rows each
 * filled translation repeats its key's placeholders.
 */
public final class DictOKt {
    // Dictionary rows: the English key followed by its translations, separated by ¦; lines starting with # are comments
    private static final String DictO = """

# Ready-made designs and background names (Look.kt)
Night owl¦Nachteule¦Gece kuşu¦Noćna sova¦¦¦Búho nocturno¦Oiseau de nuit¦Nottambulo
Vampire¦Vampir¦Vampir¦Vampir¦¦¦Vampiro¦Vampire¦Vampiro
Polar bear¦Eisbär¦Kutup ayısı¦Polarni medvjed¦¦¦Oso polar¦Ours polaire¦Orso polare
Deep sea¦Tiefsee¦Derin deniz¦Duboko more¦¦¦Mar profundo¦Abysses¦Abissi
Woodland¦Waldschrat¦Orman¦Šuma¦¦¦Bosque¦Forêt¦Bosco
Midnight snack¦Mitternachtssnack¦Gece atıştırması¦Ponoćna grickalica¦¦¦Tentempié nocturno¦Casse-croûte de minuit¦Spuntino di mezzanotte
Sunburn¦Sonnenbrand¦Güneş yanığı¦Opekotine od sunca¦¦¦Quemadura solar¦Coup de soleil¦Scottatura
Freezer¦Eisfach¦Dondurucu¦Zamrzivač¦¦¦Congelador¦Congélateur¦Congelatore
Forest floor¦Waldboden¦Orman zemini¦Šumsko tlo¦¦¦Suelo del bosque¦Sous-bois¦Sottobosco
Embers¦Glut¦Kor¦Žar¦¦¦Brasas¦Braise¦Brace
# Aspect ratio
Crop¦Zuschneiden¦Kırp¦Obreži¦¦¦Recortar¦Rogner¦Ritaglia
# Playlist content mode
Live TV + movies & series¦Live TV + Filme & Serien¦Canlı TV + filmler ve diziler¦Live TV + filmovi i serije¦¦¦TV en directo + películas y series¦TV en direct + films et séries¦TV in diretta + film e serie
Live TV only¦Nur Live TV¦Yalnızca canlı TV¦Samo live TV¦¦¦Solo TV en directo¦TV en direct uniquement¦Solo TV in diretta
Movies & series only¦Nur Filme & Serien¦Yalnızca filmler ve diziler¦Samo filmovi i serije¦¦¦Solo películas y series¦Films et séries uniquement¦Solo film e serie
There are no {0}. If there should be some, check Settings > Playlists: the content mode of this playlist may be set to “{1}”.¦Es gibt keine {0}. Falls es welche geben sollte, prüfe Einstellungen > Playlists: Der Inhaltsmodus dieser Playlist steht vielleicht auf „{1}“.¦{0} yok. Olması gerekiyorsa Ayarlar > Playlistler bölümüne bakın: bu playlistin içerik modu “{1}” olabilir.¦Nema: {0}. Ako bi ih trebalo biti, provjeri Postavke > Playliste: način sadržaja ove playliste možda je postavljen na „{1}“.¦¦¦No hay {0}. Si debería haberlos, revisa Ajustes > Listas: el modo de contenido de esta lista puede estar en «{1}».¦Il n’y a pas de {0}. S’il devrait y en avoir, vérifie Réglages > Playlists : le mode de contenu de cette playlist est peut-être réglé sur « {1} ».¦Non ci sono {0}. Se dovrebbero esserci, controlla Impostazioni > Playlist: la modalità contenuti di questa playlist potrebbe essere su «{1}».
movies or series¦Filme oder Serien¦filmler veya diziler¦filmovi ili serije¦¦¦películas o series¦films ou séries¦film o serie
# Settings > Genres: show and hide categories
Show and hide categories¦Kategorien ein- und ausblenden¦Kategorileri göster ve gizle¦Prikaži i sakrij kategorije¦¦¦Mostrar y ocultar categorías¦Afficher et masquer les catégories¦Mostra e nascondi categorie
Hide single categories, or switch all off and turn on only the ones you want. Hidden categories disappear everywhere right away, without reloading the playlist.¦Blende einzelne Kategorien aus oder schalte alle aus und nur die gewünschten wieder ein. Ausgeblendete Kategorien verschwinden sofort überall, ohne die Playlist neu zu laden.¦Kategorileri tek tek gizleyin ya da hepsini kapatıp yalnızca istediklerinizi açın. Gizlenen kategoriler playlist yeniden yüklenmeden her yerden hemen kaybolur.¦Sakrij pojedine kategorije ili isključi sve i uključi samo one koje želiš. Sakrivene kategorije odmah nestaju posvuda, bez ponovnog učitavanja playliste.¦¦¦Oculta categorías sueltas o desactívalas todas y activa solo las que quieras. Las categorías ocultas desaparecen de inmediato en todas partes, sin recargar la lista.¦Masque des catégories une à une, ou désactive-les toutes et réactive seulement celles que tu veux. Les catégories masquées disparaissent aussitôt partout, sans recharger la playlist.¦Nascondi singole categorie, oppure disattivale tutte e riattiva solo quelle che vuoi. Le categorie nascoste spariscono subito ovunque, senza ricaricare la playlist.
Live TV¦Live-TV¦Canlı TV¦Live TV¦¦¦TV en directo¦TV en direct¦TV in diretta
# Settings > Playlists
Login details are stored only on this device and not shown here. One playlist is always active. Use “Make main list” to switch lists.¦Zugangsdaten werden nur auf diesem Gerät gespeichert und hier nicht angezeigt. Es ist immer eine Playlist aktiv. Mit „Zur Hauptliste machen“ wechselst du die Liste.¦Giriş bilgileri yalnızca bu cihazda saklanır ve burada gösterilmez. Her zaman bir playlist etkindir. Listeyi değiştirmek için “Ana liste yap”ı kullanın.¦Pristupni podaci spremaju se samo na ovom uređaju i ovdje se ne prikazuju. Uvijek je aktivna jedna playlista. Pomoću „Postavi kao glavnu listu“ mijenjaš popis.¦¦¦Los datos de acceso se guardan solo en este dispositivo y no se muestran aquí. Siempre hay una lista activa. Con «Hacer lista principal» cambias de lista.¦Les identifiants sont stockés uniquement sur cet appareil et ne sont pas affichés ici. Une playlist est toujours active. Avec « Définir comme liste principale », tu changes de liste.¦I dati di accesso sono salvati solo su questo dispositivo e non vengono mostrati qui. Una playlist è sempre attiva. Con «Imposta come lista principale» cambi lista.
# Live TV search
Type with the keyboard on the right. The search covers channel names and categories.¦Tippe rechts mit der Tastatur. Gesucht wird im Sendernamen und in der Kategorie.¦Sağ tarafta klavyeyle yazın. Arama kanal adlarında ve kategorilerde yapılır.¦Tipkaj tipkovnicom s desne strane. Traži se u nazivima kanala i kategorijama.¦¦¦Escribe a la derecha con el teclado. Se busca en nombres de canales y categorías.¦Tape à droite avec le clavier. La recherche porte sur les noms de chaînes et les catégories.¦Scrivi a destra con la tastiera. La ricerca riguarda nomi di canali e categorie.
# Player: technical info (the text is drawn without Text(), so PlayerTech translates it with Lang.tr)
Video¦Video¦Video¦Video¦¦¦Vídeo¦Vidéo¦Video
Audio¦Ton¦Ses¦Zvuk¦¦¦Audio¦Son¦Audio
Video bitrate (per file)¦Video-Rate (laut Datei)¦Video bit hızı (dosyaya göre)¦Video bitrate (prema datoteci)¦¦¦Tasa de bits del vídeo (según el archivo)¦Débit vidéo (selon le fichier)¦Bitrate video (secondo il file)
Frames: {#0} shown · {#1} dropped¦Bilder: {#0} gezeigt · {#1} verworfen¦Kareler: {#0} gösterildi · {#1} atlandı¦Sličice: {#0} prikazano · {#1} odbačeno¦¦¦Fotogramas: {#0} mostrados · {#1} descartados¦Images : {#0} affichées · {#1} perdues¦Fotogrammi: {#0} mostrati · {#1} scartati
# Diagnostics: Continue watching log (ResumeLog.display)
skipped: {0}¦übergangen: {0}¦atlandı: {0}¦preskočeno: {0}¦¦¦omitido: {0}¦ignoré : {0}¦saltato: {0}
saved: {0}¦gemerkt: {0}¦kaydedildi: {0}¦spremljeno: {0}¦¦¦guardado: {0}¦enregistré : {0}¦salvato: {0}
finished: {0}¦fertig: {0}¦bitti: {0}¦završeno: {0}¦¦¦terminado: {0}¦terminé : {0}¦finito: {0}
finished: {0}  → next up {1}¦fertig: {0}  → als Nächstes {1}¦bitti: {0}  → sırada {1}¦završeno: {0}  → sljedeće {1}¦¦¦terminado: {0}  → a continuación {1}¦terminé : {0}  → ensuite {1}¦finito: {0}  → poi {1}
Resume #{0}: entry {1} at {#2}s → plays {3}¦Fortsetzen #{0}: Eintrag {1} bei {#2}s → spielt {3}
Resume #{0}: entry {1} at {#2}s → episode not found, stored address¦Fortsetzen #{0}: Eintrag {1} bei {#2}s → Folge nicht gefunden, gespeicherte Adresse
Resume #{0}: entry {1} (next) at {#2}s → plays {3}¦Fortsetzen #{0}: Eintrag {1} (nächste) bei {#2}s → spielt {3}
Resume #{0}: entry {1} (next) at {#2}s → episode not found, stored address¦Fortsetzen #{0}: Eintrag {1} (nächste) bei {#2}s → Folge nicht gefunden, gespeicherte Adresse
# Error messages
The provider’s certificate does not match the server address. Ask the provider for a current address.¦Das Zertifikat des Anbieters passt nicht zur Server-Adresse. Beim Anbieter nach einer aktuellen Adresse fragen.¦Sağlayıcının sertifikası sunucu adresiyle eşleşmiyor. Sağlayıcıdan güncel bir adres isteyin.¦Certifikat pružatelja ne odgovara adresi servera. Pitaj pružatelja za aktualnu adresu.¦¦¦El certificado del proveedor no coincide con la dirección del servidor. Pide al proveedor una dirección actual.¦Le certificat du fournisseur ne correspond pas à l’adresse du serveur. Demande une adresse à jour au fournisseur.¦Il certificato del fornitore non corrisponde all’indirizzo del server. Chiedi al fornitore un indirizzo aggiornato.
The provider’s server refuses the connection (512). Usually the server address is outdated or blocked.¦Der Server des Anbieters lehnt die Verbindung ab (512). Meist ist die Server-Adresse nicht mehr aktuell oder gesperrt.¦Sağlayıcının sunucusu bağlantıyı reddediyor (512). Genellikle sunucu adresi güncel değildir veya engellenmiştir.¦Server pružatelja odbija vezu (512). Obično je adresa servera zastarjela ili blokirana.¦¦¦El servidor del proveedor rechaza la conexión (512). Normalmente la dirección del servidor está desactualizada o bloqueada.¦Le serveur du fournisseur refuse la connexion (512). En général, l’adresse du serveur n’est plus à jour ou est bloquée.¦Il server del fornitore rifiuta la connessione (512). Di solito l’indirizzo del server non è aggiornato o è bloccato.
The provider’s server refuses the connection (512). Usually the server address is outdated or blocked. Ask the provider for the current address.¦Der Server des Anbieters lehnt die Verbindung ab (512). Meist ist die Server-Adresse nicht mehr aktuell oder gesperrt. Beim Anbieter nach der aktuellen Adresse fragen.¦Sağlayıcının sunucusu bağlantıyı reddediyor (512). Genellikle sunucu adresi güncel değildir veya engellenmiştir. Sağlayıcıdan güncel adresi isteyin.¦Server pružatelja odbija vezu (512). Obično je adresa servera zastarjela ili blokirana. Pitaj pružatelja za aktualnu adresu.¦¦¦El servidor del proveedor rechaza la conexión (512). Normalmente la dirección del servidor está desactualizada o bloqueada. Pide al proveedor la dirección actual.¦Le serveur du fournisseur refuse la connexion (512). En général, l’adresse du serveur n’est plus à jour ou est bloquée. Demande l’adresse actuelle au fournisseur.¦Il server del fornitore rifiuta la connessione (512). Di solito l’indirizzo del server non è aggiornato o è bloccato. Chiedi al fornitore l’indirizzo attuale.
File could not be renamed¦Datei konnte nicht umbenannt werden¦Dosya yeniden adlandırılamadı¦Datoteka se nije mogla preimenovati¦¦¦No se pudo renombrar el archivo¦Le fichier n’a pas pu être renommé¦Impossibile rinominare il file
Download incomplete¦Download unvollständig¦İndirme eksik¦Preuzimanje nije potpuno¦¦¦Descarga incompleta¦Téléchargement incomplet¦Download incompleto
{0} (may not play)¦{0} (evtl. nicht abspielbar)¦{0} (oynatılamayabilir)¦{0} (možda se ne može reproducirati)¦¦¦{0} (puede que no se reproduzca)¦{0} (lecture peut-être impossible)¦{0} (potrebbe non essere riproducibile)
# Settings: reset hints and row size (were English in the code before)
Resets only the settings of this page to their defaults. All other pages stay unchanged. To reset everything at once, use Settings > Reset all.¦Setzt nur die Einstellungen dieser Seite auf die Standardwerte zurück. Alle anderen Seiten bleiben unverändert. Um alles auf einmal zurückzusetzen, nutze Einstellungen > Alles zurücksetzen.¦Yalnızca bu sayfanın ayarlarını varsayılana döndürür. Diğer sayfalar değişmez. Her şeyi bir seferde sıfırlamak için Ayarlar > Hepsini sıfırla bölümünü kullanın.¦Vraća samo postavke ove stranice na početne vrijednosti. Sve ostale stranice ostaju nepromijenjene. Za vraćanje svega odjednom koristi Postavke > Vrati sve na početno.¦¦¦Restablece solo los ajustes de esta página. Las demás páginas no cambian. Para restablecerlo todo de una vez, usa Ajustes > Restablecer todo.¦Réinitialise uniquement les réglages de cette page. Les autres pages restent inchangées. Pour tout réinitialiser d’un coup, utilise Réglages > Tout réinitialiser.¦Ripristina solo le impostazioni di questa pagina. Le altre pagine restano invariate. Per ripristinare tutto in una volta, usa Impostazioni > Ripristina tutto.
Smaller rows show more channels at once, which helps on large TVs. Larger rows are easier to read from far away.¦Kleinere Zeilen zeigen mehr Sender auf einmal, das hilft auf großen Fernsehern. Größere Zeilen lassen sich aus der Ferne leichter lesen.¦Daha küçük satırlar aynı anda daha fazla kanal gösterir; büyük televizyonlarda işe yarar. Daha büyük satırlar uzaktan daha kolay okunur.¦Manji redovi prikazuju više kanala odjednom, što pomaže na velikim televizorima. Veći redovi lakše se čitaju izdaleka.¦¦¦Las filas más pequeñas muestran más canales a la vez, lo que ayuda en televisores grandes. Las filas más grandes se leen mejor desde lejos.¦Des lignes plus petites affichent plus de chaînes à la fois, ce qui aide sur les grands téléviseurs. Des lignes plus grandes se lisent plus facilement de loin.¦Righe più piccole mostrano più canali alla volta, utile sui televisori grandi. Righe più grandi si leggono meglio da lontano.
Resets all settings to their defaults: view, design, menu, player, sound, genres, Live TV and more. Playlists, favorites, history, resume positions and the parental-control PIN are kept. Clear the cache under Storage.¦Setzt alle Einstellungen auf die Standardwerte zurück: Ansicht, Design, Menü, Player, Ton, Genres, Live TV und mehr. Playlists, Favoriten, Verlauf, Fortsetzen-Positionen und die PIN der Kindersicherung bleiben erhalten. Den Cache leerst du unter Speicher.¦Tüm ayarları varsayılana döndürür: görünüm, tasarım, menü, oynatıcı, ses, türler, canlı TV ve daha fazlası. Playlistler, favoriler, geçmiş, devam konumları ve ebeveyn kontrolü PIN’i korunur. Önbelleği Depolama bölümünden temizleyin.¦Vraća sve postavke na početne vrijednosti: prikaz, dizajn, izbornik, player, zvuk, žanrove, Live TV i više. Playliste, favoriti, povijest, pozicije nastavka i PIN roditeljskog nadzora ostaju sačuvani. Predmemoriju očisti u Pohrani.¦¦¦Restablece todos los ajustes: vista, diseño, menú, reproductor, sonido, géneros, TV en directo y más. Se conservan las listas, los favoritos, el historial, las posiciones de reanudación y el PIN del control parental. Vacía la caché en Almacenamiento.¦Réinitialise tous les réglages : affichage, design, menu, lecteur, son, genres, TV en direct et plus. Les playlists, favoris, historique, positions de reprise et le code PIN du contrôle parental sont conservés. Vide le cache sous Stockage.¦Ripristina tutte le impostazioni: vista, design, menu, player, audio, generi, TV in diretta e altro. Playlist, preferiti, cronologia, posizioni di ripresa e PIN del controllo parentale restano. Svuota la cache in Archiviazione.
Reset just one page? Every settings page has its own reset button at the bottom.¦Nur eine Seite zurücksetzen? Jede Einstellungsseite hat unten ihren eigenen Zurücksetzen-Knopf.¦Yalnızca bir sayfayı mı sıfırlamak istiyorsunuz? Her ayar sayfasının altında kendi sıfırlama düğmesi var.¦Želiš vratiti samo jednu stranicu? Svaka stranica postavki ima vlastiti gumb za vraćanje na dnu.¦¦¦¿Solo quieres restablecer una página? Cada página de ajustes tiene su propio botón de restablecer al final.¦Tu veux réinitialiser une seule page ? Chaque page de réglages a son propre bouton de réinitialisation en bas.¦Vuoi ripristinare solo una pagina? Ogni pagina delle impostazioni ha il proprio pulsante di ripristino in fondo.
# Short form of an existing hint (the code no longer has the second sentence)
When you highlight an option the preview shows the effect right away, OK applies it.¦Beim Markieren einer Auswahl zeigt die Vorschau sofort die Wirkung, OK übernimmt sie.¦Bir seçeneği işaretlediğinde önizleme etkiyi hemen gösterir, OK uygular.¦Kad označiš opciju, pregled odmah pokazuje efekat, OK je primjenjuje.¦Kad označiš opciju, pregled odmah pokazuje učinak, OK je primjenjuje.¦Kad označiš opciju, pregled odmah pokazuje efekat, OK je primenjuje.¦Al marcar una opción la vista previa muestra el efecto al instante, OK la aplica.¦Quand tu sélectionnes une option, l’aperçu montre l’effet tout de suite, OK l’applique.¦Quando evidenzi un’opzione l’anteprima mostra subito l’effetto, OK la applica.
# Detail page: stream check (T-033)
Technical info on the detail page¦Technische Infos auf der Detailseite¦Detay sayfasında teknik bilgiler¦Tehnički podaci na stranici s detaljima¦¦Tehnički podaci na stranici sa detaljima¦Información técnica en la página de detalles¦Infos techniques sur la page de détails¦Info tecniche nella pagina dei dettagli
Reads the start of the file when you open a title and shows resolution, HDR, audio tracks and subtitles. This briefly uses a connection to the provider – switch it off for accounts with only one connection if something else is playing at the same time.¦Liest beim Öffnen eines Titels den Anfang der Datei und zeigt Auflösung, HDR, Tonspuren und Untertitel. Das belegt kurz eine Verbindung zum Anbieter – bei Zugängen mit nur einer Verbindung ausschalten, wenn gleichzeitig etwas anderes läuft.¦Bir başlık açıldığında dosyanın başını okur ve çözünürlüğü, HDR'yi, ses parçalarını ve altyazıları gösterir. Bu, sağlayıcıyla kısa süre bir bağlantı kullanır – tek bağlantılı hesaplarda aynı anda başka bir şey oynatılıyorsa kapatın.¦Pri otvaranju naslova čita početak datoteke i prikazuje rezoluciju, HDR, audio zapise i titlove. To nakratko zauzima jednu vezu s provajderom – kod pristupa sa samo jednom vezom isključi ako istovremeno nešto drugo radi.¦¦¦Al abrir un título lee el inicio del archivo y muestra resolución, HDR, pistas de audio y subtítulos. Esto ocupa brevemente una conexión con el proveedor: desactívalo en cuentas con una sola conexión si se está reproduciendo otra cosa a la vez.¦À l’ouverture d’un titre, lit le début du fichier et affiche la résolution, le HDR, les pistes audio et les sous-titres. Cela occupe brièvement une connexion chez le fournisseur – à désactiver pour les comptes à une seule connexion si autre chose est lu en même temps.¦All’apertura di un titolo legge l’inizio del file e mostra risoluzione, HDR, tracce audio e sottotitoli. Occupa brevemente una connessione con il provider: disattivalo con account a una sola connessione se nel frattempo è in riproduzione altro.

# Still rendered in 1.4.2 without a dictionary row (zh column needs these keys too)
English¦English¦¦¦¦¦¦¦
Türkçe¦Türkçe¦¦¦¦¦¦¦
العربية¦العربية¦¦¦¦¦¦¦
Français¦Français¦¦¦¦¦¦¦
Español¦Español¦¦¦¦¦¦¦
Italiano¦Italiano¦¦¦¦¦¦¦
Nederlands¦Nederlands¦¦¦¦¦¦¦
Polski¦Polski¦¦¦¦¦¦¦
Português¦Português¦¦¦¦¦¦¦
Русский¦Русский¦¦¦¦¦¦¦
हिन्दी¦हिन्दी¦¦¦¦¦¦¦
日本語¦日本語¦¦¦¦¦¦¦
한국어¦한국어¦¦¦¦¦¦¦
Shqip¦Shqip¦¦¦¦¦¦¦
Ex-YU / Balkan¦Ex-YU / Balkan¦¦¦¦¦¦¦
Ελληνικά¦Ελληνικά¦¦¦¦¦¦¦
Română¦Română¦¦¦¦¦¦¦
Magyar¦Magyar¦¦¦¦¦¦¦
Čeština¦Čeština¦¦¦¦¦¦¦
Svenska¦Svenska¦¦¦¦¦¦¦
Dansk¦Dansk¦¦¦¦¦¦¦
Norsk¦Norsk¦¦¦¦¦¦¦
Suomi¦Suomi¦¦¦¦¦¦¦
فارسی¦فارسی¦¦¦¦¦¦¦
Kurdî¦Kurdî¦¦¦¦¦¦¦
עברית¦עברית¦¦¦¦¦¦¦
Українська¦Українська¦¦¦¦¦¦¦
Български¦Български¦¦¦¦¦¦¦
اردو¦اردو¦¦¦¦¦¦¦
Tiếng Việt¦Tiếng Việt¦¦¦¦¦¦¦
ไทย¦ไทย¦¦¦¦¦¦¦
Filipino¦Filipino¦¦¦¦¦¦¦
Boomer Mode¦Boomer Mode¦¦¦¦¦¦¦
The portal rejected the login. Check the address and the MAC address.¦Das Portal hat die Anmeldung abgelehnt. Adresse und MAC-Adresse prüfen.¦¦¦¦¦¦¦
Create a backup, reinstall the app and restore the backup.¦Erstelle ein Backup, installiere die App neu und stelle das Backup wieder her.¦¦¦¦¦¦¦
Hello, I'm Robin. If you enjoy using this project and want to help this wannabe developer keep building things (and occasionally understand what he's doing), feel free to support the project.¦Hello, I'm Robin. If you enjoy using this project and want to help this wannabe developer keep building things (and occasionally understand what he's doing), feel free to support the project.¦¦¦¦¦¦¦
Wicked Vortex is free, ad-free and open source (GPL-3.0). Donations are voluntary and do not unlock any features.¦Wicked Vortex is free, ad-free and open source (GPL-3.0). Donations are voluntary and do not unlock any features.¦¦¦¦¦¦¦
There are no live channels. If there should be some, check Settings > Playlists: the content mode of this playlist may be set to movies & series only.¦There are no live channels. If there should be some, check Settings > Playlists: the content mode of this playlist may be set to movies & series only.¦¦¦¦¦¦¦
Every few hours¦Alle paar Stunden¦¦¦¦¦¦¦""";

    /**
     * Returns the same string held in the constant on every call, with no copy and no per-call
     * work. Java strings cannot be changed, so callers share it without affecting each other. The
     * value is a compile-time constant text block, so its content is fixed when the class is
     * compiled. Updating a translation therefore means rebuilding; nothing changes it at run time.
     */
    public static final String getDictO() {
        // Text-block rules shape the returned value. It starts with a line feed because the first
        // content line is blank. It ends with the last row and no trailing line feed because the
        // closing quotes share that line. Line endings are \n on every platform. Trailing spaces
        // on a line are dropped, while inner ones such as the double space in “finished: {0}  →
        // next up {1}” stay. A reader splitting a row with String.split("¦") gets two fields for
        // “English¦English¦¦¦¦¦¦¦” because trailing empty strings are removed; split("¦", -1)
        // keeps all nine.
        return DictO;
    }
}
