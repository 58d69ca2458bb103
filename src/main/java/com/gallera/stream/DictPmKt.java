/*
 * Stores English texts paired with German renderings as one constant string exposed by a static
 * getter. They cover playlist editing and per-playlist update plans, the Sports Hub settings, DNS
 * and WireGuard VPN options, and a set of release notes. The block is laid out like the Polish
 * blocks beside it, but the translations here are German. The class has no other state or logic:
 * the getter returns the constant itself, and any splitting at line breaks and at the '¦'
 * separator is left to the reader of the string. Splitting on line breaks gives an empty first
 * piece, because the block begins with an empty line.
 */
package com.gallera.stream;

/**
 * English sides put plain double quotes around button names such as "Apply" and "Edit". A text
 * block allows these without escaping as long as three never occur in a row, since three
 * consecutive quotes end the block. The German sides use Unicode escapes instead, which the
 * compiler turns into typographic low and high quotes before the text block is read, so the stored
 * string contains those characters. Some lines, such as Sports Hub and VPN, carry the same text on
 * both sides.
 */
public final class DictPmKt {
    // One entry per line: English text, '¦', translation.
    private static final String DictPm = """

Edit¦Bearbeiten
Edit playlist¦Playlist bearbeiten
Playlist content¦Inhalt der Playlist
Changes only take effect when you choose "Apply".¦Änderungen gelten erst, wenn du \u201eÜbernehmen\u201c wählst.
Reloading …¦Wird neu geladen …
Shown additionally¦Zusätzlich angezeigt
Settings of this playlist¦Einstellungen dieser Playlist
Applies to all playlists without their own plan. Set an own plan with "Edit" on a playlist.¦Gilt für alle Playlists ohne eigenen Plan. Einen eigenen Plan stellst du bei \u201eBearbeiten\u201c einer Playlist ein.
General setting¦Allgemeine Einstellung
This playlist follows the general setting under "Update automatically". A playlist that is not the main list is then not updated automatically.¦Diese Playlist folgt der allgemeinen Einstellung unter \u201eAutomatisch aktualisieren\u201c. Eine Playlist, die nicht die Hauptliste ist, wird dann nicht automatisch aktualisiert.
Sports Hub¦Sports Hub
Sports, competitions, alerts, tabs¦Sportarten, Wettbewerbe, Hinweise, Bereiche
Choose what the Sports Hub shows. Sports and competitions that are switched off do not appear and are not queried. Results come from ESPN (unofficial source).¦Wähle, was der Sports Hub zeigt. Ausgeschaltete Sportarten und Wettbewerbe erscheinen nicht und werden nicht abgefragt. Die Ergebnisse kommen von ESPN (inoffizielle Quelle).
Live results¦Live-Ergebnisse
Results, tables and schedules from ESPN¦Ergebnisse, Tabellen und Spielpläne von ESPN
Only watch football? Switch the other sports off.¦Du schaust nur Fußball? Schalte die anderen Sportarten aus.
Competitions added later (UK divisions and cups, more European and world competitions, WNBA, college basketball, LPGA, DP World Tour) start switched off. Some may show no games: their ESPN addresses are not verified.¦Später hinzugefügte Wettbewerbe (britische Ligen und Pokale, weitere europäische und Weltwettbewerbe, WNBA, College Basketball, LPGA, DP World Tour) sind zunächst aus. Manche zeigen vielleicht keine Spiele: ihre ESPN-Adressen sind nicht geprüft.
Alerts¦Hinweise
Alerts for games of your teams¦Hinweise bei Spielen deiner Teams
Kick-off and score popups¦Hinweise bei Anstoß und Toren
OK jumps to the game¦OK springt zum Spiel
OK on a kick-off or score popup opens a channel that shows the game¦OK auf dem Hinweis bei Anstoß oder Tor öffnet einen Sender, der das Spiel zeigt
OK: go to the game¦OK: Zum Spiel
Immediately¦Sofort
Sports Hub tabs¦Bereiche des Sports Hub
Hide tabs you do not use. At least one tab always stays.¦Blende Bereiche aus, die du nicht brauchst. Mindestens ein Bereich bleibt immer.
Start tab¦Startbereich
DNS server¦DNS-Server
System default¦Systemstandard
Own address¦Eigene Adresse
The DNS server looks up the addresses of the providers and services the app talks to. It helps when a provider is blocked by your internet provider, and for more privacy. If the server does not answer, the app uses the device's DNS. It does not apply to the video stream itself or to a VPN.¦Der DNS-Server löst die Adressen der Anbieter und Dienste auf, mit denen die App spricht. Hilft, wenn ein Anbieter beim Provider gesperrt ist, und für mehr Privatsphäre. Antwortet der Server nicht, nutzt die App den DNS des Geräts. Gilt nicht für den Videostream selbst und nicht für ein VPN.
IP address or https://…/dns-query (up to 3, separated by spaces)¦IP-Adresse oder https://…/dns-query (bis zu 3, mit Leerzeichen getrennt)
Invalid: enter an IP address like 1.1.1.1 or an https address.¦Ungültig: eine IP-Adresse wie 1.1.1.1 oder eine https-Adresse eingeben.
Save DNS¦DNS speichern
Test DNS¦DNS testen
No answer from {0}¦Keine Antwort von {0}
OK: example.com → {0}¦OK: example.com → {0}
VPN¦VPN
Connects the device through WireGuard to the server of your VPN provider, also for the video stream. Download a WireGuard configuration file (.conf) from your provider and choose it here. The key is stored encrypted and never shown. There is no kill switch: if the connection drops, traffic continues without the VPN. Whether the VPN works on your device has not been verified.¦Verbindet das Gerät über WireGuard mit dem Server deines VPN-Anbieters, auch für den Videostream. Lade bei deinem Anbieter eine WireGuard-Konfigurationsdatei (.conf) herunter und wähle sie hier aus. Der Schlüssel wird verschlüsselt gespeichert und nie angezeigt. Es gibt keinen Kill-Switch: bricht die Verbindung ab, läuft der Verkehr ohne VPN weiter. Ob das VPN auf deinem Gerät läuft, ist nicht geprüft.
Choose WireGuard file¦WireGuard-Datei auswählen
Choose another file¦Andere Datei auswählen
VPN connected¦VPN verbunden
Connecting …¦Verbinde …
VPN off¦VPN aus
Disconnect VPN¦VPN trennen
Connect VPN¦VPN verbinden
Delete VPN configuration¦VPN-Konfiguration löschen
Configuration saved.¦Konfiguration gespeichert.
The VPN permission was not granted.¦Die VPN-Berechtigung wurde nicht erteilt.
Connection failed¦Verbindung fehlgeschlagen
No configuration stored.¦Keine Konfiguration gespeichert.
The file is empty.¦Die Datei ist leer.
The file is too large for a WireGuard configuration.¦Die Datei ist zu groß für eine WireGuard-Konfiguration.
This is not a WireGuard configuration: the [Interface] section is missing.¦Das ist keine WireGuard-Konfiguration: Abschnitt [Interface] fehlt.
This is not a WireGuard configuration: the [Peer] section is missing.¦Das ist keine WireGuard-Konfiguration: Abschnitt [Peer] fehlt.
The PrivateKey is missing in the configuration.¦Der PrivateKey fehlt in der Konfiguration.
The Endpoint (server) is missing in the configuration.¦Der Endpoint (Server) fehlt in der Konfiguration.
The WireGuard configuration is invalid.¦Die WireGuard-Konfiguration ist ungültig.
This device has no secure key store. The configuration is not stored.¦Dieses Gerät hat keinen sicheren Schlüsselspeicher. Die Konfiguration wird nicht gespeichert.
New: VPN with WireGuard (Settings > General). Choose the file of your VPN provider and connect – the video stream goes through the VPN too¦Neu: VPN mit WireGuard (Einstellungen > Allgemein). Datei deines VPN-Anbieters auswählen, verbinden, fertig – auch der Videostream läuft durch das VPN
New: own DNS server (Settings > General): Cloudflare, Google, Quad9 or your own address¦Neu: eigener DNS-Server (Einstellungen > Allgemein): Cloudflare, Google, Quad9 oder eine eigene Adresse
New: Settings > Sports Hub – choose your sports and competitions, the alerts and the tabs of the Sports Hub¦Neu: Einstellungen > Sports Hub – wähle deine Sportarten und Wettbewerbe, die Hinweise und die Bereiche des Sports Hub
Sports: on a goal or kick-off popup, OK jumps straight to a channel that shows the game¦Sport: bei einem Tor- oder Anstoß-Hinweis springt OK direkt zu einem Sender mit dem Spiel
26 more competitions: English leagues and cups, Scotland, the Netherlands, Euro, World Cup and more (off at first)¦26 weitere Wettbewerbe: englische Ligen und Pokale, Schottland, Niederlande, EM, WM und mehr (zunächst aus)
Playlists: an "Edit" window for every playlist with "Apply", and its own update plan for every playlist¦Playlists: pro Playlist ein Fenster \u201eBearbeiten\u201c mit \u201eÜbernehmen\u201c, und ein eigener Aktualisierungsplan für jede Playlist
Playlists: "Reload" on a playlist that is not the main list loads in the background and no longer makes it the main list¦Playlists: \u201eNeu laden\u201c bei einer Nebenliste lädt im Hintergrund und macht sie nicht mehr zur Hauptliste
Faster app start¦Schnellerer Start der App
The VPN and the new sports competitions have not been tested on all devices yet¦Das VPN und die neuen Sport-Wettbewerbe sind noch nicht auf allen Geräten getestet""";

    public static final String getDictPm() {
        // Returns the constant itself. Because the field is a compile-time constant, every call
        // yields the same interned string. Text block processing normalises line endings to \n and
        // strips trailing spaces from each line, so no entry can end in whitespace. The closing
        // quotes sit on the last entry's line, so the value ends with that entry's German text and
        // no line break, and splitting it leaves no empty last piece.
        return DictPm;
    }
}
